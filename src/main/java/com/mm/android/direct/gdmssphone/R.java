package com.mm.android.direct.gdmssphone;

public final class R {

    public static final class styleable {
        public static final int[] Gallery1 = {16842828};
        public static final int Gallery1_android_galleryItemBackground = 0;
        public static final int[] JazzyViewPager = {2130771968, 2130771969, 2130771970, 2130771971};
        public static final int JazzyViewPager_FadeEnabled = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int[] LabelView = {2130771983, 2130771984, 2130771985};
        public static final int LabelView_text = 0;
        public static final int LabelView_textColor = 1;
        public static final int LabelView_textSize = 2;
        public static final int[] PageTips = {2130772010, 2130772011, 2130772012, 2130772013, 2130772014};
        public static final int PageTips_text_color = 2;
        public static final int PageTips_text_size = 3;
        public static final int PageTips_tipsBg_h = 0;
        public static final int PageTips_tipsBg_n = 1;
        public static final int PageTips_tips_margin = 4;
        public static final int[] SlidingMenu = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int[] TimeBar = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
        public static final int TimeBar_background_color = 0;
        public static final int TimeBar_cut_line_color = 9;
        public static final int TimeBar_date_text_color = 8;
        public static final int TimeBar_date_text_size = 7;
        public static final int TimeBar_fill_bg_color = 2;
        public static final int TimeBar_fill_color = 1;
        public static final int TimeBar_fill_height = 5;
        public static final int TimeBar_max_time = 10;
        public static final int TimeBar_scale_text_color = 3;
        public static final int TimeBar_scale_text_size = 6;
        public static final int TimeBar_thumb_color = 4;
        public static final int[] TogglePrefAttrs = {16842900};
        public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
        public static final int[] ViewPagerIndicator = {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }

    public static final class style {
        public static final int A1_Font = 2131361848;
        public static final int A2_Font = 2131361849;
        public static final int A3_Font = 2131361850;
        public static final int A4_Font = 2131361851;
        public static final int A5_Font = 2131361852;
        public static final int A6_Font = 2131361853;
        public static final int A7_Font = 2131361854;
        public static final int A8_Font = 2131361855;
        public static final int AnimTop2 = 2131361818;
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int CustomCheckBox = 2131361800;
        public static final int CustomCheckMinBox = 2131361801;
        public static final int D6_Font = 2131361847;
        public static final int Dialog = 2131361846;
        public static final int DialogTitle = 2131361817;
        public static final int FavGroupDialog = 2131361829;
        public static final int ListView_style = 2131361821;
        public static final int MyDialogStyleTop = 2131361819;
        public static final int MyProgressBar = 2131361799;
        public static final int Theme = 2131361814;
        public static final int Theme_Dialog_ex = 2131361816;
        public static final int Theme_Tabhost = 2131361815;
        public static final int Theme_dialog = 2131361856;
        public static final int cloud_disk_edittext = 2131361802;
        public static final int common_image = 2131361832;
        public static final int common_image_left = 2131361834;
        public static final int common_image_right = 2131361833;
        public static final int common_image_right_next = 2131361835;
        public static final int common_switch = 2131361836;
        public static final int config_edittext = 2131361825;
        public static final int config_image = 2131361826;
        public static final int config_image_left = 2131361827;
        public static final int config_relativeLayout = 2131361823;
        public static final int config_text = 2131361824;
        public static final int config_text_image = 2131361828;
        public static final int disk_item_name = 2131361812;
        public static final int disk_item_value = 2131361813;
        public static final int divider_horizontal = 2131361845;
        public static final int divider_vertical = 2131361844;
        public static final int item_desc = 2131361860;
        public static final int leba_bg_base_layout = 2131361795;
        public static final int leba_bg_bottom_layout = 2131361805;
        public static final int leba_bg_layout = 2131361794;
        public static final int leba_bg_mid_layout = 2131361804;
        public static final int leba_bg_single_layout = 2131361806;
        public static final int leba_bg_top_layout = 2131361803;
        public static final int leba_item_image = 2131361809;
        public static final int leba_item_line = 2131361810;
        public static final int leba_item_line_vertical = 2131361811;
        public static final int leba_item_name = 2131361807;
        public static final int leba_item_value = 2131361808;
        public static final int listView_style = 2131361841;
        public static final int list_divider_text = 2131361843;
        public static final int list_text = 2131361842;
        public static final int loading_small = 2131361859;
        public static final int progressBarHorizontal = 2131361797;
        public static final int progressBarHorizontal_color = 2131361798;
        public static final int spinner_open_icon = 2131361857;
        public static final int spinner_styles = 2131361858;
        public static final int start_guide_text_center = 2131361830;
        public static final int start_guide_text_left = 2131361831;
        public static final int tableRow_bg_base_layout = 2131361820;
        public static final int tableRow_bg_layout = 2131361822;
        public static final int table_row_item_darkgray_text = 2131361840;
        public static final int table_row_item_layout = 2131361837;
        public static final int table_row_item_text = 2131361838;
        public static final int table_row_item_text_selector = 2131361839;
        public static final int top_dialog_item_layout = 2131361796;
    }

