/*
 * Holds one channel's colour settings between a read and a write: getColorConfig keeps the device
 * and channel and has ColorModule fill a reused AV_CFG_ChannelVideoColor. The caller edits
 * stuColor[0] through getVideoColor, and setColorConfig or resert writes it back, so
 * getColorConfig must run first.
 */
package com.mm.android.direct.remoteconfig.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.buss.color.ColorModule;
import com.mm.db.Device;

public class Color_module {
    private Device mDevice;
    private int mChannelNum;
    public AV_CFG_ChannelVideoColor mVideoColor;

    public void getColorConfig(Device device, int channelNum) {
        mDevice = device;
        mChannelNum = channelNum;
        // The same object is refilled on later reads, so a colour reference taken earlier stays
        // valid but shows the new values.
        if (null == mVideoColor) {
            mVideoColor = new AV_CFG_ChannelVideoColor();
        }
        ColorModule.instance().getColorConfig(device, channelNum, mVideoColor);
    }

    public AV_CFG_VideoColor getVideoColor() {
        return mVideoColor.stuColor[0];
    }

    /**
     * Sets brightness, contrast, hue and saturation to 50 and sends them at once, using the device
     * and channel from the last getColorConfig.
     */
    public void resert() {
        AV_CFG_VideoColor color = mVideoColor.stuColor[0];
        color.nBrightness = 50;
        color.nContrast = 50;
        color.nHue = 50;
        color.nSaturation = 50;
        setColorConfig();
    }

    public void setColorConfig() {
        ColorModule.instance().setColorConfig(mDevice, mChannelNum, mVideoColor);
    }
}
