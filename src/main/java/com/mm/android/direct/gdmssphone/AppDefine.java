/*
 * Holds the app's shared constants in one interface: Intent extra keys, dialog and push-source
 * values, activity request and result codes, stored-data keys, folder names, log tags, time-outs,
 * split-screen window counts, event ids and push alarm type texts. Every field declared in an
 * interface is implicitly public, static and final, so the fields written without final still
 * cannot be reassigned. Nested interfaces group the constants by use, and callers read them by
 * direct reference. The only value computed at run time is CPU_NUMS, fixed when the interface is
 * initialized.
 */
package com.mm.android.direct.gdmssphone;

public interface AppDefine {

    /**
     * Implicitly final like every interface field; the texts "lite" and "plus" should be compared
     * with equals, not by reference.
     */
    public static String VERSION_LITE = "lite";

    public static String VERSION_PLUS = "plus";

    /**
     * Extra keys for Intents and Bundles: sender and receiver must use the same constant, since a
     * lookup under any other text finds nothing. Several texts differ from their constant names,
     * for example CHOSED_CHANNELS holds "usefulChannel" and ALARM_INFO holds "alarmMotionInfo", so
     * search by constant rather than by text.
     */
    public static interface IntentKey {
        public static final String TYPE = "type";

        public static final String DEV_NAME = "devName";

        public static final String DEV_USERNAME = "devUsername";

        public static final String DEV_PWD = "devPassword";

        public static final String DEV_SN = "devSN";

        public static final String DISK_INFO = "disk_info";

        public static final String CHANNEL_ID = "channel_id";

        public static final String CHANNEL_NAMES = "channelNames";

        public static final String CHANNEL_NUM = "channelNum";

        public static final String CHOSED_CHANNELS = "usefulChannel";

        public static final String DVR_TYPE = "dvrType";

        public static final String DEV_PREVIEW_TYPE = "devPreviewType";

        public static final String DEV_PLAYBACK_TYPE = "devPlaybackType";

        public static final String ALARM_BOX_ALARM_ENABLE = "alarmBoxAlarmEnable";

        public static final String ALARM_BOX_INFO = "alarmBoxInfo";

        public static final String ALARM_BOX_PART_INFO = "alarmPartInfo";

        public static final String ALARM_BOX_STATE_INFO = "alarmBoxStateInfo";

        public static final String FLASH_LIGHT_INFO = "flashLightInfo";

        public static final String ALARMIN_COUNT = "alarmInCount";

        public static final String ALARMOUT_COUNT = "alarmOutCount";

        public static final String MOTION_DETECT = "motionDetect";

        public static final String BLIND_DETECT = "blindDetect";

        public static final String ALARM_INFO = "alarmMotionInfo";

        public static final String RECORD_PLAN = "recordPlan";

        public static final String STATUS_BACKGROUND = "status_background";

        public static final String ENCODE_VIDEO_STANDAR = "encode_video_standar";
        
        public static final String PUSH_IS_PUSH_EVENT = "isPushEvent";

        /**
         * Holds the same text as PUSH_TYPE_NOANSWER_CALL further down, though here it is an extra
         * key and there a push type value.
         */
        public static final String PUSH_IS_VTO = "NoAnswerCall";

        public static final String PUSH_IS_ALARM_BOX_PUSH_EVENT = "isAlarmBoxPushEvent";

        public static final String PUSH_IS_ALARM_BOX = "isPushAlarmBox";

        public static final String PUSH_IS_GOTO_PUSHTAB = "isGoToPushTab";
        
        public static final String PUSH_PUSH_TIME = "pushTime";
        
        public static final String PUSH_PUSH_MSG = "msg";
        
        public static final String PUSH_PUSH_TYPE = "pushType";

        public static final String GUIDE_ISFIRTIN = "isFirstIn";

        public static final String TALK_ID = "talkId";

        public static final String PUSH_IS_REPUSH = "isRepush";

        public static final String GUIDE_CAN_CANCLE = "isCanCanle";

        public static final String ENCODE_INFO = "encode_info";

        public static final String ALARM_OUT_CHANNEL = "alarmout_channel";

        public static final String SOURCE = "source";

        public static final String SSID = "ssid";

        public static final String SSID_PWD = "ssidPassword";

        public static final String SHSRED_ENABLE_FLURRY = "flurryEnable";
        
        public static final String ENCODE_CAPS = "encode_caps";
        
        public static final String TIME = "time";
        
        public static final String DEVICE_ID = "deviceId";
        