    public static final class string {
        public static final int RC_account_enter_password = 2131427610;
        public static final int RC_account_new_password = 2131427607;
        public static final int RC_account_old_password = 2131427608;
        public static final int RC_account_password = 2131427611;
        public static final int RC_account_password_confirm = 2131427609;
        public static final int access_deny_microphone = 2131427799;
        public static final int access_deny_photos = 2131427768;
        public static final int action_settings = 2131427329;
        public static final int add_group = 2131427788;
        public static final int advert_skip = 2131427858;
        public static final int advert_store_text = 2131427857;
        public static final int advert_text = 2131427856;
        public static final int alarm_cfg_failed = 2131427633;
        public static final int alarm_cfg_not_supported = 2131427632;
        public static final int alarm_get_alarm_failed = 2131427631;
        public static final int alarm_name = 2131427630;
        public static final int alarmbox_alarm_check = 2131427821;
        public static final int alarmbox_message_cancel_alarm = 2131427850;
        public static final int alarmbox_message_cancel_alarm_failed = 2131427851;
        public static final int alarmbox_message_cancel_alarm_success = 2131427852;
        public static final int alarmbox_message_delete = 2131427849;
        public static final int alarmbox_message_open_failed = 2131427853;
        public static final int alarmbox_no_detector = 2131427824;
        public static final int alarmbox_no_list = 2131427847;
        public static final int alarmbox_no_msg = 2131427823;
        public static final int alarmbox_setting_title = 2131427825;
        public static final int alarmbox_start_preview = 2131427822;
        public static final int alarmbox_state_change_failed = 2131427848;
        public static final int alarmbox_state_changing = 2131427846;
        public static final int alarmbox_state_disarm = 2131427841;
        public static final int alarmbox_state_indoor = 2131427839;
        public static final int alarmbox_state_mystyle = 2131427843;
        public static final int alarmbox_state_offline = 2131427842;
        public static final int alarmbox_state_outdoor = 2131427840;
        public static final int app_name = 2131427328;
        public static final int check_VTO = 2131427764;
        public static final int checkversion_alreadynew = 2131427802;
        public static final int checkversion_check = 2131427800;
        public static final int checkversion_checking = 2131427801;
        public static final int checkversion_failed = 2131427803;
        public static final int cloud_disk_account_null = 2131427552;
        public static final int cloud_disk_downdload_progress = 2131427554;
        public static final int cloud_disk_login = 2131427548;
        public static final int cloud_disk_login_fail = 2131427550;
        public static final int cloud_disk_login_title_name = 2131427549;
        public static final int cloud_disk_offline = 2131427555;
        public static final int cloud_disk_password_null = 2131427553;
        public static final int common_cancel = 2131427342;
        public static final int common_confirm = 2131427341;
        public static final int common_connect_failed = 2131427375;
        public static final int common_dev_list = 2131427343;
        public static final int common_login_failed = 2131427374;
        public static final int common_msg_cannot_save = 2131427388;
        public static final int common_msg_checkout_event_failed = 2131427373;
        public static final int common_msg_connect_timeout = 2131427360;
        public static final int common_msg_connecting = 2131427357;
        public static final int common_msg_del_allfile_confirm = 2131427363;
        public static final int common_msg_del_allpush_confirm = 2131427362;
        public static final int common_msg_del_confirm = 2131427361;
        public static final int common_msg_dev_not_supported = 2131427368;
        public static final int common_msg_exit_app = 2131427369;
        public static final int common_msg_get_cfg = 2131427383;
        public static final int common_msg_get_cfg_failed = 2131427384;
        public static final int common_msg_illeagl_unicode = 2131427398;
        public static final int common_msg_low_memory = 2131427367;
        public static final int common_msg_no_network = 2131427371;
        public static final int common_msg_no_permission = 2131427366;
        public static final int common_msg_no_sdcard = 2131427364;
        public static final int common_msg_opening = 2131427358;
        public static final int common_msg_pwd_modify_dif_pwd = 2131427393;
        public static final int common_msg_pwd_modify_exceed_times = 2131427391;
        public static final int common_msg_pwd_modify_faild = 2131427390;
        public static final int common_msg_pwd_modify_login_error = 2131427397;
        public static final int common_msg_pwd_modify_low_safe = 2131427392;
        public static final int common_msg_pwd_modify_not_allowed = 2131427396;
        public static final int common_msg_pwd_modify_pwd_error = 2131427395;
        public static final int common_msg_pwd_modify_pwd_not_null = 2131427394;
        public static final int common_msg_pwd_modify_success = 2131427389;
        public static final int common_msg_request_timeout = 2131427359;
        public static final int common_msg_return_data_error = 2131427863;
        public static final int common_msg_save_cfg = 2131427385;
        public static final int common_msg_save_cfg_failed = 2131427387;
        public static final int common_msg_save_cfg_success = 2131427386;
        public static final int common_msg_sdcard_full = 2131427365;
        public static final int common_msg_sdk_init_error = 2131427372;
        public static final int common_msg_title = 2131427355;
        public static final int common_msg_unknow_error = 2131427354;
        public static final int common_msg_user_not_exist = 2131427370;
        public static final int common_msg_wait = 2131427356;
        public static final int common_name_exist = 2131427378;
        public static final int common_name_input = 2131427376;
        public static final int common_name_invalid = 2131427379;
        public static final int common_name_null = 2131427377;
        public static final int common_no_project = 2131427791;
        public static final int common_title_comma = 2131427353;
        public static final int common_title_date = 2131427344;
        public static final int common_title_day = 2131427348;
        public static final int common_title_del = 2131427538;
        public static final int common_title_hour = 2131427350;
        public static final int common_title_minute = 2131427351;
        public static final int common_title_month = 2131427347;
        public static final int common_title_oral_day = 2131427349;
        public static final int common_title_second = 2131427352;
        public static final int common_title_time = 2131427345;
        public static final int common_title_year = 2131427346;
        public static final int common_username_not_exist = 2131427381;
        public static final int common_username_null = 2131427380;
        public static final int common_username_too_long = 2131427382;
        public static final int contain_VTO = 2131427762;
        public static final int dahua_ddns = 2131427443;
        public static final int davplayer_notice = 2131427551;
        public static final int ddns_agree = 2131427726;
        public static final int ddns_auto_login = 2131427733;
        public static final int ddns_company_address = 2131427724;
        public static final int ddns_company_name = 2131427723;
        public static final int ddns_country = 2131427722;
        public static final int ddns_dahua = 2131427719;
        public static final int ddns_declare = 2131427727;
        public static final int ddns_dev_ddns = 2131427713;
        public static final int ddns_dev_refresh = 2131427738;
        public static final int ddns_device = 2131427717;
        public static final int ddns_device_added = 2131427732;
        public static final int ddns_empty_dev = 2131427715;
        public static final int ddns_find_pwd = 2131427734;
        public static final int ddns_find_pwd_failed = 2131427752;
        public static final int ddns_find_pwd_success = 2131427751;
        public static final int ddns_invalid_email = 2131427750;
        public static final int ddns_login = 2131427716;
        public static final int ddns_logout = 2131427731;
        public static final int ddns_mac_dev_null = 2131427714;
        public static final int ddns_modify = 2131427730;
        public static final int ddns_p2p = 2131427720;
        public static final int ddns_phone = 2131427725;
        public static final int ddns_quick = 2131427718;
        public static final int ddns_real_name = 2131427721;
        public static final int ddns_register = 2131427728;
        public static final int ddns_register_country_null = 2131427747;
        public static final int ddns_register_failed = 2131427749;
        public static final int ddns_register_not_agree = 2131427748;
        public static final int ddns_register_p2p_username_invalid = 2131427744;
        public static final int ddns_register_psw_invalid = 2131427746;
        public static final int ddns_register_psw_null = 2131427745;
        public static final int ddns_register_success = 2131427739;
        public static final int ddns_register_success_check_email = 2131427740;
        public static final int ddns_register_username = 2131427741;
        public static final int ddns_register_username_exist = 2131427743;
        public static final int ddns_register_username_user = 2131427742;
        public static final int ddns_reset = 2131427729;
        public static final int ddns_upload = 2131427735;
        public static final int ddns_upload_not_finish = 2131427737;
        public static final int ddns_uploading = 2131427736;
        public static final int default_favorite = 2131427792;
        public static final int dev_add_device = 2131427769;
        public static final int dev_address = 2131427428;
        public static final int dev_create_device_card = 2131427474;
        public static final int dev_device_card_title = 2131427477;
        public static final int dev_fun_alarmout = 2131427772;
        public static final int dev_fun_channel_setting = 2131427774;
        public static final int dev_fun_edit = 2131427771;
        public static final int dev_fun_hdd = 2131427773;
        public static final int dev_import_cloud_dev = 2131427440;
        public static final int dev_import_device_list = 2131427450;
        public static final int dev_import_num = 2131427476;
        public static final int dev_insert_database_error = 2131427471;
        public static final int dev_link_test = 2131427770;
        public static final int dev_msg_delete = 2131427468;
        public static final int dev_msg_dev_exsit = 2131427467;
        public static final int dev_msg_device_with_push = 2131427470;
        public static final int dev_msg_has_deleted = 2131427469;
        public static final int dev_msg_ip_null = 2131427461;
        public static final int dev_msg_name_null = 2131427460;
        public static final int dev_msg_no_save = 2131427472;
        public static final int dev_msg_password_invalid = 2131427473;
        public static final int dev_msg_port_invalid = 2131427464;
        public static final int dev_msg_port_null = 2131427463;
        public static final int dev_msg_sn_null = 2131427462;
        public static final int dev_msg_username_invalid = 2131427466;
        public static final int dev_msg_username_null = 2131427465;
        public static final int dev_name = 2131427427;
        public static final int dev_ouput_max = 2131427475;
        public static final int dev_password = 2131427432;
        public static final int dev_port = 2131427430;
        public static final int dev_qrcode_desc = 2131427446;
        public static final int dev_qrcode_tips = 2131427447;
        public static final int dev_qrcode_title = 2131427448;
        public static final int dev_qrcode_wrong_list = 2131427449;
        public static final int dev_room_name = 2131427870;
        public static final int dev_scan = 2131427438;
        public static final int dev_sdcard_format = 2131427455;
        public static final int dev_sdcard_format_confirm = 2131427459;
        public static final int dev_sdcard_format_success = 2131427456;
        public static final int dev_sdcard_get_faile = 2131427457;
        public static final int dev_sdcard_nocard = 2131427458;
        public static final int dev_sdcard_save_state = 2131427452;
        public static final int dev_sdcard_state = 2131427451;
        public static final int dev_sdcard_unuse = 2131427454;
        public static final int dev_sdcard_used = 2131427453;
        public static final int dev_sn = 2131427429;
        public static final int dev_start_preview = 2131427439;
        public static final int dev_state_disconnected = 2131427425;
        public static final int dev_stream_extra = 2131427435;
        public static final int dev_stream_main = 2131427434;
        public static final int dev_stream_type = 2131427433;
        public static final int dev_test_ret_ok = 2131427436;
        public static final int dev_type = 2131427437;
        public static final int dev_type_smart_cinfig = 2131427445;
        public static final int dev_username = 2131427431;
        public static final int device_force_change_pwd_middle = 2131427865;
        public static final int device_force_change_pwd_save = 2131427867;
        public static final int device_force_change_pwd_strong = 2131427866;
        public static final int device_force_change_pwd_tips = 2131427869;
        public static final int device_force_change_pwd_title = 2131427868;
        public static final int device_force_change_pwd_weak = 2131427864;
        public static final int door_cancel_prepush = 2131427767;
        public static final int door_open_makesure = 2131427758;
        public static final int emap_channel_notbind = 2131427626;
        public static final int emap_chn_already_bind = 2131427627;
        public static final int emap_image_invalid = 2131427628;
        public static final int emap_name = 2131427623;
        public static final int emap_save_failed = 2131427624;
        public static final int emap_save_success = 2131427625;
        public static final int emap_unnamed = 2131427629;
        public static final int fav_channel_success = 2131427789;
        public static final int fav_group_rename = 2131427528;
        public static final int fav_save_max_camera = 2131427529;
        public static final int fav_select_all = 2131427527;
        public static final int friday = 2131427335;
        public static final int fun_E_MAP = 2131427411;
        public static final int fun_alarm_box = 2131427422;
        public static final int fun_alarm_box_manager = 2131427423;
        public static final int fun_alarm_manager = 2131427420;
        public static final int fun_alarm_out = 2131427408;
        public static final int fun_alarm_trigger_auto = 2131427860;
        public static final int fun_alarm_trigger_manual = 2131427861;
        public static final int fun_alarm_trigger_off = 2131427862;
        public static final int fun_commonly_used = 2131427418;
        public static final int fun_dev_manage = 2131427409;
        public static final int fun_device = 2131427419;
        public static final int fun_event_list = 2131427407;
        public static final int fun_favorite = 2131427412;
        public static final int fun_feedback = 2131427421;
        public static final int fun_help = 2131427416;
        public static final int fun_home = 2131427402;
        public static final int fun_local_config = 2131427414;
        public static final int fun_local_files = 2131427413;
        public static final int fun_local_manager = 2131427424;
        public static final int fun_more = 2131427417;
        public static final int fun_playback = 2131427404;
        public static final int fun_preview = 2131427403;
        public static final int fun_push_config = 2131427410;
        public static final int fun_remote_config = 2131427415;
        public static final int fun_soundonly = 2131427406;
        public static final int fun_subscribe = 2131427405;
        public static final int get_VTOInfo_failed = 2131427766;
        public static final int get_VTOInfo_success = 2131427765;
        public static final int group_title = 2131427787;
        public static final int hdd_report_disk = 2131427635;
        public static final int hdd_report_disk_name = 2131427637;
        public static final int hdd_report_disk_state = 2131427638;
        public static final int hdd_report_fee_capacity = 2131427639;
        public static final int hdd_report_get_info_failed = 2131427636;
        public static final int hdd_report_no_disk = 2131427634;
        public static final int hdd_report_total_capacity = 2131427640;
        public static final int hello_world = 2131427330;
        public static final int help_about_policy=2131427855;
        public static final int help_about_protocol=2131427854;
        public static final int help_declare=2131427753;
        public static final int help_new_function_about=2131427756;
        public static final int help_new_function_introduction=2131427757;
        public static final int help_title_about=2131427755;
        public static final int help_version_code=2131427754;
        public static final int ip_domian=2131427444;
        public static final int live_capture_fail_for_memory=2131427796;
        public static final int live_capture_success=2131427797;
        public static final int live_sdcard_disable_use=2131427795;
        public static final int local_cfg_close=2131427613;
        public static final int local_cfg_display_type=2131427620;
        public static final int local_cfg_display_type_capability=2131427621;
        public static final int local_cfg_display_type_compatible=2131427622;
        public static final int local_cfg_modify_pwd=2131427614;
        public static final int local_cfg_open=2131427612;
        public static final int local_cfg_preplayback_time=2131427619;
        public static final int local_cfg_ptz_step=2131427617;
        public static final int local_cfg_push_time=2131427618;
        public static final int local_cfg_pwd_protect=2131427615;
        public static final int local_cfg_snapshot_mode=2131427616;
        public static final int local_file_cloud_copy_success=2131427710;
        public static final int local_file_cloud_share_copy_link=2131427711;
        public static final int local_file_cloud_share_faild=2131427712;
        public static final int local_file_clould_account=2131427699;
        public static final int local_file_clould_chn_list=2131427703;
        public static final int local_file_clould_dev_list=2131427702;
        public static final int local_file_clould_download_failed=2131427709;
        public static final int local_file_clould_file_list=2131427704;
        public static final int local_file_clould_get_chn_failed=2131427706;
        public static final int local_file_clould_get_dev_failed=2131427705;
        public static final int local_file_clould_get_file_downloading=2131427708;
        public static final int local_file_clould_get_file_failed=2131427707;
        public static final int local_file_clould_password=2131427700;
        public static final int local_file_clould_remember_password=2131427701;
        public static final int local_file_clould_type=2131427698;
        public static final int local_file_empty=2131427542;
        public static final int local_file_menu_send=2131427539;
        public static final int local_file_play_failed=2131427540;
        public static final int local_file_play_no_i_frame=2131427541;
        public static final int localfile_grid_header_today=2131427793;
        public static final int localfile_grid_header_yesterday=2131427794;
        public static final int logic_name=2131427340;
        public static final int login_out_of_max_con=2131427534;
        public static final int login_psw_error=2131427537;
        public static final int login_sys_version_error=2131427536;
        public static final int login_system_busy=2131427533;
        public static final int login_timeout=2131427535;
        public static final int login_user_in_black_list=2131427532;
        public static final int login_user_locked=2131427531;
        public static final int login_user_logined=2131427530;
        public static final int main_menu_alarm=2131427401;
        public static final int mian_menu_camera=2131427399;
        public static final int mian_menu_door=2131427400;
        public static final int monday=2131427331;
        public static final int mp4_convert_erroe_sdcard_full=2131427545;
        public static final int mp4_convert_result=2131427546;
        public static final int mp4_converting=2131427544;
        public static final int mp4_msg_error=2131427547;
        public static final int mp4_save_path=2131427543;
        public static final int not_contain_VTO=2131427763;
        public static final int open_door_failed=2131427760;
        public static final int open_door_success=2131427759;
        public static final int p_to_p=2131427441;
        public static final int part_detail_alarm=2131427830;
        public static final int part_detail_alarm_enable=2131427826;
        public static final int part_detail_alarm_enable_failed=2131427837;
        public static final int part_detail_curtain_sensor=2131427834;
        public static final int part_detail_del_part_failed=2131427836;
        public static final int part_detail_detector=2131427829;
        public static final int part_detail_link_device=2131427827;
        public static final int part_detail_link_device_no=2131427838;
        public static final int part_detail_link_device_preview=2131427828;
        public static final int part_detail_magnetomer=2131427832;
        public static final int part_detail_red=2131427831;
        public static final int part_detail_remotecontrol=2131427833;
        public static final int part_detail_select_link_device=2131427835;
        public static final int part_state_offline=2131427845;
        public static final int part_state_online=2131427844;
        public static final int pb_already_first=2131427512;
        public static final int pb_already_last=2131427513;
        public static final int pb_create_file_failed=2131427517;
        public static final int pb_download_confirm=2131427520;
        public static final int pb_end_time=2131427516;
        public static final int pb_no_record=2131427509;
        public static final int pb_pick_date=2131427506;
        public static final int pb_pick_time=2131427507;
        public static final int pb_picture_time_invalid=2131427777;
        public static final int pb_play_next_failed=2131427510;
        public static final int pb_play_pre_failed=2131427511;
        public static final int pb_record_alarm=2131427504;
        public static final int pb_record_all=2131427502;
        public static final int pb_record_finish=2131427775;
        public static final int pb_record_motion=2131427505;
        public static final int pb_record_normal=2131427503;
        public static final int pb_record_type=2131427501;
        public static final int pb_sdcard_not_exist=2131427514;
        public static final int pb_start_download_record=2131427518;
        public static final int pb_start_play=2131427521;
        public static final int pb_start_time=2131427515;
        public static final int pb_starttime_endtime=2131427519;
        public static final int pb_time=2131427500;
        public static final int pb_time_invalid=2131427776;
        public static final int pb_time_restrict=2131427508;
        public static final int playback_channel_collection=2131427524;
        public static final int playback_channel_maxnum=2131427525;
        public static final int playback_cut_time_invalid=2131427526;
        public static final int playback_open_audio_failed=2131427798;
        public static final int playback_time_invalid=2131427522;
        public static final int playback_time_too_long=2131427523;
        public static final int player_resolution_not_supportd=2131427478;
        public static final int preview_atmost_open_max_camera=2131427480;
        public static final int preview_atmost_open_max_view=2131427785;
        public static final int preview_bitrate=2131427497;
        public static final int preview_chn_already_open=2131427479;
        public static final int preview_feamrate=2131427496;
        public static final int preview_flashlight_off=2131427499;
        public static final int preview_flashlight_on=2131427498;
        public static final int preview_group_name=2131427485;
        public static final int preview_input_fav_name=2131427484;
        public static final int preview_preset_point=2131427486;
        public static final int preview_preset_point_input=2131427487;
        public static final int preview_preset_point_range=2131427488;
        public static final int preview_recoding=2131427494;
        public static final int preview_resolution=2131427495;
        public static final int preview_snapshot_failed=2131427482;
        public static final int preview_snapshot_failed_check_sdcard=2131427483;
        public static final int preview_snapshot_success=2131427481;
        public static final int preview_stream_define=2131427778;
        public static final int preview_talk=2131427493;
        public static final int preview_talk_already_opend=2131427490;
        public static final int preview_talk_failed=2131427489;
        public static final int preview_talk_format_not_support=2131427492;
        public static final int preview_talk_not_supportd=2131427491;
        public static final int progressbar_name=2131427339;
        public static final int psd_protection_confirm_psd=2131427783;
        public static final int psd_protection_creat_psd=2131427780;
        public static final int psd_protection_enter_new_psd=2131427782;
        public static final int psd_protection_enter_psd=2131427781;
        public static final int psd_protection_new_psd_not_null=2131427784;
        public static final int push_all_alarm=2131427573;
        public static final int push_cancel_face_fever_prompt=2131427606;
        public static final int push_cancel_push=2131427557;
        public static final int push_cancel_push_failed=2131427558;
        public static final int push_chn_not_exist=2131427563;
        public static final int push_closed=2131427790;
        public static final int push_delete_push=2131427556;
        public static final int push_door_call=2131427575;
        public static final int push_image_notover=2131427426;
        public static final int push_no_data=2131427567;
        public static final int push_no_record_open_preview=2131427566;
        public static final int push_other_alarm=2131427574;
        public static final int push_period=2131427561;
        public static final int push_period_invalid=2131427562;
        public static final int push_push_failed=2131427560;
        public static final int push_push_success=2131427559;
        public static final int push_re_subscribe_wait=2131427571;
        public static final int push_refresh_prompt=2131427572;
        public static final int push_subscribe_face_fever_prompt=2131427605;
        public static final int push_subscribe_failed=2131427564;
        public static final int push_type=2131427565;
        public static final int push_type_active_infrared=2131427577;
        public static final int push_type_alarmbox_ModuleLost=2131427603;
        public static final int push_type_alarmbox_SensorAbnormal=2131427602;
        public static final int push_type_alarmbox_invade=2131427604;
        public static final int push_type_alarmbox_rcemergencycall=2131427600;
        public static final int push_type_alarmbox_wireLessDevLowPower=2131427601;
        public static final int push_type_audio_detection=2131427593;
        public static final int push_type_coldspot_warning=2131427598;
        public static final int push_type_crossLine_detection=2131427588;
        public static final int push_type_crossregion_detection=2131427589;
        public static final int push_type_difference_in_temperature=2131427596;
        public static final int push_type_disk_alarm=2131427568;
        public static final int push_type_door_bell=2131427584;
        public static final int push_type_door_magnetism=2131427581;
        public static final int push_type_fever_warning=2131427599;
        public static final int push_type_firewaring=2131427587;
        public static final int push_type_gas_sensor=2131427578;
        public static final int push_type_hotspot_warning=2131427597;
        public static final int push_type_intelligent=2131427585;
        public static final int push_type_left_detection=2131427590;
        public static final int push_type_perimeter=2131427583;
        public static final int push_type_prevent_remove=2131427576;
        public static final int push_type_scenechange=2131427592;
        public static final int push_type_smoking_sensor=2131427579;
        public static final int push_type_steal=2131427582;
        public static final int push_type_takenaway_detection=2131427591;
        public static final int push_type_temperature=2131427586;
        public static final int push_type_thermal_imaging=2131427595;
        public static final int push_type_unfocus_detection=2131427594;
        public static final int push_type_urgency_button=2131427580;
        public static final int push_update_prompt=2131427569;
        public static final int push_update_prompt_ios=2131427570;
        public static final int quick_ddns=2131427442;
        public static final int remote_advanced_option=2131427656;
        public static final int remote_alarm_in=2131427667;
        public static final int remote_alarm_out=2131427666;
        public static final int remote_chn_already_open=2131427689;
        public static final int remote_chn_audio=2131427683;
        public static final int remote_chn_bit_rate=2131427687;
        public static final int remote_chn_bit_rate_not_null=2131427692;
        public static final int remote_chn_bit_rate_range=2131427688;
        public static final int remote_chn_bit_rate_type=2131427693;
        public static final int remote_chn_cfg=2131427677;
        public static final int remote_chn_chn_name=2131427678;
        public static final int remote_chn_chn_name_null=2131427679;
        public static final int remote_chn_chn_name_too_long=2131427680;
        public static final int remote_chn_chn_num=2131427676;
        public static final int remote_chn_chose=2131427665;
        public static final int remote_chn_config_connection=2131427695;
        public static final int remote_chn_encode_type=2131427681;
        public static final int remote_chn_frame_rate=2131427686;
        public static final int remote_chn_img_quality=2131427694;
        public static final int remote_chn_num=2131427654;
        public static final int remote_chn_open_channel_first=2131427691;
        public static final int remote_chn_open_failed=2131427690;
        public static final int remote_chn_resolution=2131427685;
        public static final int remote_chn_video=2131427682;
        public static final int remote_chn_video_audio=2131427684;
        public static final int remote_copy_time=2131427670;
        public static final int remote_dejitter=2131427658;
        public static final int remote_dejitter_time=2131427659;
        public static final int remote_delay=2131427662;
        public static final int remote_delay_tiem=2131427663;
        public static final int remote_detect_time=2131427657;
        public static final int remote_enable=2131427655;
        public static final int remote_modify_flashlight=2131427675;
        public static final int remote_no_alarm_out=2131427779;
        public static final int remote_record=2131427664;
        public static final int remote_recotd_type_alarm=2131427674;
        public static final int remote_recotd_type_motion=2131427673;
        public static final int remote_recotd_type_normal=2131427672;
        public static final int remote_region=2131427661;
        public static final int remote_second=2131427671;
        public static final int remote_sensitivity=2131427660;
        public static final int remote_sensor_type=2131427669;
        public static final int remote_sensor_type_nc=2131427696;
        public static final int remote_sensor_type_no=2131427697;
        public static final int remote_snaptshot=2131427668;
        public static final int remote_type_account=2131427652;
        public static final int remote_type_account_pwd_modify=2131427653;
        public static final int remote_type_alarm=2131427644;
        public static final int remote_type_alarm_PIR=2131427645;
        public static final int remote_type_alarm_light=2131427646;
        public static final int remote_type_alarm_linkage=2131427647;
        public static final int remote_type_camera=2131427648;
        public static final int remote_type_camera_stream=2131427649;
        public static final int remote_type_storage=2131427650;
        public static final int remote_type_storage_time=2131427651;
        public static final int remote_type_video_detect=2131427641;
        public static final int remote_type_video_detect_blind=2131427643;
        public static final int remote_type_video_detect_motion=2131427642;
        public static final int saturday=2131427336;
        public static final int smartconfig_config_success=2131427813;
        public static final int smartconfig_hint_ssid_pad=2131427810;
        public static final int smartconfig_msg_audio_tip=2131427859;
        public static final int smartconfig_msg_config_faild=2131427815;
        public static final int smartconfig_msg_config_faild_detail=2131427816;
        public static final int smartconfig_msg_no_wifi=2131427814;
        public static final int smartconfig_msg_tips=2131427817;
        public static final int smartconfig_next=2131427805;
        public static final int smartconfig_restart=2131427812;
        public static final int smartconfig_retry=2131427811;
        public static final int smartconfig_ssid=2131427809;
        public static final int smartconfig_step1=2131427806;
        public static final int smartconfig_step2=2131427807;
        public static final int smartconfig_step3=2131427808;
        public static final int smartconfig_title=2131427804;
        public static final int sunday=2131427337;
        public static final int talk_session_existed=2131427761;
        public static final int thursday=2131427334;
        public static final int tuesday=2131427332;
        public static final int user_experience=2131427818;
        public static final int user_experience_description=2131427820;
        public static final int user_experience_enter=2131427819;
        public static final int view_favorite_title=2131427786;
        public static final int wednesday=2131427333;
        public static final int zxing_name=2131427338;
    }

