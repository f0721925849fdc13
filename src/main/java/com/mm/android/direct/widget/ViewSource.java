/*
 * Plain holder for a resource id, name and id strings, and a default flag.
 */
package com.mm.android.direct.widget;

public class ViewSource {
	public int resId;
	public String name;
	public String id;

	public boolean bDefault;
}
