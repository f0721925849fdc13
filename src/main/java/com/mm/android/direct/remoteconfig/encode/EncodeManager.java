/*
 * Keeps one shared copy of a device channel's encode settings between the encode screens and
 * EncodeConfigModule, and relays that module's results to a single registered EncodeCallback. Get
 * and set requests go straight to the module, which calls back into this object. On a successful
 * read, the result is cloned into both mEncodeInfo and mTempEncodeInfo. The update methods edit
 * these copies in place and must only be called after a successful read, since both copies start
 * out null. Encode type, frame rate and resolution change only the temp copy, then ask the module
 * for capabilities that match it.
 */
package com.mm.android.direct.remoteconfig.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.mm.android.direct.utility.CloneUtils;
import com.mm.buss.encode.EncodeConfigModule;
import com.mm.buss.encode.LocalConfigCapUtil;
import com.mm.buss.encode.ResolutionTransform;
import com.mm.db.Device;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;

public class EncodeManager implements EncodeConfigModule.EncodeCallback{
    private static EncodeManager mManager;
    /**
     * Working copy handed to the callback. Most update methods write here and to mTempEncodeInfo
     * together.
     */
    private CFG_ENCODE_INFO mEncodeInfo;
    /**
     * Second clone of the last good read. It also takes the edits that trigger a capability query,
     * and a failed read restores mEncodeInfo from it.
     */
    private CFG_ENCODE_INFO mTempEncodeInfo;
    private EncodeCapabilities mEncodeCapabilities;
    private EncodeCallback mCallback;
    private VideoStandar mVideoStandard;

    /**
     * Registering here means that only one module callback exists while the singleton lives.
     */
    private EncodeManager() {
        EncodeConfigModule.instance().setCallback(this);
    }

    /**
     * Only entry 0 of each stream array is used here. The boolean picks the main stream when true
     * and the extra stream when false.
     */
    private CFG_VIDEOENC_OPT getVideoEncOptionByStreamType(boolean bMainStream, CFG_ENCODE_INFO config) {
        if (bMainStream) {
            return config.stuMainStream[0];
        } else {
            return config.stuExtraStream[0];
        }
    }

    private CFG_VIDEO_FORMAT getVideoFormatByStreamType(boolean bMainStream, CFG_ENCODE_INFO config) {
        if (bMainStream) {
            return config.stuMainStream[0].stuVideoFormat;
        } else {
            return config.stuExtraStream[0].stuVideoFormat;
        }
    }

    /**
     * Lazily creates the single instance. unInit clears it, so the next call builds a new instance
     * that registers itself again.
     */
    public static synchronized EncodeManager instance() {
        if (mManager == null) {
            mManager = new EncodeManager();
        }
        return mManager;
    }

    public EncodeCapabilities getEncodeCapabilities() {
        return mEncodeCapabilities;
    }

    public void getEncodeConfig(Device dev, int nChannelID) {
        EncodeConfigModule.instance().getEncodeConfig(dev, nChannelID);
    }

    public void getEncodeConfigEx(Device dev, int nChannelID) {
        EncodeConfigModule.instance().getEncodeConfigEX(dev, nChannelID);
    }

    public CFG_ENCODE_INFO getEncodeInfo() {
        return mEncodeInfo;
    }

    /**
     * The module's read result is applied only when a callback is set. With no callback, the
     * stored copies stay as they were.
     */
    public void onGetEncodeConfigEXResult(int error, CFG_ENCODE_INFO encodeInfo,
                                          EncodeCapabilities encodeCapabilites,
                                          VideoStandar videoStandar,
                                          ArrayList<String> statuses) {
        if (mCallback != null) {
            // On success, each copy gets its own clone so that later edits to one do not leak into
            // the other.
            if (error == 0) {
                mEncodeInfo = CloneUtils.clone(encodeInfo);
                mTempEncodeInfo = CloneUtils.clone(encodeInfo);
                mEncodeCapabilities = encodeCapabilites;
                mVideoStandard = videoStandar;
            } else {
                // On error, the working copy is rebuilt from the last good temp copy, and the
                // callback gets that plus the previous capabilities and video standard. Before any
                // successful read this is a clone of null.
                mEncodeInfo = CloneUtils.clone(mTempEncodeInfo);
            }
            mCallback.onGetEncodeConfigEX(error, mEncodeInfo, mEncodeCapabilities,
                    mVideoStandard, statuses);
        }
    }