        public static final String DEVICE_TYPE = "deviceType";
        
    }

    /**
     * Dialog types run 1 to 6 and push sources 7 to 10 in one sequence, so no dialog value equals
     * a push source value.
     */
    public static interface IntentValue {
        public static final int DIALOG_PSD_PROTECTION = 1;

        public static final int DIALOG_MODIFY_ALARMOUT = 2;

        public static final int DIALOG_ADD_EMAP = 3;

        public static final int DIALOG_MODIFY_EMAP = 4;

        public static final int DIALOG_ADD_GROUP = 5;

        public static final int DIALOG_MODIFY_GROUP = 6;

        public static final int PUSH_RESOURCE_CCTV = 7;

        public static final int PUSH_RESOURCE_DOOR = 8;

        public static final int PUSH_RESOURCE_DOOR_CALL = 9;

        public static final int PUSH_RESOURCE_ALRAMBOX = 10;

    }

    /**
     * Codes for startActivityForResult and onActivityResult. In the first pairs each result code
     * is its request code plus one, e.g. ALARMOUT_CONFIG_REQUEST_CODE 100 pairs with 101, and the
     * later request codes keep stepping by two.
     */
    public static interface IntentCode {
        public static final int ALARMOUT_CONFIG_REQUEST_CODE = 100;

        public static final int ALARMOUT_CONFIG_RESULT_CODE = 101;

        public static final int MDY_ALARMOUT_REQUEST_CODE = 102;

        public static final int MDY_ALARMOUT_RESULT_CODE = 103;

        public static final int QUERY_DISK_REQUEST_CODE = 104;

        public static final int QUERY_DISK_RESULT_CODE = 105;

        public static final int CHANNEL_CONFIG_REQUEST_CODE = 106;

        public static final int CHANNEL_CONFIG_RESULT_CODE = 107;

        public static final int ENCODE_MODE_REQUEST_CODE = 108;

        public static final int RESOLUTION_REQUEST_CODE = 110;

        public static final int FRAME_RATE_REQUEST_CODE = 112;

        public static final int BIT_RATE_CONTROL_REQUEST_CODE = 114;

        public static final int QUALITY_REQUEST_CODE = 116;

        public static final int COMMON_SPINNER_REQUEST_CODE = 118;

        public static final int OPEN_DEVICE_LIST = 120;

        public static final int CAPTUER_DEVICE_CAED_REQUEST_CODE = 121;

        public static final int OPEN_TALK_LIST_REQUEST_CODE = 122;

        public static final int CAPTUER_REQUEST_CODE = 124;

        public static final int SMARTCONFIG_REQUEST_CODE = 126;

        /**
         * The odd value 127 sits between 126 and 128; any added code must differ from every value
         * in this group, because onActivityResult tells requests apart only by this number.
         */
        public static final int FORCE_CHANGE_PWD = 127;
        
        public static final int PUSH_REQUEST_CODE = 128;
        
        public static final int PUSH_SUCCESS_RESUIL_CODE = 129;
        
        public static final int PUSH_CANLCE_RESUIL_CODE = 130;
        
        public static final int SETTING_PTZ_REQUEST_CODE = 132;
        
        public static final int SETTING_CAPTURE_REQUEST_CODE = 134;
        
        public static final int SETTING_PUSH_REQUEST_CODE = 136;
        
        public static final int SETTING_PLAYBACK_REQUEST_CODE = 138;

        public static final int UPDATE_PASSWORD_REQUEST_CODE = 140;
        
        public static final int DIALOG_REQUEST_CODE = 142;
        
        public static final int DEVICE_UPDATA_REQUEST_CODE = 144;
        
        public static final int DEVICE_ADD_REQUEST_CODE = 146;
        
        public static final int PUSH_SELECT_REQUEST_CODE = 148;

        public static final int LINK_DEVICE_SELECT_REQUEST_CODE = 150;
        
        public static final int PART_DELETE_REQUEST_CODE = 152;
        

    }

    /**
     * Keys matched by exact text, so changing a value means data kept under the old text is no
     * longer found with the new one.
     */
    public static interface SharedDefine {
        public static final String SHSRED_SPLASH_GUIDE = "start_guide";

        public static final String SHSRED_PREVIEW_GUIDE = "preview_guide";

        public static final String SHSRED_IN_MEMORY_POSITION = "in_memory_position";

        public static final String SHSRED_DOOR_PREVIEW_GUIDE = "door_preview_guide";

