package com.mm.android.direct.gdmssphone;

// This file is an excerpt of the R class: it holds the nested drawable resource-id constants only,
// and the rest of the class lives in other files.
public final class R {

    public static final class drawable {

        public static final int alarmlist_body_picture_h = 0x7f02004b;

        public static final int alarmlist_body_picture_n = 0x7f02004c;

        public static final int alarmlist_body_setting = 0x7f02004d;

        public static final int all_channel_file_xml = 0x7f02004e;

        public static final int arrow_down = 0x7f02004f;

        public static final int backgroud = 0x7f020050;

        public static final int background_config = 0x7f020051;

        public static final int blue = 0x7f020052;

        public static final int cameralist_body_btn_h = 0x7f020053;

        public static final int cameralist_body_btn_n = 0x7f020054;

        public static final int cameralist_body_camera_h = 0x7f020055;

        public static final int cameralist_body_camera_n = 0x7f020056;

        public static final int cameralist_body_check_h = 0x7f020057;

        public static final int cameralist_body_check_n = 0x7f020058;

        public static final int cameralist_body_checkhalf_n = 0x7f020059;

        public static final int cameralist_body_checkvto_h = 0x7f02005a;

        public static final int cameralist_body_checkvto_n = 0x7f02005b;

        public static final int cameralist_body_fold_h = 0x7f02005c;

        public static final int cameralist_body_fold_n = 0x7f02005d;

        public static final int cameralist_body_fold_up = 0x7f02005e;

        public static final int cameralist_body_listbg_h = 0x7f02005f;

        public static final int cameralist_body_listbg_n = 0x7f020060;

        public static final int cameralist_body_listdividebg_h = 0x7f020061;

        public static final int cameralist_body_radiobtn_n = 0x7f020062;

        public static final int cameralist_body_scanning_h = 0x7f020063;

        public static final int cameralist_body_scanning_n = 0x7f020064;

        public static final int cameralist_body_unfold_h = 0x7f020065;

        public static final int cameralist_body_unfold_n = 0x7f020066;

        public static final int cameralist_camera1_select = 0x7f020067;

        public static final int cameralist_downopen_select = 0x7f020068;

        public static final int cameralist_list_bg_selector = 0x7f020069;

        public static final int cameralist_rightopen_select = 0x7f02006a;

        public static final int cancel_btn_bg_selector = 0x7f02006b;

        public static final int chat_title_bg_repeat = 0x7f02006c;

        public static final int check_vto_btn = 0x7f02006d;

        public static final int checkbox_min_style = 0x7f02006e;

        public static final int cloud_disk_listitem_xml = 0x7f02006f;

        public static final int cloud_download = 0x7f020070;

        public static final int common_body_next_h = 0x7f020071;

        public static final int common_body_next_n = 0x7f020072;

        public static final int common_body_switch = 0x7f020073;

        public static final int common_body_switchoff_n = 0x7f020074;

        public static final int common_body_switchon_n = 0x7f020075;

        public static final int common_btn_selector = 0x7f020076;

        public static final int common_btn_selector_white = 0x7f020077;

        public static final int common_checkbox = 0x7f020078;

        public static final int common_nav_add_h = 0x7f020079;

        public static final int common_nav_add_n = 0x7f02007a;

        public static final int common_nav_addchannel_h = 0x7f02007b;

        public static final int common_nav_addchannel_n = 0x7f02007c;

        public static final int common_nav_addgroup_h = 0x7f02007d;

        public static final int common_nav_addgroup_n = 0x7f02007e;

        public static final int common_nav_alarmlist_h = 0x7f02007f;

        public static final int common_nav_alarmlist_n = 0x7f020080;

        public static final int common_nav_back_h = 0x7f020081;

        public static final int common_nav_back_n = 0x7f020082;

        public static final int common_nav_bg_n = 0x7f020083;

        public static final int common_nav_cameralist_h = 0x7f020084;

        public static final int common_nav_cameralist_n = 0x7f020085;

        public static final int common_nav_cancelall_h = 0x7f020086;

        public static final int common_nav_cancelall_n = 0x7f020087;