    /**
     * Same success and error handling as the EX variant, but without the status list.
     */
    public void onGetEncodeConfigResult(int error, CFG_ENCODE_INFO encodeInfo,
                                        EncodeCapabilities encodeCapabilites,
                                        VideoStandar videoStandar) {
        if (mCallback != null) {
            if (error == 0) {
                mEncodeInfo = CloneUtils.clone(encodeInfo);
                mTempEncodeInfo = CloneUtils.clone(encodeInfo);
                mEncodeCapabilities = encodeCapabilites;
                mVideoStandard = videoStandar;
            } else {
                mEncodeInfo = CloneUtils.clone(mTempEncodeInfo);
            }
            mCallback.onGetEncodeConfig(error, mEncodeInfo, mEncodeCapabilities, mVideoStandard);
        }
    }

    public void onSetEncodeConfigEXResult(int error) {
        if (mCallback != null) {
            mCallback.onSetEncodeConfigEX(error);
        }
    }

    public void onSetEncodeConfigResult(int error) {
        if (mCallback != null) {
            mCallback.onSetEncodeConfig(error);
        }
    }

    /**
     * Only one listener is held. A new call replaces the previous one, and null silences all
     * results.
     */
    public void setCallback(EncodeCallback callback) {
        mCallback = callback;
    }

    public void setEncodeConfig(Device dev, int nChannelID, CFG_ENCODE_INFO encodeInfo) {
        EncodeConfigModule.instance().setEncodeConfig(dev, nChannelID, encodeInfo);
    }

    /**
     * errorPrompt is accepted before the config here but passed after it to the module.
     */
    public void setEncodeConfigEX(Device dev, int nChannelID, String errorPrompt, CFG_ENCODE_INFO encodeinfo) {
        EncodeConfigModule.instance().setEncodeConfigEX(dev, nChannelID, encodeinfo, errorPrompt);
    }

    /**
     * Clears all cached state and the singleton reference. The update methods must not be used
     * again until a new read succeeds.
     */
    public void unInit() {
        mEncodeInfo = null;
        mTempEncodeInfo = null;
        mEncodeCapabilities = null;
        mVideoStandard = null;
        mCallback = null;
        mManager = null;
    }

    public void updateAudioEnable(boolean multistream,boolean bAudioEnable){
        CFG_VIDEOENC_OPT EncodeInfo = getVideoEncOptionByStreamType(multistream,mEncodeInfo);
        CFG_VIDEOENC_OPT tempInfo = getVideoEncOptionByStreamType(multistream,mTempEncodeInfo);
        EncodeInfo.bAudioEnable = bAudioEnable;
        tempInfo.bAudioEnable = bAudioEnable;
    }

    /**
     * Sets audio on stream entries 0 to 2 of both copies, so each stream array must hold at least
     * three entries.
     */
    public void updateAudiosEnable(boolean multistream,boolean bAudioEnable) {
        if (multistream) {
            mEncodeInfo.stuMainStream[0].bAudioEnable = bAudioEnable;
            mEncodeInfo.stuMainStream[1].bAudioEnable = bAudioEnable;
            mEncodeInfo.stuMainStream[2].bAudioEnable = bAudioEnable;

            mTempEncodeInfo.stuMainStream[0].bAudioEnable = bAudioEnable;
            mTempEncodeInfo.stuMainStream[1].bAudioEnable = bAudioEnable;
            mTempEncodeInfo.stuMainStream[2].bAudioEnable = bAudioEnable;
        } else {
            mEncodeInfo.stuExtraStream[0].bAudioEnable = bAudioEnable;
            mEncodeInfo.stuExtraStream[1].bAudioEnable = bAudioEnable;
            mEncodeInfo.stuExtraStream[2].bAudioEnable = bAudioEnable;

            mTempEncodeInfo.stuExtraStream[0].bAudioEnable = bAudioEnable;
            mTempEncodeInfo.stuExtraStream[1].bAudioEnable = bAudioEnable;
            mTempEncodeInfo.stuExtraStream[2].bAudioEnable = bAudioEnable;
        }
    }

    public void updateBitRate(boolean multistream,int nBitRate){
        CFG_VIDEO_FORMAT encodeInfo = getVideoFormatByStreamType(multistream,mEncodeInfo);
        CFG_VIDEO_FORMAT tempencodeinfo = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        encodeInfo.nBitRate = nBitRate;
        tempencodeinfo.nBitRate = nBitRate;
    }