        public static final String SHSRED_PUSH_MESSAGE = "pushMessage";

        public static final String SHSRED_DSS_PSD = "dss_password";

        public static final String SHSRED_DSS_CONFIG = "dss_config";
        
        public static final String SHSRED_IS_REPLACE = "is_replace";
    }

    /**
     * PREVIEW_WINCELL and PLAYBACK_WINCELL both hold "winCell", so one Bundle given both keeps
     * only the value put last.
     */
    public static interface PlayerFlagDefine {

        public static final String PREVIEW_WINCELL = "winCell";

        public static final String PLAYBACK_WINCELL = "winCell";

        public static final String STATUS_FRAME = "framePlay";

        public static final String RECORD_START_TIME = "startTime";

    }

    /**
     * Relative folder names ending in a slash, so a file name appends directly: SNAPSHOT + "a.jpg"
     * gives "snapshot/a.jpg"; a base directory still has to be put in front.
     */
    public static interface FilePathDefine {
        // 存储截屏图片的路径
        public static final String SNAPSHOT = "snapshot/";

        // 存储录像文件的路径
        public static final String VIDEO = "video/";

        // 门口机存储视频的路径
        public static final String DOOR = "door/";
    }

    /**
     * A table indexed by day and by section, sized from these two values, holds at most 7 × 6 = 42
     * entries.
     */
    public static interface TimeSection {
        public static final int MAX_COUNT_OF_TS = 6;

        public static final int DAYS_OF_WEEK = 7;

    }

    // 日志标签
    public static interface TAG {
        public static final String PREVIEW_TAG = "RealplayerManager";

        /**
         * C2DMReceiver passes this tag to LogHelper.d for each line it logs.
         */
        public static final String C2DM_TAG = "C2DM";
    }

    public static interface WaitTime {
        /**
         * 5 * 1000 = 5000, five seconds when read as milliseconds; TIME_OUT_10SEC is 10000 on the
         * same scale.
         */
        public static final int TIME_OUT_5SEC = 5 * 1000;

        public static final int TIME_OUT_10SEC = 10 * 1000;
    }

    /**
     * Each value is a window count written as a product: 2 * 3 gives 6, and 4 * 4 gives 16, the
     * largest, which equals SURFACEVIEW_COUNT.
     */
    public static interface SplitModeDefine {
        public static final int SPLIT_MODE_FOUR = 2 * 2;

        public static final int SPLIT_MODE_SIX = 2 * 3;

        public static final int SPLIT_MODE_NINE = 3 * 3;

        public static final int SPLIT_MODE_SIXTEEN = 4 * 4;
    }

    /**
     * Ordinals follow declaration order, NORMAL 0 through NONE 3; reordering the constants changes
     * ordinal() and anything derived from it.
     */
    public static enum CENTER_ICON_MODE {
        /**
         * 正常模式，播放按钮显示，刷新按钮不显示
         */
        NORMAL,
        /**
         * 刷新模式，刷新按钮显示，播放按钮不显示
         */
        REFRASH,
        /**
         * 进度条模式，进度条显示，播放按钮刷新按钮均不显示
         */
        PROGRESSBAR,
        /**
         * 均不显示
         */
        NONE

    }

    public static final int NORMALMODE = 0;

    public static final int PUSHMODE = 1;

    // 推送消息的处理方式
    public static final int PUSH_PLAYBACK_VIDEO = 0;

    public static final int PUSH_PLAYBACK_PIC = 1;

    public static final int PUSH_PREVIEW = 2;

    public static final int PUSH_NOANSWER_CALL = 3;
    
    /**
     * Values from 100 up form a second range, so they never equal the handling modes 0 to 3 above.
     */
    public static final int PUSH_RETURN = 100;
    
    public static final int PUSH_REQUEST_PLAYBACK = 101;
    
    public static final int PUSH_REQUEST_PLAYBACK_IMG = 102;
    
    public static final int PUSH_REQUEST_DISK = 103;
    
    public static final int PUSH_REQUEST_REAPLAY = 104;

    /**
     * 30 * 1024 = 30720; CHANNELBUFLEN is 1024 on the same scale.
     */
    public static final int BUFFERLEN = 30 * 1024;

    public static final int CHANNELBUFLEN = 1024;

    /**
     * The four-letter text "NULL", not a null reference: a real null never equals it, and it must
     * be compared with equals.
     */
    public static final String STRING_NULL = "NULL";