        public static final int common_nav_deleteall_h = 0x7f020088;

        public static final int common_nav_deleteall_n = 0x7f020089;

        public static final int common_nav_edit_h = 0x7f02008a;

        public static final int common_nav_edit_n = 0x7f02008b;

        public static final int common_nav_findall_h = 0x7f02008c;

        public static final int common_nav_findall_n = 0x7f02008d;

        public static final int common_nav_logout_h = 0x7f02008e;

        public static final int common_nav_logout_n = 0x7f02008f;

        public static final int common_nav_menu_h = 0x7f020090;

        public static final int common_nav_menu_n = 0x7f020091;

        public static final int common_nav_ok_h = 0x7f020092;

        public static final int common_nav_ok_n = 0x7f020093;

        public static final int common_nav_save_h = 0x7f020094;

        public static final int common_nav_save_n = 0x7f020095;

        public static final int common_nav_selectall_h = 0x7f020096;

        public static final int common_nav_selectall_n = 0x7f020097;

        public static final int common_popup_bg_n = 0x7f020098;

        public static final int common_popup_close_h = 0x7f020099;

        public static final int common_popup_close_n = 0x7f02009a;

        public static final int common_softkey_bg_n = 0x7f02009b;

        public static final int common_spinner_selector = 0x7f02009c;

        public static final int confirm_btn_bg_selector = 0x7f02009d;

        public static final int contrast_body_brightness_h = 0x7f02009e;

        public static final int contrast_body_brightness_n = 0x7f02009f;

        public static final int contrast_body_brightnessbig_h = 0x7f0200a0;

        public static final int contrast_body_brightnessbig_n = 0x7f0200a1;

        public static final int contrast_body_brightnessreduce_h = 0x7f0200a2;

        public static final int contrast_body_brightnessreduce_n = 0x7f0200a3;

        public static final int contrast_body_chroma_h = 0x7f0200a4;

        public static final int contrast_body_chroma_n = 0x7f0200a5;

        public static final int contrast_body_chromabig_h = 0x7f0200a6;

        public static final int contrast_body_chromabig_n = 0x7f0200a7;

        public static final int contrast_body_chromareduce_h = 0x7f0200a8;

        public static final int contrast_body_chromareduce_n = 0x7f0200a9;

        public static final int contrast_body_contrast_h = 0x7f0200aa;

        public static final int contrast_body_contrast_n = 0x7f0200ab;

        public static final int contrast_body_contrastbig_h = 0x7f0200ac;

        public static final int contrast_body_contrastbig_n = 0x7f0200ad;

        public static final int contrast_body_contrastreduce_h = 0x7f0200ae;

        public static final int contrast_body_contrastreduce_n = 0x7f0200af;

        public static final int contrast_body_default_h = 0x7f0200b0;

        public static final int contrast_body_default_n = 0x7f0200b1;

        public static final int contrast_body_saturation_h = 0x7f0200b2;

        public static final int contrast_body_saturation_n = 0x7f0200b3;

        public static final int contrast_body_saturationbig_h = 0x7f0200b4;

        public static final int contrast_body_saturationbig_n = 0x7f0200b5;

        public static final int contrast_body_saturationreduce_h = 0x7f0200b6;

        public static final int contrast_body_saturationreduce_n = 0x7f0200b7;

        public static final int contrast_brightness_big = 0x7f0200b8;

        public static final int contrast_brightness_reduce = 0x7f0200b9;

        public static final int contrast_brightness_select = 0x7f0200ba;

        public static final int contrast_chroma_big = 0x7f0200bb;

        public static final int contrast_chroma_reduce = 0x7f0200bc;

        public static final int contrast_chroma_select = 0x7f0200bd;

        public static final int contrast_contras_select = 0x7f0200be;

        public static final int contrast_contrast_big = 0x7f0200bf;

        public static final int contrast_contrast_reduce = 0x7f0200c0;

        public static final int contrast_default_select = 0x7f0200c1;

        public static final int contrast_saturation_big = 0x7f0200c2;

        public static final int contrast_saturation_reduce = 0x7f0200c3;

