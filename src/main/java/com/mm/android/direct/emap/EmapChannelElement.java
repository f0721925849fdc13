/*
 * Holds one channel's id, its ImageView, its WindowParam placement and its selected flag.
 */
package com.mm.android.direct.emap;

import android.widget.ImageView;

class EmapChannelElement {
	public int channelId = -1;
	public ImageView channelView;
	public WindowParam channelParam;
	public boolean isSelected;

}