    public static final class raw {
        public static final int b=2131034112;
        public static final int beep=2131034113;
        public static final int c=2131034114;
        public static final int capture=2131034115;
        public static final int config=2131034116;
        public static final int help_listitems=2131034117;
        public static final int menu_listitems=2131034118;
        public static final int tele_config=2131034119;
        public static final int version_config=2131034120;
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
        public static final int main_more=2131165916;
        public static final int door_module_area=2131165912;
        public static final int accordion=0x7f07000b;
        public static final int account=0x7f0701cd;
        public static final int account_layout=0x7f0701cb;
        public static final int account_text=0x7f0701ce;
        public static final int action_content=0x7f0700b0;
        public static final int add=0x7f0702f3;
        public static final int add_btn=0x7f070051;
        public static final int add_device_text=0x7f07020e;
        public static final int address_row=0x7f07019e;
        public static final int alarmBox_list=0x7f07004f;
        public static final int alarm_alarmout=0x7f07008e;
        public static final int alarm_alarmout_channel=0x7f070093;
        public static final int alarm_alarmout_channel_layout=0x7f070091;
        public static final int alarm_alarmout_delay=0x7f070090;
        public static final int alarm_alarmout_delay_layout=0x7f07008f;
        public static final int alarm_alarmout_layout=0x7f07008d;
        public static final int alarm_alarmout_snap=0x7f070095;
        public static final int alarm_alarmout_snap_layout=0x7f070094;
        public static final int alarm_cancel_alarm=0x7f070063;
        public static final int alarm_channel=0x7f070071;
        public static final int alarm_channel_label=0x7f070070;
        public static final int alarm_channel_layout=0x7f07006f;
        public static final int alarm_checkbox=0x7f07034f;
        public static final int alarm_dejitter=0x7f07007e;
        public static final int alarm_dejitter_layout=0x7f07007d;
        public static final int alarm_delete=0x7f070062;
        public static final int alarm_detail=0x7f070075;
        public static final int alarm_detail_layout=0x7f070074;
        public static final int alarm_detail_parent=0x7f070076;
        public static final int alarm_detect=0x7f07007c;
        public static final int alarm_detect_layout=0x7f07007a;
        public static final int alarm_detect_text=0x7f07007b;
        public static final int alarm_devicelist=0x7f070060;
        public static final int alarm_enable_row=0x7f07031f;
        public static final int alarm_eventmessage_dialog=0x7f070061;
        public static final int alarm_flash_light=0x7f070083;
        public static final int alarm_flashlight_delay=0x7f070085;
        public static final int alarm_flashlight_delay_layout=0x7f070084;
        public static final int alarm_flashlight_layout=0x7f070082;
        public static final int alarm_icon=0x7f07034e;
        public static final int alarm_in=0x7f070079;
        public static final int alarm_in_layout=0x7f070077;
        public static final int alarm_in_text=0x7f070078;
        public static final int alarm_item_alarm=0x7f070066;
        public static final int alarm_item_device_channel=0x7f070068;
        public static final int alarm_item_icon=0x7f070065;
        public static final int alarm_item_name=0x7f07005f;
        public static final int alarm_item_time=0x7f070069;
        public static final int alarm_item_type=0x7f070067;
        public static final int alarm_layout=0x7f07006b;
        public static final int alarm_module=0x7f0702db;
        public static final int alarm_module_area=0x7f0702da;
        public static final int alarm_out_text=0x7f070092;
        public static final int alarm_record=0x7f070087;
        public static final int alarm_record_channel=0x7f07008c;
        public static final int alarm_record_channel_layout=0x7f07008a;
        public static final int alarm_record_delay=0x7f070089;
        public static final int alarm_record_delay_layout=0x7f070088;
        public static final int alarm_record_layout=0x7f070086;
        public static final int alarm_record_text=0x7f07008b;
        public static final int alarm_sensor=0x7f070081;
        public static final int alarm_sensor_layout=0x7f07007f;
        public static final int alarm_sensor_text=0x7f070080;
        public static final int alarm_startup=0x7f070073;
        public static final int alarm_startup_layout=0x7f070072;
        public static final int alarmactivity=0x7f070027;
        public static final int alarmbox_arrow=0x7f070049;
        public static final int alarmbox_arrow_smart_config=0x7f07004d;
        public static final int alarmbox_check=0x7f0700aa;
        public static final int alarmbox_check_row=0x7f0700a8;
        public static final int alarmbox_check_title=0x7f0700a9;
        public static final int alarmbox_delete=0x7f0700b2;
        public static final int alarmbox_edit=0x7f0700b1;
        public static final int alarmbox_edit_name=0x7f07009d;
        public static final int alarmbox_edit_password=0x7f0700a7;
        public static final int alarmbox_edit_password_title=0x7f0700a6;
        public static final int alarmbox_edit_serial=0x7f0700a1;
        public static final int alarmbox_edit_user_name=0x7f0700a4;
        public static final int alarmbox_edit_user_name_title=0x7f0700a3;
        public static final int alarmbox_icon=0x7f070048;
        public static final int alarmbox_icon_smart_config=0x7f07004c;
        public static final int alarmbox_item_desc=0x7f07004a;
        public static final int alarmbox_item_desc_smart_config=0x7f07004e;
        public static final int alarmbox_name_title=0x7f07009c;
        public static final int alarmbox_no_info=0x7f070050;
        public static final int alarmbox_serial_row=0x7f07009e;
        public static final int alarmbox_serial_text=0x7f07009f;
        public static final int alarmbox_type_p2p=0x7f070047;
        public static final int alarmbox_type_smart_config=0x7f07004b;
        public static final int alarmout_channel_layout=0x7f0700d3;
        public static final int alarmout_channel_text=0x7f0700d5;
        public static final int alarmout_enable_btn=0x7f0700d0;
        public static final int alarmout_enable_layout=0x7f0700cf;
        public static final int alarmout_text=0x7f0700d4;
        public static final int alarmout_time_layout=0x7f0700d1;
        public static final int alarmout_time_text=0x7f0700d2;
        public static final int alarmtype_listview=0x7f070393;
        public static final int all_checkbox=0x7f07034b;
        public static final int all_icon=0x7f07034a;
        public static final int amplification=0x7f07036e;
        public static final int answer=0x7f07020d;
        public static final int audio_enable_btn=0x7f0700fb;
        public static final int audio_enable_lable=0x7f0700f9;
        public static final int audio_title=0x7f0700fa;
        public static final int auto_login=0x7f07015f;
        public static final int bar_IPdomain=0x7f070213;
        public static final int bar_P2P=0x7f070212;
        public static final int bar_WIFIdomain=0x7f070214;
        public static final int bar_cancel=0x7f070215;
        public static final int bar_devicelist=0x7f07023c;
        public static final int bar_msg=0x7f070218;
        public static final int bar_preview=0x7f070216;
        public static final int bar_record=0x7f070217;
        public static final int bar_starttalk=0x7f07023d;
        public static final int bar_unlock=0x7f07023e;
        public static final int bitrate_control_lable=0x7f070102;
        public static final int bitrate_control_text=0x7f070104;
        public static final int bitrate_control_title=0x7f070103;
        public static final int bitrate_lable=0x7f070108;
        public static final int bitrate_text=0x7f07010a;
        public static final int bitrate_title=0x7f070109;
        public static final int blind_channel_label=0x7f0700be;
        public static final int blind_enable_layout=0x7f0700c0;
        public static final int body=0x7f0700b4;
        public static final int box_state=0x7f07002f;
        public static final int box_state_1=0x7f070054;
        public static final int box_state_2=0x7f070057;
        public static final int box_state_3=0x7f07005a;
        public static final int buttom=0x7f0701c9;
        public static final int buttom_menu=0x7f07011d;
        public static final int calendar=0x7f0700d8;
        public static final int cancel=0x7f0700da;
        public static final int cancle=0x7f07005e;
        public static final int cancle_download=0x7f07012d;
        public static final int cctv_module=0x7f0702d7;
        public static final int cctv_module_area=0x7f0702d6;
        public static final int center_des=0x7f0701d8;
        public static final int change_item_icon=0x7f0700e6;
        public static final int change_mode_layout=0x7f070034;
        public static final int change_pwd=0x7f070039;
        public static final int changel_icon=0x7f0700e5;
        public static final int changel_id=0x7f0700e4;
        public static final int changel_item_cname=0x7f0700e9;
        public static final int changel_item_dname=0x7f0700e8;
        public static final int channel_choose_layout=0x7f0700bd;
        public static final int channel_choose_text=0x7f0700bf;
        public static final int channel_icon=0x7f07027b;
        public static final int channel_lable=0x7f0700ea;
        public static final int channel_name=0x7f07027c;
        public static final int channel_name_lable=0x7f0700ed;
        public static final int channel_name_text=0x7f0700ef;
        public static final int channel_name_title=0x7f0700ee;
        public static final int channel_text=0x7f0700ec;
        public static final int channel_title=0x7f0700eb;
        public static final int channel_title_left=0x7f070110;
        public static final int channel_title_name=0x7f070111;
        public static final int channel_title_right=0x7f070112;
        public static final int check_vto_btn=0x7f0701b9;
        public static final int check_vto_fun=0x7f0701b8;
        public static final int checkversion=0x7f07001f;
        public static final int child_device_list=0x7f0700b5;
        public static final int child_minus=0x7f07038f;
        public static final int child_no_info=0x7f0700b6;
        public static final int child_plus=0x7f07038d;
        public static final int chooseFragment=0x7f070210;
        public static final int choose_split_layout=0x7f070384;
        public static final int close_device_icon=0x7f070247;
        public static final int cloud_channel_img=0x7f07010b;
        public static final int cloud_channel_list=0x7f070113;
        public static final int cloud_channel_name=0x7f07010c;
        public static final int cloud_device_file_download_list=0x7f07011c;
        public static final int cloud_device_img=0x7f07010d;
        public static final int cloud_device_list=0x7f070118;
        public static final int cloud_device_name=0x7f07010e;
        public static final int cloud_disk_account_number=0x7f070126;
        public static final int cloud_disk_account_number_layout=0x7f070125;
        public static final int cloud_disk_channel_top=0x7f07010f;
        public static final int cloud_disk_device_top=0x7f070114;
        public static final int cloud_disk_is_autologin=0x7f070129;
        public static final int cloud_disk_login=0x7f07012a;
        public static final int cloud_disk_password=0x7f070128;
        public static final int cloud_disk_password_layout=0x7f070127;
        public static final int cloud_disk_top=0x7f070121;
        public static final int cloud_disk_type=0x7f070123;
        public static final int cloud_disk_type_text=0x7f070124;
        public static final int cloud_file_checked=0x7f070142;
        public static final int cloud_file_date_img=0x7f070136;
        public static final int cloud_file_date_list=0x7f070135;
        public static final int cloud_file_date_name=0x7f070137;
        public static final int cloud_file_date_top=0x7f070131;
        public static final int cloud_file_img=0x7f070140;
        public static final int cloud_file_img_RL=0x7f07013f;
        public static final int cloud_file_img_downloaded=0x7f070141;
        public static final int cloud_file_name=0x7f070143;
        public static final int cloud_file_type_img=0x7f07013d;
        public static final int cloud_file_type_list=0x7f07013c;
        public static final int cloud_file_type_name=0x7f07013e;
        public static final int cloud_file_type_top=0x7f070138;
        public static final int cloud_minus=0x7f07038e;
        public static final int cloud_plus=0x7f07038c;
        public static final int cloud_ptz_aperture=0x7f0702ec;
        public static final int cloud_ptz_focus=0x7f0702eb;
        public static final int cloud_ptz_ptz=0x7f0702ed;
        public static final int cloud_ptz_zoom=0x7f0702ea;
        public static final int cn_layout=0x7f070405;
        public static final int color_bri=0x7f0702ee;
        public static final int color_con=0x7f0702ef;
        public static final int color_hue=0x7f0702f0;
        public static final int color_layout=0x7f07036c;
        public static final int color_resert=0x7f0702f2;
        public static final int color_sat=0x7f0702f1;
        public static final int common_list=0x7f07039b;
        public static final int common_text=0x7f070146;
        public static final int config_layout=0x7f0703f9;
        public static final int conform=0x7f0700d9;
        public static final int content=0x7f070029;
        public static final int content_view=0x7f0702a0;
        public static final int control_icon=0x7f070338;
        public static final int control_land_menu=0x7f070234;
        public static final int control_landscape=0x7f070233;
        public static final int control_menu_land=0x7f07033e;
        public static final int copyright=0x7f0702d5;
        public static final int cubein=0x7f070002;
        public static final int cubeout=0x7f070003;
        public static final int current_state_img=0x7f070052;
        public static final int current_state_text=0x7f070053;
        public static final int custom_mode_setting_view=0x7f0700bb;
        public static final int cut_playback=0x7f0702c5;
        public static final int cut_start=0x7f070335;
        public static final int cut_stop=0x7f070336;
        public static final int datePicker=0x7f07014a;
        public static final int date_cancel=0x7f07014c;
        public static final int date_choose=0x7f07029c;
        public static final int date_ok=0x7f070149;
        public static final int date_text=0x7f07029d;
        public static final int ddns_login=0x7f07015e;
        public static final int ddns_password=0x7f07015d;
        public static final int ddns_pwd_text=0x7f07015c;
        public static final int ddns_register=0x7f070160;
        public static final int ddns_server_next=0x7f070159;
		public static final int multi_playback = 0x7f070198;
		public static final int myWebView = 0x7f070310;
		public static final int my_scrollview = 0x7f070033;
		public static final int new_fun_introduction = 0x7f070023;
		public static final int new_password_edit = 0x7f0703a9;
		public static final int new_password_row = 0x7f0703d7;
		public static final int next = 0x7f0703f3;
		public static final int next_btn = 0x7f0700ac;
		public static final int no_part = 0x7f070037;
		public static final int normal_checkbox = 0x7f07034d;
		public static final int normal_icon = 0x7f07034c;
		public static final int old_password_edit = 0x7f0703d6;
		public static final int old_password_row = 0x7f0703d5;
		public static final int open1 = 0x7f0702f8;
		public static final int open2 = 0x7f0702f9;
		public static final int openChannel = 0x7f0700e7;
		public static final int outside_mode_setting_view = 0x7f0700ba;
		public static final int parent_fuction_layout = 0x7f070249;
		public static final int part_detail_fragment_content = 0x7f070318;
		public static final int part_detail_left = 0x7f070316;
		public static final int part_detail_title = 0x7f070315;
		public static final int part_detail_titlecenter = 0x7f070317;
		public static final int part_edit_alarm_enable = 0x7f070321;
		public static final int part_edit_alarm_enable_text = 0x7f070320;
		public static final int part_edit_delete = 0x7f070326;
		public static final int part_edit_link_device_preview = 0x7f070325;
		public static final int part_edit_link_device_text = 0x7f070323;
		public static final int part_edit_link_device_value = 0x7f070324;
		public static final int part_edit_name = 0x7f07031b;
		public static final int part_edit_name_title = 0x7f07031a;
		public static final int part_edit_sn = 0x7f07031d;
		public static final int part_edit_sn_text = 0x7f07031c;
		public static final int part_edit_title = 0x7f070319;
		public static final int password_confirm = 0x7f0703ab;
		public static final int password_confirm_edit = 0x7f0703aa;
		public static final int password_confirm_label = 0x7f070302;
		public static final int password_confirm_table = 0x7f0703a8;
		public static final int password_confirm_text = 0x7f070303;
		public static final int password_new_label = 0x7f070300;
		public static final int password_new_text = 0x7f070301;
		public static final int password_old_label = 0x7f0702fe;
		public static final int password_old_text = 0x7f0702ff;
		public static final int password_row = 0x7f0700a5;
		public static final int password_save = 0x7f0703d8;
		public static final int periodDay = 0x7f0702ba;
		public static final int period_layout = 0x7f0702b9;
		public static final int photo_checked = 0x7f070328;
		public static final int photo_grid = 0x7f0702cb;
		public static final int photo_grid_background = 0x7f070265;
		public static final int photo_image = 0x7f070327;
		public static final int pic_scan = 0x7f0700a0;
		public static final int playBackControl = 0x7f07032b;
		public static final int playBackControl_hor = 0x7f070296;
		public static final int playBackEndTime = 0x7f0703f0;
		public static final int playBackEndTime_hor = 0x7f070342;
		public static final int playBackMenu = 0x7f07032c;
		public static final int playBackMenu_cut = 0x7f070334;
		public static final int playBackMenu_main = 0x7f07032d;
		public static final int playBackPlay = 0x7f07033a;
		public static final int playBackPlay_hor = 0x7f070345;
		public static final int playBackRoot = 0x7f070329;
		public static final int playBackSeekBar = 0x7f070337;
		public static final int playBackSeekBar_hor = 0x7f070340;
		public static final int playBackSeekNext = 0x7f0703f2;
		public static final int playBackSeekPre = 0x7f0703f1;
		public static final int playBackStartTime = 0x7f0703ef;
		public static final int playBackStartTime_hor = 0x7f070341;
		public static final int playBackTimemode = 0x7f07033f;
		public static final int playBackfast = 0x7f07033b;
		public static final int playBackfast_hor = 0x7f070353;
		public static final int playBackframe = 0x7f07033c;
		public static final int playBackframe_hor = 0x7f070354;
		public static final int playBackslow = 0x7f070339;
		public static final int playBackslow_hor = 0x7f070352;
		public static final int play_back_next = 0x7f0701b3;
		public static final int play_back_text = 0x7f0701b2;
		public static final int playback_hor = 0x7f07033d;
		public static final int playback_menu_hor = 0x7f07028e;
		public static final int playback_menu_land = 0x7f070343;
		public static final int playback_menucamera = 0x7f07032e;
		public static final int playback_menucamera_hor = 0x7f070355;
		public static final int playback_menuclose = 0x7f070333;
		public static final int playback_menuclose_hor = 0x7f070348;
		public static final int playback_menucut = 0x7f070332;
		public static final int playback_menucut_hor = 0x7f070359;
		public static final int playback_menufisheye = 0x7f070331;
		public static final int playback_menufisheye_hor = 0x7f070357;
		public static final int playback_menurecord = 0x7f07032f;
		public static final int playback_menurecord_hor = 0x7f070356;
		public static final int playback_menusound = 0x7f070330;
		public static final int playback_menusound_hor = 0x7f070358;
		public static final int playback_relativelayout = 0x7f07032a;
		public static final int playback_row = 0x7f0701b0;
		public static final int playback_twomenu_hor = 0x7f07028d;
		public static final int playback_type_layout = 0x7f070196;
		public static final int playbackpic_relativelayout = 0x7f0703e0;
		public static final int playwindow = 0x7f07016e;
		public static final int playwindow_parent = 0x7f070244;
		public static final int popWindow_bg = 0x7f0702d4;
		public static final int poptriangle = 0x7f070385;
		public static final int port_row = 0x7f0701a4;
		public static final int preview32_land_menu = 0x7f070211;
		public static final int preview32_landscape = 0x7f07023a;
		public static final int preview_btn = 0x7f0700ab;
		public static final int preview_btn_text = 0x7f0700ad;
		public static final int preview_landscape = 0x7f070239;
		public static final int preview_pageTips = 0x7f070366;
		public static final int preview_record = 0x7f07024c;
		public static final int preview_snapshot = 0x7f07024b;
		public static final int preview_sound = 0x7f07024a;
		public static final int preview_stream = 0x7f07024d;
		public static final int preview_view = 0x7f0700de;
		public static final int progress = 0x7f070227;
		public static final int progressBar = 0x7f070311;
		public static final int progressBar1 = 0x7f07038a;
		public static final int progress_bar = 0x7f0702a4;
		public static final int progress_text = 0x7f07038b;
		public static final int progress_value = 0x7f07012b;
		public static final int push_config = 0x7f07039e;
		public static final int push_config_device_name = 0x7f070396;
		public static final int push_config_enable_img = 0x7f070395;
		public static final int push_config_pushtype_layout = 0x7f070398;
		public static final int push_config_pushtype_next = 0x7f070399;
		public static final int push_config_pushtype_text = 0x7f07039a;
		public static final int push_config_switch_layout = 0x7f070394;
		public static final int push_device = 0x7f0703a5;
		public static final int push_id = 0x7f0703a0;
		public static final int push_img = 0x7f0703a2;
		public static final int push_time = 0x7f0703a4;
		public static final int push_top = 0x7f070274;
		public static final int push_type = 0x7f0703a1;
		public static final int push_type_name = 0x7f0703a3;
		public static final int pushtype_layout = 0x7f0702bb;
		public static final int pushtype_text = 0x7f0702bd;
		public static final int pwd_enable_layout = 0x7f0703a6;
		public static final int pwd_modify_layout = 0x7f0703a7;
		public static final int qrcode_desc = 0x7f0701dd;
		public static final int qrcode_image = 0x7f0701dc;
		public static final int quality_lable = 0x7f070105;
		public static final int quality_text = 0x7f070107;
		public static final int quality_title = 0x7f070106;
		public static final int quit = 0x7f070010;
		public static final int realtabcontent = 0x7f0702c1;
		public static final int record_channel_label = 0x7f0703ac;
		public static final int record_channel_layout = 0x7f0700cc;
		public static final int record_channel_text = 0x7f0700ce;
		public static final int record_enable_btn = 0x7f0700c9;
		public static final int record_enable_layout = 0x7f07030f;
		public static final int record_icon = 0x7f070248;
		public static final int record_layout = 0x7f0700c8;
		public static final int record_plan_view = 0x7f0703ad;
		public static final int record_text = 0x7f0700cd;
		public static final int record_time_layout = 0x7f0700ca;
		public static final int record_time_text = 0x7f0700cb;
		public static final int recyclerView_grid = 0x7f070045;
		public static final int recyclerView_list = 0x7f070046;
		public static final int refrash = 0x7f0701cc;
		public static final int refresh_iocn = 0x7f070313;
		public static final int refresh_layout = 0x7f070032;
		public static final int region_layout = 0x7f07030a;
		public static final int register_mode_row = 0x7f070199;
		public static final int register_mode_text = 0x7f07019b;
		public static final int rename = 0x7f07027a;
		public static final int resolution_lable = 0x7f0700fc;
		public static final int resolution_text = 0x7f0700fe;
		public static final int resolution_title = 0x7f0700fd;
		public static final int restart = 0x7f0703fc;
		public static final int restart_preview = 0x7f070011;
		public static final int retry = 0x7f0703fd;
		public static final int return_scan_result = 0x7f070012;
		public static final int right = 0x7f070018;
		public static final int rightpull = 0x7f07035b;
		public static final int rl = 0x7f07014e;
		public static final int rlCommenTitleBG = 0x7f0702e5;
		public static final int rl_menu_layout = 0x7f070243;
		public static final int roomNoRow = 0x7f07021e;
		public static final int room_no_name = 0x7f070220;
		public static final int room_no_name_title = 0x7f07021f;
		public static final int root = 0x7f0700ae;
		public static final int root_layout = 0x7f070241;
		public static final int rotatedown = 0x7f07000a;
		public static final int rotateup = 0x7f070009;
		public static final int scrollview = 0x7f07009b;
		public static final int sdcard_state = 0x7f0701b5;
		public static final int sdcard_state_select = 0x7f0701b7;
		public static final int sdcard_state_text = 0x7f0701b6;
		public static final int seek = 0x7f0703d9;
		public static final int selected_view = 0x7f07001b;
		public static final int sense_layout1 = 0x7f0703c0;
		public static final int sense_layout2 = 0x7f0703c2;
		public static final int sense_layout3 = 0x7f0703c4;
		public static final int sense_layout4 = 0x7f0703c6;
		public static final int sense_layout5 = 0x7f0703c8;
		public static final int sense_layout6 = 0x7f0703ca;
		public static final int sense_text1 = 0x7f0703c1;
		public static final int sense_text2 = 0x7f0703c3;
		public static final int sense_text3 = 0x7f0703c5;
		public static final int sense_text4 = 0x7f0703c7;
		public static final int sense_text5 = 0x7f0703c9;
		public static final int sense_text6 = 0x7f0703cb;
		public static final int set_link_layout = 0x7f07031e;
		public static final int setting = 0x7f07005d;
		public static final int setting_capture_mode = 0x7f0703ce;
		public static final int setting_capture_mode_value = 0x7f0703cf;
		public static final int setting_preplayback_time = 0x7f0703d2;
		public static final int setting_preplayback_time_value = 0x7f0703d3;
		public static final int setting_ptz = 0x7f0703cc;
		public static final int setting_ptz_value = 0x7f0703cd;
		public static final int setting_push_time = 0x7f0703d0;
		public static final int setting_push_time_value = 0x7f0703d1;
		public static final int share_cancel = 0x7f07012e;
		public static final int share_grid = 0x7f07012f;
		public static final int show_checkvto_result = 0x7f0701ba;
		public static final int sliding_menu_back = 0x7f0703dc;
		public static final int slidingmenumain = 0x7f0703df;
		public static final int smartpic_text = 0x7f0703eb;
		public static final int smartpic_text_back = 0x7f0703ea;
		public static final int sn_row = 0x7f0701a1;
		public static final int snapt_enable = 0x7f0700d7;
		public static final int snapt_layout = 0x7f0700d6;
		public static final int soundOnly = 0x7f07021b;
		public static final int soundOnlyImage = 0x7f07021d;
		public static final int soundOnlyitem = 0x7f07021c;
		public static final int source = 0x7f0703e3;
		public static final int source_parent = 0x7f0703e2;
		public static final int spinner_device = 0x7f070157;
		public static final int spinner_play_back = 0x7f0701b4;
		public static final int spinner_preview = 0x7f0701af;
		public static final int spinner_pushType = 0x7f0702be;
		public static final int spinner_pushtype_icon = 0x7f0702bc;
		public static final int ssid = 0x7f0703f5;
		public static final int stack = 0x7f070006;
		public static final int standard = 0x7f070000;
		public static final int start_parent = 0x7f07018f;
		public static final int start_preview = 0x7f070190;
		public static final int start_time_text = 0x7f070193;
		public static final int state_img = 0x7f070030;
		public static final int state_img0 = 0x7f07003b;
		public static final int state_img1 = 0x7f07003f;
		public static final int state_img2 = 0x7f070042;
		public static final int state_tagimg = 0x7f07006d;
		public static final int state_tagimg0 = 0x7f07003c;
		public static final int state_tagimg1 = 0x7f070040;
		public static final int state_tagimg2 = 0x7f070043;
		public static final int state_text = 0x7f070031;
		public static final int statue_icon = 0x7f070232;
		public static final int step1_img = 0x7f0703fe;
		public static final int step1_tx = 0x7f0703ff;
		public static final int step2_img = 0x7f070400;
		public static final int step2_tx = 0x7f070401;
		public static final int step3_img = 0x7f070402;
		public static final int step3_tx = 0x7f070403;
		public static final int stream_hd = 0x7f0702fc;
		public static final int stream_hd_edit = 0x7f0702fd;
		public static final int stream_sd = 0x7f0702fa;
		public static final int stream_sd_edit = 0x7f0702fb;
		public static final int stream_tab_lable = 0x7f0700f0;
		public static final int subscribeitem = 0x7f070219;
		public static final int subscribeitemimage = 0x7f07021a;
		public static final int sv_left_menu = 0x7f0702e1;
		public static final int sv_menu_holder = 0x7f0702e0;
		public static final int switch_open_layout = 0x7f070397;
		public static final int tab = 0x7f070256;
		public static final int tab_image = 0x7f070258;
		public static final int tab_main = 0x7f0700f1;
		public static final int tab_sub = 0x7f0700f2;
		public static final int tab_top = 0x7f0702c0;
		public static final int tab_video = 0x7f070257;
		public static final int tablet = 0x7f070001;
		public static final int tabs_title_center = 0x7f070278;
		public static final int tag_live = 0x7f070277;
		public static final int tag_photo = 0x7f070276;
		public static final int tag_video = 0x7f070275;
		public static final int text = 0x7f070260;
		public static final int textView1 = 0x7f07014d;
		public static final int text_1 = 0x7f070056;
		public static final int text_2 = 0x7f070059;
		public static final int text_3 = 0x7f07005c;
		public static final int text_playback = 0x7f0701b1;
		public static final int text_preview = 0x7f0701ac;
		public static final int text_type = 0x7f07019a;
		public static final int textandedit = 0x7f0703f4;
		public static final int time = 0x7f070230;
		public static final int time1_alarm = 0x7f0703b0;
		public static final int time1_motion = 0x7f0703af;
		public static final int time1_normal = 0x7f0703ae;
		public static final int time2_alarm = 0x7f0703b3;
		public static final int time2_motion = 0x7f0703b2;
		public static final int time2_normal = 0x7f0703b1;
		public static final int time3_alarm = 0x7f0703b6;
		public static final int time3_motion = 0x7f0703b5;
		public static final int time3_normal = 0x7f0703b4;
		public static final int time4_alarm = 0x7f0703b9;
		public static final int time4_motion = 0x7f0703b8;
		public static final int time4_normal = 0x7f0703b7;
		public static final int time5_alarm = 0x7f0703bc;
		public static final int time5_motion = 0x7f0703bb;
		public static final int time5_normal = 0x7f0703ba;
		public static final int time6_alarm = 0x7f0703bf;
		public static final int time6_motion = 0x7f0703be;
		public static final int time6_normal = 0x7f0703bd;
		public static final int timePicker = 0x7f070147;
		public static final int timePicker2 = 0x7f070148;
		public static final int time_choose = 0x7f07029e;
		public static final int time_layout = 0x7f07014b;
		public static final int time_text = 0x7f07029f;
		public static final int timepicker = 0x7f070408;
		public static final int tip1 = 0x7f0703f8;
		public static final int titie_layout = 0x7f0700dd;
		public static final int title = 0x7f070028;
		public static final int title_area = 0x7f0701c7;
		public static final int title_back = 0x7f070122;
		public static final int title_center = 0x7f07009a;
		public static final int title_center_image = 0x7f07025a;
		public static final int title_center_layout = 0x7f0700b7;
		public static final int title_center_parent = 0x7f0700b8;
		public static final int title_hint = 0x7f070245;
		public static final int title_layout = 0x7f070144;
		public static final int title_left_image = 0x7f070097;
		public static final int title_preview = 0x7f070096;
		public static final int title_right_image = 0x7f070098;
		public static final int title_right_test_image = 0x7f070099;
		public static final int title_rightex_image = 0x7f0701c8;
		public static final int title_select = 0x7f0702c3;
		public static final int today_frame = 0x7f07014f;
		public static final int toggleButton1 = 0x7f0703d4;
		public static final int top = 0x7f070386;
		public static final int top_content = 0x7f0700af;
		public static final int triangle = 0x7f0700b3;
		public static final int tv_title = 0x7f0702e4;
		public static final int unlock_num = 0x7f070252;
		public static final int unlock_num_land = 0x7f07023f;
		public static final int updown = 0x7f070372;
		public static final int user_experience = 0x7f070025;
		public static final int user_experience_checkbox = 0x7f070409;
		public static final int username_error = 0x7f070038;
		public static final int username_row = 0x7f0700a2;
		public static final int version = 0x7f07001e;
		public static final int video_checked = 0x7f07040b;
		public static final int video_enable_btn = 0x7f0700f8;
		public static final int video_enable_lable = 0x7f0700f6;
		public static final int video_grid = 0x7f0702cd;
		public static final int video_grid_background = 0x7f0702cc;
		public static final int video_image = 0x7f07040a;
		public static final int video_percent = 0x7f07040d;
		public static final int video_play = 0x7f07040c;
		public static final int video_text = 0x7f07040e;
		public static final int video_title = 0x7f0700f7;
		public static final int view_layout = 0x7f0703e1;
		public static final int viewfinder_view = 0x7f0700df;
		public static final int viewpager = 0x7f0701e9;
		public static final int wheel1 = 0x7f070392;
		public static final int wheel10 = 0x7f070391;
		public static final int wheel100 = 0x7f070390;
		public static final int wheel_bit_rate = 0x7f0702a3;
		public static final int wheel_fream_rate = 0x7f0702a2;
		public static final int wheel_resolution = 0x7f0702a1;
		public static final int wifi_pwd = 0x7f0703f7;
		public static final int zoomin = 0x7f070007;
		public static final int zoomin_hor = 0x7f070347;
		public static final int zoomout = 0x7f070008;
		public static final int zoomout_hor = 0x7f070346;
		public static final int zxing_view = 0x7f0700db;
        public static final int device_add=2131165671;
        public static final int device_arrow=2131165216;
        public static final int device_ddns=2131165672;
        public static final int device_icon=2131165634;
        public static final int device_item_desc=2131165635;
        public static final int device_item_desc_ex=2131165636;
        public static final int device_magin=2131165633;
        public static final int edit_password=2131165541;
        public static final int eh_layout=2131166214;
        public static final int end_time_text=2131165588;
        public static final int enter_password_edit=2131165863;
        public static final int go_download=2131166215;
        public static final int group_cancel=2131165865;
        public static final int group_confirm=2131165864;
        public static final int groupname_edit=2131165862;
        public static final int guide_multi_playback=2131165591;
        public static final int home_area=2131165903;
        public static final int home_icon=2131165904;
        public static final int ivTitleBtnLeft=2131165927;
        public static final int ivTitleBtnRigh=2131165928;
        public static final int ivTitleName=2131165926;
        public static final int list_tree=2131165585;
        public static final int main_content_fragment=2131165760;
        public static final int main_view=2131165902;
        public static final int mainmenu_leftmenu=2131165906;
        public static final int menu_child_icon=2131166173;
        public static final int menu_child_name=2131166174;
        public static final int motion_checkbox=2131166033;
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
        public static final int samrtconfig_body_twostep_ok_h = 2130838311;
        public static final int splash_width_bottom = 2130838339;
        public static final int wheel_bg = 2130838402;
        public static final int splashscreen01 = 2130838340;
        public static final int smart_zoomin = 2130838319;
        public static final int smartconfig_body_setting_h1 = 2130838327;
        public static final int smartconfig_body_setting_h3 = 2130838329;
        public static final int smartconfig_body_setting_h2 = 2130838328;
        public static final int smartconfig_body_setting_h5 = 2130838331;
        public static final int smartconfig_body_setting_h4 = 2130838330;
        public static final int smartconfig_body_setting_h7 = 2130838333;
        public static final int smartconfig_body_setting_h6 = 2130838332;
        public static final int video_sub_select = 2130838399;
        public static final int smartconfig_body_setting_n = 2130838334;
        public static final int table_first_item_h = 2130838366;
        public static final int table_first_item_n = 2130838367;
        public static final int samrtconfig_body_threestep_n = 2130838308;
        public static final int samrtconfig_body_threestep_h = 2130838307;
        public static final int tab_left_normal = 2130838358;
        public static final int title_dev_list_btn = 2130838387;
        public static final int title_add_btn = 2130838375;
        public static final int video_text_select = 2130838400;
        public static final int smartconfig_body_password_open_h = 2130838326;
        public static final int seekbar_backgroud = 2130838314;
        public static final int title_btn_repush = 2130838385;
        public static final int thumb = 2130838374;
        public static final int title_logout_xml = 2130838391;
        public static final int table_center_item_h = 2130838363;
        public static final int smartconfig_body_password_close_n = 2130838325;
        public static final int stream_edit_selector = 2130838354;
        public static final int smart_zoomout = 2130838320;
        public static final int title_btn_modify = 2130838384;
        public static final int splash_width = 2130838338;
        public static final int stream_rightbutton_bg_selector = 2130838356;
        public static final int video_main_select = 2130838398;
        public static final int table_last_item = 2130838368;
        public static final int stream_leftbutton_bg_selector = 2130838355;
        public static final int smartconfig_body_wifi_n = 2130838336;
        public static final int table_last_item_n = 2130838370;
        public static final int title_save_btn = 2130838395;
        public static final int webview_bar = 2130838401;
        public static final int smartconfig_body_wifi_h = 2130838335;
        public static final int table_last_item_h = 2130838369;
        public static final int samrtconfig_body_twostep_h = 2130838309;
        public static final int smartconfig_body_cloud_h = 2130838321;
        public static final int table_center_item = 2130838362;
        public static final int samrtconfig_body_twostep_n = 2130838310;
        public static final int stream_body_smooth_h = 2130838351;
        public static final int stream_body_leftbtnbg_h = 2130838347;
        public static final int stream_body_leftbtnbg_n = 2130838348;
        public static final int table_single_item = 2130838371;
        public static final int title_selectall_btn = 2130838396;
        public static final int today = 2130838397;
        public static final int stream_body_clear_h = 2130838343;
        public static final int smartconfig_body_ip_h = 2130838323;
        public static final int smartconfig_body_ip_n = 2130838324;
        public static final int tab_right_pressed = 2130838361;
        public static final int stream_body_clear_n = 2130838344;
        public static final int title_alarmpush = 2130838377;
        public static final int showleft_selector = 2130838316;
        public static final int table_center_item_n = 2130838364;
        public static final int title_menu_btn = 2130838393;
        public static final int tab_right_normal = 2130838360;
        public static final int splashscreen_body_btn_h = 2130838341;
        public static final int smartconfig_display_password_selector = 2130838337;
        public static final int stream_body_smooth_n = 2130838352;
        public static final int title_function_bg = 2130838390;
        public static final int table_single_item_h = 2130838372;
        public static final int table_single_item_n = 2130838373;
        public static final int title_btn_back = 2130838381;
        public static final int title_alarmpush_h = 2130838378;
        public static final int tab_left_pressed = 2130838359;
        public static final int stream_clear_selector = 2130838353;
        public static final int splashscreen_body_btn_n = 2130838342;
        public static final int screen_body_selected_n = 2130838313;
        public static final int title_bg_blue = 2130838380;
        public static final int screen_body_selected_h = 2130838312;
        public static final int stream_body_edit_h = 2130838345;
        public static final int stream_body_rightbtnbg_n = 2130838350;
        public static final int setting_arrow = 2130838315;
        public static final int title_back_btn_s = 2130838379;
        public static final int title_btn_selectall_selector = 2130838386;
        public static final int wifi_password_edit_bg = 2130838404;
        public static final int stream_body_rightbtnbg_h = 2130838349;
        public static final int title_manage_back_btn = 2130838392;
        public static final int smarconfig_loading = 2130838318;
        public static final int title_alarmbox_list_bg = 2130838376;
        public static final int title_btn_clearall = 2130838382;
        public static final int title_btn_deselectall_selector = 2130838383;
        public static final int stream_body_edit_n = 2130838346;
        public static final int stream_smooth_selector = 2130838357;
        public static final int title_ok_btn = 2130838394;
        public static final int showright_selector = 2130838317;
        public static final int smartconfig_body_cloud_n = 2130838322;
        public static final int table_first_item = 2130838365;
        public static final int title_favorite_addcamera_select = 2130838388;
        public static final int title_favorite_addgroup_select = 2130838389;
        public static final int wheel_val = 2130838403;
		public static final int menu_body_bg_h = 0x7f02025f;
		public static final int menu_body_bg_n = 0x7f020260;
		public static final int menu_body_divideline_n = 0x7f020262;
    }

