package com.mm.android.direct.asmsLite;

public final class R {
    public static final class styleable {
        public static final int[] Gallery1 = {
                0x0101004c
        };
        public static final int Gallery1_android_galleryItemBackground = 0x00000000;
        public static final int[] JazzyViewPager = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int JazzyViewPager_FadeEnabled = 0x00000001;
        public static final int JazzyViewPager_outlineColor = 0x00000003;
        public static final int JazzyViewPager_outlineEnabled = 0x00000002;
        public static final int JazzyViewPager_style = 0x00000000;
        public static final int[] LabelView = {
                0x7f01000f, 0x7f010010, 0x7f010011
        };
        public static final int LabelView_text = 0x00000000;
        public static final int LabelView_textColor = 0x00000001;
        public static final int LabelView_textSize = 0x00000002;
        public static final int[] PageTips = {
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
                0x7f01002e
        };
        public static final int PageTips_text_color = 0x00000002;
        public static final int PageTips_text_size = 0x00000003;
        public static final int PageTips_tipsBg_h = 0x00000000;
        public static final int PageTips_tipsBg_n = 0x00000001;
        public static final int PageTips_tips_margin = 0x00000004;
        public static final int[] SlidingMenu = {
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
                0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
                0x7f01001e, 0x7f01001f
        };
        public static final int SlidingMenu_behindOffset = 0x00000003;
        public static final int SlidingMenu_behindScrollScale = 0x00000005;
        public static final int SlidingMenu_behindWidth = 0x00000004;
        public static final int SlidingMenu_fadeDegree = 0x0000000b;
        public static final int SlidingMenu_fadeEnabled = 0x0000000a;
        public static final int SlidingMenu_mode = 0x00000000;
        public static final int SlidingMenu_selectorDrawable = 0x0000000d;
        public static final int SlidingMenu_selectorEnabled = 0x0000000c;
        public static final int SlidingMenu_shadowDrawable = 0x00000008;
        public static final int SlidingMenu_shadowWidth = 0x00000009;
        public static final int SlidingMenu_touchModeAbove = 0x00000006;
        public static final int SlidingMenu_touchModeBehind = 0x00000007;
        public static final int SlidingMenu_viewAbove = 0x00000001;
        public static final int SlidingMenu_viewBehind = 0x00000002;
        public static final int[] TimeBar = {
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int TimeBar_background_color = 0x00000000;
        public static final int TimeBar_cut_line_color = 0x00000009;
        public static final int TimeBar_date_text_color = 0x00000008;
        public static final int TimeBar_date_text_size = 0x00000007;
        public static final int TimeBar_fill_bg_color = 0x00000002;
        public static final int TimeBar_fill_color = 0x00000001;
        public static final int TimeBar_fill_height = 0x00000005;
        public static final int TimeBar_max_time = 0x0000000a;
        public static final int TimeBar_scale_text_color = 0x00000003;
        public static final int TimeBar_scale_text_size = 0x00000006;
        public static final int TimeBar_thumb_color = 0x00000004;
        public static final int[] TogglePrefAttrs = {
                0x01010094
        };
        public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0x00000000;
        public static final int[] ViewPagerIndicator = {
                0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
                0x7f010024, 0x7f010025
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
    }

    public static final class style {

        public static final int A1_Font = 0x7f0a0038;

        public static final int A2_Font = 0x7f0a0039;

        public static final int A3_Font = 0x7f0a003a;

        public static final int A4_Font = 0x7f0a003b;

        public static final int A5_Font = 0x7f0a003c;

        public static final int A6_Font = 0x7f0a003d;

        public static final int A7_Font = 0x7f0a003e;

        public static final int A8_Font = 0x7f0a003f;

        public static final int AnimTop2 = 0x7f0a001a;

        public static final int AppBaseTheme = 0x7f0a0000;

        public static final int AppTheme = 0x7f0a0001;

        public static final int CustomCheckBox = 0x7f0a0008;

        public static final int CustomCheckMinBox = 0x7f0a0009;

        public static final int D6_Font = 0x7f0a0037;

        public static final int Dialog = 0x7f0a0036;

        public static final int DialogTitle = 0x7f0a0019;

        public static final int FavGroupDialog = 0x7f0a0025;

        public static final int ListView_style = 0x7f0a001d;

        public static final int MyDialogStyleTop = 0x7f0a001b;

        public static final int MyProgressBar = 0x7f0a0007;

        public static final int Theme = 0x7f0a0016;

        public static final int Theme_Dialog_ex = 0x7f0a0018;

        public static final int Theme_Tabhost = 0x7f0a0017;

        public static final int Theme_dialog = 0x7f0a0040;

        public static final int cloud_disk_edittext = 0x7f0a000a;

        public static final int common_image = 0x7f0a0028;

        public static final int common_image_left = 0x7f0a002a;

        public static final int common_image_right = 0x7f0a0029;

        public static final int common_image_right_next = 0x7f0a002b;

        public static final int common_switch = 0x7f0a002c;

        public static final int config_edittext = 0x7f0a0021;

        public static final int config_image = 0x7f0a0022;

        public static final int config_image_left = 0x7f0a0023;

        public static final int config_relativeLayout = 0x7f0a001f;

        public static final int config_text = 0x7f0a0020;

        public static final int config_text_image = 0x7f0a0024;

        public static final int disk_item_name = 0x7f0a0014;

        public static final int disk_item_value = 0x7f0a0015;

        public static final int divider_horizontal = 0x7f0a0035;

        public static final int divider_vertical = 0x7f0a0034;

        public static final int item_desc = 0x7f0a0044;

        public static final int leba_bg_base_layout = 0x7f0a0003;

        public static final int leba_bg_bottom_layout = 0x7f0a000d;

        public static final int leba_bg_layout = 0x7f0a0002;

        public static final int leba_bg_mid_layout = 0x7f0a000c;

        public static final int leba_bg_single_layout = 0x7f0a000e;

        public static final int leba_bg_top_layout = 0x7f0a000b;

        public static final int leba_item_image = 0x7f0a0011;

        public static final int leba_item_line = 0x7f0a0012;

        public static final int leba_item_line_vertical = 0x7f0a0013;

        public static final int leba_item_name = 0x7f0a000f;

        public static final int leba_item_value = 0x7f0a0010;

        public static final int listView_style = 0x7f0a0031;

        public static final int list_divider_text = 0x7f0a0033;

        public static final int list_text = 0x7f0a0032;

        public static final int loading_small = 0x7f0a0043;

        public static final int progressBarHorizontal = 0x7f0a0005;

        public static final int progressBarHorizontal_color = 0x7f0a0006;

        public static final int spinner_open_icon = 0x7f0a0041;

        public static final int spinner_styles = 0x7f0a0042;

        public static final int start_guide_text_center = 0x7f0a0026;

        public static final int start_guide_text_left = 0x7f0a0027;

        public static final int tableRow_bg_base_layout = 0x7f0a001c;

        public static final int tableRow_bg_layout = 0x7f0a001e;

        public static final int table_row_item_darkgray_text = 0x7f0a0030;

        public static final int table_row_item_layout = 0x7f0a002d;

        public static final int table_row_item_text = 0x7f0a002e;

        public static final int table_row_item_text_selector = 0x7f0a002f;

        public static final int top_dialog_item_layout = 0x7f0a0004;
    }

    public static final class string {

        public static final int RC_account_enter_password = 0x7f0b011a;

        public static final int RC_account_new_password = 0x7f0b0117;

        public static final int RC_account_old_password = 0x7f0b0118;

        public static final int RC_account_password = 0x7f0b011b;

        public static final int RC_account_password_confirm = 0x7f0b0119;

        public static final int access_deny_microphone = 0x7f0b01d7;

        public static final int access_deny_photos = 0x7f0b01b8;

        public static final int action_settings = 0x7f0b0001;

        public static final int add_group = 0x7f0b01cc;

        public static final int advert_skip = 0x7f0b0212;

        public static final int advert_store_text = 0x7f0b0211;

        public static final int advert_text = 0x7f0b0210;

        public static final int alarm_cfg_failed = 0x7f0b0131;

        public static final int alarm_cfg_not_supported = 0x7f0b0130;

        public static final int alarm_get_alarm_failed = 0x7f0b012f;

        public static final int alarm_name = 0x7f0b012e;

        public static final int alarmbox_alarm_check = 0x7f0b01ed;

        public static final int alarmbox_message_cancel_alarm = 0x7f0b020a;

        public static final int alarmbox_message_cancel_alarm_failed = 0x7f0b020b;

        public static final int alarmbox_message_cancel_alarm_success = 0x7f0b020c;

        public static final int alarmbox_message_delete = 0x7f0b0209;

        public static final int alarmbox_message_open_failed = 0x7f0b020d;

        public static final int alarmbox_no_detector = 0x7f0b01f0;

        public static final int alarmbox_no_list = 0x7f0b0207;

        public static final int alarmbox_no_msg = 0x7f0b01ef;

        public static final int alarmbox_setting_title = 0x7f0b01f1;

        public static final int alarmbox_start_preview = 0x7f0b01ee;

        public static final int alarmbox_state_change_failed = 0x7f0b0208;

        public static final int alarmbox_state_changing = 0x7f0b0206;

        public static final int alarmbox_state_disarm = 0x7f0b0201;

        public static final int alarmbox_state_indoor = 0x7f0b01ff;

        public static final int alarmbox_state_mystyle = 0x7f0b0203;

        public static final int alarmbox_state_offline = 0x7f0b0202;

        public static final int alarmbox_state_outdoor = 0x7f0b0200;

        public static final int app_name = 0x7f0b0000;

        public static final int check_VTO = 0x7f0b01b4;

        public static final int checkversion_alreadynew = 0x7f0b01da;

        public static final int checkversion_check = 0x7f0b01d8;

        public static final int checkversion_checking = 0x7f0b01d9;

        public static final int checkversion_failed = 0x7f0b01db;

        public static final int cloud_disk_account_null = 0x7f0b00e0;

        public static final int cloud_disk_downdload_progress = 0x7f0b00e2;

        public static final int cloud_disk_login = 0x7f0b00dc;

        public static final int cloud_disk_login_fail = 0x7f0b00de;

        public static final int cloud_disk_login_title_name = 0x7f0b00dd;

        public static final int cloud_disk_offline = 0x7f0b00e3;

        public static final int cloud_disk_password_null = 0x7f0b00e1;

        public static final int common_cancel = 0x7f0b000e;

        public static final int common_confirm = 0x7f0b000d;

        public static final int common_connect_failed = 0x7f0b002f;

        public static final int common_dev_list = 0x7f0b000f;

        public static final int common_login_failed = 0x7f0b002e;

        public static final int common_msg_cannot_save = 0x7f0b003c;

        public static final int common_msg_checkout_event_failed = 0x7f0b002d;

        public static final int common_msg_connect_timeout = 0x7f0b0020;

        public static final int common_msg_connecting = 0x7f0b001d;

        public static final int common_msg_del_allfile_confirm = 0x7f0b0023;

        public static final int common_msg_del_allpush_confirm = 0x7f0b0022;

        public static final int common_msg_del_confirm = 0x7f0b0021;

        public static final int common_msg_dev_not_supported = 0x7f0b0028;

        public static final int common_msg_exit_app = 0x7f0b0029;

        public static final int common_msg_get_cfg = 0x7f0b0037;

        public static final int common_msg_get_cfg_failed = 0x7f0b0038;

        public static final int common_msg_illeagl_unicode = 0x7f0b0046;

        public static final int common_msg_low_memory = 0x7f0b0027;

        public static final int common_msg_no_network = 0x7f0b002b;

        public static final int common_msg_no_permission = 0x7f0b0026;

        public static final int common_msg_no_sdcard = 0x7f0b0024;

        public static final int common_msg_opening = 0x7f0b001e;

        public static final int common_msg_pwd_modify_dif_pwd = 0x7f0b0041;

        public static final int common_msg_pwd_modify_exceed_times = 0x7f0b003f;

        public static final int common_msg_pwd_modify_faild = 0x7f0b003e;

        public static final int common_msg_pwd_modify_login_error = 0x7f0b0045;

        public static final int common_msg_pwd_modify_low_safe = 0x7f0b0040;

        public static final int common_msg_pwd_modify_not_allowed = 0x7f0b0044;

        public static final int common_msg_pwd_modify_pwd_error = 0x7f0b0043;

        public static final int common_msg_pwd_modify_pwd_not_null = 0x7f0b0042;

        public static final int common_msg_pwd_modify_success = 0x7f0b003d;

        public static final int common_msg_request_timeout = 0x7f0b001f;

        public static final int common_msg_return_data_error = 0x7f0b0217;

        public static final int common_msg_save_cfg = 0x7f0b0039;

        public static final int common_msg_save_cfg_failed = 0x7f0b003b;

        public static final int common_msg_save_cfg_success = 0x7f0b003a;

        public static final int common_msg_sdcard_full = 0x7f0b0025;

        public static final int common_msg_sdk_init_error = 0x7f0b002c;

        public static final int common_msg_title = 0x7f0b001b;

        public static final int common_msg_unknow_error = 0x7f0b001a;

        public static final int common_msg_user_not_exist = 0x7f0b002a;

        public static final int common_msg_wait = 0x7f0b001c;

        public static final int common_name_exist = 0x7f0b0032;

        public static final int common_name_input = 0x7f0b0030;

        public static final int common_name_invalid = 0x7f0b0033;

        public static final int common_name_null = 0x7f0b0031;

        public static final int common_no_project = 0x7f0b01cf;

        public static final int common_title_comma = 0x7f0b0019;

        public static final int common_title_date = 0x7f0b0010;

        public static final int common_title_day = 0x7f0b0014;

        public static final int common_title_del = 0x7f0b00d2;

        public static final int common_title_hour = 0x7f0b0016;

        public static final int common_title_minute = 0x7f0b0017;

        public static final int common_title_month = 0x7f0b0013;

        public static final int common_title_oral_day = 0x7f0b0015;

        public static final int common_title_second = 0x7f0b0018;

        public static final int common_title_time = 0x7f0b0011;

        public static final int common_title_year = 0x7f0b0012;

        public static final int common_username_not_exist = 0x7f0b0035;

        public static final int common_username_null = 0x7f0b0034;

        public static final int common_username_too_long = 0x7f0b0036;

        public static final int contain_VTO = 0x7f0b01b2;

        public static final int dahua_ddns = 0x7f0b0073;

        public static final int davplayer_notice = 0x7f0b00df;

        public static final int ddns_agree = 0x7f0b018e;

        public static final int ddns_auto_login = 0x7f0b0195;

        public static final int ddns_company_address = 0x7f0b018c;

        public static final int ddns_company_name = 0x7f0b018b;

        public static final int ddns_country = 0x7f0b018a;

        public static final int ddns_dahua = 0x7f0b0187;

        public static final int ddns_declare = 0x7f0b018f;

        public static final int ddns_dev_ddns = 0x7f0b0181;

        public static final int ddns_dev_refresh = 0x7f0b019a;

        public static final int ddns_device = 0x7f0b0185;

        public static final int ddns_device_added = 0x7f0b0194;

        public static final int ddns_empty_dev = 0x7f0b0183;

        public static final int ddns_find_pwd = 0x7f0b0196;

        public static final int ddns_find_pwd_failed = 0x7f0b01a8;

        public static final int ddns_find_pwd_success = 0x7f0b01a7;

        public static final int ddns_invalid_email = 0x7f0b01a6;

        public static final int ddns_login = 0x7f0b0184;

        public static final int ddns_logout = 0x7f0b0193;

        public static final int ddns_mac_dev_null = 0x7f0b0182;

        public static final int ddns_modify = 0x7f0b0192;

        public static final int ddns_p2p = 0x7f0b0188;

        public static final int ddns_phone = 0x7f0b018d;

        public static final int ddns_quick = 0x7f0b0186;

        public static final int ddns_real_name = 0x7f0b0189;

        public static final int ddns_register = 0x7f0b0190;

        public static final int ddns_register_country_null = 0x7f0b01a3;

        public static final int ddns_register_failed = 0x7f0b01a5;

        public static final int ddns_register_not_agree = 0x7f0b01a4;

        public static final int ddns_register_p2p_username_invalid = 0x7f0b01a0;

        public static final int ddns_register_psw_invalid = 0x7f0b01a2;

        public static final int ddns_register_psw_null = 0x7f0b01a1;

        public static final int ddns_register_success = 0x7f0b019b;

        public static final int ddns_register_success_check_email = 0x7f0b019c;

        public static final int ddns_register_username = 0x7f0b019d;

        public static final int ddns_register_username_exist = 0x7f0b019f;

        public static final int ddns_register_username_user = 0x7f0b019e;

        public static final int ddns_reset = 0x7f0b0191;

        public static final int ddns_upload = 0x7f0b0197;

        public static final int ddns_upload_not_finish = 0x7f0b0199;

        public static final int ddns_uploading = 0x7f0b0198;

        public static final int default_favorite = 0x7f0b01d0;

        public static final int dev_add_device = 0x7f0b01b9;

        public static final int dev_address = 0x7f0b0064;

        public static final int dev_create_device_card = 0x7f0b0092;

        public static final int dev_device_card_title = 0x7f0b0095;

        public static final int dev_fun_alarmout = 0x7f0b01bc;

        public static final int dev_fun_channel_setting = 0x7f0b01be;

        public static final int dev_fun_edit = 0x7f0b01bb;

        public static final int dev_fun_hdd = 0x7f0b01bd;

        public static final int dev_import_cloud_dev = 0x7f0b0070;

        public static final int dev_import_device_list = 0x7f0b007a;

        public static final int dev_import_num = 0x7f0b0094;

        public static final int dev_insert_database_error = 0x7f0b008f;

        public static final int dev_link_test = 0x7f0b01ba;

        public static final int dev_msg_delete = 0x7f0b008c;

        public static final int dev_msg_dev_exsit = 0x7f0b008b;

        public static final int dev_msg_device_with_push = 0x7f0b008e;

        public static final int dev_msg_has_deleted = 0x7f0b008d;

        public static final int dev_msg_ip_null = 0x7f0b0085;

        public static final int dev_msg_name_null = 0x7f0b0084;

        public static final int dev_msg_no_save = 0x7f0b0090;

        public static final int dev_msg_password_invalid = 0x7f0b0091;

        public static final int dev_msg_port_invalid = 0x7f0b0088;

        public static final int dev_msg_port_null = 0x7f0b0087;

        public static final int dev_msg_sn_null = 0x7f0b0086;

        public static final int dev_msg_username_invalid = 0x7f0b008a;

        public static final int dev_msg_username_null = 0x7f0b0089;

        public static final int dev_name = 0x7f0b0063;

        public static final int dev_ouput_max = 0x7f0b0093;

        public static final int dev_password = 0x7f0b0068;

        public static final int dev_port = 0x7f0b0066;

        public static final int dev_qrcode_desc = 0x7f0b0076;

        public static final int dev_qrcode_tips = 0x7f0b0077;

        public static final int dev_qrcode_title = 0x7f0b0078;

        public static final int dev_qrcode_wrong_list = 0x7f0b0079;

        public static final int dev_room_name = 0x7f0b021e;

        public static final int dev_scan = 0x7f0b006e;

        public static final int dev_sdcard_format = 0x7f0b007f;

        public static final int dev_sdcard_format_confirm = 0x7f0b0083;

        public static final int dev_sdcard_format_success = 0x7f0b0080;

        public static final int dev_sdcard_get_faile = 0x7f0b0081;

        public static final int dev_sdcard_nocard = 0x7f0b0082;

        public static final int dev_sdcard_save_state = 0x7f0b007c;

        public static final int dev_sdcard_state = 0x7f0b007b;

        public static final int dev_sdcard_unuse = 0x7f0b007e;

        public static final int dev_sdcard_used = 0x7f0b007d;

        public static final int dev_sn = 0x7f0b0065;

        public static final int dev_start_preview = 0x7f0b006f;

        public static final int dev_state_disconnected = 0x7f0b0061;

        public static final int dev_stream_extra = 0x7f0b006b;

        public static final int dev_stream_main = 0x7f0b006a;

        public static final int dev_stream_type = 0x7f0b0069;

        public static final int dev_test_ret_ok = 0x7f0b006c;

        public static final int dev_type = 0x7f0b006d;

        public static final int dev_type_smart_cinfig = 0x7f0b0075;

        public static final int dev_username = 0x7f0b0067;

        public static final int device_force_change_pwd_middle = 0x7f0b0219;

        public static final int device_force_change_pwd_save = 0x7f0b021b;

        public static final int device_force_change_pwd_strong = 0x7f0b021a;

        public static final int device_force_change_pwd_tips = 0x7f0b021d;

        public static final int device_force_change_pwd_title = 0x7f0b021c;

        public static final int device_force_change_pwd_weak = 0x7f0b0218;

        public static final int door_cancel_prepush = 0x7f0b01b7;

        public static final int door_open_makesure = 0x7f0b01ae;

        public static final int emap_channel_notbind = 0x7f0b012a;

        public static final int emap_chn_already_bind = 0x7f0b012b;

        public static final int emap_image_invalid = 0x7f0b012c;

        public static final int emap_name = 0x7f0b0127;

        public static final int emap_save_failed = 0x7f0b0128;

        public static final int emap_save_success = 0x7f0b0129;

        public static final int emap_unnamed = 0x7f0b012d;

        public static final int fav_channel_success = 0x7f0b01cd;

        public static final int fav_group_rename = 0x7f0b00c8;

        public static final int fav_save_max_camera = 0x7f0b00c9;

        public static final int fav_select_all = 0x7f0b00c7;

        public static final int friday = 0x7f0b0007;

        public static final int fun_E_MAP = 0x7f0b0053;

        public static final int fun_alarm_box = 0x7f0b005e;

        public static final int fun_alarm_box_manager = 0x7f0b005f;

        public static final int fun_alarm_manager = 0x7f0b005c;

        public static final int fun_alarm_out = 0x7f0b0050;

        public static final int fun_alarm_trigger_auto = 0x7f0b0214;

        public static final int fun_alarm_trigger_manual = 0x7f0b0215;

        public static final int fun_alarm_trigger_off = 0x7f0b0216;

        public static final int fun_commonly_used = 0x7f0b005a;

        public static final int fun_dev_manage = 0x7f0b0051;

        public static final int fun_device = 0x7f0b005b;

        public static final int fun_event_list = 0x7f0b004f;

        public static final int fun_favorite = 0x7f0b0054;

        public static final int fun_feedback = 0x7f0b005d;

        public static final int fun_help = 0x7f0b0058;

        public static final int fun_home = 0x7f0b004a;

        public static final int fun_local_config = 0x7f0b0056;

        public static final int fun_local_files = 0x7f0b0055;

        public static final int fun_local_manager = 0x7f0b0060;

        public static final int fun_more = 0x7f0b0059;

        public static final int fun_playback = 0x7f0b004c;

        public static final int fun_preview = 0x7f0b004b;

        public static final int fun_push_config = 0x7f0b0052;

        public static final int fun_remote_config = 0x7f0b0057;

        public static final int fun_soundonly = 0x7f0b004e;

        public static final int fun_subscribe = 0x7f0b004d;

        public static final int get_VTOInfo_failed = 0x7f0b01b6;

        public static final int get_VTOInfo_success = 0x7f0b01b5;

        public static final int group_title = 0x7f0b01cb;

        public static final int hdd_report_disk = 0x7f0b0133;

        public static final int hdd_report_disk_name = 0x7f0b0135;

        public static final int hdd_report_disk_state = 0x7f0b0136;

        public static final int hdd_report_fee_capacity = 0x7f0b0137;

        public static final int hdd_report_get_info_failed = 0x7f0b0134;

        public static final int hdd_report_no_disk = 0x7f0b0132;

        public static final int hdd_report_total_capacity = 0x7f0b0138;

        public static final int hello_world = 0x7f0b0002;
        public static final int help_about_policy = 0x7f0b020f;
        public static final int help_about_protocol = 0x7f0b020e;
        public static final int help_declare = 0x7f0b01a9;
        public static final int help_new_function_about = 0x7f0b01ac;
        public static final int help_new_function_introduction = 0x7f0b01ad;
        public static final int help_title_about = 0x7f0b01ab;
        public static final int help_version_code = 0x7f0b01aa;
        public static final int ip_domian = 0x7f0b0074;
        public static final int live_capture_fail_for_memory = 0x7f0b01d4;
        public static final int live_capture_success = 0x7f0b01d5;
        public static final int live_sdcard_disable_use = 0x7f0b01d3;
        public static final int local_cfg_close = 0x7f0b011d;
        public static final int local_cfg_display_type = 0x7f0b0124;
        public static final int local_cfg_display_type_capability = 0x7f0b0125;
        public static final int local_cfg_display_type_compatible = 0x7f0b0126;
        public static final int local_cfg_modify_pwd = 0x7f0b011e;
        public static final int local_cfg_open = 0x7f0b011c;
        public static final int local_cfg_preplayback_time = 0x7f0b0123;
        public static final int local_cfg_ptz_step = 0x7f0b0121;
        public static final int local_cfg_push_time = 0x7f0b0122;
        public static final int local_cfg_pwd_protect = 0x7f0b011f;
        public static final int local_cfg_snapshot_mode = 0x7f0b0120;
        public static final int local_file_cloud_copy_success = 0x7f0b017e;
        public static final int local_file_cloud_share_copy_link = 0x7f0b017f;
        public static final int local_file_cloud_share_faild = 0x7f0b0180;
        public static final int local_file_clould_account = 0x7f0b0173;
        public static final int local_file_clould_chn_list = 0x7f0b0177;
        public static final int local_file_clould_dev_list = 0x7f0b0176;
        public static final int local_file_clould_download_failed = 0x7f0b017d;
        public static final int local_file_clould_file_list = 0x7f0b0178;
        public static final int local_file_clould_get_chn_failed = 0x7f0b017a;
        public static final int local_file_clould_get_dev_failed = 0x7f0b0179;
        public static final int local_file_clould_get_file_downloading = 0x7f0b017c;
        public static final int local_file_clould_get_file_failed = 0x7f0b017b;
        public static final int local_file_clould_password = 0x7f0b0174;
        public static final int local_file_clould_remember_password = 0x7f0b0175;
        public static final int local_file_clould_type = 0x7f0b0172;
        public static final int local_file_empty = 0x7f0b00d6;
        public static final int local_file_menu_send = 0x7f0b00d3;
        public static final int local_file_play_failed = 0x7f0b00d4;
        public static final int local_file_play_no_i_frame = 0x7f0b00d5;
        public static final int localfile_grid_header_today = 0x7f0b01d1;
        public static final int localfile_grid_header_yesterday = 0x7f0b01d2;
        public static final int logic_name = 0x7f0b000c;
        public static final int login_out_of_max_con = 0x7f0b00ce;
        public static final int login_psw_error = 0x7f0b00d1;
        public static final int login_sys_version_error = 0x7f0b00d0;
        public static final int login_system_busy = 0x7f0b00cd;
        public static final int login_timeout = 0x7f0b00cf;
        public static final int login_user_in_black_list = 0x7f0b00cc;
        public static final int login_user_locked = 0x7f0b00cb;
        public static final int login_user_logined = 0x7f0b00ca;
        public static final int main_menu_alarm = 0x7f0b0049;
        public static final int mian_menu_camera = 0x7f0b0047;
        public static final int mian_menu_door = 0x7f0b0048;
        public static final int monday = 0x7f0b0003;
        public static final int mp4_convert_erroe_sdcard_full = 0x7f0b00d9;
        public static final int mp4_convert_result = 0x7f0b00da;
        public static final int mp4_converting = 0x7f0b00d8;
        public static final int mp4_msg_error = 0x7f0b00db;
        public static final int mp4_save_path = 0x7f0b00d7;
        public static final int not_contain_VTO = 0x7f0b01b3;
        public static final int open_door_failed = 0x7f0b01b0;
        public static final int open_door_success = 0x7f0b01af;
        public static final int p_to_p = 0x7f0b0071;
        public static final int part_detail_alarm = 0x7f0b01f6;
        public static final int part_detail_alarm_enable = 0x7f0b01f2;
        public static final int part_detail_alarm_enable_failed = 0x7f0b01fd;
        public static final int part_detail_curtain_sensor = 0x7f0b01fa;
        public static final int part_detail_del_part_failed = 0x7f0b01fc;
        public static final int part_detail_detector = 0x7f0b01f5;
        public static final int part_detail_link_device = 0x7f0b01f3;
        public static final int part_detail_link_device_no = 0x7f0b01fe;
        public static final int part_detail_link_device_preview = 0x7f0b01f4;
        public static final int part_detail_magnetomer = 0x7f0b01f8;
        public static final int part_detail_red = 0x7f0b01f7;
        public static final int part_detail_remotecontrol = 0x7f0b01f9;
        public static final int part_detail_select_link_device = 0x7f0b01fb;
        public static final int part_state_offline = 0x7f0b0205;
        public static final int part_state_online = 0x7f0b0204;
        public static final int pb_already_first = 0x7f0b00b8;
        public static final int pb_already_last = 0x7f0b00b9;
        public static final int pb_create_file_failed = 0x7f0b00bd;
        public static final int pb_download_confirm = 0x7f0b00c0;
        public static final int pb_end_time = 0x7f0b00bc;
        public static final int pb_no_record = 0x7f0b00b5;
        public static final int pb_pick_date = 0x7f0b00b2;
        public static final int pb_pick_time = 0x7f0b00b3;
        public static final int pb_picture_time_invalid = 0x7f0b01c1;
        public static final int pb_play_next_failed = 0x7f0b00b6;
        public static final int pb_play_pre_failed = 0x7f0b00b7;
        public static final int pb_record_alarm = 0x7f0b00b0;
        public static final int pb_record_all = 0x7f0b00ae;
        public static final int pb_record_finish = 0x7f0b01bf;
        public static final int pb_record_motion = 0x7f0b00b1;
        public static final int pb_record_normal = 0x7f0b00af;
        public static final int pb_record_type = 0x7f0b00ad;
        public static final int pb_sdcard_not_exist = 0x7f0b00ba;
        public static final int pb_start_download_record = 0x7f0b00be;
        public static final int pb_start_play = 0x7f0b00c1;
        public static final int pb_start_time = 0x7f0b00bb;
        public static final int pb_starttime_endtime = 0x7f0b00bf;
        public static final int pb_time = 0x7f0b00ac;
        public static final int pb_time_invalid = 0x7f0b01c0;
        public static final int pb_time_restrict = 0x7f0b00b4;
        public static final int playback_channel_collection = 0x7f0b00c4;
        public static final int playback_channel_maxnum = 0x7f0b00c5;
        public static final int playback_cut_time_invalid = 0x7f0b00c6;
        public static final int playback_open_audio_failed = 0x7f0b01d6;
        public static final int playback_time_invalid = 0x7f0b00c2;
        public static final int playback_time_too_long = 0x7f0b00c3;
        public static final int player_resolution_not_supportd = 0x7f0b0096;
        public static final int preview_atmost_open_max_camera = 0x7f0b0098;
        public static final int preview_atmost_open_max_view = 0x7f0b01c9;
        public static final int preview_bitrate = 0x7f0b00a9;
        public static final int preview_chn_already_open = 0x7f0b0097;
        public static final int preview_feamrate = 0x7f0b00a8;
        public static final int preview_flashlight_off = 0x7f0b00ab;
        public static final int preview_flashlight_on = 0x7f0b00aa;
        public static final int preview_group_name = 0x7f0b009d;
        public static final int preview_input_fav_name = 0x7f0b009c;
        public static final int preview_preset_point = 0x7f0b009e;
        public static final int preview_preset_point_input = 0x7f0b009f;
        public static final int preview_preset_point_range = 0x7f0b00a0;
        public static final int preview_recoding = 0x7f0b00a6;
        public static final int preview_resolution = 0x7f0b00a7;
        public static final int preview_snapshot_failed = 0x7f0b009a;
        public static final int preview_snapshot_failed_check_sdcard = 0x7f0b009b;
        public static final int preview_snapshot_success = 0x7f0b0099;
        public static final int preview_stream_define = 0x7f0b01c2;
        public static final int preview_talk = 0x7f0b00a5;
        public static final int preview_talk_already_opend = 0x7f0b00a2;
        public static final int preview_talk_failed = 0x7f0b00a1;
        public static final int preview_talk_format_not_support = 0x7f0b00a4;
        public static final int preview_talk_not_supportd = 0x7f0b00a3;
        public static final int progressbar_name = 0x7f0b000b;
        public static final int psd_protection_confirm_psd = 0x7f0b01c7;
        public static final int psd_protection_creat_psd = 0x7f0b01c4;
        public static final int psd_protection_enter_new_psd = 0x7f0b01c6;
        public static final int psd_protection_enter_psd = 0x7f0b01c5;
        public static final int psd_protection_new_psd_not_null = 0x7f0b01c8;
        public static final int push_all_alarm = 0x7f0b00f5;
        public static final int push_cancel_face_fever_prompt = 0x7f0b0116;
        public static final int push_cancel_push = 0x7f0b00e5;
        public static final int push_cancel_push_failed = 0x7f0b00e6;
        public static final int push_chn_not_exist = 0x7f0b00eb;
        public static final int push_closed = 0x7f0b01ce;
        public static final int push_delete_push = 0x7f0b00e4;
        public static final int push_door_call = 0x7f0b00f7;
        public static final int push_image_notover = 0x7f0b0062;
        public static final int push_no_data = 0x7f0b00ef;
        public static final int push_no_record_open_preview = 0x7f0b00ee;
        public static final int push_other_alarm = 0x7f0b00f6;
        public static final int push_period = 0x7f0b00e9;
        public static final int push_period_invalid = 0x7f0b00ea;
        public static final int push_push_failed = 0x7f0b00e8;
        public static final int push_push_success = 0x7f0b00e7;
        public static final int push_re_subscribe_wait = 0x7f0b00f3;
        public static final int push_refresh_prompt = 0x7f0b00f4;
        public static final int push_subscribe_face_fever_prompt = 0x7f0b0115;
        public static final int push_subscribe_failed = 0x7f0b00ec;
        public static final int push_type = 0x7f0b00ed;
        public static final int push_type_active_infrared = 0x7f0b00f9;
        public static final int push_type_alarmbox_ModuleLost = 0x7f0b0113;
        public static final int push_type_alarmbox_SensorAbnormal = 0x7f0b0112;
        public static final int push_type_alarmbox_invade = 0x7f0b0114;
        public static final int push_type_alarmbox_rcemergencycall = 0x7f0b0110;
        public static final int push_type_alarmbox_wireLessDevLowPower = 0x7f0b0111;
        public static final int push_type_audio_detection = 0x7f0b0109;
        public static final int push_type_coldspot_warning = 0x7f0b010e;
        public static final int push_type_crossLine_detection = 0x7f0b0104;
        public static final int push_type_crossregion_detection = 0x7f0b0105;
        public static final int push_type_difference_in_temperature = 0x7f0b010c;
        public static final int push_type_disk_alarm = 0x7f0b00f0;
        public static final int push_type_door_bell = 0x7f0b0100;
        public static final int push_type_door_magnetism = 0x7f0b00fd;
        public static final int push_type_fever_warning = 0x7f0b010f;
        public static final int push_type_firewaring = 0x7f0b0103;
        public static final int push_type_gas_sensor = 0x7f0b00fa;
        public static final int push_type_hotspot_warning = 0x7f0b010d;
        public static final int push_type_intelligent = 0x7f0b0101;
        public static final int push_type_left_detection = 0x7f0b0106;
        public static final int push_type_perimeter = 0x7f0b00ff;
        public static final int push_type_prevent_remove = 0x7f0b00f8;
        public static final int push_type_scenechange = 0x7f0b0108;
        public static final int push_type_smoking_sensor = 0x7f0b00fb;
        public static final int push_type_steal = 0x7f0b00fe;
        public static final int push_type_takenaway_detection = 0x7f0b0107;
        public static final int push_type_temperature = 0x7f0b0102;
        public static final int push_type_thermal_imaging = 0x7f0b010b;
        public static final int push_type_unfocus_detection = 0x7f0b010a;
        public static final int push_type_urgency_button = 0x7f0b00fc;
        public static final int push_update_prompt = 0x7f0b00f1;
        public static final int push_update_prompt_ios = 0x7f0b00f2;
        public static final int quick_ddns = 0x7f0b0072;
        public static final int remote_advanced_option = 0x7f0b0148;
        public static final int remote_alarm_in = 0x7f0b0153;
        public static final int remote_alarm_out = 0x7f0b0152;
        public static final int remote_chn_already_open = 0x7f0b0169;
        public static final int remote_chn_audio = 0x7f0b0163;
        public static final int remote_chn_bit_rate = 0x7f0b0167;
        public static final int remote_chn_bit_rate_not_null = 0x7f0b016c;
        public static final int remote_chn_bit_rate_range = 0x7f0b0168;
        public static final int remote_chn_bit_rate_type = 0x7f0b016d;
        public static final int remote_chn_cfg = 0x7f0b015d;
        public static final int remote_chn_chn_name = 0x7f0b015e;
        public static final int remote_chn_chn_name_null = 0x7f0b015f;
        public static final int remote_chn_chn_name_too_long = 0x7f0b0160;
        public static final int remote_chn_chn_num = 0x7f0b015c;
        public static final int remote_chn_chose = 0x7f0b0151;
        public static final int remote_chn_config_connection = 0x7f0b016f;
        public static final int remote_chn_encode_type = 0x7f0b0161;
        public static final int remote_chn_frame_rate = 0x7f0b0166;
        public static final int remote_chn_img_quality = 0x7f0b016e;
        public static final int remote_chn_num = 0x7f0b0146;
        public static final int remote_chn_open_channel_first = 0x7f0b016b;
        public static final int remote_chn_open_failed = 0x7f0b016a;
        public static final int remote_chn_resolution = 0x7f0b0165;
        public static final int remote_chn_video = 0x7f0b0162;
        public static final int remote_chn_video_audio = 0x7f0b0164;
        public static final int remote_copy_time = 0x7f0b0156;
        public static final int remote_dejitter = 0x7f0b014a;
        public static final int remote_dejitter_time = 0x7f0b014b;
        public static final int remote_delay = 0x7f0b014e;
        public static final int remote_delay_tiem = 0x7f0b014f;
        public static final int remote_detect_time = 0x7f0b0149;
        public static final int remote_enable = 0x7f0b0147;
        public static final int remote_modify_flashlight = 0x7f0b015b;
        public static final int remote_no_alarm_out = 0x7f0b01c3;
        public static final int remote_record = 0x7f0b0150;
        public static final int remote_recotd_type_alarm = 0x7f0b015a;
        public static final int remote_recotd_type_motion = 0x7f0b0159;
        public static final int remote_recotd_type_normal = 0x7f0b0158;
        public static final int remote_region = 0x7f0b014d;
        public static final int remote_second = 0x7f0b0157;
        public static final int remote_sensitivity = 0x7f0b014c;
        public static final int remote_sensor_type = 0x7f0b0155;
        public static final int remote_sensor_type_nc = 0x7f0b0170;
        public static final int remote_sensor_type_no = 0x7f0b0171;
        public static final int remote_snaptshot = 0x7f0b0154;
        public static final int remote_type_account = 0x7f0b0144;
        public static final int remote_type_account_pwd_modify = 0x7f0b0145;
        public static final int remote_type_alarm = 0x7f0b013c;
        public static final int remote_type_alarm_PIR = 0x7f0b013d;
        public static final int remote_type_alarm_light = 0x7f0b013e;
        public static final int remote_type_alarm_linkage = 0x7f0b013f;
        public static final int remote_type_camera = 0x7f0b0140;
        public static final int remote_type_camera_stream = 0x7f0b0141;
        public static final int remote_type_storage = 0x7f0b0142;
        public static final int remote_type_storage_time = 0x7f0b0143;
        public static final int remote_type_video_detect = 0x7f0b0139;
        public static final int remote_type_video_detect_blind = 0x7f0b013b;
        public static final int remote_type_video_detect_motion = 0x7f0b013a;
        public static final int saturday = 0x7f0b0008;
        public static final int smartconfig_config_success = 0x7f0b01e5;
        public static final int smartconfig_hint_ssid_pad = 0x7f0b01e2;
        public static final int smartconfig_msg_audio_tip = 0x7f0b0213;
        public static final int smartconfig_msg_config_faild = 0x7f0b01e7;
        public static final int smartconfig_msg_config_faild_detail = 0x7f0b01e8;
        public static final int smartconfig_msg_no_wifi = 0x7f0b01e6;
        public static final int smartconfig_msg_tips = 0x7f0b01e9;
        public static final int smartconfig_next = 0x7f0b01dd;
        public static final int smartconfig_restart = 0x7f0b01e4;
        public static final int smartconfig_retry = 0x7f0b01e3;
        public static final int smartconfig_ssid = 0x7f0b01e1;
        public static final int smartconfig_step1 = 0x7f0b01de;
        public static final int smartconfig_step2 = 0x7f0b01df;
        public static final int smartconfig_step3 = 0x7f0b01e0;
        public static final int smartconfig_title = 0x7f0b01dc;
        public static final int sunday = 0x7f0b0009;
        public static final int talk_session_existed = 0x7f0b01b1;
        public static final int thursday = 0x7f0b0006;
        public static final int tuesday = 0x7f0b0004;
        public static final int user_experience = 0x7f0b01ea;
        public static final int user_experience_description = 0x7f0b01ec;
        public static final int user_experience_enter = 0x7f0b01eb;
        public static final int view_favorite_title = 0x7f0b01ca;
        public static final int wednesday = 0x7f0b0005;
        public static final int zxing_name = 0x7f0b000a;
    }

    public static final class raw {
        public static final int b = 0x7f050000;
        public static final int beep = 0x7f050001;
        public static final int c = 0x7f050002;
        public static final int capture = 0x7f050003;
        public static final int config = 0x7f050004;
        public static final int help_listitems = 0x7f050005;
        public static final int menu_listitems = 0x7f050006;
        public static final int tele_config = 0x7f050007;
        public static final int version_config = 0x7f050008;
    }

    public static final class layout {
         public static final int about=0x7f030000;
         public static final int activity_main=0x7f030001;
         public static final int alarm_activity=0x7f030002;
         public static final int alarm_activity_item=0x7f030003;
         public static final int alarm_box=0x7f030004;
         public static final int alarm_box_add=0x7f030005;
         public static final int alarm_boxmanager=0x7f030006;
         public static final int alarm_choose_mode=0x7f030007;
         public static final int alarm_devicelist_item=0x7f030008;
         public static final int alarm_devicelist_popupwindow=0x7f030009;
         public static final int alarm_eventmessage_dialogfragment=0x7f03000a;
         public static final int alarm_eventmessge=0x7f03000b;
         public static final int alarm_eventmessge_item=0x7f03000c;
         public static final int alarm_gridview_item=0x7f03000d;
         public static final int alarm_item=0x7f03000e;
         public static final int alarm_list=0x7f03000f;
         public static final int alarm_listmode_change=0x7f030010;
         public static final int alarm_listview_item=0x7f030011;
         public static final int alarm_localmanager=0x7f030012;
         public static final int alarm_motion_config=0x7f030013;
         public static final int alarm_title=0x7f030014;
         public static final int alarmbox_edit=0x7f030015;
         public static final int alarmbox_item=0x7f030016;
         public static final int alarmbox_list_view=0x7f030017;
         public static final int alarmbox_manager_menu=0x7f030018;
         public static final int alarmbox_mode_content=0x7f030019;
         public static final int alarmbox_mode_setting=0x7f03001a;
         public static final int blinddetect_config=0x7f03001b;
         public static final int calendar_pop_layout=0x7f03001c;
         public static final int camera=0x7f03001d;
         public static final int capture=0x7f03001e;
         public static final int cctv_more_layout=0x7f03001f;
         public static final int changel_item=0x7f030020;
         public static final int channel_config=0x7f030021;
         public static final int cloud_channellist_item=0x7f030022;
         public static final int cloud_devicelist_item=0x7f030023;
         public static final int cloud_disk_channel=0x7f030024;
         public static final int cloud_disk_device=0x7f030025;
         public static final int cloud_disk_file_download=0x7f030026;
         public static final int cloud_disk_login=0x7f030027;
         public static final int cloud_disk_progress=0x7f030028;
         public static final int cloud_disk_share=0x7f030029;
         public static final int cloud_disk_type_popupwindow_item=0x7f03002a;
         public static final int cloud_file_date=0x7f03002b;
         public static final int cloud_file_date_item=0x7f03002c;
         public static final int cloud_file_type=0x7f03002d;
         public static final int cloud_file_type_item=0x7f03002e;
         public static final int cloud_filelist_item=0x7f03002f;
         public static final int common_list=0x7f030030;
         public static final int common_list_item=0x7f030031;
         public static final int date_setting=0x7f030032;
         public static final int date_widgets=0x7f030033;
         public static final int day_of_week=0x7f030034;
         public static final int day_view=0x7f030035;
         public static final int ddns_login=0x7f030036;
         public static final int ddns_manager=0x7f030037;
         public static final int ddns_modify=0x7f030038;
         public static final int detect_area=0x7f030039;
         public static final int detect_setting=0x7f03003a;
         public static final int detect_show=0x7f03003b;
         public static final int device_channel_list=0x7f03003c;
         public static final int device_channel_list_playback=0x7f03003d;
         public static final int device_edit=0x7f03003e;
         public static final int device_force_change_pwd_layout=0x7f03003f;
         public static final int device_item=0x7f030040;
         public static final int device_manager=0x7f030041;
         public static final int device_manager_menu=0x7f030042;
         public static final int device_push_item=0x7f030043;
         public static final int device_qrcode_layout=0x7f030044;
         public static final int device_sdcard_state=0x7f030045;
         public static final int device_tab=0x7f030046;
         public static final int device_talk_item=0x7f030047;
         public static final int device_type_list_layout=0x7f030048;
         public static final int disk_state=0x7f030049;
         public static final int disk_state_item=0x7f03004a;
         public static final int door_activity=0x7f03004b;
         public static final int door_call_layout=0x7f03004c;
         public static final int door_choosedevicelist=0x7f03004d;
         public static final int door_choosedevicetype=0x7f03004e;
         public static final int door_choosemenu=0x7f03004f;
         public static final int door_device_edit=0x7f030050;
         public static final int door_device_item=0x7f030051;
         public static final int door_file_playback=0x7f030052;
         public static final int door_localfile_manage_menu=0x7f030053;
         public static final int door_massage_item=0x7f030054;
         public static final int door_preview_control_landscape=0x7f030055;
         public static final int door_preview_delete_window=0x7f030056;
         public static final int door_preview_landscape=0x7f030057;
         public static final int door_previewfragment=0x7f030058;
         public static final int door_recordfragment=0x7f030059;
         public static final int door_title=0x7f03005a;
         public static final int drag_item=0x7f03005b;
         public static final int emap_grid_item=0x7f03005c;
         public static final int emap_grid_list=0x7f03005d;
         public static final int emap_manager=0x7f03005e;
         public static final int emap_preview_layout=0x7f03005f;
         public static final int events_watch=0x7f030060;
         public static final int fav_group_delete=0x7f030061;
         public static final int favorite_channel_item=0x7f030062;
         public static final int favorite_channel_list=0x7f030063;
         public static final int favorite_group_item=0x7f030064;
         public static final int favorite_group_list=0x7f030065;
         public static final int file_playback=0x7f030066;
         public static final int file_playback_landscape=0x7f030067;
         public static final int flashlight_config=0x7f030068;
         public static final int fream_setting=0x7f030069;
         public static final int group_name=0x7f03006a;
         public static final int guide_layout=0x7f03006b;
         public static final int guide_new=0x7f03006c;
         public static final int guide_new_item=0x7f03006d;
         public static final int guide_new_one=0x7f03006e;
         public static final int guide_new_three=0x7f03006f;
         public static final int guide_new_two=0x7f030070;
         public static final int head=0x7f030071;
         public static final int line_horizontal_layout=0x7f030072;
         public static final int link_device_list_item=0x7f030073;
         public static final int link_devicelist_layout=0x7f030074;
         public static final int listtree=0x7f030075;
         public static final int listtree_fragment=0x7f030076;
         public static final int loaclfile_image_layout=0x7f030077;
         public static final int localfile_export_mp4_progress=0x7f030078;
         public static final int localfile_fragment_tab=0x7f030079;
         public static final int localfile_grid=0x7f03007a;
         public static final int localfile_manage_menu=0x7f03007b;
         public static final int localfile_photo_grid=0x7f03007c;
         public static final int localfile_ui_photoview=0x7f03007d;
         public static final int localfile_video_grid=0x7f03007e;
         public static final int main=0x7f03007f;
         public static final int main_center_layout=0x7f030080;
         public static final int main_layout=0x7f030081;
         public static final int main_left_fragment=0x7f030082;
         public static final int main_residemenu_custom=0x7f030083;
         public static final int main_residemenu_custom_left_scrollview=0x7f030084;
         public static final int main_residemenu_item=0x7f030085;
         public static final int main_right_fragment=0x7f030086;
         public static final int main_right_set_layout=0x7f030087;
         public static final int main_title=0x7f030088;
         public static final int main_top_right_dialog=0x7f030089;
         public static final int menu_second_cloud=0x7f03008a;
         public static final int menu_second_color=0x7f03008b;
         public static final int menu_second_favorite=0x7f03008c;
         public static final int menu_second_flashlight=0x7f03008d;
         public static final int menu_second_home=0x7f03008e;
         public static final int menu_second_open=0x7f03008f;
         public static final int menu_second_stream=0x7f030090;
         public static final int modify_password=0x7f030091;
         public static final int motiondetect_config=0x7f030092;
         public static final int mywebview=0x7f030093;
         public static final int part_detail_layout=0x7f030094;
         public static final int part_edit_layout=0x7f030095;
         public static final int photo_item=0x7f030096;
         public static final int playback_layout=0x7f030097;
         public static final int playback_picture_landscape=0x7f030098;
         public static final int playback_type_layout=0x7f030099;
         public static final int playback_video_landscape=0x7f03009a;
         public static final int preview32=0x7f03009b;
         public static final int preview32_landscape=0x7f03009c;
         public static final int preview_choose_split_layout=0x7f03009d;
         public static final int preview_delete_window=0x7f03009e;
         public static final int progress_dialog=0x7f03009f;
         public static final int ptz_control_menu=0x7f0300a0;
         public static final int ptz_view=0x7f0300a1;
         public static final int push_alarmtype_spinner=0x7f0300a2;
         public static final int push_config_layout=0x7f0300a3;
         public static final int push_face_picture=0x7f0300a4;
         public static final int push_fragment_layout=0x7f0300a5;
         public static final int push_message_item=0x7f0300a6;
         public static final int pwd_setting_step1=0x7f0300a7;
         public static final int pwd_setting_step2=0x7f0300a8;
         public static final int record_plan_config=0x7f0300a9;
         public static final int record_plan_setting=0x7f0300aa;
         public static final int sense_type=0x7f0300ab;
         public static final int setting_layout=0x7f0300ac;
         public static final int setting_layout_password=0x7f0300ad;
         public static final int setting_layout_ptz=0x7f0300ae;
         public static final int share_item=0x7f0300af;
         public static final int slidingmenu_menu_child_item=0x7f0300b0;
         public static final int slidingmenumain=0x7f0300b1;
         public static final int smart_picture=0x7f0300b2;
         public static final int smartconfig_step1=0x7f0300b3;
         public static final int smartconfig_step2=0x7f0300b4;
         public static final int smartconfig_step3=0x7f0300b5;
         public static final int smartconfig_steps=0x7f0300b6;
         public static final int splash=0x7f0300b7;
         public static final int tab_host=0x7f0300b8;
         public static final int timepicker_pop_layout=0x7f0300b9;
         public static final int title=0x7f0300ba;
         public static final int user_experience_layout=0x7f0300bb;
         public static final int video_item=0x7f0300bc;
    }

    public static final class id {
      
        public static final int account_layout=2131165643;
        public static final int account=2131165645;
        public static final int account_text=2131165646;
        public static final int accordion=2131165195;
        public static final int action_content=2131165360;
        public static final int add=2131165939;
        public static final int add_btn=2131165265;
        public static final int add_device_text=2131165710;
        public static final int address_row=2131165598;
        public static final int alarmBox_list=2131165263;
        public static final int alarm_alarmout=2131165326;
        public static final int alarm_alarmout_channel=2131165331;
        public static final int alarm_alarmout_channel_layout=2131165329;
        public static final int alarm_alarmout_delay=2131165328;
        public static final int alarm_alarmout_delay_layout=2131165327;
        public static final int alarm_alarmout_layout=2131165325;
        public static final int alarm_alarmout_snap=2131165333;
        public static final int alarm_alarmout_snap_layout=2131165332;
        public static final int alarm_cancel_alarm=2131165283;
        public static final int alarm_channel=2131165297;
        public static final int alarm_channel_label=2131165296;
        public static final int alarm_channel_layout=2131165295;
        public static final int alarm_checkbox=2131166031;
        public static final int alarm_dejitter=2131165310;
        public static final int alarm_dejitter_layout=2131165309;
        public static final int alarm_delete=2131165282;
        public static final int alarm_detail=2131165301;
        public static final int alarm_detail_layout=2131165300;
        public static final int alarm_detail_parent=2131165302;
        public static final int alarm_detect=2131165308;
        public static final int alarm_detect_layout=2131165306;
        public static final int alarm_detect_text=2131165307;
        public static final int alarm_devicelist=2131165280;
        public static final int alarm_enable_row=2131165983;
        public static final int alarm_eventmessage_dialog=2131165281;
        public static final int alarm_flash_light=2131165315;
        public static final int alarm_flashlight_delay=2131165317;
        public static final int alarm_flashlight_delay_layout=2131165316;
        public static final int alarm_flashlight_layout=2131165314;
        public static final int alarm_icon=2131166030;
        public static final int alarm_in=2131165305;
        public static final int alarm_in_layout=2131165303;
        public static final int alarm_in_text=2131165304;
        public static final int alarm_item_alarm=2131165286;
        public static final int alarm_item_device_channel=2131165288;
        public static final int alarm_item_icon=2131165285;
        public static final int alarm_item_name=2131165279;
        public static final int alarm_item_time=2131165289;
        public static final int alarm_item_type=2131165287;
        public static final int alarm_layout=2131165291;
        public static final int alarm_module=2131165915;
        public static final int alarm_module_area=2131165914;
        public static final int alarm_out_text=2131165330;
        public static final int alarm_record=2131165319;
        public static final int alarm_record_channel=2131165324;
        public static final int alarm_record_channel_layout=2131165322;
        public static final int alarm_record_delay=2131165321;
        public static final int alarm_record_delay_layout=2131165320;
        public static final int alarm_record_layout=2131165318;
        public static final int alarm_record_text=2131165323;
        public static final int alarm_sensor=2131165313;
        public static final int alarm_sensor_layout=2131165311;
        public static final int alarm_sensor_text=2131165312;
        public static final int alarm_startup=2131165299;
        public static final int alarm_startup_layout=2131165298;
        public static final int alarmactivity=2131165223;
        public static final int alarmbox_arrow=2131165257;
        public static final int alarmbox_arrow_smart_config=2131165261;
        public static final int alarmbox_check=2131165354;
        public static final int alarmbox_check_row=2131165352;
        public static final int alarmbox_check_title=2131165353;
        public static final int alarmbox_delete=2131165362;
        public static final int alarmbox_edit=2131165361;
        public static final int alarmbox_edit_name=2131165341;
        public static final int alarmbox_edit_password=2131165351;
        public static final int alarmbox_edit_password_title=2131165350;
        public static final int alarmbox_edit_serial=2131165345;
        public static final int alarmbox_edit_user_name=2131165348;
        public static final int alarmbox_edit_user_name_title=2131165347;
        public static final int alarmbox_icon=2131165256;
        public static final int alarmbox_icon_smart_config=2131165260;
        public static final int alarmbox_item_desc=2131165258;
        public static final int alarmbox_item_desc_smart_config=2131165262;
        public static final int alarmbox_name_title=2131165340;
        public static final int alarmbox_no_info=2131165264;
        public static final int alarmbox_serial_row=2131165342;
        public static final int alarmbox_serial_text=2131165343;
        public static final int alarmbox_type_p2p=2131165255;
        public static final int alarmbox_type_smart_config=2131165259;
        public static final int alarmout_channel_layout=2131165395;
        public static final int alarmout_channel_text=2131165397;
        public static final int alarmout_enable_btn=2131165392;
        public static final int alarmout_enable_layout=2131165391;
        public static final int alarmout_text=2131165396;
        public static final int alarmout_time_layout=2131165393;
        public static final int alarmout_time_text=2131165394;
        public static final int alarmtype_listview=2131166099;
        public static final int all_checkbox=2131166027;
        public static final int all_icon=2131166026;
        public static final int amplification=2131166062;
        public static final int answer=2131165709;
        public static final int audio_enable_btn=2131165435;
        public static final int audio_enable_lable=2131165433;
        public static final int audio_title=2131165434;
        public static final int auto_login=2131165535;
        public static final int bar_IPdomain=2131165715;
        public static final int bar_P2P=2131165714;
        public static final int bar_WIFIdomain=2131165716;
        public static final int bar_cancel=2131165717;
        public static final int bar_devicelist=2131165756;
        public static final int bar_msg=2131165720;
        public static final int bar_preview=2131165718;
        public static final int bar_record=2131165719;
        public static final int bar_starttalk=2131165757;
        public static final int bar_unlock=2131165758;
        public static final int bitrate_control_lable=2131165442;
        public static final int bitrate_control_text=2131165444;
        public static final int bitrate_control_title=2131165443;
        public static final int bitrate_lable=2131165448;
        public static final int bitrate_text=2131165450;
        public static final int bitrate_title=2131165449;
        public static final int blind_channel_label=2131165374;
        public static final int blind_enable_layout=2131165376;
        public static final int body=2131165364;
        public static final int box_state=2131165231;
        public static final int box_state_1=2131165268;
        public static final int box_state_2=2131165271;
        public static final int box_state_3=2131165274;
        public static final int buttom=2131165641;
        public static final int buttom_menu=2131165469;
        public static final int calendar=2131165400;
        public static final int cancel=2131165402;
        public static final int cancle=2131165278;
        public static final int cancle_download=2131165485;
        public static final int cctv_module=2131165911;
        public static final int cctv_module_area=2131165910;
        public static final int center_des=2131165656;
        public static final int change_item_icon=2131165414;
        public static final int change_mode_layout=2131165236;
        public static final int change_pwd=2131165241;
        public static final int changel_icon=2131165413;
        public static final int changel_id=2131165412;
        public static final int changel_item_cname=2131165417;
        public static final int changel_item_dname=2131165416;
        public static final int channel_choose_layout=2131165373;
        public static final int channel_choose_text=2131165375;
        public static final int channel_icon=2131165819;
        public static final int channel_lable=2131165418;
        public static final int channel_name=2131165820;
        public static final int channel_name_lable=2131165421;
        public static final int channel_name_text=2131165423;
        public static final int channel_name_title=2131165422;
        public static final int channel_text=2131165420;
        public static final int channel_title=2131165419;
        public static final int channel_title_left=2131165456;
        public static final int channel_title_name=2131165457;
        public static final int channel_title_right=2131165458;
        public static final int check_vto_btn=2131165625;
        public static final int check_vto_fun=2131165624;
        public static final int checkversion=2131165215;
        public static final int child_device_list=2131165365;
        public static final int child_minus=2131166095;
        public static final int child_no_info=2131165366;
        public static final int child_plus=2131166093;
        public static final int chooseFragment=2131165712;
        public static final int choose_split_layout=2131166084;
        public static final int close_device_icon=2131165767;
        public static final int cloud_channel_img=2131165451;
        public static final int cloud_channel_list=2131165459;
        public static final int cloud_channel_name=2131165452;
        public static final int cloud_device_file_download_list=2131165468;
        public static final int cloud_device_img=2131165453;
        public static final int cloud_device_list=2131165464;
        public static final int cloud_device_name=2131165454;
        public static final int cloud_disk_account_number=2131165478;
        public static final int cloud_disk_account_number_layout=2131165477;
        public static final int cloud_disk_channel_top=2131165455;
        public static final int cloud_disk_device_top=2131165460;
        public static final int cloud_disk_is_autologin=2131165481;
        public static final int cloud_disk_login=2131165482;
        public static final int cloud_disk_password=2131165480;
        public static final int cloud_disk_password_layout=2131165479;
        public static final int cloud_disk_top=2131165473;
        public static final int cloud_disk_type=2131165475;
        public static final int cloud_disk_type_text=2131165476;
        public static final int cloud_file_checked=2131165506;
        public static final int cloud_file_date_img=2131165494;
        public static final int cloud_file_date_list=2131165493;
        public static final int cloud_file_date_name=2131165495;
        public static final int cloud_file_date_top=2131165489;
        public static final int cloud_file_img=2131165504;
        public static final int cloud_file_img_RL=2131165503;
        public static final int cloud_file_img_downloaded=2131165505;
        public static final int cloud_file_name=2131165507;
        public static final int cloud_file_type_img=2131165501;
        public static final int cloud_file_type_list=2131165500;
        public static final int cloud_file_type_name=2131165502;
        public static final int cloud_file_type_top=2131165496;
        public static final int cloud_minus=2131166094;
        public static final int cloud_plus=2131166092;
        public static final int cloud_ptz_aperture=2131165932;
        public static final int cloud_ptz_focus=2131165931;
        public static final int cloud_ptz_ptz=2131165933;
        public static final int cloud_ptz_zoom=2131165930;
        public static final int cn_layout=2131166213;
        public static final int color_bri=2131165934;
        public static final int color_con=2131165935;
        public static final int color_hue=2131165936;
        public static final int color_layout=2131166060;
        public static final int color_resert=2131165938;
        public static final int color_sat=2131165937;
        public static final int common_list=2131166107;
        public static final int common_text=2131165510;
        public static final int config_layout=2131166201;
        public static final int conform=2131165401;
        public static final int content=2131165225;
        public static final int content_view=2131165856;
        public static final int control_icon=2131166008;
        public static final int control_land_menu=2131165748;
        public static final int control_landscape=2131165747;
        public static final int control_menu_land=2131166014;
        public static final int copyright=2131165909;
        public static final int cubein=2131165186;
        public static final int cubeout=2131165187;
        public static final int current_state_img=2131165266;
        public static final int current_state_text=2131165267;
        public static final int custom_mode_setting_view=2131165371;
        public static final int cut_playback=2131165893;
        public static final int cut_start=2131166005;
        public static final int cut_stop=2131166006;
        public static final int datePicker=2131165514;
        public static final int date_cancel=2131165516;
        public static final int date_choose=2131165852;
        public static final int date_ok=2131165513;
        public static final int date_text=2131165853;
        public static final int ddns_login=2131165534;
        public static final int ddns_password=2131165533;
        public static final int ddns_pwd_text=2131165532;
        public static final int ddns_register=2131165536;
        public static final int ddns_server_next=2131165529;

		public static final int multi_playback = 2131165592;
		public static final int myWebView = 2131165968;
		public static final int my_scrollview = 2131165235;
		public static final int new_fun_introduction = 2131165219;
		public static final int new_password_edit = 2131166121;
		public static final int new_password_row = 2131166167;
		public static final int next = 2131166195;
		public static final int next_btn = 2131165356;
		public static final int no_part = 2131165239;
		public static final int normal_checkbox = 2131166029;
		public static final int normal_icon = 2131166028;
		public static final int old_password_edit = 2131166166;
		public static final int old_password_row = 2131166165;
		public static final int open1 = 2131165944;
		public static final int open2 = 2131165945;
		public static final int openChannel = 2131165415;
		public static final int outside_mode_setting_view = 2131165370;
		public static final int parent_fuction_layout = 2131165769;
		public static final int part_detail_fragment_content = 2131165976;
		public static final int part_detail_left = 2131165974;
		public static final int part_detail_title = 2131165973;
		public static final int part_detail_titlecenter = 2131165975;
		public static final int part_edit_alarm_enable = 2131165985;
		public static final int part_edit_alarm_enable_text = 2131165984;
		public static final int part_edit_delete = 2131165990;
		public static final int part_edit_link_device_preview = 2131165989;
		public static final int part_edit_link_device_text = 2131165987;
		public static final int part_edit_link_device_value = 2131165988;
		public static final int part_edit_name = 2131165979;
		public static final int part_edit_name_title = 2131165978;
		public static final int part_edit_sn = 2131165981;
		public static final int part_edit_sn_text = 2131165980;
		public static final int part_edit_title = 2131165977;
		public static final int password_confirm = 2131166123;
		public static final int password_confirm_edit = 2131166122;
		public static final int password_confirm_label = 2131165954;
		public static final int password_confirm_table = 2131166120;
		public static final int password_confirm_text = 2131165955;
		public static final int password_new_label = 2131165952;
		public static final int password_new_text = 2131165953;
		public static final int password_old_label = 2131165950;
		public static final int password_old_text = 2131165951;
		public static final int password_row = 2131165349;
		public static final int password_save = 2131166168;
		public static final int periodDay = 2131165882;
		public static final int period_layout = 2131165881;
		public static final int photo_checked = 2131165992;
		public static final int photo_grid = 2131165899;
		public static final int photo_grid_background = 2131165797;
		public static final int photo_image = 2131165991;
		public static final int pic_scan = 2131165344;
		public static final int playBackControl = 2131165995;
		public static final int playBackControl_hor = 2131165846;
		public static final int playBackEndTime = 2131166192;
		public static final int playBackEndTime_hor = 2131166018;
		public static final int playBackMenu = 2131165996;
		public static final int playBackMenu_cut = 2131166004;
		public static final int playBackMenu_main = 2131165997;
		public static final int playBackPlay = 2131166010;
		public static final int playBackPlay_hor = 2131166021;
		public static final int playBackRoot = 2131165993;
		public static final int playBackSeekBar = 2131166007;
		public static final int playBackSeekBar_hor = 2131166016;
		public static final int playBackSeekNext = 2131166194;
		public static final int playBackSeekPre = 2131166193;
		public static final int playBackStartTime = 2131166191;
		public static final int playBackStartTime_hor = 2131166017;
		public static final int playBackTimemode = 2131166015;
		public static final int playBackfast = 2131166011;
		public static final int playBackfast_hor = 2131166035;
		public static final int playBackframe = 2131166012;
		public static final int playBackframe_hor = 2131166036;
		public static final int playBackslow = 2131166009;
		public static final int playBackslow_hor = 2131166034;
		public static final int play_back_next = 2131165619;
		public static final int play_back_text = 2131165618;
		public static final int playback_hor = 2131166013;
		public static final int playback_menu_hor = 2131165838;
		public static final int playback_menu_land = 2131166019;
		public static final int playback_menucamera = 2131165998;
		public static final int playback_menucamera_hor = 2131166037;
		public static final int playback_menuclose = 2131166003;
		public static final int playback_menuclose_hor = 2131166024;
		public static final int playback_menucut = 2131166002;
		public static final int playback_menucut_hor = 2131166041;
		public static final int playback_menufisheye = 2131166001;
		public static final int playback_menufisheye_hor = 2131166039;
		public static final int playback_menurecord = 2131165999;
		public static final int playback_menurecord_hor = 2131166038;
		public static final int playback_menusound = 2131166000;
		public static final int playback_menusound_hor = 2131166040;
		public static final int playback_relativelayout = 2131165994;
		public static final int playback_row = 2131165616;
		public static final int playback_twomenu_hor = 2131165837;
		public static final int playback_type_layout = 2131165590;
		public static final int playbackpic_relativelayout = 2131166176;
		public static final int playwindow = 2131165550;
		public static final int playwindow_parent = 2131165764;
		public static final int popWindow_bg = 2131165908;
		public static final int poptriangle = 2131166085;
		public static final int port_row = 2131165604;
		public static final int preview32_land_menu = 2131165713;
		public static final int preview32_landscape = 2131165754;
		public static final int preview_btn = 2131165355;
		public static final int preview_btn_text = 2131165357;
		public static final int preview_landscape = 2131165753;
		public static final int preview_pageTips = 2131166054;
		public static final int preview_record = 2131165772;
		public static final int preview_snapshot = 2131165771;
		public static final int preview_sound = 2131165770;
		public static final int preview_stream = 2131165773;
		public static final int preview_view = 2131165406;
		public static final int progress = 2131165735;
		public static final int progressBar = 2131165969;
		public static final int progressBar1 = 2131166090;
		public static final int progress_bar = 2131165860;
		public static final int progress_text = 2131166091;
		public static final int progress_value = 2131165483;
		public static final int push_config = 2131166110;
		public static final int push_config_device_name = 2131166102;
		public static final int push_config_enable_img = 2131166101;
		public static final int push_config_pushtype_layout = 2131166104;
		public static final int push_config_pushtype_next = 2131166105;
		public static final int push_config_pushtype_text = 2131166106;
		public static final int push_config_switch_layout = 2131166100;
		public static final int push_device = 2131166117;
		public static final int push_id = 2131166112;
		public static final int push_img = 2131166114;
		public static final int push_time = 2131166116;
		public static final int push_top = 2131165812;
		public static final int push_type = 2131166113;
		public static final int push_type_name = 2131166115;
		public static final int pushtype_layout = 2131165883;
		public static final int pushtype_text = 2131165885;
		public static final int pwd_enable_layout = 2131166118;
		public static final int pwd_modify_layout = 2131166119;
		public static final int qrcode_desc = 2131165661;
		public static final int qrcode_image = 2131165660;
		public static final int quality_lable = 2131165445;
		public static final int quality_text = 2131165447;
		public static final int quality_title = 2131165446;
		public static final int quit = 2131165200;
		public static final int realtabcontent = 2131165889;
		public static final int record_channel_label = 2131166124;
		public static final int record_channel_layout = 2131165388;
		public static final int record_channel_text = 2131165390;
		public static final int record_enable_btn = 2131165385;
		public static final int record_enable_layout = 2131165967;
		public static final int record_icon = 2131165768;
		public static final int record_layout = 2131165384;
		public static final int record_plan_view = 2131166125;
		public static final int record_text = 2131165389;
		public static final int record_time_layout = 2131165386;
		public static final int record_time_text = 2131165387;
		public static final int recyclerView_grid = 2131165253;
		public static final int recyclerView_list = 2131165254;
		public static final int refrash = 2131165644;
		public static final int refresh_iocn = 2131165971;
		public static final int refresh_layout = 2131165234;
		public static final int region_layout = 2131165962;
		public static final int register_mode_row = 2131165593;
		public static final int register_mode_text = 2131165595;
		public static final int rename = 2131165818;
		public static final int resolution_lable = 2131165436;
		public static final int resolution_text = 2131165438;
		public static final int resolution_title = 2131165437;
		public static final int restart = 2131166204;
		public static final int restart_preview = 2131165201;
		public static final int retry = 2131166205;
		public static final int return_scan_result = 2131165202;
		public static final int right = 2131165208;
		public static final int rightpull = 2131166043;
		public static final int rl = 2131165518;
		public static final int rlCommenTitleBG = 2131165925;
		public static final int rl_menu_layout = 2131165763;
		public static final int roomNoRow = 2131165726;
		public static final int room_no_name = 2131165728;
		public static final int room_no_name_title = 2131165727;
		public static final int root = 2131165358;
		public static final int root_layout = 2131165761;
		public static final int rotatedown = 2131165194;
		public static final int rotateup = 2131165193;
		public static final int scrollview = 2131165339;
		public static final int sdcard_state = 2131165621;
		public static final int sdcard_state_select = 2131165623;
		public static final int sdcard_state_text = 2131165622;
		public static final int seek = 2131166169;
		public static final int selected_view = 2131165211;
		public static final int sense_layout1 = 2131166144;
		public static final int sense_layout2 = 2131166146;
		public static final int sense_layout3 = 2131166148;
		public static final int sense_layout4 = 2131166150;
		public static final int sense_layout5 = 2131166152;
		public static final int sense_layout6 = 2131166154;
		public static final int sense_text1 = 2131166145;
		public static final int sense_text2 = 2131166147;
		public static final int sense_text3 = 2131166149;
		public static final int sense_text4 = 2131166151;
		public static final int sense_text5 = 2131166153;
		public static final int sense_text6 = 2131166155;
		public static final int set_link_layout = 2131165982;
		public static final int setting = 2131165277;
		public static final int setting_capture_mode = 2131166158;
		public static final int setting_capture_mode_value = 2131166159;
		public static final int setting_preplayback_time = 2131166162;
		public static final int setting_preplayback_time_value = 2131166163;
		public static final int setting_ptz = 2131166156;
		public static final int setting_ptz_value = 2131166157;
		public static final int setting_push_time = 2131166160;
		public static final int setting_push_time_value = 2131166161;
		public static final int share_cancel = 2131165486;
		public static final int share_grid = 2131165487;
		public static final int show_checkvto_result = 2131165626;
		public static final int sliding_menu_back = 2131166172;
		public static final int slidingmenumain = 2131166175;
		public static final int smartpic_text = 2131166187;
		public static final int smartpic_text_back = 2131166186;
		public static final int sn_row = 2131165601;
		public static final int snapt_enable = 2131165399;
		public static final int snapt_layout = 2131165398;
		public static final int soundOnly = 2131165723;
		public static final int soundOnlyImage = 2131165725;
		public static final int soundOnlyitem = 2131165724;
		public static final int source = 2131166179;
		public static final int source_parent = 2131166178;
		public static final int spinner_device = 2131165527;
		public static final int spinner_play_back = 2131165620;
		public static final int spinner_preview = 2131165615;
		public static final int spinner_pushType = 2131165886;
		public static final int spinner_pushtype_icon = 2131165884;
		public static final int ssid = 2131166197;
		public static final int stack = 2131165190;
		public static final int standard = 2131165184;
		public static final int start_parent = 2131165583;
		public static final int start_preview = 2131165584;
		public static final int start_time_text = 2131165587;
		public static final int state_img = 2131165232;
		public static final int state_img0 = 2131165243;
		public static final int state_img1 = 2131165247;
		public static final int state_img2 = 2131165250;
		public static final int state_tagimg = 2131165293;
		public static final int state_tagimg0 = 2131165244;
		public static final int state_tagimg1 = 2131165248;
		public static final int state_tagimg2 = 2131165251;
		public static final int state_text = 2131165233;
		public static final int statue_icon = 2131165746;
		public static final int step1_img = 2131166206;
		public static final int step1_tx = 2131166207;
		public static final int step2_img = 2131166208;
		public static final int step2_tx = 2131166209;
		public static final int step3_img = 2131166210;
		public static final int step3_tx = 2131166211;
		public static final int stream_hd = 2131165948;
		public static final int stream_hd_edit = 2131165949;
		public static final int stream_sd = 2131165946;
		public static final int stream_sd_edit = 2131165947;
		public static final int stream_tab_lable = 2131165424;
		public static final int subscribeitem = 2131165721;
		public static final int subscribeitemimage = 2131165722;
		public static final int sv_left_menu = 2131165921;
		public static final int sv_menu_holder = 2131165920;
		public static final int switch_open_layout = 2131166103;
		public static final int tab = 2131165782;
		public static final int tab_image = 2131165784;
		public static final int tab_main = 2131165425;
		public static final int tab_sub = 2131165426;
		public static final int tab_top = 2131165888;
		public static final int tab_video = 2131165783;
		public static final int tablet = 2131165185;
		public static final int tabs_title_center = 2131165816;
		public static final int tag_live = 2131165815;
		public static final int tag_photo = 2131165814;
		public static final int tag_video = 2131165813;
		public static final int text = 2131165792;
		public static final int textView1 = 2131165517;
		public static final int text_1 = 2131165270;
		public static final int text_2 = 2131165273;
		public static final int text_3 = 2131165276;
		public static final int text_playback = 2131165617;
		public static final int text_preview = 2131165612;
		public static final int text_type = 2131165594;
		public static final int textandedit = 2131166196;
		public static final int time = 2131165744;
		public static final int time1_alarm = 2131166128;
		public static final int time1_motion = 2131166127;
		public static final int time1_normal = 2131166126;
		public static final int time2_alarm = 2131166131;
		public static final int time2_motion = 2131166130;
		public static final int time2_normal = 2131166129;
		public static final int time3_alarm = 2131166134;
		public static final int time3_motion = 2131166133;
		public static final int time3_normal = 2131166132;
		public static final int time4_alarm = 2131166137;
		public static final int time4_motion = 2131166136;
		public static final int time4_normal = 2131166135;
		public static final int time5_alarm = 2131166140;
		public static final int time5_motion = 2131166139;
		public static final int time5_normal = 2131166138;
		public static final int time6_alarm = 2131166143;
		public static final int time6_motion = 2131166142;
		public static final int time6_normal = 2131166141;
		public static final int timePicker = 2131165511;
		public static final int timePicker2 = 2131165512;
		public static final int time_choose = 2131165854;
		public static final int time_layout = 2131165515;
		public static final int time_text = 2131165855;
		public static final int timepicker = 2131166216;
		public static final int tip1 = 2131166200;
		public static final int titie_layout = 2131165405;
		public static final int title = 2131165224;
		public static final int title_area = 2131165639;
		public static final int title_back = 2131165474;
		public static final int title_center = 2131165338;
		public static final int title_center_image = 2131165786;
		public static final int title_center_layout = 2131165367;
		public static final int title_center_parent = 2131165368;
		public static final int title_hint = 2131165765;
		public static final int title_layout = 2131165508;
		public static final int title_left_image = 2131165335;
		public static final int title_preview = 2131165334;
		public static final int title_right_image = 2131165336;
		public static final int title_right_test_image = 2131165337;
		public static final int title_rightex_image = 2131165640;
		public static final int title_select = 2131165891;
		public static final int today_frame = 2131165519;
		public static final int toggleButton1 = 2131166164;
		public static final int top = 2131166086;
		public static final int top_content = 2131165359;
		public static final int triangle = 2131165363;
		public static final int tv_title = 2131165924;
		public static final int unlock_num = 2131165778;
		public static final int unlock_num_land = 2131165759;
		public static final int updown = 2131166066;
		public static final int user_experience = 2131165221;
		public static final int user_experience_checkbox = 2131166217;
		public static final int username_error = 2131165240;
		public static final int username_row = 2131165346;
		public static final int version = 2131165214;
		public static final int video_checked = 2131166219;
		public static final int video_enable_btn = 2131165432;
		public static final int video_enable_lable = 2131165430;
		public static final int video_grid = 2131165901;
		public static final int video_grid_background = 2131165900;
		public static final int video_image = 2131166218;
		public static final int video_percent = 2131166221;
		public static final int video_play = 2131166220;
		public static final int video_text = 2131166222;
		public static final int video_title = 2131165431;
		public static final int view_layout = 2131166177;
		public static final int viewfinder_view = 2131165407;
		public static final int viewpager = 2131165673;
		public static final int wheel1 = 2131166098;
		public static final int wheel10 = 2131166097;
		public static final int wheel100 = 2131166096;
		public static final int wheel_bit_rate = 2131165859;
		public static final int wheel_fream_rate = 2131165858;
		public static final int wheel_resolution = 2131165857;
		public static final int wifi_pwd = 2131166199;
		public static final int zoomin = 2131165191;
		public static final int zoomin_hor = 2131166023;
		public static final int zoomout = 2131165192;
		public static final int zoomout_hor = 2131166022;
		public static final int zxing_view = 2131165403;
    }

    public static final class drawable {

		public static final int a1test = 0x7f020000;
		public static final int a2test = 0x7f020001;
		public static final int about_icon = 0x7f020002;
		public static final int addcamera_list = 0x7f020003;
		public static final int addcamera_scanning = 0x7f020004;
		public static final int advert_btn = 0x7f020005;
		public static final int alarm_body_alarmmessage_h = 0x7f020006;
		public static final int alarm_body_alarmmessage_n = 0x7f020007;
		public static final int alarm_body_alarmpushsetting_h = 0x7f020008;
		public static final int alarm_body_alarmpushsetting_n = 0x7f020009;
		public static final int alarm_body_control = 0x7f02000a;
		public static final int alarm_body_control_h = 0x7f02000b;
		public static final int alarm_body_control_n = 0x7f02000c;
		public static final int alarm_body_custom = 0x7f02000d;
		public static final int alarm_body_custom1 = 0x7f02000e;
		public static final int alarm_body_custom_h = 0x7f02000f;
		public static final int alarm_body_disarm = 0x7f020010;
		public static final int alarm_body_disarm_h = 0x7f020011;
		public static final int alarm_body_door = 0x7f020012;
		public static final int alarm_body_door_h = 0x7f020013;
		public static final int alarm_body_door_n = 0x7f020014;
		public static final int alarm_body_easy4ip = 0x7f020015;
		public static final int alarm_body_home = 0x7f020016;
		public static final int alarm_body_home_h = 0x7f020017;
		public static final int alarm_body_infra_red = 0x7f020018;
		public static final int alarm_body_infra_red_h = 0x7f020019;
		public static final int alarm_body_infra_red_n = 0x7f02001a;
		public static final int alarm_body_newmassage_h = 0x7f02001b;
		public static final int alarm_body_newmassage_n = 0x7f02001c;
		public static final int alarm_body_out = 0x7f02001d;
		public static final int alarm_body_out_h = 0x7f02001e;
		public static final int alarm_body_outline = 0x7f02001f;
		public static final int alarm_body_panic_button_h = 0x7f020020;
		public static final int alarm_body_panic_button_n = 0x7f020021;
		public static final int alarm_body_panicbtn_selector = 0x7f020022;
		public static final int alarm_body_pir = 0x7f020023;
		public static final int alarm_body_pir_h = 0x7f020024;
		public static final int alarm_body_pir_n = 0x7f020025;
		public static final int alarm_body_readedmessage_h = 0x7f020026;
		public static final int alarm_body_readedmessage_n = 0x7f020027;
		public static final int alarm_body_siren = 0x7f020028;
		public static final int alarm_body_siren_h = 0x7f020029;
		public static final int alarm_body_siren_n = 0x7f02002a;
		public static final int alarm_body_smartconfig_body_setting_h1 = 0x7f02002b;
		public static final int alarm_body_smartconfig_body_setting_h2 = 0x7f02002c;
		public static final int alarm_body_smartconfig_body_setting_h3 = 0x7f02002d;
		public static final int alarm_body_smartconfig_body_setting_h4 = 0x7f02002e;
		public static final int alarm_body_smartconfig_body_setting_h5 = 0x7f02002f;
		public static final int alarm_body_smartconfig_body_setting_h6 = 0x7f020030;
		public static final int alarm_body_smartconfig_body_setting_h7 = 0x7f020031;
		public static final int alarm_body_smartconfig_body_setting_n = 0x7f020032;
		public static final int alarm_tab_custom_h = 0x7f020033;
		public static final int alarm_tab_custom_n = 0x7f020034;
		public static final int alarm_tab_home_h = 0x7f020035;
		public static final int alarm_tab_home_n = 0x7f020036;
		public static final int alarm_tab_livepreview_h = 0x7f020037;
		public static final int alarm_tab_livepreview_n = 0x7f020038;
		public static final int alarm_tab_out_h = 0x7f020039;
		public static final int alarm_tab_out_n = 0x7f02003a;
		public static final int alarm_tab_picture_h = 0x7f02003b;
		public static final int alarm_tab_picture_n = 0x7f02003c;
		public static final int alarm_tab_video_h = 0x7f02003d;
		public static final int alarm_tab_video_n = 0x7f02003e;
		public static final int alarm_trigger_btn_selector = 0x7f02003f;
		public static final int alarmbox_smarconfig_loading = 0x7f020040;
		public static final int alarmboxmanager_bg = 0x7f020041;
		public static final int alarmlist_body_add = 0x7f020042;
		public static final int alarmlist_body_close = 0x7f020043;
		public static final int alarmlist_body_list_alarm_h = 0x7f020044;
		public static final int alarmlist_body_list_alarm_n = 0x7f020045;
		public static final int alarmlist_body_list_bell = 0x7f020046;
		public static final int alarmlist_body_list_h = 0x7f020047;
		public static final int alarmlist_body_list_n = 0x7f020048;
		public static final int alarmlist_body_lowpower = 0x7f020049;
		public static final int alarmlist_body_offline = 0x7f02004a;
        public static final int horizontal_playback_closeall_s=0x7f0201b3;
        public static final int horizontal_playback_fast_h=0x7f0201b4;
        public static final int horizontal_playback_fast_n=0x7f0201b5;
        public static final int horizontal_playback_fast_s=0x7f0201b6;
        public static final int horizontal_playback_next_h=0x7f0201b7;
        public static final int horizontal_playback_next_n=0x7f0201b8;
        public static final int horizontal_playback_nextframe_s=0x7f0201b9;
        public static final int horizontal_playback_pause_h=0x7f0201ba;
        public static final int horizontal_playback_pause_n=0x7f0201bb;
        public static final int horizontal_playback_pause_s=0x7f0201bc;
        public static final int horizontal_playback_pic_big_s=0x7f0201bd;
        public static final int horizontal_playback_pic_edit_s=0x7f0201be;
        public static final int horizontal_playback_pic_narrow_s=0x7f0201bf;
        public static final int horizontal_playback_picbig_h=0x7f0201c0;
        public static final int horizontal_playback_picbig_n=0x7f0201c1;
        public static final int horizontal_playback_picedit_h=0x7f0201c2;
        public static final int horizontal_playback_picedit_n=0x7f0201c3;
        public static final int horizontal_playback_picnarrow_h=0x7f0201c4;
        public static final int horizontal_playback_picnarrow_n=0x7f0201c5;
        public static final int horizontal_playback_play_h=0x7f0201c6;
        public static final int horizontal_playback_play_n=0x7f0201c7;
        public static final int horizontal_playback_play_s=0x7f0201c8;
        public static final int horizontal_playback_slow_h=0x7f0201c9;
        public static final int horizontal_playback_slow_n=0x7f0201ca;
        public static final int horizontal_playback_slow_s=0x7f0201cb;
        public static final int horizontal_playback_sound_s=0x7f0201cc;
        public static final int horizontal_ptz_aperture_h=0x7f0201cd;
        public static final int horizontal_ptz_aperture_n=0x7f0201ce;
        public static final int horizontal_ptz_aperture_s=0x7f0201cf;
        public static final int horizontal_ptz_enlarge_h=0x7f0201d0;
        public static final int horizontal_ptz_enlarge_n=0x7f0201d1;
        public static final int horizontal_ptz_enlarge_s=0x7f0201d2;
        public static final int horizontal_ptz_focus_h=0x7f0201d3;
        public static final int horizontal_ptz_focus_n=0x7f0201d4;
        public static final int horizontal_ptz_focus_s=0x7f0201d5;
        public static final int horizontal_ptz_locate_h=0x7f0201d6;
        public static final int horizontal_ptz_locate_n=0x7f0201d7;
        public static final int horizontal_ptz_locate_s=0x7f0201d8;
        public static final int horizontal_softkey_bg_n=0x7f0201d9;
        public static final int horizontal_softkey_frame=0x7f0201da;
        public static final int horizontal_switching_bg=0x7f0201db;
        public static final int ic_launcher=0x7f0201dc;
        public static final int icon=0x7f0201dd;
        public static final int leba_bg_mid_selected=0x7f0201de;
        public static final int leba_bg_mid_selector=0x7f0201df;
        public static final int leba_bg_mid_unselected=0x7f0201e0;
        public static final int leba_shape_bg=0x7f0201e1;
        public static final int leba_shape_line=0x7f0201e2;
        public static final int list_item_divider_15dp=0x7f0201e3;
        public static final int list_item_divider_61dp=0x7f0201e4;
        public static final int list_item_off=0x7f0201e5;
        public static final int list_item_parent=0x7f0201e6;
        public static final int list_item_parent_normal=0x7f0201e7;
        public static final int list_item_pressed=0x7f0201e8;
        public static final int listitem_indector=0x7f0201e9;
        public static final int listmode_btn_selector=0x7f0201ea;
        public static final int liveperview_soundoff_s=0x7f0201eb;
        public static final int liveperview_soundon_s=0x7f0201ec;
        public static final int liveperview_video_pb_s=0x7f0201ed;
        public static final int livepreview_bg=0x7f0201ee;
        public static final int livepreview_body_delete_h=0x7f0201ef;
        public static final int livepreview_body_delete_n=0x7f0201f0;
        public static final int livepreview_body_eptz_h=0x7f0201f1;
        public static final int livepreview_body_eptz_n=0x7f0201f2;
        public static final int livepreview_body_openvideo_n=0x7f0201f3;
        public static final int livepreview_body_pop_bg=0x7f0201f4;
        public static final int livepreview_body_poptriangle_bg=0x7f0201f5;
        public static final int livepreview_body_refresh_n=0x7f0201f6;
        public static final int livepreview_body_replay_n=0x7f0201f7;
        public static final int livepreview_body_selected_h=0x7f0201f8;
        public static final int livepreview_body_selected_n=0x7f0201f9;
        public static final int livepreview_body_talk_h=0x7f0201fa;
        public static final int livepreview_body_talk_n=0x7f0201fb;
        public static final int livepreview_body_turn_page_bg=0x7f0201fc;
        public static final int livepreview_body_video_h=0x7f0201fd;
        public static final int livepreview_body_video_n=0x7f0201fe;
        public static final int livepreview_body_videobg_h=0x7f0201ff;
        public static final int livepreview_body_videobg_n=0x7f020200;
        public static final int livepreview_delete_bg=0x7f020201;
        public static final int livepreview_delete_bg_h=0x7f020202;
        public static final int livepreview_softkey_alarmout_h=0x7f020203;
        public static final int livepreview_softkey_alarmout_n=0x7f020204;
        public static final int livepreview_softkey_audiooff_h=0x7f020205;
        public static final int livepreview_softkey_audiooff_n=0x7f020206;
        public static final int livepreview_softkey_audioon_h=0x7f020207;
        public static final int livepreview_softkey_audioon_n=0x7f020208;
        public static final int livepreview_softkey_closeall_n=0x7f020209;
        public static final int livepreview_softkey_encoding_h=0x7f02020a;
        public static final int livepreview_softkey_encoding_n=0x7f02020b;
        public static final int livepreview_softkey_favorite_h=0x7f02020c;
        public static final int livepreview_softkey_favorite_n=0x7f02020d;
        public static final int livepreview_softkey_fisheye_h=0x7f02020e;
        public static final int livepreview_softkey_fisheye_n=0x7f02020f;
        public static final int livepreview_softkey_foursplit_h=0x7f020210;
        public static final int livepreview_softkey_foursplit_n=0x7f020211;
        public static final int livepreview_softkey_imageadjustment_h=0x7f020212;
        public static final int livepreview_softkey_imageadjustment_n=0x7f020213;
        public static final int livepreview_softkey_leftpull_n=0x7f020214;
        public static final int livepreview_softkey_memoryopen_n=0x7f020215;
        public static final int livepreview_softkey_ninesplit_h=0x7f020216;
        public static final int livepreview_softkey_ninesplit_n=0x7f020217;
        public static final int livepreview_softkey_ptz_h=0x7f020218;
        public static final int livepreview_softkey_ptz_n=0x7f020219;
        public static final int livepreview_softkey_realtime_h=0x7f02021a;
        public static final int livepreview_softkey_realtime_n=0x7f02021b;
        public static final int livepreview_softkey_record_h=0x7f02021c;
        public static final int livepreview_softkey_record_n=0x7f02021d;
        public static final int livepreview_softkey_rightpull_n=0x7f02021e;
        public static final int livepreview_softkey_segmentation_n=0x7f02021f;
        public static final int livepreview_softkey_sixteensplit_h=0x7f020220;
        public static final int livepreview_softkey_sixteensplit_n=0x7f020221;
        public static final int livepreview_softkey_snapshot_h=0x7f020222;
        public static final int livepreview_softkey_snapshot_n=0x7f020223;
        public static final int livepreview_softkey_talkoff_h=0x7f020224;
        public static final int livepreview_softkey_talkoff_n=0x7f020225;
        public static final int livepreview_softkey_talkon_h=0x7f020226;
        public static final int livepreview_softkey_talkon_n=0x7f020227;
        public static final int loading_0=0x7f020228;
        public static final int loading_1=0x7f020229;
        public static final int loading_2=0x7f02022a;
        public static final int loading_3=0x7f02022b;
        public static final int loading_4=0x7f02022c;
        public static final int loading_5=0x7f02022d;
        public static final int loading_6=0x7f02022e;
        public static final int loading_7=0x7f02022f;
        public static final int localfile_body_davbg_n=0x7f020230;
        public static final int localfile_body_link_n=0x7f020231;
        public static final int localfile_body_picturebg_n=0x7f020232;
        public static final int localfile_cloud_dav=0x7f020233;
        public static final int localfile_cloud_download_n=0x7f020234;
        public static final int localfile_cloud_package=0x7f020235;
        public static final int localfile_cloud_shared_n=0x7f020236;
        public static final int localfile_delete_s=0x7f020237;
        public static final int localfile_export_s=0x7f020238;
        public static final int localfile_manage_btn=0x7f020239;
        public static final int localfile_nofile=0x7f02023a;
        public static final int localfile_photo_s=0x7f02023b;
        public static final int localfile_picture_bg_n=0x7f02023c;
        public static final int localfile_play_pause_s=0x7f02023d;
        public static final int localfile_popup_progressbar_n=0x7f02023e;
        public static final int localfile_selectall_s=0x7f02023f;
        public static final int localfile_selected_tag_s=0x7f020240;
        public static final int localfile_share_s=0x7f020241;
        public static final int localfile_softkey_delete_h=0x7f020242;
        public static final int localfile_softkey_delete_n=0x7f020243;
        public static final int localfile_softkey_export_h=0x7f020244;
        public static final int localfile_softkey_export_n=0x7f020245;
        public static final int localfile_softkey_share_h=0x7f020246;
        public static final int localfile_softkey_share_n=0x7f020247;
        public static final int localfile_tab_picture_h=0x7f020248;
        public static final int localfile_tab_picture_n=0x7f020249;
        public static final int localfile_tab_video_h=0x7f02024a;
        public static final int localfile_tab_video_n=0x7f02024b;
        public static final int localfile_video_s=0x7f02024c;
        public static final int login_body_btn_login_h=0x7f02024d;
        public static final int login_body_btn_login_n=0x7f02024e;
        public static final int main_delete=0x7f02024f;
        public static final int mainmenu_btn_bg_selector=0x7f020250;
        public static final int mainmenu_menu_bg1=0x7f020251;
        public static final int map_body_channeltach_h=0x7f020252;
        public static final int map_body_channeltach_n=0x7f020253;
        public static final int map_body_channeluntach_h=0x7f020254;
        public static final int map_body_channeluntach_n=0x7f020255;
        public static final int map_softkey_addemap_h=0x7f020256;
        public static final int map_softkey_addemap_n=0x7f020257;
        public static final int map_softkey_addpic_h=0x7f020258;
        public static final int map_softkey_addpic_n=0x7f020259;
        public static final int map_softkey_del_h=0x7f02025a;
        public static final int map_softkey_del_n=0x7f02025b;
        public static final int me_softkey_cancel_h=0x7f02025c;
        public static final int me_softkey_cancel_n=0x7f02025d;
        public static final int menu_body_background_n=0x7f02025e;
        public static final int menu_body_bg_h=0x7f02025f;
        public static final int menu_body_bg_n=0x7f020260;
        public static final int menu_body_device_n=0x7f020261;
        public static final int menu_body_divideline_n=0x7f020262;
        public static final int menu_body_emap_n=0x7f020263;
        public static final int menu_body_favorites_n=0x7f020264;
        public static final int menu_body_home=0x7f020265;
        public static final int menu_body_home_h=0x7f020266;
        public static final int menu_body_home_n=0x7f020267;
        public static final int menu_body_livepreview_n=0x7f020268;
        public static final int menu_body_localfile_n=0x7f020269;
        public static final int menu_body_playback_n=0x7f02026a;
        public static final int menu_body_pushconfig_n=0x7f02026b;
        public static final int menu_body_setting_n=0x7f02026c;
        public static final int menu_favorite_group=0x7f02026d;
        public static final int menu_first_alarm=0x7f02026e;
        public static final int menu_first_capture=0x7f02026f;
        public static final int menu_first_capture_pb=0x7f020270;
        public static final int menu_first_cloud=0x7f020271;
        public static final int menu_first_color=0x7f020272;
        public static final int menu_first_cut=0x7f020273;
        public static final int menu_first_fisheye=0x7f020274;
        public static final int menu_first_playback=0x7f020275;
        public static final int menu_first_record=0x7f020276;
        public static final int menu_first_soundoff=0x7f020277;
        public static final int menu_first_soundon=0x7f020278;
        public static final int menu_first_stream=0x7f020279;
        public static final int menu_first_talkoff=0x7f02027a;
        public static final int menu_first_talkon=0x7f02027b;
        public static final int menu_home_window16=0x7f02027c;
        public static final int menu_home_window4=0x7f02027d;
        public static final int menu_home_window9=0x7f02027e;
        public static final int menu_second_open_type_shape=0x7f02027f;
        public static final int menu_switch=0x7f020280;
        public static final int message_body_list_bg=0x7f020281;
        public static final int mm_on_off=0x7f020282;
        public static final int mm_submenu=0x7f020283;
        public static final int mm_submenu_normal=0x7f020284;
        public static final int mm_submenu_pressed=0x7f020285;
        public static final int more_body_about_h=0x7f020286;
        public static final int more_body_about_n=0x7f020287;
        public static final int more_body_about_select=0x7f020288;
        public static final int more_body_help_h=0x7f020289;
        public static final int more_body_help_n=0x7f02028a;
        public static final int more_body_help_select=0x7f02028b;
        public static final int more_body_password_h=0x7f02028c;
        public static final int more_body_password_n=0x7f02028d;
        public static final int more_body_password_select=0x7f02028e;
        public static final int more_body_suggestion_h=0x7f02028f;
        public static final int more_body_suggestion_n=0x7f020290;
        public static final int more_body_suggestion_select=0x7f020291;
        public static final int motion_delete_s=0x7f020292;
        public static final int motion_edit_s=0x7f020293;
        public static final int motion_move_s=0x7f020294;
        public static final int navigation_next_item=0x7f020295;
        public static final int navigation_previous_item=0x7f020296;
        public static final int newfeatures1=0x7f020297;
        public static final int newfeatures2=0x7f020298;
        public static final int newfeatures3=0x7f020299;
        public static final int normal_day=0x7f02029a;
        public static final int orange=0x7f02029b;
        public static final int photo_menu_delete=0x7f02029c;
        public static final int playback_1_2x_h=0x7f02029d;
        public static final int playback_1_4x_h=0x7f02029e;
        public static final int playback_1_8x_h=0x7f02029f;
        public static final int playback_2x_h=0x7f0202a0;
        public static final int playback_4x_h=0x7f0202a1;
        public static final int playback_60min=0x7f0202a2;
        public static final int playback_60min_h=0x7f0202a3;
        public static final int playback_60min_mode=0x7f0202a4;
        public static final int playback_8x_h=0x7f0202a5;
        public static final int playback_body_alarm_n=0x7f0202a6;
        public static final int playback_body_all_n=0x7f0202a7;
        public static final int playback_body_cursor_n=0x7f0202a8;
        public static final int playback_body_detection_n=0x7f0202a9;
        public static final int playback_body_end_h=0x7f0202aa;
        public static final int playback_body_end_n=0x7f0202ab;
        public static final int playback_body_fast_h=0x7f0202ac;
        public static final int playback_body_fast_n=0x7f0202ad;
        public static final int playback_body_list_unfold_n=0x7f0202ae;
        public static final int playback_body_next_h=0x7f0202af;
        public static final int playback_body_next_n=0x7f0202b0;
        public static final int playback_body_normal_n=0x7f0202b1;
        public static final int playback_body_pause_h=0x7f0202b2;
        public static final int playback_body_pause_n=0x7f0202b3;
        public static final int playback_body_pause_n1=0x7f0202b4;
        public static final int playback_body_picbig_h=0x7f0202b5;
        public static final int playback_body_picbig_n=0x7f0202b6;
        public static final int playback_body_picnarrow_h=0x7f0202b7;
        public static final int playback_body_picnarrow_n=0x7f0202b8;
        public static final int playback_body_play_h=0x7f0202b9;
        public static final int playback_body_play_n=0x7f0202ba;
        public static final int playback_body_play_n1=0x7f0202bb;
        public static final int playback_body_progress_h=0x7f0202bc;
        public static final int playback_body_progress_n=0x7f0202bd;
        public static final int playback_body_shear__left=0x7f0202be;
        public static final int playback_body_shear_right=0x7f0202bf;
        public static final int playback_body_slider_n=0x7f0202c0;
        public static final int playback_body_slow_h=0x7f0202c1;
        public static final int playback_body_slow_n=0x7f0202c2;
        public static final int playback_body_start_h=0x7f0202c3;
        public static final int playback_body_start_n=0x7f0202c4;
        public static final int playback_body_timebg_n=0x7f0202c5;
        public static final int playback_colse_all_s=0x7f0202c6;
        public static final int playback_cut_start=0x7f0202c7;
        public static final int playback_cut_stop=0x7f0202c8;
        public static final int playback_fast_s=0x7f0202c9;
        public static final int playback_frame_s=0x7f0202ca;
        public static final int playback_list_channel_n=0x7f0202cb;
        public static final int playback_list_start_time_n=0x7f0202cc;
        public static final int playback_list_stop_time_n=0x7f0202cd;
        public static final int playback_menu=0x7f0202ce;
        public static final int playback_pause_s=0x7f0202cf;
        public static final int playback_play_s=0x7f0202d0;
        public static final int playback_ptz_gestures_amplification_narrow=0x7f0202d1;
        public static final int playback_ptz_gestures_left_right=0x7f0202d2;
        public static final int playback_ptz_gestures_up_down=0x7f0202d3;
        public static final int playback_slow_s=0x7f0202d4;
        public static final int playback_softkey_clips_h=0x7f0202d5;
        public static final int playback_softkey_clips_n=0x7f0202d6;
        public static final int playback_softkey_clips_start_h=0x7f0202d7;
        public static final int playback_softkey_clips_start_n=0x7f0202d8;
        public static final int playback_softkey_clips_stop_h=0x7f0202d9;
        public static final int playback_softkey_clips_stop_n=0x7f0202da;
        public static final int popup_cancel_btn=0x7f0202db;
        public static final int popwindow_bg=0x7f0202dc;
        public static final int popwindow_bg_red=0x7f0202dd;
        public static final int popwindow_item_text_selector=0x7f0202de;
        public static final int preview_body_list_down_n=0x7f0202df;
        public static final int progress_bar=0x7f0202e0;
        public static final int progress_bar_bg=0x7f0202e1;
        public static final int progress_color_horizontal=0x7f0202e2;
        public static final int progress_horizontal=0x7f0202e3;
        public static final int progress_style=0x7f0202e4;
        public static final int ptz_aperture_big=0x7f0202e5;
        public static final int ptz_aperture_narrow=0x7f0202e6;
        public static final int ptz_arrow_down_h=0x7f0202e7;
        public static final int ptz_arrow_enlarge_h=0x7f0202e8;
        public static final int ptz_arrow_left_h=0x7f0202e9;
        public static final int ptz_arrow_leftdown_h=0x7f0202ea;
        public static final int ptz_arrow_leftup_h=0x7f0202eb;
        public static final int ptz_arrow_reduce_h=0x7f0202ec;
        public static final int ptz_arrow_right_h=0x7f0202ed;
        public static final int ptz_arrow_rightdown_h=0x7f0202ee;
        public static final int ptz_arrow_rightup_h=0x7f0202ef;
        public static final int ptz_arrow_up_h=0x7f0202f0;
        public static final int ptz_body_aperture_h=0x7f0202f1;
        public static final int ptz_body_aperture_n=0x7f0202f2;
        public static final int ptz_body_aperturebig_h=0x7f0202f3;
        public static final int ptz_body_aperturebig_n=0x7f0202f4;
        public static final int ptz_body_aperturenarrow_h=0x7f0202f5;
        public static final int ptz_body_aperturenarrow_n=0x7f0202f6;
        public static final int ptz_body_enlarge_h=0x7f0202f7;
        public static final int ptz_body_enlarge_n=0x7f0202f8;
        public static final int ptz_body_enlargebig_h=0x7f0202f9;
        public static final int ptz_body_enlargebig_n=0x7f0202fa;
        public static final int ptz_body_enlargenarrow_h=0x7f0202fb;
        public static final int ptz_body_enlargenarrow_n=0x7f0202fc;
        public static final int ptz_body_focus_h=0x7f0202fd;
        public static final int ptz_body_focus_n=0x7f0202fe;
        public static final int ptz_body_focusbig_h=0x7f0202ff;
        public static final int ptz_body_focusbig_n=0x7f020300;
        public static final int ptz_body_focusnarrow_h=0x7f020301;
        public static final int ptz_body_focusnarrow_n=0x7f020302;
        public static final int ptz_body_locate_h=0x7f020303;
        public static final int ptz_body_locate_n=0x7f020304;
        public static final int ptz_circle_select=0x7f020305;
        public static final int ptz_confirm_bg_select=0x7f020306;
        public static final int ptz_confirm_select=0x7f020307;
        public static final int ptz_enlarge_big=0x7f020308;
        public static final int ptz_enlarge_narrow=0x7f020309;
        public static final int ptz_focus_big=0x7f02030a;
        public static final int ptz_focus_narrow=0x7f02030b;
        public static final int ptz_focus_select=0x7f02030c;
        public static final int ptz_locate_ok=0x7f02030d;
        public static final int ptz_locate_ok_bg_h=0x7f02030e;
        public static final int ptz_locate_ok_h=0x7f02030f;
        public static final int ptz_ptz_select=0x7f020310;
        public static final int ptz_zoom_select=0x7f020311;
        public static final int purple=0x7f020312;
        public static final int push_body_alarmmessage=0x7f020313;
        public static final int push_body_pushsetting=0x7f020314;
        public static final int push_message_popupwindow_item_selector=0x7f020315;
        public static final int push_message_s=0x7f020316;
        public static final int push_newmessage_s=0x7f020317;
        public static final int quickcontact_badge_overlay_normal_light=0x7f020318;
        public static final int recent_chat_showleft_normal=0x7f020319;
        public static final int recent_chat_showleft_pressed=0x7f02031a;
        public static final int recent_chat_showright_normal=0x7f02031b;
        public static final int recent_chat_showright_pressed=0x7f02031c;
        public static final int red=0x7f02031d;
        public static final int samrtconfig_body_firststep_h=0x7f02031e;
        public static final int samrtconfig_body_firststep_ok_h=0x7f02031f;
        public static final int samrtconfig_body_no_n=0x7f020320;
        public static final int samrtconfig_body_ok1_n=0x7f020321;
        public static final int samrtconfig_body_segmentation_n=0x7f020322;
        public static final int samrtconfig_body_threestep_h = 0x7f020323;
        public static final int samrtconfig_body_threestep_n = 0x7f020324;
        public static final int samrtconfig_body_twostep_h = 0x7f020325;
        public static final int samrtconfig_body_twostep_n = 0x7f020326;
        public static final int samrtconfig_body_twostep_ok_h = 0x7f020327;
        public static final int screen_body_selected_h = 0x7f020328;
        public static final int screen_body_selected_n = 0x7f020329;
        public static final int seekbar_backgroud = 0x7f02032a;
        public static final int setting_arrow = 0x7f02032b;
        public static final int showleft_selector = 0x7f02032c;
        public static final int showright_selector = 0x7f02032d;
        public static final int smarconfig_loading = 0x7f02032e;
        public static final int smart_zoomin = 0x7f02032f;
        public static final int smart_zoomout = 0x7f020330;
        public static final int smartconfig_body_cloud_h = 0x7f020331;
        public static final int smartconfig_body_cloud_n = 0x7f020332;
        public static final int smartconfig_body_ip_h = 0x7f020333;
        public static final int smartconfig_body_ip_n = 0x7f020334;
        public static final int smartconfig_body_password_close_n = 0x7f020335;
        public static final int smartconfig_body_password_open_h = 0x7f020336;
        public static final int smartconfig_body_setting_h1 = 0x7f020337;
        public static final int smartconfig_body_setting_h2 = 0x7f020338;
        public static final int smartconfig_body_setting_h3 = 0x7f020339;
        public static final int smartconfig_body_setting_h4 = 0x7f02033a;
        public static final int smartconfig_body_setting_h5 = 0x7f02033b;
        public static final int smartconfig_body_setting_h6 = 0x7f02033c;
        public static final int smartconfig_body_setting_h7 = 0x7f02033d;
        public static final int smartconfig_body_setting_n = 0x7f02033e;
        public static final int smartconfig_body_wifi_h = 0x7f02033f;
        public static final int smartconfig_body_wifi_n = 0x7f020340;
        public static final int smartconfig_display_password_selector = 0x7f020341;
        public static final int splash_width = 0x7f020342;
        public static final int splash_width_bottom = 0x7f020343;
        public static final int splashscreen01 = 0x7f020344;
        public static final int splashscreen_body_btn_h = 0x7f020345;
        public static final int splashscreen_body_btn_n = 0x7f020346;
        public static final int stream_body_clear_h = 0x7f020347;
        public static final int stream_body_clear_n = 0x7f020348;
        public static final int stream_body_edit_h = 0x7f020349;
        public static final int stream_body_edit_n = 0x7f02034a;
        public static final int stream_body_leftbtnbg_h = 0x7f02034b;
        public static final int stream_body_leftbtnbg_n = 0x7f02034c;
        public static final int stream_body_rightbtnbg_h = 0x7f02034d;
        public static final int stream_body_rightbtnbg_n = 0x7f02034e;
        public static final int stream_body_smooth_h = 0x7f02034f;
        public static final int stream_body_smooth_n = 0x7f020350;
        public static final int stream_clear_selector = 0x7f020351;
        public static final int stream_edit_selector = 0x7f020352;
        public static final int stream_leftbutton_bg_selector = 0x7f020353;
        public static final int stream_rightbutton_bg_selector = 0x7f020354;
        public static final int stream_smooth_selector = 0x7f020355;
        public static final int tab_left_normal = 0x7f020356;
        public static final int tab_left_pressed = 0x7f020357;
        public static final int tab_right_normal = 0x7f020358;
        public static final int tab_right_pressed = 0x7f020359;
        public static final int table_center_item = 0x7f02035a;
        public static final int table_center_item_h = 0x7f02035b;
        public static final int table_center_item_n = 0x7f02035c;
        public static final int table_first_item = 0x7f02035d;
        public static final int table_first_item_h = 0x7f02035e;
        public static final int table_first_item_n = 0x7f02035f;
        public static final int table_last_item = 0x7f020360;
        public static final int table_last_item_h = 0x7f020361;
        public static final int table_last_item_n = 0x7f020362;
        public static final int table_single_item = 0x7f020363;
        public static final int table_single_item_h = 0x7f020364;
        public static final int table_single_item_n = 0x7f020365;
        public static final int thumb = 0x7f020366;
        public static final int title_add_btn = 0x7f020367;
        public static final int title_alarmbox_list_bg = 0x7f020368;
        public static final int title_alarmpush = 0x7f020369;
        public static final int title_alarmpush_h = 0x7f02036a;
        public static final int title_back_btn_s = 0x7f02036b;
        public static final int title_bg_blue = 0x7f02036c;
        public static final int title_btn_back = 0x7f02036d;
        public static final int title_btn_clearall = 0x7f02036e;
        public static final int title_btn_deselectall_selector = 0x7f02036f;
        public static final int title_btn_modify = 0x7f020370;
        public static final int title_btn_repush = 0x7f020371;
        public static final int title_btn_selectall_selector = 0x7f020372;
        public static final int title_dev_list_btn = 0x7f020373;
        public static final int title_favorite_addcamera_select = 0x7f020374;
        public static final int title_favorite_addgroup_select = 0x7f020375;
        public static final int title_function_bg = 0x7f020376;
        public static final int title_logout_xml = 0x7f020377;
        public static final int title_manage_back_btn = 0x7f020378;
        public static final int title_menu_btn = 0x7f020379;
        public static final int title_ok_btn = 0x7f02037a;
        public static final int title_save_btn = 0x7f02037b;
        public static final int title_selectall_btn = 0x7f02037c;
        public static final int today = 0x7f02037d;
        public static final int video_main_select = 0x7f02037e;
        public static final int video_sub_select = 0x7f02037f;
        public static final int video_text_select = 0x7f020380;
        public static final int webview_bar = 0x7f020381;
        public static final int wheel_bg = 0x7f020382;
        public static final int wheel_val = 0x7f020383;
        public static final int wifi_password_edit_bg = 0x7f020384;
    }

    public static final class anim {
        public static final int activity_left = 0x7f040000;
        public static final int activity_left_back = 0x7f040001;
        public static final int activity_right = 0x7f040002;
        public static final int activity_right_back = 0x7f040003;
        public static final int bottom_to_top = 0x7f040004;
        public static final int loading = 0x7f040005;
        public static final int menu_slide_left = 0x7f040006;
        public static final int menu_slide_right = 0x7f040007;
        public static final int push_top_in2 = 0x7f040008;
        public static final int push_top_out2 = 0x7f040009;
        public static final int slide_left = 0x7f04000a;
        public static final int slide_right = 0x7f04000b;
        public static final int slide_top_to_bottom = 0x7f04000c;
        public static final int zoomin = 0x7f04000d;
        public static final int zoomout = 0x7f04000e;
    }

    public static final class array {
        public static final int cloud_disk_type = 0x7f06000f;
        public static final int ddns_country = 0x7f060010;
        public static final int hdd_report_disk_location = 0x7f06000b;
        public static final int hdd_report_disk_status = 0x7f06000a;
        public static final int jazzy_effects = 0x7f060000;
        public static final int local_cfg_capture_mode = 0x7f060003;
        public static final int local_cfg_preplayback_time = 0x7f060005;
        public static final int local_cfg_push_time = 0x7f060004;
        public static final int push_display_type = 0x7f060009;
        public static final int push_storage_type = 0x7f060007;
        public static final int push_temperature_type = 0x7f060008;
        public static final int push_type = 0x7f060006;
        public static final int remote_chn_bit_rate_type = 0x7f060001;
        public static final int remote_img_quality = 0x7f060002;
        public static final int week = 0x7f06000c;
        public static final int week_all = 0x7f06000e;
        public static final int week_short = 0x7f06000d;
    }

    public static final class attr {
        public static final int FadeEnabled = 0x7f010001;
        public static final int background_color = 0x7f010004;
        public static final int behindOffset = 0x7f010015;
        public static final int behindScrollScale = 0x7f010017;
        public static final int behindWidth = 0x7f010016;
        public static final int centered = 0x7f010026;
        public static final int cut_line_color = 0x7f01000d;
        public static final int date_text_color = 0x7f01000c;
        public static final int date_text_size = 0x7f01000b;
        public static final int fadeDegree = 0x7f01001d;
        public static final int fadeEnabled = 0x7f01001c;
        public static final int fill_bg_color = 0x7f010006;
        public static final int fill_color = 0x7f010005;
        public static final int fill_height = 0x7f010009;
        public static final int max_time = 0x7f01000e;
        public static final int mode = 0x7f010012;
        public static final int outlineColor = 0x7f010003;
        public static final int outlineEnabled = 0x7f010002;
        public static final int scale_text_color = 0x7f010007;
        public static final int scale_text_size = 0x7f01000a;
        public static final int selectedColor = 0x7f010027;
        public static final int selectorDrawable = 0x7f01001f;
        public static final int selectorEnabled = 0x7f01001e;
        public static final int shadowDrawable = 0x7f01001a;
        public static final int shadowWidth = 0x7f01001b;
        public static final int strokeWidth = 0x7f010028;
        public static final int style = 0x7f010000;
        public static final int text = 0x7f01000f;
        public static final int textColor = 0x7f010010;
        public static final int textSize = 0x7f010011;
        public static final int text_color = 0x7f01002c;
        public static final int text_size = 0x7f01002d;
        public static final int thumb_color = 0x7f010008;
        public static final int tipsBg_h = 0x7f01002a;
        public static final int tipsBg_n = 0x7f01002b;
        public static final int tips_margin = 0x7f01002e;
        public static final int touchModeAbove = 0x7f010018;
        public static final int touchModeBehind = 0x7f010019;
        public static final int unselectedColor = 0x7f010029;
        public static final int viewAbove = 0x7f010013;
        public static final int viewBehind = 0x7f010014;
        public static final int vpiCirclePageIndicatorStyle = 0x7f010020;
        public static final int vpiIconPageIndicatorStyle = 0x7f010021;
        public static final int vpiLinePageIndicatorStyle = 0x7f010022;
        public static final int vpiTabPageIndicatorStyle = 0x7f010024;
        public static final int vpiTitlePageIndicatorStyle = 0x7f010023;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010025;
    }

    public static final class color {
        public static final int CustomedTabWidget = 0x7f080039;
        public static final int background = 0x7f08000f;
        public static final int blank_color = 0x7f080067;
        public static final int button_selected = 0x7f080014;
        public static final int button_unselected = 0x7f080013;
        public static final int camerlist_text_selector = 0x7f0800bf;
        public static final int chat_background = 0x7f080016;
        public static final int chat_close_bg = 0x7f080021;
        public static final int chat_close_press = 0x7f080022;
        public static final int chat_contact = 0x7f080011;
        public static final int chat_edit_bg = 0x7f080025;
        public static final int chat_edit_bg_press = 0x7f080026;
        public static final int chat_edit_bg_solid = 0x7f080027;
        public static final int chat_emotion_unit_bg_solid = 0x7f080036;
        public static final int chat_emotion_unit_bg_stroke = 0x7f080035;
        public static final int chat_emotion_unit_press = 0x7f080037;
        public static final int chat_extra_item_bg_solid = 0x7f08002c;
        public static final int chat_friend_item_bg_solid = 0x7f08002b;
        public static final int chat_friend_item_bg_stroke = 0x7f08002a;
        public static final int chat_friend_text_bg = 0x7f08001e;
        public static final int chat_history_msg_text = 0x7f080034;
        public static final int chat_history_time_text = 0x7f080033;
        public static final int chat_list_header_bg = 0x7f08002d;
        public static final int chat_list_header_bg_press = 0x7f08002e;
        public static final int chat_list_header_text = 0x7f08002f;
        public static final int chat_message_tip_bg = 0x7f080030;
        public static final int chat_message_tip_num = 0x7f080032;
        public static final int chat_message_tip_text = 0x7f080031;
        public static final int chat_self_item_bg_solid = 0x7f080029;
        public static final int chat_self_item_bg_stroke = 0x7f080028;
        public static final int chat_self_text_bg = 0x7f08001d;
        public static final int chat_send_bg = 0x7f080023;
        public static final int chat_send_press = 0x7f080024;
        public static final int chat_text = 0x7f08001f;
        public static final int chat_time = 0x7f080020;
        public static final int chat_title_bg = 0x7f080017;
        public static final int chat_title_name = 0x7f080019;
        public static final int chat_win_title_bg = 0x7f080018;
        public static final int colcour_window_refresh_n = 0x7f0800a0;
        public static final int color_divider = 0x7f080043;
        public static final int colour_app_backgroudn_n = 0x7f080099;
        public static final int colour_app_background_h = 0x7f08009d;
        public static final int colour_body_background_h = 0x7f0800b3;
        public static final int colour_body_list_background_h = 0x7f0800af;
        public static final int colour_body_list_background_n = 0x7f0800b0;
        public static final int colour_body_list_segmentation_background_h = 0x7f0800b4;
        public static final int colour_body_preview_background_n = 0x7f0800b2;
        public static final int colour_body_shadow_n = 0x7f08009f;
        public static final int colour_bodytimebg_lilac100_n = 0x7f080080;
        public static final int colour_bodytimebg_lilac70_n = 0x7f080081;
        public static final int colour_btn_red_background = 0x7f0800be;
        public static final int colour_common_title_gray = 0x7f0800ba;
        public static final int colour_date_gray_n = 0x7f0800b5;
        public static final int colour_doorplayback_tab_h = 0x7f0800ab;
        public static final int colour_doorplayback_tab_n = 0x7f0800aa;
        public static final int colour_form_background_n = 0x7f08009c;
        public static final int colour_list_background_n = 0x7f080097;
        public static final int colour_list_dividingline_n = 0x7f0800a7;
        public static final int colour_list_lightgray100_n = 0x7f080095;
        public static final int colour_listseparate_darkgray100_n = 0x7f080096;
        public static final int colour_nav_black_n = 0x7f0800b1;
        public static final int colour_nav_blue_background = 0x7f0800bd;
        public static final int colour_playback_fillcolor_default = 0x7f0800b9;
        public static final int colour_playback_fillcolor_green = 0x7f0800b6;
        public static final int colour_playback_fillcolor_red = 0x7f0800b7;
        public static final int colour_playback_fillcolor_yellow = 0x7f0800b8;
        public static final int colour_playback_seek_bg = 0x7f0800bb;
        public static final int colour_popup_background_n = 0x7f08009a;
        public static final int colour_shadow_black40_n = 0x7f080071;
        public static final int colour_smartconfig_tip = 0x7f0800bc;
        public static final int colour_thumbnail_informationbar_n = 0x7f0800a6;
        public static final int colour_thumbnail_shadow_n = 0x7f08009b;
        public static final int colour_timebg_lightblack100_n = 0x7f080082;
        public static final int colour_timescale_white100_n = 0x7f080084;
        public static final int colour_video_green100_n = 0x7f080083;
        public static final int colour_video_recording_n = 0x7f0800a9;
        public static final int colour_video_timebg_n = 0x7f0800a8;
        public static final int colour_video_timescale_n = 0x7f080098;
        public static final int colour_window_background_h = 0x7f08009e;
        public static final int colour_window_background_n = 0x7f0800a3;
        public static final int colour_window_deletebg_n = 0x7f0800a1;
        public static final int colour_window_dividebg_n = 0x7f0800a5;
        public static final int colour_window_dividingline_n = 0x7f0800a2;
        public static final int colour_window_informationbar_n = 0x7f0800a4;
        public static final int common_bg = 0x7f080075;
        public static final int common_button_text18_black = 0x7f080087;
        public static final int common_button_text18_white = 0x7f080088;
        public static final int common_darkgray_text_selector = 0x7f0800c0;
        public static final int common_fun_text_color = 0x7f080077;
        public static final int common_list_text18_black = 0x7f080089;
        public static final int common_list_text18_darkgray = 0x7f08008b;
        public static final int common_list_text18_gray = 0x7f08008d;
        public static final int common_list_text18_gray2 = 0x7f08008e;
        public static final int common_list_text18_lightgray = 0x7f08008c;
        public static final int common_list_text18_white = 0x7f08008a;
        public static final int common_seclist_text14_black = 0x7f080090;
        public static final int common_seclist_text14_darkgray = 0x7f08008f;
        public static final int common_seclist_text14_lightgray = 0x7f080092;
        public static final int common_seclist_text14_white = 0x7f080091;
        public static final int common_text_color = 0x7f080076;
        public static final int common_thirdlist_text12_white = 0x7f080085;
        public static final int common_thirdlist_text8_white = 0x7f080093;
        public static final int common_title_text22_white = 0x7f080086;
        public static final int common_title_text_color = 0x7f080078;
        public static final int contents_text = 0x7f080001;
        public static final int date_number_text_color = 0x7f0800c1;
        public static final int door_buttom_bar = 0x7f0800ad;
        public static final int door_land_buttom_bar = 0x7f0800ae;
        public static final int door_play_window_bg = 0x7f0800ac;
        public static final int encode_view = 0x7f080002;
        public static final int extrainfo = 0x7f080044;
        public static final int headerFore = 0x7f080038;
        public static final int holo_blue = 0x7f080000;
        public static final int info_panel_bg = 0x7f080045;
        public static final int localfile_checked_bg = 0x7f080072;
        public static final int localfile_datetime_bg_checked = 0x7f080074;
        public static final int localfile_datetime_bg_nor = 0x7f080073;
        public static final int login_background = 0x7f08000e;
        public static final int nonchat_contact = 0x7f080010;
        public static final int p_bg = 0x7f080061;
        public static final int p_text1 = 0x7f080062;
        public static final int p_text2 = 0x7f080063;
        public static final int playback_pic_video_bg_color = 0x7f08007c;
        public static final int playing_window_bg_color = 0x7f080079;
        public static final int possible_result_points = 0x7f080003;
        public static final int ptz_seek_center_color = 0x7f08007e;
        public static final int ptz_seek_end_color = 0x7f08007f;
        public static final int ptz_seek_start_color = 0x7f08007d;
        public static final int qq_normal = 0x7f08003c;
        public static final int result_minor_text = 0x7f080004;
        public static final int result_points = 0x7f080005;
        public static final int result_text = 0x7f080006;
        public static final int result_view = 0x7f080007;
        public static final int sc_black = 0x7f08004b;
        public static final int sc_button_selected = 0x7f08005b;
        public static final int sc_button_unselected = 0x7f08005a;
        public static final int sc_chat_background = 0x7f080053;
        public static final int sc_chat_contact = 0x7f08004a;
        public static final int sc_chat_text = 0x7f080054;
        public static final int sc_chat_time = 0x7f080055;
        public static final int sc_gray = 0x7f08004e;
        public static final int sc_hometab_text = 0x7f080060;
        public static final int sc_hometab_text_s = 0x7f08005f;
        public static final int sc_homtlist_bg = 0x7f08005e;
        public static final int sc_info_btn_press = 0x7f08005c;
        public static final int sc_loading = 0x7f080051;
        public static final int sc_login_background = 0x7f080058;
        public static final int sc_login_title_bg = 0x7f080059;
        public static final int sc_mainactivity_bg = 0x7f08005d;
        public static final int sc_msg_list_content = 0x7f080056;
        public static final int sc_msg_list_time = 0x7f080057;
        public static final int sc_name = 0x7f08004f;
        public static final int sc_nameselect = 0x7f080050;
        public static final int sc_nonchat_contact = 0x7f080049;
        public static final int sc_transparent = 0x7f08004d;
        public static final int sc_transparent_background = 0x7f080052;
        public static final int sc_transparent_black = 0x7f080047;
        public static final int sc_white = 0x7f08004c;
        public static final int sc_window_background = 0x7f080048;
        public static final int screenshot_normal = 0x7f08003a;
        public static final int screenshot_pressed = 0x7f08003b;
        public static final int scrollbar_tbumb_bg = 0x7f080015;
        public static final int second_menu_bg = 0x7f080070;
        public static final int seek_bg_begin_color = 0x7f08007a;
        public static final int seek_bg_end_color = 0x7f08007b;
        public static final int semi_transparent = 0x7f08006f;
        public static final int shape_line = 0x7f080069;
        public static final int smartconfig_common_bg = 0x7f080094;
        public static final int sqqname = 0x7f080046;
        public static final int status_text = 0x7f080008;
        public static final int surface_bg_choose = 0x7f08006c;
        public static final int surface_bg_normal = 0x7f08006b;
        public static final int surface_text_bg = 0x7f08006a;
        public static final int surfaceback_bg_choose = 0x7f08006e;
        public static final int surfaceback_bg_normal = 0x7f08006d;
        public static final int text_drag_refresh_big = 0x7f080064;
        public static final int text_drag_refresh_small = 0x7f080065;
        public static final int text_net_err = 0x7f080066;
        public static final int text_net_err_refetch = 0x7f080068;
        public static final int textfield_unselected = 0x7f080012;
        public static final int title_bg = 0x7f08000d;
        public static final int traffic_bg = 0x7f08001a;
        public static final int traffic_data = 0x7f08001c;
        public static final int traffic_txt = 0x7f08001b;
        public static final int transparent = 0x7f080009;
        public static final int video_bg_color = 0x7f08003e;
        public static final int video_button_press = 0x7f080041;
        public static final int video_button_release = 0x7f080042;
        public static final int video_dlg_cover_color = 0x7f080040;
        public static final int video_edge_color = 0x7f08003f;
        public static final int viewfinder_laser = 0x7f08000a;
        public static final int viewfinder_mask = 0x7f08000b;
        public static final int white = 0x7f08003d;
        public static final int window_bg = 0x7f08000c;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int alarmtype_list_height = 0x7f090013;
        public static final int common_button_text18 = 0x7f09001b;
        public static final int common_list_text18 = 0x7f09001c;
        public static final int common_menu_height = 0x7f090017;
        public static final int common_seclist_text14 = 0x7f09001d;
        public static final int common_sectitle_text18 = 0x7f09001a;
        public static final int common_text30 = 0x7f09001f;
        public static final int common_thirdlist_text8 = 0x7f09001e;
        public static final int common_title_height = 0x7f090016;
        public static final int common_title_text22 = 0x7f090019;
        public static final int control_view_height = 0x7f090007;
        public static final int control_view_padding = 0x7f090009;
        public static final int control_view_width = 0x7f090008;
        public static final int day_margin = 0x7f090003;
        public static final int device_item_left_padding = 0x7f09000c;
        public static final int device_item_top_padding = 0x7f09000d;
        public static final int first_day_margin = 0x7f090002;
        public static final int local_file_menu_height = 0x7f09000f;
        public static final int local_file_playback_menu_height = 0x7f090011;
        public static final int local_file_seekbar_height = 0x7f090010;
        public static final int min_cell_height = 0x7f090005;
        public static final int min_cell_width = 0x7f090006;
        public static final int playback_controlbar_height = 0x7f090018;
        public static final int playback_picture_text_height = 0x7f09000e;
        public static final int popup_up_split_height = 0x7f090014;
        public static final int popup_up_split_width = 0x7f090015;
        public static final int ptz_view_height = 0x7f09000b;
        public static final int seekbar_height = 0x7f090012;
        public static final int stream_view_height = 0x7f09000a;
        public static final int text_height_width = 0x7f090004;
    }
}