        public static final int contrast_saturation_select = 0x7f0200c4;

        public static final int date_number_background = 0x7f0200c5;

        public static final int day_bg = 0x7f0200c6;

        public static final int day_selected = 0x7f0200c7;

        public static final int del_red_bg_h = 0x7f0200c8;

        public static final int del_red_bg_n = 0x7f0200c9;

        public static final int del_red_bg_selector = 0x7f0200ca;

        public static final int delete_window_bg_selector = 0x7f0200cb;

        public static final int delete_window_selector = 0x7f0200cc;

        public static final int devicemanager_account_select = 0x7f0200cd;

        public static final int devicemanager_alarm_select = 0x7f0200ce;

        public static final int devicemanager_arrow_select = 0x7f0200cf;

        public static final int devicemanager_body_alarm_h = 0x7f0200d0;

        public static final int devicemanager_body_alarm_n = 0x7f0200d1;

        public static final int devicemanager_body_delete_h = 0x7f0200d2;

        public static final int devicemanager_body_delete_n = 0x7f0200d3;

        public static final int devicemanager_body_device_h = 0x7f0200d4;

        public static final int devicemanager_body_device_n = 0x7f0200d5;

        public static final int devicemanager_body_disk_h = 0x7f0200d6;

        public static final int devicemanager_body_disk_n = 0x7f0200d7;

        public static final int devicemanager_body_errordevice_h = 0x7f0200d8;

        public static final int devicemanager_body_errordevice_n = 0x7f0200d9;

        public static final int devicemanager_body_lefttab_h = 0x7f0200da;

        public static final int devicemanager_body_lefttab_n = 0x7f0200db;

        public static final int devicemanager_body_popbg_n = 0x7f0200dc;

        public static final int devicemanager_body_refresh_h = 0x7f0200dd;

        public static final int devicemanager_body_refresh_n = 0x7f0200de;

        public static final int devicemanager_body_remote_h = 0x7f0200df;

        public static final int devicemanager_body_remote_n = 0x7f0200e0;

        public static final int devicemanager_body_rename_h = 0x7f0200e1;

        public static final int devicemanager_body_rename_n = 0x7f0200e2;

        public static final int devicemanager_body_righttab_h = 0x7f0200e3;

        public static final int devicemanager_body_righttab_n = 0x7f0200e4;

        public static final int devicemanager_check_off = 0x7f0200e5;

        public static final int devicemanager_check_on = 0x7f0200e6;

        public static final int devicemanager_cloud_icon_select = 0x7f0200e7;

        public static final int devicemanager_delete_select = 0x7f0200e8;

        public static final int devicemanager_device_error_select = 0x7f0200e9;

        public static final int devicemanager_device_select = 0x7f0200ea;

        public static final int devicemanager_disk_select = 0x7f0200eb;

        public static final int devicemanager_download_select = 0x7f0200ec;

        public static final int devicemanager_ip_icon_select = 0x7f0200ed;

        public static final int devicemanager_manu_bg = 0x7f0200ee;

        public static final int devicemanager_pulldown_addcamera_h = 0x7f0200ef;

        public static final int devicemanager_pulldown_addcamera_n = 0x7f0200f0;

        public static final int devicemanager_pulldown_bg_n = 0x7f0200f1;

        public static final int devicemanager_pulldown_download_h = 0x7f0200f2;

        public static final int devicemanager_pulldown_download_n = 0x7f0200f3;

        public static final int devicemanager_refresh_selector = 0x7f0200f4;

        public static final int devicemanager_remote_select = 0x7f0200f5;

        public static final int devicemanager_rename_select = 0x7f0200f6;

        public static final int devicemanager_scanning_selector = 0x7f0200f7;

        public static final int devicemanager_softkey_areaclear_h = 0x7f0200f8;

        public static final int devicemanager_softkey_areaclear_n = 0x7f0200f9;

        public static final int devicemanager_softkey_areaedit_h = 0x7f0200fa;

        public static final int devicemanager_softkey_areaedit_n = 0x7f0200fb;

        public static final int devicemanager_softkey_areamove_h = 0x7f0200fc;

