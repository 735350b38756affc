package com.evvero.phone;

public final class R {

    public static final class id {

        public static final int main_search_clear = 0x7f0b0068;

        public static final int main_search_content_layout = 0x7f0b0065;

        public static final int main_search_edittext = 0x7f0b0062;

        public static final int main_search_history_list = 0x7f0b0067;

        public static final int main_search_list = 0x7f0b0066;

        public static final int main_search_submit = 0x7f0b0063;

        public static final int main_search_tip_layout = 0x7f0b0064;

        public static final int main_viewpager = 0x7f0b0069;

        public static final int manage_title_collect = 0x7f0b02d0;

        public static final int manage_title_delete = 0x7f0b02cf;

        public static final int manualOnly = 0x7f0b0012;

        public static final int max_volume_iv = 0x7f0b0240;

        public static final int menu_dialog_button = 0x7f0b02ff;

        public static final int menu_dialog_button_group = 0x7f0b02fd;

        public static final int menu_dialog_cancel_btn = 0x7f0b02fe;

        public static final int menu_dialog_check_iv = 0x7f0b0300;

        public static final int menu_dialog_main_title = 0x7f0b0301;

        public static final int menu_dialog_menu_group = 0x7f0b02fc;

        public static final int menu_dialog_secondary_title = 0x7f0b0302;

        public static final int menu_dialog_title_group = 0x7f0b02fb;

        public static final int menu_dialog_title_menu_group = 0x7f0b02fa;

        public static final int menu_text_tv = 0x7f0b0222;

        public static final int evvero_mac_addr_tv = 0x7f0b0292;

        public static final int min_volume_iv = 0x7f0b023e;

        public static final int modify_phone_num_tv = 0x7f0b03de;

        public static final int more_layout = 0x7f0b00ec;

        public static final int more_tv = 0x7f0b012f;

        public static final int more_window_auto = 0x7f0b0153;

        public static final int more_window_category = 0x7f0b014f;

        public static final int more_window_live = 0x7f0b0150;

        public static final int more_window_manage = 0x7f0b0151;

        public static final int more_window_online = 0x7f0b014e;

        public static final int more_window_sync = 0x7f0b0152;

        public static final int more_window_voice_recognize_introduce = 0x7f0b0154;

        public static final int msg_tv = 0x7f0b01a3;

        public static final int mtb_item_image = 0x7f0b005f;

        public static final int mtb_item_text = 0x7f0b005e;

        public static final int mtb_item_view = 0x7f0b005d;

        public static final int music_auto_change_layout = 0x7f0b0373;

        public static final int music_auto_change_value_tv = 0x7f0b0374;

        public static final int music_donwload_device_layout = 0x7f0b036f;

        public static final int music_donwload_device_value_tv = 0x7f0b0370;

        public static final int music_list = 0x7f0b043a;

        public static final int music_list_fl = 0x7f0b0051;

        public static final int music_list_lv = 0x7f0b0081;

        public static final int my_download_music_tv = 0x7f0b03f2;

        public static final int name_group = 0x7f0b0164;

        public static final int name_tv = 0x7f0b00fd;

        public static final int name_tv1 = 0x7f0b025c;

        public static final int name_tv2 = 0x7f0b025f;

        public static final int net_unavailable_tip_group = 0x7f0b0170;

        public static final int net_unavailable_tip_layout = 0x7f0b002e;

        public static final int network_status_tips_tv = 0x7f0b00c8;

        public static final int news_feedback_content = 0x7f0b0215;

        public static final int news_feedback_time = 0x7f0b0214;

        public static final int news_feedback_title = 0x7f0b0213;

        public static final int next_step_tv = 0x7f0b00c9;

        public static final int no_phone_num_text_tv = 0x7f0b03da;

        public static final int no_sim_text_tv = 0x7f0b03c9;

        public static final int normal_3g_device_iv = 0x7f0b003a;

        public static final int normal_3g_device_layout = 0x7f0b0039;

        public static final int normal_3g_device_tv = 0x7f0b003b;

        public static final int normal_device_ic = 0x7f0b0042;

        public static final int normal_device_layout = 0x7f0b0041;

        public static final int normal_device_tv = 0x7f0b0043;

        public static final int normal_layout = 0x7f0b009a;

        public static final int normal_wifi_device_iv = 0x7f0b003e;

        public static final int normal_wifi_device_layout = 0x7f0b003d;

        public static final int normal_wifi_device_tv = 0x7f0b003f;