    public static final class dimen {
        public static final int seekbar_height = 2131296274;
        public static final int stream_view_height = 2131296266;
        public static final int common_menu_height = 2131296279;
        public static final int popup_up_split_height = 2131296276;
        public static final int alarmtype_list_height = 2131296275;
        public static final int playback_picture_text_height = 2131296270;
        public static final int activity_vertical_margin = 2131296257;
        public static final int local_file_playback_menu_height = 2131296273;
        public static final int ptz_view_height = 2131296267;
        public static final int common_title_text22 = 2131296281;
        public static final int min_cell_width = 2131296262;
        public static final int first_day_margin = 2131296258;
        public static final int local_file_menu_height = 2131296271;
        public static final int min_cell_height = 2131296261;
        public static final int common_seclist_text14 = 2131296285;
        public static final int text_height_width = 2131296260;
        public static final int local_file_seekbar_height = 2131296272;
        public static final int popup_up_split_width = 2131296277;
        public static final int device_item_left_padding = 2131296268;
        public static final int control_view_height = 2131296263;
        public static final int control_view_padding = 2131296265;
        public static final int common_title_height = 2131296278;
        public static final int activity_horizontal_margin = 2131296256;
        public static final int common_button_text18 = 2131296283;
        public static final int day_margin = 2131296259;
        public static final int common_text30 = 2131296287;
        public static final int device_item_top_padding = 2131296269;
        public static final int common_list_text18 = 2131296284;
        public static final int playback_controlbar_height = 2131296280;
        public static final int control_view_width = 2131296264;
        public static final int common_sectitle_text18 = 2131296282;
        public static final int common_thirdlist_text8 = 2131296286;
    }

