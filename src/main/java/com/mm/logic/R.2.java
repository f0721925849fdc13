package com.mm.logic;

public final class R {

	public static final class string {

		public static final int not_contain_VTO = 0x7f0b01b3;

		public static final int progressbar_name = 0x7f0b000b;

		public static final int zxing_name = 0x7f0b000a;

		public static final int logic_name = 0x7f0b000c;

		public static final int monday = 0x7f0b0003;

		public static final int sunday = 0x7f0b0009;

		public static final int saturday = 0x7f0b0008;

		public static final int thursday = 0x7f0b0006;

		public static final int tuesday = 0x7f0b0004;

		public static final int wednesday = 0x7f0b0005;

		public static final int mian_menu_camera = 0x7f0b0047;

		public static final int mian_menu_door = 0x7f0b0048;

		public static final int main_menu_alarm = 0x7f0b0049;

		public static final int p_to_p = 0x7f0b0071;

		public static final int quick_ddns = 0x7f0b0072;

		public static final int ip_domian = 0x7f0b0074;

		public static final int user_experience = 0x7f0b01ea;

		public static final int user_experience_enter = 0x7f0b01eb;

		public static final int user_experience_description = 0x7f0b01ec;

		public static final int help_about_policy = 0x7f0b020f;

		public static final int help_about_protocol = 0x7f0b020e;

		public static final int help_new_function_about = 0x7f0b01ac;

		public static final int help_new_function_introduction = 0x7f0b01ad;

		public static final int help_title_about = 0x7f0b01ab;

		public static final int help_version_code = 0x7f0b01aa;
		public static final int help_declare = 0x7f0b01a9;


		public static final int player_resolution_not_supportd = 0x7f0b0096;
		public static final int preview_chn_already_open = 0x7f0b0097;
		public static final int preview_atmost_open_max_camera = 0x7f0b0098;
		public static final int preview_snapshot_success = 0x7f0b0099;
		public static final int preview_snapshot_failed = 0x7f0b009a;
		public static final int preview_snapshot_failed_check_sdcard = 0x7f0b009b;
		public static final int preview_input_fav_name = 0x7f0b009c;
		public static final int preview_group_name = 0x7f0b009d;
		public static final int preview_preset_point = 0x7f0b009e;
		public static final int preview_preset_point_input = 0x7f0b009f;
		public static final int preview_preset_point_range = 0x7f0b00a0;
		public static final int preview_talk_failed = 0x7f0b00a1;
		public static final int preview_talk_already_opend = 0x7f0b00a2;
		public static final int preview_talk_not_supportd = 0x7f0b00a3;
		public static final int preview_talk_format_not_support = 0x7f0b00a4;
		public static final int preview_talk = 0x7f0b00a5;
		public static final int preview_recoding = 0x7f0b00a6;
		public static final int preview_resolution = 0x7f0b00a7;
		public static final int preview_feamrate = 0x7f0b00a8;
		public static final int preview_bitrate = 0x7f0b00a9;
		public static final int preview_flashlight_on = 0x7f0b00aa;
		public static final int preview_flashlight_off = 0x7f0b00ab;
		public static final int pb_record_type = 0x7f0b00ad;
		public static final int pb_record_all = 0x7f0b00ae;
		public static final int pb_record_normal = 0x7f0b00af;
		public static final int pb_record_alarm = 0x7f0b00b0;
		public static final int pb_record_motion = 0x7f0b00b1;
		public static final int pb_time = 0x7f0b00ac;
		public static final int pb_pick_date = 0x7f0b00b2;
		public static final int pb_pick_time = 0x7f0b00b3;
		public static final int pb_time_restrict = 0x7f0b00b4;
		public static final int pb_no_record = 0x7f0b00b5;
		public static final int pb_play_next_failed = 0x7f0b00b6;
		public static final int pb_play_pre_failed = 0x7f0b00b7;
		public static final int pb_already_first = 0x7f0b00b8;
		public static final int pb_already_last = 0x7f0b00b9;
		public static final int pb_sdcard_not_exist = 0x7f0b00ba;
		public static final int pb_start_time = 0x7f0b00bb;
		public static final int pb_end_time = 0x7f0b00bc;
		public static final int pb_create_file_failed = 0x7f0b00bd;
		public static final int pb_start_download_record = 0x7f0b00be;
		public static final int pb_starttime_endtime = 0x7f0b00bf;
		public static final int pb_download_confirm = 0x7f0b00c0;
		public static final int pb_start_play = 0x7f0b00c1;
		public static final int playback_time_invalid = 0x7f0b00c2;
		public static final int playback_time_too_long = 0x7f0b00c3;
		public static final int playback_channel_collection = 0x7f0b00c4;
		public static final int playback_channel_maxnum = 0x7f0b00c5;
		public static final int playback_cut_time_invalid = 0x7f0b00c6;
		public static final int login_user_logined = 0x7f0b00ca;
		public static final int login_user_locked = 0x7f0b00cb;
		public static final int login_user_in_black_list = 0x7f0b00cc;
		public static final int login_system_busy = 0x7f0b00cd;
		public static final int login_out_of_max_con = 0x7f0b00ce;
		public static final int login_timeout = 0x7f0b00cf;
		public static final int login_sys_version_error = 0x7f0b00d0;
		public static final int login_psw_error = 0x7f0b00d1;
		public static final int local_file_play_failed = 0x7f0b00d4;
		public static final int local_file_play_no_i_frame = 0x7f0b00d5;
		public static final int local_file_empty = 0x7f0b00d6;
		public static final int mp4_save_path = 0x7f0b00d7;

