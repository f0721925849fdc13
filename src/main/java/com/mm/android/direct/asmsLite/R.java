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
    }
}
