/*
 * Sits between the motion detection screens and MotionDetectModule. The get and set methods pass a
 * device, channel and listener to the module's asynchronous calls, and the other methods edit a
 * CFG_MOTION_INFO in memory. Nothing reaches the device until the edited object is passed to
 * setMotionDetectConfig, so a caller reads the config, applies setters, then sends it. Each setter
 * does nothing when the config is null. Region and sensitivity go to the first stuRegion entry
 * when abDetectRegion is true and to the top-level fields otherwise.
 */
package com.mm.android.direct.remoteconfig.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.utility.StringUtility;
import com.mm.buss.motiondetect.GetMotionDetectTask;
import com.mm.buss.motiondetect.MotionDetectModule;
import com.mm.buss.motiondetect.SetMotionDetectTask;
import com.mm.db.Device;

/**
 * 视频移动侦测配置管理类，统一处理界面和业务逻辑之间的交互接口
 */
public class MotionDetectManager {

    /**
     * Created on the first call to instance(), and the private constructor makes that the only way
     * to get an object.
     */
    private static MotionDetectManager mManager;

    private MotionDetectManager() {
    }

    public static MotionDetectManager instance() {
        if (null == mManager) {
            mManager = new MotionDetectManager();
        }
        return mManager;
    }

    public void getMotionDetectConfig(Device context, int nChannelId,
            GetMotionDetectTask.OnGetMotionDetectResultListener listener) {
        // Returns at once, and the result arrives later through the listener.
        MotionDetectModule.instance().getMotionDetectAsync(context, nChannelId, listener);
    }

    public void setMotionDetectConfig(Device context, int nChannelId, CFG_MOTION_INFO stuInfo,
            SetMotionDetectTask.OnSetMotionDetectResultListener listener) {
        // stuInfo carries whatever the setters below wrote into it.
        MotionDetectModule.instance().setMotionDetectAsync(context, nChannelId, stuInfo, listener);
    }
    
    /**
     * 设置移动侦侧的区域信息
     * 
     * @param stuInfo
     *            移动侦侧配置信息
     * @param cElement
     *            区域信息，超出部分补0
     */
    public void setRegion(CFG_MOTION_INFO stuInfo, byte[][] cElement) {
        if (null != stuInfo) {
            byte[][] byRegion;
            // abDetectRegion picks the target grid: the first entry of stuRegion when it is set,
            // otherwise stuInfo.byRegion. setLevel makes the same choice, so region and level land
            // in the same place.
            if (stuInfo.abDetectRegion) {
                byRegion = stuInfo.stuRegion[0].byRegion;
            } else {
                byRegion = stuInfo.byRegion;
            }

            // Always writes a 32 by 32 grid, so the target needs at least 32 rows of 32 cells and
            // cElement must not be null. Cells outside cElement are zeroed and input beyond 32 is
            // dropped; for example a 2 by 3 input fills rows 0 and 1, columns 0 to 2, and zeroes
            // the other 1018 cells.
            for (int i = 0; i < 32; i++) {
                if (i < cElement.length) {
                    for (int j = 0; j < 32; j++) {
                        if (j < cElement[i].length) {
                            byRegion[i][j] = cElement[i][j];
                        } else {
                            byRegion[i][j] = 0;
                        }
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        byRegion[i][j] = 0;
                    }
                }
            }
        }
    }
    
    public void setLevel(CFG_MOTION_INFO stuInfo, int nLevel) {
        if (null != stuInfo) {
            if (stuInfo.abDetectRegion) {
                stuInfo.stuRegion[0].nSenseLevel = nLevel;
            } else {
                stuInfo.nSenseLevel = nLevel;
            }
        }
    }