		public static final int mp4_converting = 0x7f0b00d8;

		public static final int mp4_convert_erroe_sdcard_full = 0x7f0b00d9;

		public static final int mp4_convert_result = 0x7f0b00da;

		public static final int mp4_msg_error = 0x7f0b00db;
		public static final int local_cfg_close = 0x7f0b011d;
		public static final int local_cfg_open = 0x7f0b011c;
		public static final int local_cfg_modify_pwd = 0x7f0b011e;
		public static final int local_cfg_pwd_protect = 0x7f0b011f;
		public static final int local_cfg_snapshot_mode = 0x7f0b0120;
		public static final int local_cfg_ptz_step = 0x7f0b0121;
		public static final int local_cfg_push_time = 0x7f0b0122;
		public static final int local_cfg_preplayback_time = 0x7f0b0123;
		public static final int local_cfg_display_type = 0x7f0b0124;
		public static final int local_cfg_display_type_capability = 0x7f0b0125;
		public static final int local_cfg_display_type_compatible = 0x7f0b0126;
		public static final int local_file_menu_send = 0x7f0b00d3;
		public static final int local_file_clould_type = 0x7f0b0172;
		public static final int local_file_clould_account = 0x7f0b0173;
		public static final int local_file_clould_password = 0x7f0b0174;
		public static final int local_file_clould_remember_password = 0x7f0b0175;
		public static final int local_file_clould_dev_list = 0x7f0b0176;
		public static final int local_file_clould_chn_list = 0x7f0b0177;
		public static final int local_file_clould_file_list = 0x7f0b0178;
		public static final int local_file_clould_get_dev_failed = 0x7f0b0179;
		public static final int local_file_clould_get_chn_failed = 0x7f0b017a;
		public static final int local_file_clould_get_file_failed = 0x7f0b017b;
		public static final int local_file_clould_get_file_downloading = 0x7f0b017c;
		public static final int local_file_clould_download_failed = 0x7f0b017d;
		public static final int local_file_cloud_copy_success = 0x7f0b017e;
		public static final int local_file_cloud_share_copy_link = 0x7f0b017f;
		public static final int local_file_cloud_share_faild = 0x7f0b0180;
		public static final int push_period = 0x7f0b00e9;
		public static final int push_period_invalid = 0x7f0b00ea;
		public static final int push_subscribe_failed = 0x7f0b00ec;
		public static final int push_type = 0x7f0b00ed;
		public static final int push_no_record_open_preview = 0x7f0b00ee;
		public static final int push_no_data = 0x7f0b00ef;
		public static final int push_chn_not_exist = 0x7f0b00eb;
		public static final int push_type_disk_alarm = 0x7f0b00f0;
		public static final int push_update_prompt = 0x7f0b00f1;
		public static final int push_update_prompt_ios = 0x7f0b00f2;
		public static final int push_re_subscribe_wait = 0x7f0b00f3;
		public static final int push_refresh_prompt = 0x7f0b00f4;
		public static final int push_all_alarm = 0x7f0b00f5;
		public static final int push_type_prevent_remove = 0x7f0b00f8;
		public static final int push_type_active_infrared = 0x7f0b00f9;
		public static final int push_type_gas_sensor = 0x7f0b00fa;
		public static final int push_type_smoking_sensor = 0x7f0b00fb;
		public static final int push_type_urgency_button = 0x7f0b00fc;
		public static final int push_type_door_magnetism = 0x7f0b00fd;
		public static final int push_type_steal = 0x7f0b00fe;
		public static final int push_type_perimeter = 0x7f0b00ff;
		public static final int push_type_door_bell = 0x7f0b0100;
		public static final int push_type_intelligent = 0x7f0b0101;
		public static final int push_type_temperature = 0x7f0b0102;
		public static final int push_type_firewaring = 0x7f0b0103;
		public static final int push_type_crossLine_detection = 0x7f0b0104;
		public static final int push_type_crossregion_detection = 0x7f0b0105;
		public static final int push_type_left_detection = 0x7f0b0106;
		public static final int push_type_takenaway_detection = 0x7f0b0107;
		public static final int push_type_scenechange = 0x7f0b0108;
		public static final int push_type_audio_detection = 0x7f0b0109;
		public static final int push_type_unfocus_detection = 0x7f0b010a;
		public static final int push_type_thermal_imaging = 0x7f0b010b;
		public static final int push_type_difference_in_temperature = 0x7f0b010c;
		public static final int push_type_hotspot_warning = 0x7f0b010d;
		public static final int push_type_coldspot_warning = 0x7f0b010e;
		public static final int push_type_fever_warning = 0x7f0b010f;
		public static final int push_type_alarmbox_rcemergencycall = 0x7f0b0110;
		public static final int push_type_alarmbox_wireLessDevLowPower = 0x7f0b0111;
		public static final int push_type_alarmbox_SensorAbnormal = 0x7f0b0112;
		public static final int push_type_alarmbox_ModuleLost = 0x7f0b0113;
		public static final int push_type_alarmbox_invade = 0x7f0b0114;
		public static final int push_subscribe_face_fever_prompt = 0x7f0b0115;
		public static final int push_cancel_face_fever_prompt = 0x7f0b0116;
		public static final int push_other_alarm = 0x7f0b00f6;
		public static final int push_door_call = 0x7f0b00f7;
		public static final int push_cancel_push = 0x7f0b00e5;
		public static final int push_push_failed = 0x7f0b00e8;
		public static final int push_delete_push = 0x7f0b00e4;
		public static final int push_cancel_push_failed = 0x7f0b00e6;
		public static final int push_push_success = 0x7f0b00e7;
		public static final int remote_chn_num = 0x7f0b0146;
		public static final int remote_enable = 0x7f0b0147;
		public static final int remote_advanced_option = 0x7f0b0148;
		public static final int remote_detect_time = 0x7f0b0149;
		public static final int remote_dejitter = 0x7f0b014a;
		public static final int remote_dejitter_time = 0x7f0b014b;
		public static final int remote_sensitivity = 0x7f0b014c;
		public static final int remote_region = 0x7f0b014d;
		public static final int remote_delay = 0x7f0b014e;
		public static final int remote_delay_tiem = 0x7f0b014f;
		public static final int remote_record = 0x7f0b0150;
		public static final int remote_chn_chose = 0x7f0b0151;
		public static final int remote_snaptshot = 0x7f0b0154;
		public static final int remote_sensor_type = 0x7f0b0155;
		public static final int remote_alarm_out = 0x7f0b0152;
		public static final int remote_alarm_in = 0x7f0b0153;
		public static final int remote_copy_time = 0x7f0b0156;
		public static final int remote_second = 0x7f0b0157;
		public static final int remote_recotd_type_normal = 0x7f0b0158;
		public static final int remote_recotd_type_motion = 0x7f0b0159;
		public static final int remote_recotd_type_alarm = 0x7f0b015a;
		public static final int remote_chn_cfg = 0x7f0b015d;
		public static final int remote_chn_chn_name = 0x7f0b015e;
		public static final int remote_chn_chn_name_null = 0x7f0b015f;
		public static final int remote_chn_chn_name_too_long = 0x7f0b0160;
		public static final int remote_chn_encode_type = 0x7f0b0161;
		public static final int remote_chn_video = 0x7f0b0162;
		public static final int remote_chn_audio = 0x7f0b0163;
		public static final int remote_chn_video_audio = 0x7f0b0164;
		public static final int remote_chn_resolution = 0x7f0b0165;
		public static final int remote_chn_frame_rate = 0x7f0b0166;
		public static final int remote_chn_bit_rate = 0x7f0b0167;
		public static final int remote_chn_bit_rate_range = 0x7f0b0168;
		public static final int remote_chn_open_failed = 0x7f0b016a;
		public static final int remote_chn_already_open = 0x7f0b0169;
		public static final int remote_chn_open_channel_first = 0x7f0b016b;
		public static final int remote_chn_bit_rate_not_null = 0x7f0b016c;
		public static final int remote_chn_bit_rate_type = 0x7f0b016d;
		public static final int remote_type_video_detect = 0x7f0b0139;
		public static final int remote_type_video_detect_motion = 0x7f0b013a;
		public static final int remote_type_video_detect_blind = 0x7f0b013b;
		public static final int remote_type_alarm = 0x7f0b013c;
		public static final int remote_type_alarm_PIR = 0x7f0b013d;
		public static final int remote_type_alarm_light = 0x7f0b013e;
		public static final int remote_type_alarm_linkage = 0x7f0b013f;
		public static final int remote_type_camera = 0x7f0b0140;
		public static final int remote_type_camera_stream = 0x7f0b0141;
		public static final int remote_type_storage = 0x7f0b0142;
		public static final int remote_type_account = 0x7f0b0144;
		public static final int remote_type_account_pwd_modify = 0x7f0b0145;
		public static final int remote_chn_img_quality = 0x7f0b016e;
		public static final int remote_chn_config_connection = 0x7f0b016f;
		public static final int remote_sensor_type_nc = 0x7f0b0170;
		public static final int remote_sensor_type_no = 0x7f0b0171;
		public static final int remote_modify_flashlight = 0x7f0b015b;
		public static final int remote_type_storage_time = 0x7f0b0143;
		public static final int remote_no_alarm_out = 0x7f0b01c3;
		public static final int localfile_grid_header_yesterday = 0x7f0b01d2;
		public static final int localfile_grid_header_today = 0x7f0b01d1;
		public static final int live_sdcard_disable_use = 0x7f0b01d3;
		public static final int live_capture_fail_for_memory = 0x7f0b01d4;
		public static final int live_capture_success = 0x7f0b01d5;
		public static final int playback_open_audio_failed = 0x7f0b01d6;
		public static final int preview_stream_define = 0x7f0b01c2;
		public static final int pb_time_invalid = 0x7f0b01c0;
		public static final int pb_record_finish = 0x7f0b01bf;
		public static final int pb_picture_time_invalid = 0x7f0b01c1;
		public static final int preview_atmost_open_max_view = 0x7f0b01c9;
		public static final int view_favorite_title = 0x7f0b01ca;
		public static final int psd_protection_creat_psd = 0x7f0b01c4;
		public static final int psd_protection_enter_psd = 0x7f0b01c5;
		public static final int psd_protection_enter_new_psd = 0x7f0b01c6;
		public static final int psd_protection_confirm_psd = 0x7f0b01c7;
		public static final int psd_protection_new_psd_not_null = 0x7f0b01c8;
		public static final int talk_session_existed = 0x7f0b01b1;
		public static final int open_door_success = 0x7f0b01af;
		public static final int open_door_failed = 0x7f0b01b0;
		public static final int push_image_notover = 0x7f0b0062;
		public static final int smartconfig_title = 0x7f0b01dc;
		public static final int smartconfig_next = 0x7f0b01dd;
		public static final int smartconfig_step1 = 0x7f0b01de;
		public static final int smartconfig_step2 = 0x7f0b01df;
		public static final int smartconfig_step3 = 0x7f0b01e0;
		public static final int smartconfig_ssid = 0x7f0b01e1;
		public static final int smartconfig_hint_ssid_pad = 0x7f0b01e2;
		public static final int smartconfig_retry = 0x7f0b01e3;
		public static final int smartconfig_restart = 0x7f0b01e4;
		public static final int smartconfig_config_success = 0x7f0b01e5;
		public static final int smartconfig_msg_no_wifi = 0x7f0b01e6;
		public static final int smartconfig_msg_config_faild = 0x7f0b01e7;
		public static final int smartconfig_msg_config_faild_detail = 0x7f0b01e8;
		public static final int smartconfig_msg_tips = 0x7f0b01e9;
		public static final int smartconfig_msg_audio_tip = 0x7f0b0213;