        public static final int not_play_group = 0x7f0b0231;

        public static final int numberpicker_input = 0x7f0b033b;

        public static final int ondemand_radio_list_iv = 0x7f0b0340;

        public static final int open_wifi_ap_group = 0x7f0b0324;

        public static final int open_wifi_ap_pic_group = 0x7f0b0325;

        public static final int open_wifi_ap_tip_tv = 0x7f0b0329;

        public static final int oper_description_tv = 0x7f0b03c2;

        public static final int oper_iv = 0x7f0b014d;

        public static final int other_app_play_menu = 0x7f0b031a;

        public static final int other_app_play_menu_btn = 0x7f0b031c;

        public static final int other_app_play_menu_icon = 0x7f0b031b;

        public static final int other_wifi_info_tv = 0x7f0b0290;

        public static final int password_el = 0x7f0b0274;

        public static final int phone_car_line_iv = 0x7f0b0416;

        public static final int phone_item_image = 0x7f0b005c;

        public static final int phone_item_text = 0x7f0b005b;

        public static final int phone_item_view = 0x7f0b005a;

        public static final int phone_iv = 0x7f0b0415;

        public static final int phone_network_group = 0x7f0b0256;

        public static final int phone_network_tick_iv = 0x7f0b0257;

        public static final int phone_num_el = 0x7f0b00fb;

        public static final int phone_num_tv = 0x7f0b001b;

        public static final int phone_send_connect_req_iv = 0x7f0b032c;

        public static final int phone_send_wifi_data_iv = 0x7f0b0332;

        public static final int phone_tip_tv = 0x7f0b001c;

        public static final int play_flag_iv = 0x7f0b0149;

        public static final int play_group = 0x7f0b0236;

        public static final int play_mode_iv = 0x7f0b0316;

        public static final int play_music_bar = 0x7f0b0009;

        public static final int play_music_circle = 0x7f0b000a;

        public static final int play_music_iv = 0x7f0b023b;

        public static final int play_name_tv = 0x7f0b0314;

        public static final int play_next_music_iv = 0x7f0b023c;

        public static final int play_or_pause_iv = 0x7f0b03fd;

        public static final int play_or_pause_iv1 = 0x7f0b0137;

        public static final int play_or_pause_iv2 = 0x7f0b013f;

        public static final int play_or_pause_iv3 = 0x7f0b0147;

        public static final int play_pause_iv = 0x7f0b0313;

        public static final int play_prev_music_iv = 0x7f0b023a;

        public static final int play_progress_bar = 0x7f0b0238;

        public static final int play_singer_tv = 0x7f0b0315;

        public static final int playing_list_item_name = 0x7f0b0341;

        public static final int playing_list_item_playing = 0x7f0b0343;

        public static final int playing_list_item_singer = 0x7f0b0342;

        public static final int playing_list_refresh_internal_lv = 0x7f0b000b;

        public static final int playing_list_refresh_list_view = 0x7f0b000c;

        public static final int playing_music_blank = 0x7f0b0344;

        public static final int playing_music_layout = 0x7f0b0349;

        public static final int playing_music_list_none = 0x7f0b0348;

        public static final int playing_music_title_layout = 0x7f0b0345;

        public static final int playing_music_window_close = 0x7f0b0347;

        public static final int playing_music_window_title = 0x7f0b0346;

        public static final int playtimes_count_tv = 0x7f0b0425;

        public static final int progressBar = 0x7f0b00e0;

        public static final int progressBar1 = 0x7f0b0037;

        public static final int progress_bar = 0x7f0b01a7;

        public static final int progress_group = 0x7f0b0232;

        public static final int progress_loading = 0x7f0b018d;

        public static final int progress_text = 0x7f0b01a8;

        public static final int ptr_classic_header_rotate_view = 0x7f0b0198;

        public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0b0197;

        public static final int ptr_classic_header_rotate_view_header_text = 0x7f0b0195;

        public static final int ptr_classic_header_rotate_view_header_title = 0x7f0b0196;

        public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0b0199;

        public static final int pullDownFromTop = 0x7f0b0013;

        public static final int pullFromEnd = 0x7f0b0014;

        public static final int pullFromStart = 0x7f0b0015;

        public static final int pullUpFromBottom = 0x7f0b0016;

        public static final int pull_to_refresh_image = 0x7f0b034b;

        public static final int pull_to_refresh_progress = 0x7f0b034c;

        public static final int pull_to_refresh_sub_text = 0x7f0b034e;