    /**
     * Preview stream numbering starts at 0 while playback numbering starts at 1, so
     * PREVIEW_SUB_STREAM and PLAYBACK_MAIN_STREAM are both 1; a value from one set must not be
     * passed where the other set is expected.
     */
    public static final int PREVIEW_MAIN_STREAM = 0;

    public static final int PREVIEW_SUB_STREAM = 1;

    public static final int PLAYBACK_MAIN_STREAM = 1;

    public static final int PLAYBACK_SUB_STREAM = 2;

    /**
     * 256 windows in total, against 16 surface views below.
     */
    public static final int WINDOWCOUNT = 256;

    public static final int SURFACEVIEW_COUNT = 16;

    /**
     * 1920 * 1080 = 2,073,600, a pixel count rather than a width or a height.
     */
    public static final int MAX_RESOLUTION = 1920 * 1080;

    public static final int SHOW_MAX_TIPS = 8;

    public static final int SHOW_HOR_MAX_TIPS = 5;

    /**
     * One shared sequence of ids in which 21 is unused; a new id must be checked against every
     * existing value, since receivers tell events apart only by the number.
     */
    public interface EventId {
        public static final int EVENT_OPEN_PREVIEW_CHANNEL = 0;

        public static final int EVENT_OPEN_PREVIEW_VIEW = 1;

        public static final int EVENT_SHOWTOAST = 2;

        public static final int EVENT_SHOWPROGRESS = 3;

        public static final int EVENT_HIDEPROGRESS = 4;

        public static final int EVENT_START_PREVIEW = 5;

        public static final int EVENT_LOGIN_CLOUD_ACCOUNT = 6;

        public static final int EVENT_DELETE_DEVICE = 7;

        public static final int EVENT_DEVICE_CANCEL = 8;

        public static final int EVENT_PUSH_PUSHTYPE = 9;

        public static final int EVENT_PUSH_VIDEO_MOTION = 10;

        public static final int EVENT_PUSH_VIDEO_BLIND = 11;

        public static final int EVENT_PUSH_FACE_DETECT = 12;

        public static final int EVENT_PUSH_ALARM_LOCAL = 13;

        public static final int EVENT_PUSH_STORAGE = 14;

        public static final int EVENT_MODIFY_ALARMOUT_NAME = 14;

        public static final int EVENT_ENCODETYPE_SPINNER = 15;

        public static final int EVENT_RESOLUTION_SPINNER = 16;

        public static final int EVENT_FRAMERATE_SPINNER = 17;

        public static final int EVENT_BITRATETYPE_SPINNER = 18;

        public static final int EVENT_QUALITY_SPINNER = 19;

        public static final int EVENT_BITRATE_SPINNER = 20;

        public static final int EVENT_PUSH_NEW_MESSAGE_NUM = 22;

        public static final int EVENT_PUSH_NEW_MESSAGE = 23;

        public static final int EVENT_DEVICETYPE_SPINNER = 24;

        public static final int EVENT_LIVE_STREAM_SPINNER = 25;

        public static final int EVENT_PLAYBACK_STREAM_SPINNER = 26;

        public static final int EVENT_REFRESH_DEVICELIST = 27;

        public static final int EVENT_TEST_ADD_DEVICE = 28;

        public static final int EVENT_UPDATE_DEVICE = 29;

        public static final int EVENT_ACCOUNTTYPE_SPINNER = 30;

        public static final int EVENT_CONFIG_CHANGE = 31;

        public static final int EVENT_LOCALSET_PTZ_SPINNER = 32;

        public static final int EVENT_LOCALSET_CAPTURE_SPINNER = 33;

        public static final int EVENT_LOCALSET_PUSH_SPINNER = 34;

        public static final int EVENT_LOCALSET_REALTIME_SPINNER = 35;

        public static final int EVENT_LOCALSET_PROTECTION_SPINNER = 36;

        public static final int EVENT_DISKTITLE_SPINNER = 37;

        public static final int EVENT_DELETE_DEVICE_SUCCESS = 38;

        public static final int EVENT_GUIDE_LIVE = 39;

        public static final int EVENT_GUIDE_PLAYBACK = 40;

        public static final int EVENT_REPUSH_SAVE = 41;

        public static final int EVENT_REPUSH_CANCLE = 42;

        public static final int EVENT_HIDE_ALARMOUT = 43;
        
        public static final int EVENT_DOWNLOAD_CUT = 44;
    }

    // 线程池的大小
    public static final int POOL_SIZE = 3;