		public static final int push_closed = 0x7f0b01ce;

		public static final int part_detail_alarm_enable = 0x7f0b01f2;
		public static final int part_detail_link_device = 0x7f0b01f3;
		public static final int part_detail_link_device_preview = 0x7f0b01f4;
		public static final int part_detail_detector = 0x7f0b01f5;
		public static final int part_detail_alarm = 0x7f0b01f6;
		public static final int part_detail_red = 0x7f0b01f7;
		public static final int part_detail_magnetomer = 0x7f0b01f8;
		public static final int part_detail_remotecontrol = 0x7f0b01f9;
		public static final int part_detail_curtain_sensor = 0x7f0b01fa;
		public static final int part_detail_select_link_device = 0x7f0b01fb;
		public static final int part_detail_del_part_failed = 0x7f0b01fc;
		public static final int part_detail_alarm_enable_failed = 0x7f0b01fd;
		public static final int part_detail_link_device_no = 0x7f0b01fe;
		public static final int part_state_online = 0x7f0b0204;
		public static final int part_state_offline = 0x7f0b0205;
	}

	public static final class raw {
		public static final int beep = 0x7f050001;

		public static final int config = 0x7f050004;

		public static final int help_listitems = 0x7f050005;

		public static final int menu_listitems = 0x7f050006;

        public static final int tele_config = 0x7f050007;

		public static final int version_config = 0x7f050008;
		
		public static final int b = 0x7f050000;
		
		public static final int c = 0x7f050002;
		
		public static final int capture = 0x7f050003;
	}
}