        public static final int pull_to_refresh_text = 0x7f0b034d;

        public static final int qa_list = 0x7f0b02d2;

        public static final int question_list = 0x7f0b0031;

        public static final int question_list_failed_layout = 0x7f0b0030;

        public static final int radio_cover_circle = 0x7f0b017f;

        public static final int radio_cover_iv = 0x7f0b03b6;

        public static final int radio_cover_iv1 = 0x7f0b0133;

        public static final int radio_cover_iv2 = 0x7f0b013b;

        public static final int radio_cover_iv3 = 0x7f0b0143;

        public static final int radio_cover_iv4 = 0x7f0b01ef;

        public static final int radio_cover_iv5 = 0x7f0b01f2;

        public static final int radio_cover_iv6 = 0x7f0b01f5;

        public static final int radio_cover_iv7 = 0x7f0b01f9;

        public static final int radio_cover_iv8 = 0x7f0b01fc;

        public static final int radio_cover_iv9 = 0x7f0b01ff;

        public static final int radio_cover_number1_layout = 0x7f0b0135;

        public static final int radio_cover_number1_no = 0x7f0b0136;

        public static final int radio_cover_number2_layout = 0x7f0b013d;

        public static final int radio_cover_number2_no = 0x7f0b013e;

        public static final int radio_cover_number3_layout = 0x7f0b0145;

        public static final int radio_cover_number3_no = 0x7f0b0146;

        public static final int radio_cover_select1 = 0x7f0b0134;

        public static final int radio_cover_select2 = 0x7f0b013c;

        public static final int radio_cover_select3 = 0x7f0b0144;

        public static final int radio_friend_friend = 0x7f0b024f;

        public static final int radio_friend_icon = 0x7f0b024e;

        public static final int radio_friend_text = 0x7f0b024d;

        public static final int radio_group = 0x7f0b0248;

        public static final int radio_info_group1 = 0x7f0b0131;

        public static final int radio_info_group2 = 0x7f0b0139;

        public static final int radio_info_group3 = 0x7f0b0141;

        public static final int radio_info_group4 = 0x7f0b01ee;

        public static final int radio_info_group5 = 0x7f0b01f1;

        public static final int radio_info_group6 = 0x7f0b01f4;

        public static final int radio_info_group7 = 0x7f0b01f8;

        public static final int radio_info_group8 = 0x7f0b01fb;

        public static final int radio_info_group9 = 0x7f0b01fe;

        public static final int radio_item_image = 0x7f0b036d;

        public static final int radio_item_singer_layout = 0x7f0b014a;

        public static final int radio_item_title = 0x7f0b036e;

        public static final int radio_list = 0x7f0b00f3;

        public static final int radio_list_downloading_layout = 0x7f0b02d5;

        public static final int radio_list_failed_layout = 0x7f0b0033;

        public static final int radio_list_group = 0x7f0b03f6;

        public static final int radio_list_list = 0x7f0b0034;

        public static final int radio_list_lv = 0x7f0b03b5;

        public static final int radio_list_my_flag = 0x7f0b0354;

        public static final int radio_list_my_item_layout = 0x7f0b0355;

        public static final int radio_list_my_item_name = 0x7f0b0356;

        public static final int radio_list_my_item_siger = 0x7f0b0357;

        public static final int radio_list_my_item_tip = 0x7f0b0358;

        public static final int radio_list_no_music_layout = 0x7f0b03f7;

        public static final int radio_list_no_music_redownload = 0x7f0b03f8;

        public static final int radio_list_no_network_layout = 0x7f0b03f9;

        public static final int radio_list_search_icon = 0x7f0b02d6;

        public static final int radio_list_title_back = 0x7f0b02d3;

        public static final int radio_list_title_name = 0x7f0b02d4;

        public static final int radio_music_list_failed_layout = 0x7f0b01b8;

        public static final int radio_name_tv = 0x7f0b03fc;

        public static final int radio_name_tv1 = 0x7f0b0138;

        public static final int radio_name_tv2 = 0x7f0b0140;

        public static final int radio_name_tv3 = 0x7f0b0148;

        public static final int radio_name_tv4 = 0x7f0b01f0;

        public static final int radio_name_tv5 = 0x7f0b01f3;

        public static final int radio_name_tv6 = 0x7f0b01f6;

        public static final int radio_name_tv7 = 0x7f0b01fa;

        public static final int radio_name_tv8 = 0x7f0b01fd;

        public static final int radio_name_tv9 = 0x7f0b0200;

