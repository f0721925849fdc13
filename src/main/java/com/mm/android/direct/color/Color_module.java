/*
 * Holds one channel's video colour settings for a device. getColorConfig stores the device and
 * channel, reuses the holder object and passes it to ColorModule. setColorConfig sends that same
 * holder back, so getColorConfig must run first.
 */
package com.mm.android.direct.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.buss.color.ColorModule;
import com.mm.db.Device;

public class Color_module {
    public AV_CFG_ChannelVideoColor mVideoColor;
    private Device mDevice;
    private int mChannelNum;
    
    public void getColorConfig(Device device, int channel){
        mDevice = device;
        mChannelNum = channel;
        if (mVideoColor == null) {
            mVideoColor = new AV_CFG_ChannelVideoColor();
        }
        ColorModule.instance().getColorConfig(device, channel, mVideoColor);
    }
    
    public AV_CFG_VideoColor getVideoColor(){
        return mVideoColor.stuColor[0];
    }
    
    /**
     * Sets all four colour values of the first entry to 50, then sends them to the device straight
     * away.
     */
    public void resert(){
        mVideoColor.stuColor[0].nBrightness = 50;
        mVideoColor.stuColor[0].nContrast = 50;
        mVideoColor.stuColor[0].nHue = 50;
        mVideoColor.stuColor[0].nSaturation = 50;
        setColorConfig();
    }
    
    public void setColorConfig(){
        ColorModule.instance().setColorConfig(mDevice, mChannelNum, mVideoColor);
    }
}
