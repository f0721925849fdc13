package com.mm.photoview;

public final class R {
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
		public static final int Theme_Tabhost = 2131361815;
		public static final int Theme_dialog = 2131361856;
		public static final int Theme_Dialog_ex = 2131361816;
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
	
	public static final class styleable {
		public static final int Gallery1_android_galleryItemBackground = 0;
		public static final int JazzyViewPager_FadeEnabled = 1;
		public static final int JazzyViewPager_outlineColor = 3;
		public static final int JazzyViewPager_outlineEnabled = 2;
		public static final int JazzyViewPager_style = 0;
		public static final int LabelView_text = 0;
		public static final int LabelView_textColor = 1;
		public static final int LabelView_textSize = 2;
		public static final int PageTips_text_color = 2;
		public static final int PageTips_text_size = 3;
		public static final int PageTips_tipsBg_h = 0;
		public static final int PageTips_tipsBg_n = 1;
		public static final int PageTips_tips_margin = 4;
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
		public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		public static final int JazzyViewPager[] = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		};
		public static final int ViewPagerIndicator[] = {
			0x7f010020,
				0x7f010021, 0x7f010022,
				0x7f010023, 0x7f010024,
				0x7f010025
		};

	public static final int Gallery1[] = { 0x0101004c };

	public static final int PageTips[] = {
		0x7f01002a, 0x7f01002b, 0x7f01002c,
		0x7f01002d, 0x7f01002e,
	};

	public static final int TimeBar[] = {
		0x7f010004, 0x7f010005, 0x7f010006,
		0x7f010007, 0x7f010008, 0x7f010009,
		0x7f01000a, 0x7f01000b, 0x7f01000c,
		0x7f01000d, 0x7f01000e,
	};

	public static final int LabelView[] = {
		0x7f01000f, 0x7f010010,
		0x7f010011,
	};

	public static final int SlidingMenu[] = {
		0x7f010012, 0x7f010013, 0x7f010014,
		0x7f010015, 0x7f010016, 0x7f010017,
		0x7f010018, 0x7f010019, 0x7f01001a,
		0x7f01001b, 0x7f01001c, 0x7f01001d,
		0x7f01001e, 0x7f01001f,
	};

	public static final int TogglePrefAttrs[] = {
		0x01010094
	};
	}
}