        public static final int radius_name = 0x7f0b0223;

        public static final int radius_select = 0x7f0b0224;

        public static final int rank_icon = 0x7f0b0432;

        public static final int rank_layout = 0x7f0b0431;

        public static final int rank_layout1 = 0x7f0b042c;

        public static final int rank_layout2 = 0x7f0b042d;

        public static final int rank_layout3 = 0x7f0b042e;

        public static final int rank_listview = 0x7f0b00f4;

        public static final int rank_more_tv = 0x7f0b042b;

        public static final int rank_name_tv = 0x7f0b042a;

        public static final int rank_small_tip_layout = 0x7f0b00f0;

        public static final int rank_title = 0x7f0b0433;

        public static final int rb_3g = 0x7f0b003c;

        public static final int rb_normal = 0x7f0b0044;

        public static final int rb_wifi = 0x7f0b0040;

        public static final int recognize_introduce_wv = 0x7f0b041d;

        public static final int reconnect_tv = 0x7f0b00cc;

        public static final int recyclerView = 0x7f0b00f7;

        public static final int recycler_item_layout = 0x7f0b0265;

        public static final int red_dot_download_manager = 0x7f0b030d;

        public static final int redpacket_rank_info = 0x7f0b009b;

        public static final int redpacket_rank_list = 0x7f0b009c;

        public static final int redpacket_rank_list_failed_layout = 0x7f0b0099;

        public static final int refresh_footer_icon_iv = 0x7f0b016c;

        public static final int refresh_footer_progress_pb = 0x7f0b016d;

        public static final int refresh_footer_sub_title_tv = 0x7f0b016f;

        public static final int refresh_footer_title_tv = 0x7f0b016e;

        public static final int refresh_list_view_group = 0x7f0b029f;

        public static final int regist_first_get_val = 0x7f0b0362;

        public static final int regist_first_layout_phone_tip = 0x7f0b035f;

        public static final int regist_first_layout_val = 0x7f0b0360;

        public static final int regist_first_next_step = 0x7f0b0363;

        public static final int regist_first_phone_edit = 0x7f0b035e;

        public static final int regist_first_val_edit = 0x7f0b0361;

        public static final int regist_pwd_show = 0x7f0b0365;

        public static final int regist_tv = 0x7f0b0278;

        public static final int reselect_tv = 0x7f0b00ca;

        public static final int result_detail_tv = 0x7f0b0103;

        public static final int result_title_tv = 0x7f0b0102;

        public static final int right_icon = 0x7f0b00fa;

        public static final int right_title_tv = 0x7f0b018a;

        public static final int rlTabItem1 = 0x7f0b0123;

        public static final int rlTabItem2 = 0x7f0b0126;

        public static final int rlTabItem3 = 0x7f0b0129;

        public static final int rlTabItem4 = 0x7f0b012c;

        public static final int rl_container = 0x7f0b0359;

        public static final int rly_1 = 0x7f0b0132;

        public static final int rly_2 = 0x7f0b013a;

        public static final int rly_3 = 0x7f0b0142;

        public static final int rotate = 0x7f0b0018;

        public static final int save_tv = 0x7f0b01e8;

        public static final int scroll_view = 0x7f0b00e8;

        public static final int scrollview = 0x7f0b000d;

        public static final int search_btn = 0x7f0b0036;

        public static final int search_history_item_delete = 0x7f0b036a;

        public static final int search_history_item_icon = 0x7f0b0368;

        public static final int search_history_item_title = 0x7f0b0369;

        public static final int search_item_circle_progress_view = 0x7f0b036c;

        public static final int search_item_download = 0x7f0b036b;

        public static final int search_item_singer = 0x7f0b033f;

        public static final int search_item_title = 0x7f0b033e;

        public static final int search_list_my_flag = 0x7f0b033d;

        public static final int search_tip_tv = 0x7f0b00bf;

        public static final int search_viewpager = 0x7f0b00a0;

        public static final int sec_page_arrow_iv = 0x7f0b0111;

        public static final int sec_page_center_iv = 0x7f0b0112;

        public static final int sec_page_guide_text_iv = 0x7f0b0110;

        public static final int sec_page_next_step_iv = 0x7f0b0113;

        public static final int sec_page_online_music_iv = 0x7f0b015e;

        public static final int select_all_cb = 0x7f0b029e;

        public static final int set_about_evvero = 0x7f0b038e;

        public static final int set_battery_layout = 0x7f0b02a3;

