/*
 * Callback contract for opening a channel's playback over a time range.
 */
package com.mm.android.direct.playbackinterface;

import com.mm.db.Channel;

import java.util.Date;

/**
 * 播放，打开下一个通道
 */
public interface IOpenChannel {
    void openChannel(Channel channel, Date beginTime, Date endTime);
}