        public static final int devicemanager_softkey_areamove_n = 0x7f0200fd;

        public static final int devicemanager_softkey_refresh_h = 0x7f0200fe;

        public static final int devicemanager_softkey_refresh_n = 0x7f0200ff;

        public static final int devicemanager_softkey_username_h = 0x7f020100;

        public static final int devicemanager_softkey_username_n = 0x7f020101;

        public static final int devicemanager_triangle = 0x7f020102;

        public static final int devicemanager_triangle_down = 0x7f020103;

        public static final int devicemanager_wifi_icon_select = 0x7f020104;

        public static final int dh_device_channel = 0x7f020105;

        public static final int door_arrow_select = 0x7f020106;

        public static final int door_body_clear = 0x7f020107;

        public static final int door_body_clear_h = 0x7f020108;

        public static final int door_body_clear_n = 0x7f020109;

        public static final int door_body_event_h = 0x7f02010a;

        public static final int door_body_event_n = 0x7f02010b;

        public static final int door_body_liveprevies_ing_n = 0x7f02010c;

        public static final int door_body_livepreview_h = 0x7f02010d;

        public static final int door_body_livepreview_n = 0x7f02010e;

        public static final int door_body_off = 0x7f02010f;

        public static final int door_body_off_h = 0x7f020110;

        public static final int door_body_off_n = 0x7f020111;

        public static final int door_body_smooth = 0x7f020112;

        public static final int door_body_smooth_h = 0x7f020113;

        public static final int door_body_smooth_n = 0x7f020114;

        public static final int door_body_video_h = 0x7f020115;

        public static final int door_body_video_n = 0x7f020116;

        public static final int door_event_body_arm_n = 0x7f020117;

        public static final int door_event_body_call_n = 0x7f020118;

        public static final int door_event_body_call_no_n = 0x7f020119;

        public static final int door_event_body_call_ok_n = 0x7f02011a;

        public static final int door_event_body_news_no_n = 0x7f02011b;

        public static final int door_event_body_news_ok_n = 0x7f02011c;

        public static final int door_horizontal_softkey_clear = 0x7f02011d;

        public static final int door_horizontal_softkey_clear_h = 0x7f02011e;

        public static final int door_horizontal_softkey_clear_n = 0x7f02011f;

        public static final int door_horizontal_softkey_off = 0x7f020120;

        public static final int door_horizontal_softkey_off_h = 0x7f020121;

        public static final int door_horizontal_softkey_off_n = 0x7f020122;

        public static final int door_horizontal_softkey_smooth = 0x7f020123;

        public static final int door_horizontal_softkey_smooth_h = 0x7f020124;

        public static final int door_horizontal_softkey_smooth_n = 0x7f020125;

        public static final int door_livepreview_body_add_n = 0x7f020126;

        public static final int door_livepreview_body_btn_h = 0x7f020127;

        public static final int door_livepreview_body_btn_n = 0x7f020128;

        public static final int door_livepreview_body_edit_h = 0x7f020129;

        public static final int door_livepreview_body_edit_n = 0x7f02012a;

        public static final int door_livepreview_body_no_n = 0x7f02012b;

        public static final int door_livepreview_body_ok_n = 0x7f02012c;

        public static final int door_livepreview_body_timeout_n = 0x7f02012d;

        public static final int door_livepreview_btn_selector = 0x7f02012e;

        public static final int door_livepreview_softkey_call_h = 0x7f02012f;

        public static final int door_livepreview_softkey_call_n = 0x7f020130;

        public static final int door_livepreview_softkey_cameralist_h = 0x7f020131;

        public static final int door_livepreview_softkey_cameralist_n = 0x7f020132;

        public static final int door_livepreview_softkey_vto_h = 0x7f020133;

        public static final int door_livepreview_softkey_vto_n = 0x7f020134;

        public static final int door_livepreview_title_down_n = 0x7f020135;

        public static final int door_livepreview_title_ok_n = 0x7f020136;

        public static final int door_livepreview_title_up_h = 0x7f020137;