        public static final int set_battery_show = 0x7f0b02a4;

        public static final int set_center_version = 0x7f0b0025;

        public static final int set_center_version_layout = 0x7f0b0024;

        public static final int set_center_version_show = 0x7f0b0026;

        public static final int set_center_wifi_switch = 0x7f0b028c;

        public static final int set_clock_select_music_layout = 0x7f0b01e3;

        public static final int set_clock_time_layout = 0x7f0b01e5;

        public static final int set_clock_tip = 0x7f0b01eb;

        public static final int set_config_tip = 0x7f0b0047;

        public static final int set_contact_info_list_tv = 0x7f0b038c;

        public static final int set_exit = 0x7f0b038f;

        public static final int set_music_fm_layout = 0x7f0b0371;

        public static final int set_music_fm_show = 0x7f0b0372;

        public static final int set_music_stroge_layout = 0x7f0b02a1;

        public static final int set_music_switch_bt = 0x7f0b0377;

        public static final int set_other_feedback = 0x7f0b0029;

        public static final int set_other_message = 0x7f0b001f;

        public static final int set_other_show_function = 0x7f0b0020;

        public static final int set_other_update = 0x7f0b0022;

        public static final int set_other_update_layout = 0x7f0b0021;

        public static final int set_other_update_show = 0x7f0b0023;

        public static final int set_play_mode_iv = 0x7f0b0234;

        public static final int set_speech_tip = 0x7f0b03c7;

        public static final int set_standby_layout = 0x7f0b0375;

        public static final int set_standby_tip = 0x7f0b0376;

        public static final int set_sys_account = 0x7f0b0386;

        public static final int set_sys_btconnection = 0x7f0b0387;

        public static final int set_sys_device_data = 0x7f0b038b;

        public static final int set_sys_device_detail = 0x7f0b0389;

        public static final int set_sys_stroge_info = 0x7f0b02a2;

        public static final int set_sys_title = 0x7f0b0384;

        public static final int set_wifi_info_ll = 0x7f0b0287;

        public static final int set_wifi_tv = 0x7f0b00ce;

        public static final int setting_item_speech_wake_switch = 0x7f0b0378;

        public static final int setting_speech_play_song_title_switch = 0x7f0b037f;

        public static final int sim_manage_tv = 0x7f0b038a;

        public static final int singer_list = 0x7f0b00af;

        public static final int singer_tv = 0x7f0b00fe;

        public static final int singer_type_layout_1 = 0x7f0b03e2;

        public static final int singer_type_layout_2 = 0x7f0b03e5;

        public static final int singer_type_layout_3 = 0x7f0b03e8;

        public static final int sounds_count_tv = 0x7f0b0426;

        public static final int speech_open_tip_layout = 0x7f0b0380;

        public static final int speech_open_tip_value_tv = 0x7f0b0381;

        public static final int speech_page_size_layout = 0x7f0b037d;

        public static final int speech_page_size_value_tv = 0x7f0b037e;

        public static final int speech_search_tip_switch_layout = 0x7f0b0382;

        public static final int speech_search_tip_switch_value_tv = 0x7f0b0383;

        public static final int speech_wake_sensitivity_layout = 0x7f0b0379;

        public static final int speech_wake_sensitivity_value_tv = 0x7f0b037a;

        public static final int speech_wake_words_layout = 0x7f0b037b;

        public static final int speech_wake_words_value_tv = 0x7f0b037c;

        public static final int standby_setting_list = 0x7f0b02d7;

        public static final int standby_setting_tip = 0x7f0b02d8;

        public static final int start_pos_tv = 0x7f0b0237;

        public static final int start_tv = 0x7f0b020d;

        public static final int status_iv = 0x7f0b0101;

        public static final int status_layout = 0x7f0b017a;

        public static final int status_text_tv = 0x7f0b0323;

        public static final int status_tv = 0x7f0b017b;

        public static final int stroge_avai_size = 0x7f0b02da;

        public static final int stroge_item_music = 0x7f0b02dc;

        public static final int stroge_item_music_size = 0x7f0b02dd;

        public static final int stroge_item_other = 0x7f0b02e0;

        public static final int stroge_item_other_size = 0x7f0b02e1;

        public static final int stroge_item_video = 0x7f0b02de;

        public static final int stroge_item_video_size = 0x7f0b02df;

        public static final int stroge_size_progress = 0x7f0b02db;

        public static final int stroge_total_size = 0x7f0b02d9;