    public static final class attr {
        public static final int date_text_color = 2130771980;
        public static final int vpiLinePageIndicatorStyle = 2130772002;
        public static final int fadeEnabled = 2130771996;
        public static final int selectorDrawable = 2130771999;
        public static final int unselectedColor = 2130772009;
        public static final int mode = 2130771986;
        public static final int FadeEnabled = 2130771969;
        public static final int text_size = 2130772013;
        public static final int selectorEnabled = 2130771998;
        public static final int viewBehind = 2130771988;
        public static final int max_time = 2130771982;
        public static final int text = 2130771983;
        public static final int cut_line_color = 2130771981;
        public static final int style = 2130771968;
        public static final int touchModeAbove = 2130771992;
        public static final int vpiCirclePageIndicatorStyle = 2130772000;
        public static final int vpiIconPageIndicatorStyle = 2130772001;
        public static final int shadowDrawable = 2130771994;
        public static final int scale_text_color = 2130771975;
        public static final int strokeWidth = 2130772008;
        public static final int fill_bg_color = 2130771974;
        public static final int behindScrollScale = 2130771991;
        public static final int behindOffset = 2130771989;
        public static final int selectedColor = 2130772007;
        public static final int outlineColor = 2130771971;
        public static final int fadeDegree = 2130771997;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772005;
        public static final int vpiTabPageIndicatorStyle = 2130772004;
        public static final int tips_margin = 2130772014;
        public static final int fill_height = 2130771977;
        public static final int viewAbove = 2130771987;
        public static final int tipsBg_n = 2130772011;
        public static final int shadowWidth = 2130771995;
        public static final int outlineEnabled = 2130771970;
        public static final int touchModeBehind = 2130771993;
        public static final int behindWidth = 2130771990;
        public static final int date_text_size = 2130771979;
        public static final int thumb_color = 2130771976;
        public static final int centered = 2130772006;
        public static final int tipsBg_h = 2130772010;
        public static final int fill_color = 2130771973;
        public static final int background_color = 2130771972;
        public static final int scale_text_size = 2130771978;
        public static final int text_color = 2130772012;
        public static final int textColor = 2130771984;
        public static final int textSize = 2130771985;
        public static final int vpiTitlePageIndicatorStyle = 2130772003;
    }