        public static final int door_mainmenu_alarm = 0x7f020138;

        public static final int door_mainmenu_bg = 0x7f020139;

        public static final int door_mainmenu_body_bg_h = 0x7f02013a;

        public static final int door_mainmenu_body_bg_n = 0x7f02013b;

        public static final int door_mainmenu_camera = 0x7f02013c;

        public static final int door_mainmenu_door = 0x7f02013d;

        public static final int door_menu_adddeviceicon = 0x7f02013e;

        public static final int door_menu_devicelist = 0x7f02013f;

        public static final int door_menu_fragment_event = 0x7f020140;

        public static final int door_menu_fragment_local = 0x7f020141;

        public static final int door_menu_fragment_preview = 0x7f020142;

        public static final int door_menu_land_devicelist = 0x7f020143;

        public static final int door_menu_land_record = 0x7f020144;

        public static final int door_menu_land_snapshot = 0x7f020145;

        public static final int door_menu_land_unlock = 0x7f020146;

        public static final int door_menu_record = 0x7f020147;

        public static final int door_menu_savedeviceicon = 0x7f020148;

        public static final int door_menu_snapshot = 0x7f020149;

        public static final int door_menu_unlock = 0x7f02014a;

        public static final int door_palyback_body_camera = 0x7f02014b;

        public static final int door_palyback_body_camera_h = 0x7f02014c;

        public static final int door_palyback_body_camera_n = 0x7f02014d;

        public static final int door_palyback_body_choose_h = 0x7f02014e;

        public static final int door_palyback_body_choose_n = 0x7f02014f;

        public static final int door_palyback_body_stop_h = 0x7f020150;

        public static final int door_palyback_title_cancel = 0x7f020151;

        public static final int door_palyback_title_cancel_h = 0x7f020152;

        public static final int door_palyback_title_cancel_n = 0x7f020153;

        public static final int door_playback_body_picture = 0x7f020154;

        public static final int door_playback_body_picture_h = 0x7f020155;

        public static final int door_playback_body_picture_n = 0x7f020156;

        public static final int door_playback_body_progress_block_n = 0x7f020157;

        public static final int door_playback_body_video = 0x7f020158;

        public static final int door_playback_body_video_h = 0x7f020159;

        public static final int door_playback_body_video_n = 0x7f02015a;

        public static final int door_playback_cancelall_h = 0x7f02015b;

        public static final int door_playback_cancelall_n = 0x7f02015c;

        public static final int door_playback_softkey_selectall = 0x7f02015d;

        public static final int door_playback_softkey_selectall_h = 0x7f02015e;

        public static final int door_playback_softkey_selectall_n = 0x7f02015f;

        public static final int door_tab_bg_selector = 0x7f020160;

        public static final int door_talk_bg = 0x7f020161;

        public static final int door_talk_call_no_n = 0x7f020162;

        public static final int door_talk_call_ok_n = 0x7f020163;

        public static final int dss_channel = 0x7f020164;

        public static final int edittext_bg = 0x7f020165;

        public static final int emap_add_s = 0x7f020166;

        public static final int emap_delete_s = 0x7f020167;

        public static final int emap_edit = 0x7f020168;

        public static final int emap_pic_s = 0x7f020169;

        public static final int emap_rename_s = 0x7f02016a;

        public static final int emap_save = 0x7f02016b;

        public static final int eventlist_face = 0x7f02016c;

        public static final int eventlist_live_s = 0x7f02016d;

        public static final int eventlist_pic_s = 0x7f02016e;

        public static final int eventlist_video_s = 0x7f02016f;

        public static final int favorite_addnewgroup_selector = 0x7f020170;

        public static final int favorite_body_addgroup_h = 0x7f020171;

        public static final int favorite_body_addgroup_n = 0x7f020172;

        public static final int favorite_body_group = 0x7f020173;

        public static final int favorite_body_group_h = 0x7f020174;

        public static final int favorite_body_group_n = 0x7f020175;

        public static final int favorite_body_play = 0x7f020176;

        public static final int favorite_body_play_h = 0x7f020177;

        public static final int favorite_body_play_n = 0x7f020178;