        public static final int subscribe_selected_flag_iv = 0x7f0b03f3;

        public static final int swipeRefreshLayout = 0x7f0b00f2;

        public static final int switch_ll = 0x7f0b028b;

        public static final int switch_panel_bar = 0x7f0b03f1;

        public static final int sync_bottom_del = 0x7f0b0405;

        public static final int sync_bottom_del_layout = 0x7f0b0404;

        public static final int sync_bottom_div_line = 0x7f0b0403;

        public static final int sync_bottom_download_layout = 0x7f0b0401;

        public static final int sync_bottom_local_layout = 0x7f0b040d;

        public static final int sync_bottom_sync = 0x7f0b0402;

        public static final int sync_download_button = 0x7f0b02e2;

        public static final int sync_download_listview = 0x7f0b0400;

        public static final int sync_download_number_tip = 0x7f0b03fe;

        public static final int sync_download_select_all = 0x7f0b03ff;

        public static final int sync_download_tip_layout = 0x7f0b00a1;

        public static final int sync_downloading_loyout = 0x7f0b02e4;

        public static final int sync_downloading_number = 0x7f0b02e5;

        public static final int sync_guide_one_arrow = 0x7f0b02e8;

        public static final int sync_guide_one_next = 0x7f0b02ea;

        public static final int sync_guide_one_other_layout = 0x7f0b02e9;

        public static final int sync_guide_one_top = 0x7f0b02e7;

        public static final int sync_list_item_check = 0x7f0b0408;

        public static final int sync_list_item_name = 0x7f0b0406;

        public static final int sync_list_item_siger = 0x7f0b0407;

        public static final int sync_local_bottom_sync = 0x7f0b040e;

        public static final int sync_local_button = 0x7f0b02e3;

        public static final int sync_local_listview = 0x7f0b040c;

        public static final int sync_local_number_tip = 0x7f0b040a;

        public static final int sync_local_select_all = 0x7f0b040b;

        public static final int sync_local_tip_layout = 0x7f0b0409;

        public static final int sync_manage_layout = 0x7f0b01b5;

        public static final int sync_music_tip_tv = 0x7f0b0176;

        public static final int sync_music_tv = 0x7f0b0177;

        public static final int sync_number = 0x7f0b01b6;

        public static final int sync_pager = 0x7f0b01b7;

        public static final int sync_setting_guide_layout = 0x7f0b02e6;

        public static final int tabhost = 0x7f0b0086;

        public static final int tag_btn = 0x7f0b0435;

        public static final int tag_expandable_text_view_reused = 0x7f0b000e;

        public static final int tag_layout = 0x7f0b009e;

        public static final int tag_name_tv = 0x7f0b0434;

        public static final int textView = 0x7f0b01cb;

        public static final int textView1 = 0x7f0b0038;

        public static final int textView3 = 0x7f0b0308;

        public static final int text_tip_tv = 0x7f0b041a;

        public static final int third_page_arrow_iv = 0x7f0b0160;

        public static final int third_page_guide_text_iv = 0x7f0b0161;

        public static final int third_page_next_step_iv = 0x7f0b0162;

        public static final int third_page_sync_iv = 0x7f0b015f;

        public static final int timePicker = 0x7f0b01e2;

        public static final int time_am = 0x7f0b0412;

        public static final int time_hours = 0x7f0b040f;

        public static final int time_minutes = 0x7f0b0410;

        public static final int time_pm = 0x7f0b0413;

        public static final int time_switcher = 0x7f0b0411;

        public static final int time_view_container = 0x7f0b01e1;

        public static final int tip_and_data_group = 0x7f0b00f6;

        public static final int tip_bind_center_tv = 0x7f0b0418;

        public static final int tip_group = 0x7f0b03df;

        public static final int tip_layout = 0x7f0b00e4;

        public static final int tip_layout_button_one = 0x7f0b01ac;

        public static final int tip_layout_button_two = 0x7f0b01ad;

        public static final int tip_layout_image = 0x7f0b01ab;

        public static final int tip_layout_text_one = 0x7f0b021b;

        public static final int tip_layout_text_two = 0x7f0b021c;

        public static final int tip_linear_layout = 0x7f0b01aa;

        public static final int title_bar = 0x7f0b004a;

        public static final int title_group = 0x7f0b022c;

        public static final int title_icon_iv = 0x7f0b00e3;

        public static final int title_left_iv = 0x7f0b0084;

        public static final int title_left_tv = 0x7f0b019c;
    }
}
