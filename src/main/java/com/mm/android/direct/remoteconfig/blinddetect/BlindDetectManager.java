/*
 * Lazily creates one shared manager that hands blind-detect config reads and writes to
 * BlindDetectModule's async calls, with results going to the caller's listener. Its setters change
 * fields of a caller-owned CFG_SHELTER_INFO in place and do nothing when that config is null. They
 * do not talk to the device, so edits made after a get take effect only once the same object is
 * passed to setBlindDetectConfig.
 */
package com.mm.android.direct.remoteconfig.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.utility.StringUtility;
import com.mm.buss.blinddetect.BlindDetectModule;
import com.mm.buss.blinddetect.GetBlindDetectTask;
import com.mm.buss.blinddetect.SetBlindDetectTask;
import com.mm.db.Device;

public class BlindDetectManager {
    /**
     * Built on the first instance() call and kept for the life of the process.
     */
    private static BlindDetectManager mManager;

    public static BlindDetectManager instance() {
        if (null == mManager) {
            mManager = new BlindDetectManager();
        }
        return mManager;
    }

    /*
     * 获取视频遮挡报警配置
     */
    public void getBlindDetectConfig(Device dev, int channel, GetBlindDetectTask.OnGetBlindDetectResultListener callback) {
        BlindDetectModule.instance().getBlindDetectAsync(dev, channel, callback);
    }

    /*
     * 设置视频遮挡报警配置
     */
    public void setBlindDetectConfig(Device dev, int channel, CFG_SHELTER_INFO config,
                                     SetBlindDetectTask.OnSetBlindDetectResultListener callback) {
        BlindDetectModule.instance().setBlindDetectAsync(dev, channel, config, callback);
    }

    /**
     * 设置遮挡检测使能开关
     */
    public void setBlindDetectEnable(CFG_SHELTER_INFO cfg, boolean isEnabled) {
        if (null != cfg) {
            cfg.bEnable = isEnabled;
        }
    }

    /**
     * 设置灵敏度
     */
    public void setLevel(CFG_SHELTER_INFO cfg, int level) {
        if (null != cfg) {
            cfg.nSenseLevel = level;
        }
    }

    /**
     * 设置布防时段
     */
    public void setTimeSetion(CFG_SHELTER_INFO cfg, CFG_TIME_SECTION[][] stuTimeSection) {
        if (null != cfg) {
            cfg.stuTimeSection = stuTimeSection;
        }
    }

    /**
     * 设置抓图使能开关
     */
    public void setSnapEnable(CFG_SHELTER_INFO cfg, boolean isSnapshotEn) {
        if (null != cfg) {
            cfg.stuEventHandler.bSnapshotEn = isSnapshotEn;
        }
    }

    /**
     * 设置录像使能开关
     */
    public void setRecordEnable(CFG_SHELTER_INFO cfg, boolean isRecordEn) {
        if (null != cfg) {
            cfg.stuEventHandler.bRecordEnable = isRecordEn;
        }
    }

    /**
     * 设置去抖动时间
     */
    public void setDejitterLatch(CFG_SHELTER_INFO cfg, int latch) {
        if (null != cfg) {
            cfg.stuEventHandler.nEventLatch = latch;
        }
    }

    /**
     * 设置录像持续时间
     */
    public void setRecordLatch(CFG_SHELTER_INFO cfg, int latch) {
        if (null != cfg) {
            cfg.stuEventHandler.nRecordLatch = latch;
        }
    }

    /**
     * 设置联动录像通道Mask
     */
    public void setRecordMask(CFG_SHELTER_INFO cfg, int[] channelList) {
        if (null != cfg) {
            StringUtility.intArrayToMask(channelList, cfg.stuEventHandler.dwRecordMask);
            // Only the two mask setters raise an ab flag; the other setters leave those flags
            // unchanged.
            cfg.stuEventHandler.abRecordMask = true;
        }
    }

    /**
     * 设置报警输出使能开关
     */
    public void setAlarmEnable(CFG_SHELTER_INFO cfg, boolean isAlarmOutEn) {
        if (null != cfg) {
            cfg.stuEventHandler.bAlarmOutEn = isAlarmOutEn;
        }
    }

    /**
     * 设置联动输出持续时间
     */
    public void setAlarmOutLatch(CFG_SHELTER_INFO cfg, int latch) {
        if (null != cfg) {
            cfg.stuEventHandler.nAlarmOutLatch = latch;
        }
    }

    /**
     * 设置联动输出通道Mask
     */
    public void setAlarmOutMask(CFG_SHELTER_INFO cfg, int[] channelList) {
        if (null != cfg) {
            // Works the same way as setRecordMask, but on dwAlarmOutMask and abAlarmOutMask.
            StringUtility.intArrayToMask(channelList, cfg.stuEventHandler.dwAlarmOutMask);
            cfg.stuEventHandler.abAlarmOutMask = true;
        }
    }

    /**
     * 设置是否支持联动闪光灯
     */
    public void setFlashLightEnable(CFG_SHELTER_INFO cfg, boolean isFlashEnable) {
        if (null != cfg) {
            cfg.stuEventHandler.bFlashEnable = isFlashEnable;
        }
    }

    /**
     * 联动闪光灯时长
     */
    public void setFlashLatch(CFG_SHELTER_INFO cfg, int latch) {
        if (null != cfg) {
            cfg.stuEventHandler.nFlashLatch = latch;
        }
    }
}