    /**
     * Evaluated once when AppDefine is initialized, so it keeps that count for the life of the
     * process even if the runtime later reports a different number.
     */
    public static final int CPU_NUMS = Runtime.getRuntime().availableProcessors();

    public static final String OPEN_ONE_CHANNEL = "singleopen";

    public static final String OPEN_MULTI_CHANNELS = "multiopen";

    /**
     * SimpleDateFormat-style pattern with a 24-hour HH and minute precision but no seconds; MM is
     * month and mm is minutes.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Push type texts are exact and case-sensitive, and several differ from their constant names,
     * such as PUSH_TYPE_FEVER holding "FaceOverHeating" and PUSH_TYPE_TEMPERATURE holding
     * "HeatImagingTemper".
     */
    public static final String PUSH_TYPE_VIDEO_MOTION = "VideoMotion";// 移动检测视频报警
    
    public static final String PUSH_TYPE_VIDEO_BLIND = "VideoBlind";// 视频遮挡报警
    
    public static final String PUSH_TYPE_VIDEO_ABNORMAL_DETECTION = "VideoAbnormalDetection";// 视频异常推送
    
    public static final String PUSH_TYPE_LOW_TEMPERATURE= "LowTemperature";// 低温推送
    
    public static final String PUSH_TYPE_HIGH_TEMPERATURE = "HighTemperature";// 高温推送
    
    public static final String PUSH_TYPE_DIFFERENCE_IN_TEMPERATURE = "BetweenRulesTemperDiffAlarm";// 温差报警
    
    public static final String PUSH_TYPE_FEVER = "FaceOverHeating";//温度异常
    
    public static final String PUSH_TYPE_FIRE = "FireWarning";//着火报警
    
    public static final String PUSH_TYPE_HOT_SPOT = "HotSpotWarning";//热点报警
    
    public static final String PUSH_TYPE_COLD_SPOT = "ColdSpotWarning";//冷点报警
    
    public static final String PUSH_TYPE_SCENE_CHANGE = "SceneChange";//场景变更
    
    public static final String PUSH_TYPE_AUDIO_DETECTION = "AudioAnomaly";//音频异常
    
    public static final String PUSH_TYPE_UNFOCUS_DETECTION = "VideoUnFocus";//视频散焦诊断

    public static final String PUSH_TYPE_STORAGE_LOW_SPACE = "StorageLowSpace";// 存储空间不足

    public static final String PUSH_TYPE_STORAGE_FAILURE = "StorageFailure";// 存储故障

    public static final String PUSH_TYPE_STORAGE_NOT_EXIST = "StorageNotExist";// 存储不存在

    public static final String PUSH_TYPE_ALARM_LOCAL = "AlarmLocal";

    public static final String PUSH_TYPE_WIRELESSDEVLOWPOWER = "WireLessDevLowPower";

    public static final String PUSH_TYPE_SENSORABNORMAL = "SensorAbnormal";

    public static final String PUSH_TYPE_CALL_NOANSWERED = "CallNoAnswered";

    public static final String PUSH_TYPE_CROSS_REFION_DETECTION = "CrossRegionDetection";// 区域入侵

    public static final String PUSH_TYPE_TAKEAWAY_DETECTION = "TakenAwayDetection";// 物品取走

    public static final String PUSH_TYPE_CROSS_LINE_DETECTION = "CrossLineDetection";// 拌线入侵

    public static final String PUSH_TYPE_TEMPERATURE = "HeatImagingTemper";

    public static final String PUSH_TYPE_FACE_DETECTION = "FaceDetection";

    public static final String PUSH_TYPE_NOANSWER_CALL = "NoAnswerCall";

    /**
     * Same text as PUSH_TYPE_ALARM_LOCAL, so a type "AlarmLocal" equals both constants, and an
     * equals chain testing both acts on whichever it checks first.
     */
    public static final String PUSH_TYPE_PIR = "AlarmLocal";//门磁报警

    public static final String PUSH_TYPE_PIR_NVR = "AlarmIPC";//门磁下点NVR报警

    public static final String PUSH_TYPE_RCEMERGENCYCALL = "RCEmergencyCall";//紧急求助

    public static final String PUSH_TYPE_MODULELOST = "ModuleLost";//模块丢失报警

    public static final String PUSH_TYPE_LEFT_DETECTION = "LeftDetection";// 物品遗留
    
    public static final String PUSH_TYPE_RROFILEALARM_TRANSMIT = "ProfileAlarmTransmit";//车牌结果上报

}