    public void updateBitRateControl(boolean multistream,int emBitRateControl){
        CFG_VIDEO_FORMAT encodeInfo = getVideoFormatByStreamType(multistream,mEncodeInfo);
        CFG_VIDEO_FORMAT tempencodeinfo = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        encodeInfo.emBitRateControl = emBitRateControl;
        tempencodeinfo.emBitRateControl = emBitRateControl;
    }

    /**
     * Only the temp copy is changed, and a capability query is then sent for it. mEncodeInfo keeps
     * its old compression.
     */
    public void updateEncodeType(Device dev,int nChannelID,boolean multistream,String name){
        CFG_VIDEO_FORMAT gcPValue = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        // The position of the name in ECNAME becomes the compression value. For example, a match
        // at index 2 stores 2.
        for (int i = 0; i < LocalConfigCapUtil.ECNAME.length; i++) {
            if (LocalConfigCapUtil.ECNAME[i].equals(name)) {
                gcPValue.emCompression = i;
                break;
            }
        }
        // A match in MODEPROFILE overrides the loop above: compression is set to 7 and the profile
        // to index + 1, so index 0 gives profile 1. If the name is in neither table, nothing
        // changes, but the query is still sent.
        for (int i = 0 ; i < LocalConfigCapUtil.MODEPROFILE.length ; i++) {
            if (LocalConfigCapUtil.MODEPROFILE[i].equals(name)) {
                gcPValue.emCompression = 7;
                gcPValue.abProfile = true;
                gcPValue.emProfile = i + 1;
                break;
            }
        }
        EncodeConfigModule.instance().getEncodeCaps(dev, nChannelID,mTempEncodeInfo);
    }

    /**
     * Frame rate is written only to the temp copy before the capability query.
     */
    public void updateFrameRate(Device dev,int nChannelID,boolean multistream,int value){
        CFG_VIDEO_FORMAT tempEncodeInfo = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        tempEncodeInfo.nFrameRate = value;
        EncodeConfigModule.instance().getEncodeCaps(dev, nChannelID,mTempEncodeInfo);
    }

    /**
     * The UI index is stored one higher, so quality index 0 is written as 1 in both copies.
     */
    public void updateQuality(boolean multistream,int value){
        CFG_VIDEO_FORMAT EncodeInfo = getVideoFormatByStreamType(multistream,mEncodeInfo);
        CFG_VIDEO_FORMAT tempinfo = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        EncodeInfo.emImageQuality = value + 1;
        tempinfo.emImageQuality = value + 1;
    }

    public void updateResolution(Device dev,int nChannelID,boolean multistream,String name){
        CFG_VIDEO_FORMAT TempEncodeInfo = getVideoFormatByStreamType(multistream,mTempEncodeInfo);
        // Converts the resolution name to width and height under the cached video standard. This
        // needs a prior successful read that set mVideoStandard.
        int[] result = ResolutionTransform.GetWidthHeight(name, mVideoStandard.videoStandar);
        TempEncodeInfo.nWidth = result[0];
        TempEncodeInfo.nHeight = result[1];
        EncodeConfigModule.instance().getEncodeCaps(dev, nChannelID,mTempEncodeInfo);
    }

    public void updateVideoEnable(boolean multistream,boolean bVideoEnable){
        CFG_VIDEOENC_OPT EncodeInfo = getVideoEncOptionByStreamType(multistream,mEncodeInfo);
        CFG_VIDEOENC_OPT tempinfo = getVideoEncOptionByStreamType(multistream,mTempEncodeInfo);
        EncodeInfo.bVideoEnable = bVideoEnable;
        tempinfo.bVideoEnable = bVideoEnable;
        // Turning video off also turns audio off in both copies. Turning video on leaves audio as
        // it was.
        if (!bVideoEnable ) {
            EncodeInfo.bAudioEnable = false;
            tempinfo.bAudioEnable = false;
        }
    }
    /**
     * Implemented by the screen that shows encode settings. Reads pass the current working copy,
     * and writes pass only the error code, with 0 meaning success.
     */
    public interface EncodeCallback {
        void onSetEncodeConfig(int error);

        void onSetEncodeConfigEX(int error);

        void onGetEncodeConfig(int error, CFG_ENCODE_INFO encodeInfo,
                               EncodeCapabilities encodeCapabilities, VideoStandar videoStandar);

        void onGetEncodeConfigEX(int error, CFG_ENCODE_INFO encodeInfo,
                                 EncodeCapabilities encodeCapabilites, VideoStandar videoStandar,
                                 ArrayList<String> status);
    }
}