    /**
     * 设置移动侦测的允许状态
     * 
     * @param bEnable
     *            移动侦测是否允许
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setMotionDetectEnable(CFG_MOTION_INFO stuInfo, boolean bEnable) {
        if (null != stuInfo) {
            // Only the enable flag changes here; region, level and linkage values stay as they
            // were.
            stuInfo.bEnable = bEnable;
        }
    }

    /**
     * 设置移动侦侧时间
     * 
     * @param stuSection
     *            时间
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setTimeSetion(CFG_MOTION_INFO stuInfo, CFG_TIME_SECTION[][] stuSection) {
        if (null != stuInfo) {
            stuInfo.stuTimeSection = stuSection;
        }
    }

    /**
     * 设置是否录像联动
     * 
     * @param bRecordEnable
     *            是否录像
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setRecordEnable(CFG_MOTION_INFO stuInfo, boolean bRecordEnable) {
        if (null != stuInfo) {
            // Like the other linkage setters below, this writes into stuEventHandler, which must
            // not be null whenever stuInfo is not null.
            stuInfo.stuEventHandler.bRecordEnable = bRecordEnable;
        }
    }

    /**
     * 设置录像通道
     * 
     * @param aRecordMasks
     *            录像通道配置
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setRecordMask(CFG_MOTION_INFO stuInfo, int[] aRecordMasks) {
        if (null != stuInfo) {
            // The conversion into dwRecordMask is left to StringUtility.intArrayToMask, and
            // abRecordMask is then set to true whatever the input array held.
            StringUtility.intArrayToMask(aRecordMasks, stuInfo.stuEventHandler.dwRecordMask);
            stuInfo.stuEventHandler.abRecordMask = true;
        }
    }

    /**
     * 设置录像延时
     * 
     * @param nRecordLatch
     *            录像延时秒数
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setRecordLatch(CFG_MOTION_INFO stuInfo, int nRecordLatch) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.nRecordLatch = nRecordLatch;
        }
    }

    public void setFlashLightEnable(CFG_MOTION_INFO stuInfo, boolean bFlashEnable) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.bFlashEnable = bFlashEnable;
        }
    }

    /**
     * 设置闪光灯延时时长
     * 
     * @param nFlashLatch
     *            延时时长
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setFlashLatch(CFG_MOTION_INFO stuInfo, int nFlashLatch) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.nFlashLatch = nFlashLatch;
        }
    }

    /**
     * 设置是否抓图联动
     * 
     * @param bSnapshotEn
     *            是否抓图
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setSnapEnable(CFG_MOTION_INFO stuInfo, boolean bSnapshotEn) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.bSnapshotEn = bSnapshotEn;
        }
    }

    /**
     * 设置是否报警联动
     * 
     * @param bAlarmOutEn
     *            是否报警
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setAlarmEnable(CFG_MOTION_INFO stuInfo, boolean bAlarmOutEn) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.bAlarmOutEn = bAlarmOutEn;
        }
    }

    /**
     * 设置报警通道
     * 
     * @param aAlarmOutMasks
     *            报警通道
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setAlarmOutMask(CFG_MOTION_INFO stuInfo, int[] aAlarmOutMasks) {
    	if (null != stuInfo) {
    	    // Same steps as setRecordMask, aimed at dwAlarmOutMask and abAlarmOutMask.
    	    StringUtility.intArrayToMask(aAlarmOutMasks, stuInfo.stuEventHandler.dwAlarmOutMask);
    	    stuInfo.stuEventHandler.abAlarmOutMask = true;
    	}
    }

    /**
     * 设置报警时长
     * 
     * @param nAlarmOutLatch
     *            报警时长
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setAlarmOutLatch(CFG_MOTION_INFO stuInfo, int nAlarmOutLatch) {
    	if (null != stuInfo) {
            stuInfo.stuEventHandler.nAlarmOutLatch = nAlarmOutLatch;
        }
    }

    /**
     * 设置去抖动时长
     * 
     * @param nEventLatch
     *            去抖动时长
     * @param stuInfo
     *            移动侦侧配置信息
     */
    public void setDejitterLatch(CFG_MOTION_INFO stuInfo, int nEventLatch) {
    	if (null != stuInfo) {
            // The value goes to nEventLatch, the handler field the Javadoc calls the dejitter
            // time.
            stuInfo.stuEventHandler.nEventLatch = nEventLatch;
        }
    }
}