    public static final class anim {
        public static final int menu_slide_left = 2130968582;
        public static final int slide_top_to_bottom = 2130968588;
        public static final int activity_left = 2130968576;
        public static final int slide_right = 2130968587;
        public static final int loading = 2130968581;
        public static final int bottom_to_top = 2130968580;
        public static final int push_top_in2 = 2130968584;
        public static final int activity_left_back = 2130968577;
        public static final int zoomout = 2130968590;
        public static final int activity_right = 2130968578;
        public static final int activity_right_back = 2130968579;
        public static final int zoomin = 2130968589;
        public static final int push_top_out2 = 2130968585;
        public static final int slide_left = 2130968586;
        public static final int menu_slide_right = 2130968583;
    }

    public static final class color {
        public static final int scrollbar_tbumb_bg = 2131230741;
        public static final int chat_friend_text_bg = 2131230750;
        public static final int CustomedTabWidget = 2131230777;
        public static final int text_net_err_refetch = 2131230824;
        public static final int holo_blue = 2131230720;
        public static final int chat_edit_bg_press = 2131230758;
        public static final int contents_text = 2131230721;
        public static final int color_divider = 2131230787;
        public static final int chat_close_bg = 2131230753;
        public static final int p_text1 = 2131230818;
        public static final int chat_friend_item_bg_solid = 2131230763;
        public static final int localfile_datetime_bg_nor = 2131230835;
        public static final int chat_self_item_bg_solid = 2131230761;
        public static final int sc_chat_time = 2131230805;
        public static final int chat_edit_bg_solid = 2131230759;
        public static final int background = 2131230735;
        public static final int blank_color = 2131230823;
        public static final int button_selected = 2131230740;
        public static final int button_unselected = 2131230739;
        public static final int camerlist_text_selector = 2131230911;
        public static final int chat_background = 2131230742;
        public static final int chat_close_press = 2131230754;
        public static final int chat_contact = 2131230737;
        public static final int chat_edit_bg = 2131230757;
        public static final int chat_emotion_unit_bg_solid = 2131230774;
        public static final int chat_emotion_unit_bg_stroke = 2131230773;
        public static final int chat_emotion_unit_press = 2131230775;
        public static final int chat_extra_item_bg_solid = 2131230764;
        public static final int chat_friend_item_bg_stroke = 2131230762;
        public static final int chat_history_msg_text = 2131230772;
        public static final int chat_history_time_text = 2131230771;
        public static final int chat_list_header_bg = 2131230765;
        public static final int chat_list_header_bg_press = 2131230766;
        public static final int chat_list_header_text = 2131230767;
        public static final int chat_message_tip_bg = 2131230768;
        public static final int chat_message_tip_num = 2131230770;
        public static final int chat_message_tip_text = 2131230769;
        public static final int chat_self_item_bg_stroke = 2131230760;
        public static final int chat_self_text_bg = 2131230749;
        public static final int chat_send_bg = 2131230755;
        public static final int chat_send_press = 2131230756;
        public static final int chat_text = 2131230751;
        public static final int chat_time = 2131230752;
        public static final int chat_title_bg = 2131230743;
        public static final int chat_title_name = 2131230745;
        public static final int chat_win_title_bg = 2131230744;
        public static final int colcour_window_refresh_n = 2131230880;
        public static final int colour_app_backgroudn_n = 2131230873;
        public static final int colour_app_background_h = 2131230877;
        public static final int colour_body_background_h = 2131230899;
        public static final int colour_body_list_background_h = 2131230895;
        public static final int colour_body_list_background_n = 2131230896;
        public static final int colour_body_list_segmentation_background_h = 2131230900;
        public static final int colour_body_preview_background_n = 2131230898;
        public static final int colour_body_shadow_n = 2131230879;
        public static final int colour_bodytimebg_lilac100_n = 2131230848;
        public static final int colour_bodytimebg_lilac70_n = 2131230849;
        public static final int colour_btn_red_background = 2131230910;
        public static final int colour_common_title_gray = 2131230906;
        public static final int colour_date_gray_n = 2131230901;
        public static final int colour_doorplayback_tab_h = 2131230891;
        public static final int colour_doorplayback_tab_n = 2131230890;
        public static final int colour_form_background_n = 2131230876;
        public static final int colour_list_background_n = 2131230871;
        public static final int colour_list_dividingline_n = 2131230887;
        public static final int colour_list_lightgray100_n = 2131230869;
        public static final int colour_listseparate_darkgray100_n = 2131230870;
        public static final int colour_nav_black_n = 2131230897;
        public static final int colour_nav_blue_background = 2131230909;
        public static final int colour_playback_fillcolor_default = 2131230905;
        public static final int colour_playback_fillcolor_green = 2131230902;
        public static final int colour_playback_fillcolor_red = 2131230903;
        public static final int colour_playback_fillcolor_yellow = 2131230904;
        public static final int colour_playback_seek_bg = 2131230907;
        public static final int colour_popup_background_n = 2131230874;
        public static final int colour_shadow_black40_n = 2131230833;
        public static final int colour_smartconfig_tip = 2131230908;
        public static final int colour_thumbnail_informationbar_n = 2131230886;
        public static final int colour_thumbnail_shadow_n = 2131230875;
        public static final int colour_timebg_lightblack100_n = 2131230850;
        public static final int colour_timescale_white100_n = 2131230852;
        public static final int colour_video_green100_n = 2131230851;
        public static final int colour_video_recording_n = 2131230889;
        public static final int colour_video_timebg_n = 2131230888;
        public static final int colour_video_timescale_n = 2131230872;
        public static final int colour_window_background_h = 2131230878;
        public static final int colour_window_background_n = 2131230883;
        public static final int colour_window_deletebg_n = 2131230881;
        public static final int colour_window_dividebg_n = 2131230885;
        public static final int colour_window_dividingline_n = 2131230882;
        public static final int colour_window_informationbar_n = 2131230884;
        public static final int common_bg = 2131230837;
        public static final int common_button_text18_black = 2131230855;
        public static final int common_button_text18_white = 2131230856;
        public static final int common_darkgray_text_selector = 2131230912;
        public static final int common_fun_text_color = 2131230839;
        public static final int common_list_text18_black = 2131230857;
        public static final int common_list_text18_darkgray = 2131230859;
        public static final int common_list_text18_gray = 2131230861;
        public static final int common_list_text18_gray2 = 2131230862;
        public static final int common_list_text18_lightgray = 2131230860;
        public static final int common_list_text18_white = 2131230858;
        public static final int common_seclist_text14_black = 2131230864;
        public static final int common_seclist_text14_darkgray = 2131230863;
        public static final int common_seclist_text14_lightgray = 2131230866;
        public static final int common_seclist_text14_white = 2131230865;
        public static final int common_text_color = 2131230838;
        public static final int common_thirdlist_text12_white = 2131230853;
        public static final int common_thirdlist_text8_white = 2131230867;
        public static final int common_title_text22_white = 2131230854;
        public static final int common_title_text_color = 2131230840;
        public static final int date_number_text_color = 2131230913;
        public static final int door_buttom_bar = 2131230893;
        public static final int door_land_buttom_bar = 2131230894;
        public static final int door_play_window_bg = 2131230892;
        public static final int encode_view = 2131230722;
        public static final int extrainfo = 2131230788;
        public static final int headerFore = 2131230776;
        public static final int info_panel_bg = 2131230789;
        public static final int localfile_checked_bg = 2131230834;
        public static final int localfile_datetime_bg_checked = 2131230836;
        public static final int login_background = 2131230734;
        public static final int nonchat_contact = 2131230736;
        public static final int p_bg = 2131230817;
        public static final int p_text2 = 2131230819;
        public static final int playback_pic_video_bg_color = 2131230844;
        public static final int playing_window_bg_color = 2131230841;
        public static final int possible_result_points = 2131230723;
        public static final int ptz_seek_center_color = 2131230846;
        public static final int ptz_seek_end_color = 2131230847;
        public static final int ptz_seek_start_color = 2131230845;
        public static final int qq_normal = 2131230780;
        public static final int result_minor_text = 2131230724;
        public static final int result_points = 2131230725;
        public static final int result_text = 2131230726;
        public static final int result_view = 2131230727;
        public static final int sc_black = 2131230795;
        public static final int sc_button_selected = 2131230811;
        public static final int sc_button_unselected = 2131230810;
        public static final int sc_chat_background = 2131230803;
        public static final int sc_chat_contact = 2131230794;
        public static final int sc_chat_text = 2131230804;
        public static final int sc_gray = 2131230798;
        public static final int sc_hometab_text = 2131230816;
        public static final int sc_hometab_text_s = 2131230815;
        public static final int sc_homtlist_bg = 2131230814;
        public static final int sc_info_btn_press = 2131230812;
        public static final int sc_loading = 2131230801;
        public static final int sc_login_background = 2131230808;
        public static final int sc_login_title_bg = 2131230809;
        public static final int sc_mainactivity_bg = 2131230813;
        public static final int sc_msg_list_content = 2131230806;
        public static final int sc_msg_list_time = 2131230807;
        public static final int sc_name = 2131230799;
        public static final int sc_nameselect = 2131230800;
        public static final int sc_nonchat_contact = 2131230793;
        public static final int sc_transparent = 2131230797;
        public static final int sc_transparent_background = 2131230802;
        public static final int sc_transparent_black = 2131230791;
        public static final int sc_white = 2131230796;
        public static final int sc_window_background = 2131230792;
        public static final int screenshot_normal = 2131230778;
        public static final int screenshot_pressed = 2131230779;
        public static final int second_menu_bg = 2131230832;
        public static final int seek_bg_begin_color = 2131230842;
        public static final int seek_bg_end_color = 2131230843;
        public static final int semi_transparent = 2131230831;
        public static final int shape_line = 2131230825;
        public static final int smartconfig_common_bg = 2131230868;
        public static final int sqqname = 2131230790;
        public static final int status_text = 2131230728;
        public static final int surface_bg_choose = 2131230828;
        public static final int surface_bg_normal = 2131230827;
        public static final int surface_text_bg = 2131230826;
        public static final int surfaceback_bg_choose = 2131230830;
        public static final int surfaceback_bg_normal = 2131230829;
        public static final int text_drag_refresh_big = 2131230820;
        public static final int text_drag_refresh_small = 2131230821;
        public static final int text_net_err = 2131230822;
        public static final int textfield_unselected = 2131230738;
        public static final int title_bg = 2131230733;
        public static final int traffic_bg = 2131230746;
        public static final int traffic_data = 2131230748;
        public static final int traffic_txt = 2131230747;
        public static final int transparent = 2131230729;
        public static final int video_bg_color = 2131230782;
        public static final int video_button_press = 2131230785;
        public static final int video_button_release = 2131230786;
        public static final int video_dlg_cover_color = 2131230784;
        public static final int video_edge_color = 2131230783;
        public static final int viewfinder_laser = 2131230730;
        public static final int viewfinder_mask = 2131230731;
        public static final int white = 2131230781;
        public static final int window_bg = 2131230732;
    }

    public static final class array {
        public static final int cloud_disk_type = 2131099663;
        public static final int ddns_country = 2131099664;
        public static final int hdd_report_disk_location = 2131099659;
        public static final int hdd_report_disk_status = 2131099658;
        public static final int jazzy_effects = 2131099648;
        public static final int local_cfg_capture_mode = 2131099651;
        public static final int local_cfg_preplayback_time = 2131099653;
        public static final int local_cfg_push_time = 2131099652;
        public static final int push_display_type = 2131099657;
        public static final int push_storage_type = 2131099655;
        public static final int push_temperature_type = 2131099656;
        public static final int push_type = 2131099654;
        public static final int remote_chn_bit_rate_type = 2131099649;
        public static final int remote_img_quality = 2131099650;
        public static final int week = 2131099660;
        public static final int week_all = 2131099662;
        public static final int week_short = 2131099661;
    }
}