        public static final int favorite_selectadd = 0x7f020179;

        public static final int favorite_selectadd_h = 0x7f02017a;

        public static final int favorite_selectadd_h1 = 0x7f02017b;

        public static final int favorite_selectadded_h = 0x7f02017c;

        public static final int filllight_big = 0x7f02017d;

        public static final int filllight_body_big_h = 0x7f02017e;

        public static final int filllight_body_big_n = 0x7f02017f;

        public static final int filllight_body_narrow_h = 0x7f020180;

        public static final int filllight_body_narrow_n = 0x7f020181;

        public static final int filllight_narrow = 0x7f020182;

        public static final int green = 0x7f020183;

        public static final int gridmode_btn_selector = 0x7f020184;

        public static final int guide_btn_selector = 0x7f020185;

        public static final int help1 = 0x7f020186;

        public static final int help1_english = 0x7f020187;

        public static final int help2 = 0x7f020188;

        public static final int help2_english = 0x7f020189;

        public static final int help3 = 0x7f02018a;

        public static final int hor_pop_back = 0x7f02018b;

        public static final int horizontal_line = 0x7f02018c;

        public static final int horizontal_line2 = 0x7f02018d;

        public static final int horizontal_liveperview_16window_s = 0x7f02018e;

        public static final int horizontal_liveperview_4window_s = 0x7f02018f;

        public static final int horizontal_liveperview_9window_s = 0x7f020190;

        public static final int horizontal_liveperview_alarm_s = 0x7f020191;

        public static final int horizontal_liveperview_camera_s = 0x7f020192;

        public static final int horizontal_liveperview_collection_s = 0x7f020193;

        public static final int horizontal_liveperview_fish_s = 0x7f020194;

        public static final int horizontal_liveperview_ptz_s = 0x7f020195;

        public static final int horizontal_liveperview_sound_s = 0x7f020196;

        public static final int horizontal_liveperview_talk_s = 0x7f020197;

        public static final int horizontal_liveperview_video_s = 0x7f020198;

        public static final int horizontal_livepreview_16window_h = 0x7f020199;

        public static final int horizontal_livepreview_16window_n = 0x7f02019a;

        public static final int horizontal_livepreview_4window_h = 0x7f02019b;

        public static final int horizontal_livepreview_4window_n = 0x7f02019c;

        public static final int horizontal_livepreview_9window_h = 0x7f02019d;

        public static final int horizontal_livepreview_9window_n = 0x7f02019e;

        public static final int horizontal_livepreview_alarm_h = 0x7f02019f;

        public static final int horizontal_livepreview_alarm_n = 0x7f0201a0;

        public static final int horizontal_livepreview_collection_h = 0x7f0201a1;

        public static final int horizontal_livepreview_collection_n = 0x7f0201a2;

        public static final int horizontal_livepreview_fisheye_h = 0x7f0201a3;

        public static final int horizontal_livepreview_fisheye_n = 0x7f0201a4;

        public static final int horizontal_livepreview_ptz_h = 0x7f0201a5;

        public static final int horizontal_livepreview_ptz_n = 0x7f0201a6;

        public static final int horizontal_livepreview_soundoff_h = 0x7f0201a7;

        public static final int horizontal_livepreview_soundoff_n = 0x7f0201a8;

        public static final int horizontal_livepreview_soundon_h = 0x7f0201a9;

        public static final int horizontal_livepreview_soundon_n = 0x7f0201aa;

        public static final int horizontal_livepreview_talkoff_h = 0x7f0201ab;

        public static final int horizontal_livepreview_talkoff_n = 0x7f0201ac;

        public static final int horizontal_livepreview_talkon_h = 0x7f0201ad;

        public static final int horizontal_livepreview_talkon_n = 0x7f0201ae;

        public static final int horizontal_livepreview_video_h = 0x7f0201af;

        public static final int horizontal_livepreview_video_n = 0x7f0201b0;

        public static final int horizontal_playback_closeall_h = 0x7f0201b1;

        public static final int horizontal_playback_closeall_n = 0x7f0201b2;
    }
}
