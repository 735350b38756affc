package com.evvero.phone;

public final class R {
    public static final class anim {
        public static final int base_slide_right_in = 2130968576;
        public static final int base_slide_right_out = 2130968577;
        public static final int decelerate_cubic = 2130968578;
        public static final int dialog_enter = 2130968579;
        public static final int dialog_exit = 2130968580;
        public static final int popup_enter = 2130968581;
        public static final int popup_exit = 2130968582;
        public static final int scale_in = 2130968583;
        public static final int slide_from_right_slow = 2130968584;
        public static final int slide_in_from_bottom = 2130968585;
        public static final int slide_in_from_top = 2130968586;
        public static final int slide_out_to_bottom = 2130968587;
        public static final int slide_out_to_top = 2130968588;
        public static final int slide_to_left_slow = 2130968589;
        public static final int connect_anim_bind_process = 0x7f04000e;
    }
    public static final class animator {
        public static final int redpacket_anim_in = 2131034112;
        public static final int redpacket_anim_out = 2131034113;
    }
    public static final class array {
        public static final int clock_play_time = 2131296256;
        public static final int download_device_switch = 2131296257;
        public static final int external_player_class_name = 2131296258;
        public static final int external_player_names = 2131296259;
        public static final int external_player_package_name = 2131296260;
        public static final int fm_state_switch = 2131296261;
        public static final int input_src_switch = 2131296262;
        public static final int speech_open_model_tip = 2131296263;
        public static final int speech_page_size = 2131296264;
        public static final int speech_search_tip = 2131296265;
        public static final int speech_wake_sensitivity = 2131296266;
    }
    public static final class attr {
        public static final int animAlphaStart = 2130771980;
        public static final int animDuration = 2130771979;
        public static final int border_color = 2130771975;
        public static final int border_width = 2130771974;
        public static final int collapseDrawable = 2130771982;
        public static final int expandDrawable = 2130771981;
        public static final int expanded = 2130771976;
        public static final int flingable = 2130771984;
        public static final int fontFamily = 2130772028;
        public static final int isEnable = 2130772043;
        public static final int itemNumber = 2130772038;
        public static final int lineColor = 2130772039;
        public static final int lineHeight = 2130772040;
        public static final int maskHight = 2130772041;
        public static final int maxCollapsedLines = 2130771978;
        public static final int minLines = 2130771977;
        public static final int noEmpty = 2130772042;
        public static final int normalTextColor = 2130772033;
        public static final int normalTextSize = 2130772034;
        public static final int numberPickerDownButtonStyle = 2130771968;
        public static final int numberPickerInputTextStyle = 2130771969;
        public static final int numberPickerStyle = 2130771970;
        public static final int numberPickerUpButtonStyle = 2130771971;
        public static final int ptrAdapterViewBackground = 2130772013;
        public static final int ptrAnimationStyle = 2130772009;
        public static final int ptrDrawable = 2130772003;
        public static final int ptrDrawableBottom = 2130772015;
        public static final int ptrDrawableEnd = 2130772005;
        public static final int ptrDrawableStart = 2130772004;
        public static final int ptrDrawableTop = 2130772014;
        public static final int ptrHeaderBackground = 2130771998;
        public static final int ptrHeaderSubTextColor = 2130772000;
        public static final int ptrHeaderTextAppearance = 2130772007;
        public static final int ptrHeaderTextColor = 2130771999;
        public static final int ptrListViewExtrasEnabled = 2130772011;
        public static final int ptrMode = 2130772001;
        public static final int ptrOverScroll = 2130772006;
        public static final int ptrRefreshableViewBackground = 2130771997;
        public static final int ptrRotateDrawableWhilePulling = 2130772012;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772010;
        public static final int ptrShowIndicator = 2130772002;
        public static final int ptrSubHeaderTextAppearance = 2130772008;
        public static final int ptr_content = 2130771990;
        public static final int ptr_duration_to_close = 2130771993;
        public static final int ptr_duration_to_close_header = 2130771994;
        public static final int ptr_header = 2130771989;
        public static final int ptr_keep_header_when_refresh = 2130771996;
        public static final int ptr_pull_to_fresh = 2130771995;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130771992;
        public static final int ptr_resistance = 2130771991;
        public static final int ptr_rotate_ani_time = 2130771988;
        public static final int selectedTextColor = 2130772035;
        public static final int selectedTextSize = 2130772036;
        public static final int selectionDivider = 2130771985;
        public static final int selectionDividerHeight = 2130771986;
        public static final int selectionDividersDistance = 2130771987;
        public static final int solidColor = 2130771983;
        public static final int switchMinWidth = 2130772022;
        public static final int switchPadding = 2130772023;
        public static final int switchStyle = 2130771972;
        public static final int switchTextAppearance = 2130772021;
        public static final int textAllCaps = 2130772032;
        public static final int textAppearance = 2130771973;
        public static final int textColor = 2130772024;
        public static final int textColorHighlight = 2130772029;
        public static final int textColorHint = 2130772030;
        public static final int textColorLink = 2130772031;
        public static final int textOff = 2130772019;
        public static final int textOn = 2130772018;
        public static final int textSize = 2130772025;
        public static final int textStyle = 2130772026;
        public static final int thumb = 2130772016;
        public static final int thumbTextPadding = 2130772020;
        public static final int track = 2130772017;
        public static final int typeface = 2130772027;
        public static final int unitHight = 2130772037;
    }
    public static final class color {
        public static final int bar_base_bg_color = 2131361792;
        public static final int bar_download_div_color = 2131361793;
        public static final int bar_download_text_color = 2131361794;
        public static final int battery_lv_text_green = 2131361795;
        public static final int battery_lv_text_red = 2131361796;
        public static final int black_color = 2131361797;
        public static final int btn_normal_color = 2131361798;
        public static final int button_bg_pressed = 2131361799;
        public static final int button_color_gray = 2131361800;
        public static final int circle_progress_bg = 2131361801;
        public static final int circle_progress_fg = 2131361802;
        public static final int circle_progress_fg_fail = 2131361803;
        public static final int color_category_text = 2131361804;
        public static final int color_item_text = 2131361805;
        public static final int color_music_name_not_playing = 2131361806;
        public static final int color_music_name_playing = 2131361807;
        public static final int color_singer_not_playing = 2131361808;
        public static final int color_singer_playing = 2131361809;
        public static final int common_blue_btn = 2131361810;
        public static final int common_blue_btn_pressed = 2131361811;
        public static final int connect_device_root_group_bg_color = 2131361812;
        public static final int data_count_circle_bg = 2131361813;
        public static final int data_count_circle_fg = 2131361814;
        public static final int data_count_history_title_bg = 2131361815;
        public static final int exit_bg_click = 2131361816;
        public static final int exit_bg_normal = 2131361817;
        public static final int exit_btn_normal_color = 2131361818;
        public static final int exit_btn_pressed_color = 2131361819;
        public static final int font_color_737373 = 2131361820;
        public static final int font_color_ADADAD = 2131361821;
        public static final int font_color_b5b5b5 = 2131361822;
        public static final int font_color_black = 2131361823;
        public static final int font_color_blue = 2131361824;
        public static final int font_color_gray = 2131361825;
        public static final int font_color_green = 2131361826;
        public static final int font_color_light_blue = 2131361827;
        public static final int font_color_warn = 2131361828;
        public static final int font_color_white = 2131361829;
        public static final int font_weak_blue = 2131361830;
        public static final int gray_color = 2131361831;
        public static final int half_transparent = 2131361832;
        public static final int item_divider_color = 2131361833;
        public static final int item_menu_name_text_color = 2131361834;
        public static final int item_menu_value_text_color = 2131361835;
        public static final int list_item_normal_color = 2131361836;
        public static final int list_item_pressed_color = 2131361837;
        public static final int list_view_divider_color = 2131361838;
        public static final int location_cicle_color_area = 2131361839;
        public static final int location_cicle_color_edge = 2131361840;
        public static final int main_color_deep_gray = 2131361841;
        public static final int main_color_light_blue = 2131361842;
        public static final int more_user_color = 2131361843;
        public static final int more_window_item_color = 2131361844;
        public static final int online_music_item_text = 2131361845;
        public static final int playing_list_bg_color = 2131361846;
        public static final int playing_list_divider_color = 2131361847;
        public static final int playing_list_window_bg_color = 2131361848;
        public static final int progress_bar_color = 2131361849;
        public static final int rank_selected_bg = 2131361850;
        public static final int red_bg = 2131361851;
        public static final int red_text_normal = 2131361852;
        public static final int red_text_pressed = 2131361853;
        public static final int safe_cicle_color_area = 2131361854;
        public static final int safe_cicle_color_edge = 2131361855;
        public static final int search_clear_color = 2131361856;
        public static final int set_group_bg_color = 2131361857;
        public static final int set_group_font_color = 2131361858;
        public static final int setting_item_bg_disabled = 2131361859;
        public static final int setting_item_bg_pressed = 2131361860;
        public static final int text_color_black = 2131361861;
        public static final int text_color_red = 2131361862;
        public static final int title_bg_color = 2131361863;
        public static final int transparent_color = 2131361864;
        public static final int white_color = 2131361865;
        public static final int xm_music_category_text = 2131361866;
        public static final int xm_music_item_text = 2131361867;
        public static final int mini_live_music_item_text = 0x7f0a004c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int all_list_left_padding = 2131230722;
        public static final int all_list_margin = 2131230723;
        public static final int all_list_right_padding = 2131230724;
        public static final int banner_height = 2131230725;
        public static final int banner_width = 2131230726;
        public static final int button_margin_left = 2131230727;
        public static final int button_margin_right = 2131230728;
        public static final int button_padding_bottom = 2131230729;
        public static final int button_padding_top = 2131230730;
        public static final int center_music_list_title_right_menu_width = 2131230731;
        public static final int content_margin = 2131230732;
        public static final int count_tip_height = 2131230733;
        public static final int dialogBase_btnArea_magrinLeft = 2131230734;
        public static final int dialogBase_btnArea_magrinRight = 2131230735;
        public static final int dialogBase_btnArea_magrinTop = 2131230736;
        public static final int dialogBase_btnHeight = 2131230737;
        public static final int dialogBase_btnWidth = 2131230738;
        public static final int dialogBase_button_marginTop = 2131230739;
        public static final int dialogBase_content_margin = 2131230740;
        public static final int dialogBase_listWidth = 2131230741;
        public static final int dialogBase_message_lineSpacing = 2131230742;
        public static final int dialogBase_message_paddingLeft = 2131230743;
        public static final int dialogBase_message_paddingRight = 2131230744;
        public static final int dialogBase_message_paddingTop = 2131230745;
        public static final int dialogBase_titleHeight = 2131230746;
        public static final int dialogBase_titleIconMargin = 2131230747;
        public static final int dialogBase_width = 2131230748;
        public static final int font_20px = 2131230749;
        public static final int font_24px = 2131230750;
        public static final int font_26px = 2131230751;
        public static final int font_28px = 2131230752;
        public static final int font_30px = 2131230753;
        public static final int font_32px = 2131230754;
        public static final int font_34px = 2131230755;
        public static final int font_36px = 2131230756;
        public static final int font_large = 2131230757;
        public static final int font_larger = 2131230758;
        public static final int font_largest = 2131230759;
        public static final int font_mini = 2131230760;
        public static final int font_normal = 2131230761;
        public static final int font_small = 2131230762;
        public static final int font_smaller = 2131230763;
        public static final int font_smallest = 2131230764;
        public static final int header_footer_left_right_padding = 2131230765;
        public static final int header_footer_top_bottom_padding = 2131230766;
        public static final int indicator_corner_radius = 2131230767;
        public static final int indicator_internal_padding = 2131230768;
        public static final int indicator_right_padding = 2131230769;
        public static final int list_item_download_height = 2131230770;
        public static final int list_item_height = 2131230771;
        public static final int list_view_divider_height = 2131230772;
        public static final int loop_view_min_width = 2131230773;
        public static final int menu_bar_height = 2131230774;
        public static final int more_window_item_margin = 2131230775;
        public static final int play_music_bar_height = 2131230776;
        public static final int title_bar_height = 2131230777;
    }
    public static final class drawable {
		public static final int abnormal=0x7f020000;
		public static final int add_music_fail_icon=0x7f020001;
		public static final int add_music_success_icon=0x7f020002;
		public static final int album_cover_default=0x7f020003;
		public static final int anim_loading=0x7f020004;
		public static final int animation_list=0x7f020005;
		public static final int app_logo=0x7f020006;
		public static final int banner_circle_focused=0x7f020007;
		public static final int banner_circle_normal=0x7f020008;
		public static final int bar_background_selector=0x7f020009;
		public static final int bar_collect_cancel_bg_selector=0x7f02000a;
		public static final int bar_del_bg_selector=0x7f02000b;
		public static final int bar_raido_cancel_bg_selector=0x7f02000c;
		public static final int bar_raido_download_bg_selector=0x7f02000d;
		public static final int battery_bad_bg=0x7f02000e;
		public static final int battery_bad_progress=0x7f02000f;
		public static final int battery_good_bg=0x7f020010;
		public static final int battery_good_progress=0x7f020011;
		public static final int battery_refresh_selector=0x7f020012;
		public static final int battery_unknown_bg=0x7f020013;
		public static final int bg_download_button=0x7f020014;
		public static final int bg_null_normal=0x7f020015;
		public static final int bg_null_pressed=0x7f020016;
		public static final int bg_online_radio_item=0x7f020017;
		public static final int bg_online_radio_item_circle=0x7f020018;
		public static final int bg_online_radio_item_download=0x7f020019;
		public static final int bg_online_radio_item_no=0x7f02001a;
		public static final int bind_center_first_guide_arrow_img=0x7f02001b;
		public static final int bind_center_first_guide_first_page_center_img=0x7f02001c;
		public static final int bind_center_first_guide_first_page_text_img=0x7f02001d;
		public static final int bind_center_first_guide_sec_page_center_img=0x7f02001e;
		public static final int bind_center_first_guide_sec_page_text_img=0x7f02001f;
		public static final int bind_center_fm_group_bg=0x7f020020;
		public static final int blue_red_5px=0x7f020021;
		public static final int bottom_bar_next_icon=0x7f020022;
		public static final int bottom_bar_next_icon_normal=0x7f020023;
		public static final int bottom_bar_next_icon_pressed=0x7f020024;
		public static final int bottom_bar_pause_icon=0x7f020025;
		public static final int bottom_bar_pause_icon_normal=0x7f020026;
		public static final int bottom_bar_pause_icon_pressed=0x7f020027;
		public static final int bottom_bar_play_icon=0x7f020028;
		public static final int bottom_bar_play_icon_normal=0x7f020029;
		public static final int bottom_bar_play_icon_pressed=0x7f02002a;
		public static final int bottom_online_play_icon=0x7f02002b;
		public static final int bottom_online_play_icon_normal=0x7f02002c;
		public static final int bottom_online_play_icon_pressed=0x7f02002d;
		public static final int btn_bg_common=0x7f02002e;
		public static final int btn_bg_exit=0x7f02002f;
		public static final int btn_bg_red=0x7f020030;
		public static final int btn_bg_red_line=0x7f020031;
		public static final int btn_clock_bg=0x7f020032;
		public static final int btn_clock_pos_bg=0x7f020033;
		public static final int btn_nor_bg=0x7f020034;
		public static final int btn_sel_bg=0x7f020035;
		public static final int btn_sim_manager_bg=0x7f020036;
		public static final int btn_style_b_selector=0x7f020037;
		public static final int category_car=0x7f020038;
		public static final int category_children=0x7f020039;
		public static final int category_comic=0x7f02003a;
		public static final int category_crosstalk=0x7f02003b;
		public static final int category_entertainmate=0x7f02003c;
		public static final int category_finance=0x7f02003d;
		public static final int category_game=0x7f02003e;
		public static final int category_health=0x7f02003f;
		public static final int category_history=0x7f020040;
		public static final int category_it=0x7f020041;
		public static final int category_language=0x7f020042;
		public static final int category_life=0x7f020043;
		public static final int category_moive=0x7f020044;
		public static final int category_more=0x7f020045;
		public static final int category_music=0x7f020046;
		public static final int category_news=0x7f020047;
		public static final int category_novel=0x7f020048;
		public static final int category_other=0x7f020049;
		public static final int category_radio=0x7f02004a;
		public static final int category_radio_play=0x7f02004b;
		public static final int category_school=0x7f02004c;
		public static final int category_speech=0x7f02004d;
		public static final int category_train=0x7f02004e;
		public static final int category_travel=0x7f02004f;
		public static final int center2_bind_before=0x7f020050;
		public static final int center2_bind_success=0x7f020051;
		public static final int center_bind_before=0x7f020052;
		public static final int center_bind_success=0x7f020053;
		public static final int center_icon_blue_sync=0x7f020054;
		public static final int center_icon_gray_sync=0x7f020055;
		public static final int center_list_fm_selector=0x7f020056;
		public static final int center_music_list_guide_arrow=0x7f020057;
		public static final int center_music_list_guide_finish_icon=0x7f020058;
		public static final int center_music_list_guide_first_page_fm_img=0x7f020059;
		public static final int center_music_list_guide_first_page_text_img=0x7f02005a;
		public static final int center_music_list_guide_forth_page_music_info_img=0x7f02005b;
		public static final int center_music_list_guide_sec_page_text_img=0x7f02005c;
		public static final int center_music_list_more_icon_normal=0x7f02005d;
		public static final int center_music_list_more_icon_pressed=0x7f02005e;
		public static final int center_music_list_nav_icon=0x7f02005f;
		public static final int center_music_list_nav_icon_normal=0x7f020060;
		public static final int center_music_list_nav_icon_pressed=0x7f020061;
		public static final int center_music_list_third_page_text_img=0x7f020062;
		public static final int center_right_search_selector=0x7f020063;
		public static final int center_user_head=0x7f020064;
		public static final int checkbox_bg_checked=0x7f020065;
		public static final int checkbox_bg_normal=0x7f020066;
		public static final int checkbox_bg_selector=0x7f020067;
		public static final int checkbox_icon_with_tick_bg=0x7f020068;
		public static final int checkbox_icon_with_tick_bg_checked=0x7f020069;
		public static final int checkbox_icon_with_tick_bg_unchecked=0x7f02006a;
		public static final int checkbox_icon_with_tick_checked=0x7f02006b;
		public static final int circle_red=0x7f02006c;
		public static final int classify_decrese=0x7f02006d;
		public static final int classify_more=0x7f02006e;
		public static final int common_dialog_cancel_btn=0x7f02006f;
		public static final int common_dialog_confirm_btn=0x7f020070;
		public static final int common_dialog_list=0x7f020071;
		public static final int common_dialog_list_down=0x7f020072;
		public static final int common_dialog_list_down_pressed=0x7f020073;
		public static final int common_dialog_list_item_bg_selector=0x7f020074;
		public static final int common_dialog_list_item_down_bg_selector=0x7f020075;
		public static final int common_dialog_list_item_single_bg_selector=0x7f020076;
		public static final int common_dialog_list_item_up_bg_selector=0x7f020077;
		public static final int common_dialog_list_middle=0x7f020078;
		public static final int common_dialog_list_middle_pressed=0x7f020079;
		public static final int common_dialog_list_pressed=0x7f02007a;
		public static final int common_dialog_list_up=0x7f02007b;
		public static final int common_dialog_list_up_pressed=0x7f02007c;
		public static final int config_device_success=0x7f02007d;
		public static final int connect_anim_bind_process=0x7f02007e;
		public static final int connect_headset_status_can_connect=0x7f02007f;
		public static final int connect_headset_status_can_not_connect=0x7f020080;
		public static final int connect_headset_status_success=0x7f020081;
		public static final int connect_line_bind_before=0x7f020082;
		public static final int connect_line_bind_process1=0x7f020083;
		public static final int connect_line_bind_process2=0x7f020084;
		public static final int connect_line_bind_process3=0x7f020085;
		public static final int connect_line_bind_process4=0x7f020086;
		public static final int connect_line_bind_process5=0x7f020087;
		public static final int connect_line_bind_process6=0x7f020088;
		public static final int connect_line_bind_process7=0x7f020089;
		public static final int connect_line_bind_success=0x7f02008a;
		public static final int connect_step_circle_deep=0x7f02008b;
		public static final int connect_step_circle_light=0x7f02008c;
		public static final int connect_step_circle_ok=0x7f02008d;
		public static final int connect_step_line=0x7f02008e;
		public static final int connect_wifi_ap_anim=0x7f02008f;
		public static final int connect_wifi_ap_img_1=0x7f020090;
		public static final int connect_wifi_ap_img_2=0x7f020091;
		public static final int connect_wifi_ap_img_3=0x7f020092;
		public static final int connect_wifi_ap_img_4=0x7f020093;
		public static final int connect_wifi_ap_img_5=0x7f020094;
		public static final int connect_wifi_process=0x7f020095;
		public static final int cover_example=0x7f020096;
		public static final int cover_example_font=0x7f020097;
		public static final int cover_example_small=0x7f020098;
		public static final int cover_thumb1=0x7f020099;
		public static final int decor_shadow=0x7f02009a;
		public static final int default_ptr_flip=0x7f02009b;
		public static final int default_ptr_rotate=0x7f02009c;
		public static final int dialog_progress_round=0x7f02009d;
		public static final int dialog_set_time_divider=0x7f02009e;
		public static final int discovery_voice_search_button_normal=0x7f02009f;
		public static final int dlg_btn_font_color=0x7f0200a0;
		public static final int dlg_btn_group_bg=0x7f0200a1;
		public static final int download_manage_sync_flag_selector=0x7f0200a2;
		public static final int downloading_flag_selector=0x7f0200a3;
		public static final int edit_text_bg_focus=0x7f0200a4;
		public static final int edit_text_bg_normal=0x7f0200a5;
		public static final int enable_text_color=0x7f0200a6;
		public static final int enter_page_icon=0x7f0200a7;
		public static final int flow_background=0x7f0200a8;
		public static final int flow_choose=0x7f0200a9;
		public static final int fm_set_guide_input_img=0x7f0200aa;
		public static final int fm_set_guide_text_img=0x7f0200ab;
		public static final int guide_next_1_icon=0x7f0200ac;
		public static final int guide_next_2_icon=0x7f0200ad;
		public static final int home_center_head_501bg=0x7f0200ae;
		public static final int home_center_head_bg=0x7f0200af;
		public static final int ic_bar_bt=0x7f0200b0;
		public static final int ic_bar_bt_connect=0x7f0200b1;
		public static final int ic_bar_collect_heart=0x7f0200b2;
		public static final int ic_bar_collect_star=0x7f0200b3;
		public static final int ic_bar_fm=0x7f0200b4;
		public static final int ic_bar_sim=0x7f0200b5;
		public static final int ic_bar_voice=0x7f0200b6;
		public static final int ic_bluetooth_btn=0x7f0200b7;
		public static final int ic_clock_btn_nor=0x7f0200b8;
		public static final int ic_clock_btn_sel=0x7f0200b9;
		public static final int ic_clock_pos_nor=0x7f0200ba;
		public static final int ic_clock_pos_sel=0x7f0200bb;
		public static final int ic_collapse_holo_light=0x7f0200bc;
		public static final int ic_collapse_large_holo_light=0x7f0200bd;
		public static final int ic_collapse_small_holo_light=0x7f0200be;
		public static final int ic_default_banner=0x7f0200bf;
		public static final int ic_default_cover_1=0x7f0200c0;
		public static final int ic_default_cover_2=0x7f0200c1;
		public static final int ic_default_cover_3=0x7f0200c2;
		public static final int ic_default_cover_4=0x7f0200c3;
		public static final int ic_default_cover_5=0x7f0200c4;
		public static final int ic_default_cover_6=0x7f0200c5;
		public static final int ic_default_cover_7=0x7f0200c6;
		public static final int ic_default_portrait=0x7f0200c7;
		public static final int ic_device_settings=0x7f0200c8;
		public static final int ic_download_down_arrow=0x7f0200c9;
		public static final int ic_download_manage_sync_normal=0x7f0200ca;
		public static final int ic_download_manage_sync_pressed=0x7f0200cb;
		public static final int ic_download_up_arrow=0x7f0200cc;
		public static final int ic_expand_holo_light=0x7f0200cd;
		public static final int ic_expand_large_holo_light=0x7f0200ce;
		public static final int ic_expand_small_holo_light=0x7f0200cf;
		public static final int ic_fm_btn=0x7f0200d0;
		public static final int ic_from_sd=0x7f0200d1;
		public static final int ic_guess_you_like_normal=0x7f0200d2;
		public static final int ic_guess_you_like_pressed=0x7f0200d3;
		public static final int ic_high_quality_normal=0x7f0200d4;
		public static final int ic_high_quality_pressed=0x7f0200d5;
		public static final int ic_home_title_bg=0x7f0200d6;
		public static final int ic_home_top_bg=0x7f0200d7;
		public static final int ic_incharge=0x7f0200d8;
		public static final int ic_item_duration=0x7f0200d9;
		public static final int ic_item_playtimes_count=0x7f0200da;
		public static final int ic_item_sounds_count=0x7f0200db;
		public static final int ic_launcher=0x7f0200dc;
		public static final int ic_letter_dushi=0x7f0200dd;
		public static final int ic_letter_fangyan=0x7f0200de;
		public static final int ic_letter_jiaotong=0x7f0200df;
		public static final int ic_letter_jingji=0x7f0200e0;
		public static final int ic_letter_lvyou=0x7f0200e1;
		public static final int ic_letter_quyi=0x7f0200e2;
		public static final int ic_letter_shenghuo=0x7f0200e3;
		public static final int ic_letter_tiyu=0x7f0200e4;
		public static final int ic_letter_waiyu=0x7f0200e5;
		public static final int ic_letter_wenyi=0x7f0200e6;
		public static final int ic_letter_xiaoyuan=0x7f0200e7;
		public static final int ic_letter_xinwen=0x7f0200e8;
		public static final int ic_letter_yinyue=0x7f0200e9;
		public static final int ic_letter_zonghe=0x7f0200ea;
		public static final int ic_live_city=0x7f0200eb;
		public static final int ic_live_nation=0x7f0200ec;
		public static final int ic_live_network=0x7f0200ed;
		public static final int ic_main_center=0x7f0200ee;
		public static final int ic_main_center_disconnect=0x7f0200ef;
		public static final int ic_main_center_disconnect_selected=0x7f0200f0;
		public static final int ic_main_center_selected=0x7f0200f1;
		public static final int ic_main_favorite=0x7f0200f2;
		public static final int ic_main_favorite_selected=0x7f0200f3;
		public static final int ic_main_home=0x7f0200f4;
		public static final int ic_main_home_selected=0x7f0200f5;
		public static final int ic_main_my=0x7f0200f6;
		public static final int ic_main_my_selected=0x7f0200f7;
		public static final int ic_more_normal=0x7f0200f8;
		public static final int ic_more_pressed=0x7f0200f9;
		public static final int ic_more_recommend_normal=0x7f0200fa;
		public static final int ic_more_recommend_pressed=0x7f0200fb;
		public static final int ic_music_category=0x7f0200fc;
		public static final int ic_music_collected=0x7f0200fd;
		public static final int ic_music_hot_singer=0x7f0200fe;
		public static final int ic_music_not_collect=0x7f0200ff;
		public static final int ic_music_rank=0x7f020100;
		public static final int ic_music_search=0x7f020101;
		public static final int ic_music_search_pressed=0x7f020102;
		public static final int ic_music_sence=0x7f020103;
		public static final int ic_my_account=0x7f020104;
		public static final int ic_my_bg=0x7f020105;
		public static final int ic_my_message=0x7f020106;
		public static final int ic_my_offline_music=0x7f020107;
		public static final int ic_my_phone_music=0x7f020108;
		public static final int ic_my_settings=0x7f020109;
		public static final int ic_my_tf_music=0x7f02010a;
		public static final int ic_nav_bluetooth=0x7f02010b;
		public static final int ic_nav_bluetooth_pressed=0x7f02010c;
		public static final int ic_nav_card=0x7f02010d;
		public static final int ic_nav_card_pressed=0x7f02010e;
		public static final int ic_nav_clock_nor=0x7f02010f;
		public static final int ic_nav_clock_sel=0x7f020110;
		public static final int ic_nav_gps=0x7f020111;
		public static final int ic_nav_gps_pressed=0x7f020112;
		public static final int ic_nav_home=0x7f020113;
		public static final int ic_nav_home_pressed=0x7f020114;
		public static final int ic_nav_list_arrow=0x7f020115;
		public static final int ic_nav_menu_network=0x7f020116;
		public static final int ic_nav_menu_network_3g=0x7f020117;
		public static final int ic_nav_menu_network_wifi=0x7f020118;
		public static final int ic_nav_network=0x7f020119;
		public static final int ic_nav_power=0x7f02011a;
		public static final int ic_nav_settings=0x7f02011b;
		public static final int ic_nav_shopping=0x7f02011c;
		public static final int ic_nav_shopping_pressed=0x7f02011d;
        public static final int ic_nav_sim_manager=0x7f02011e;
        public static final int ic_nav_sim_manager_pressed=0x7f02011f;
        public static final int ic_nav_voice=0x7f020120;
        public static final int ic_navigation_arrow=0x7f020121;
        public static final int ic_navigation_header=0x7f020122;
        public static final int ic_network2_=0x7f020123;
        public static final int ic_network2_3g=0x7f020124;
        public static final int ic_network2_wifi=0x7f020125;
        public static final int ic_network_3g=0x7f020126;
        public static final int ic_network_wifi=0x7f020127;
        public static final int ic_no_download_task=0x7f020128;
        public static final int ic_no_tf_card=0x7f020129;
        public static final int ic_online_music_top_bg=0x7f02012a;
        public static final int ic_play_bar_bg=0x7f02012b;
        public static final int ic_pro=0x7f02012c;
        public static final int ic_pro_3g=0x7f02012d;
        public static final int ic_pro_601=0x7f02012e;
        public static final int ic_pro_wifi=0x7f02012f;
        public static final int ic_qt_radio=0x7f020130;
        public static final int ic_rank_more=0x7f020131;
        public static final int ic_redpacket_bg=0x7f020132;
        public static final int ic_redpacket_coin=0x7f020133;
        public static final int ic_redpacket_header_bg=0x7f020134;
        public static final int ic_search_white=0x7f020135;
        public static final int ic_section_header=0x7f020136;
        public static final int ic_set_about_mtb=0x7f020137;
        public static final int ic_set_auto_music=0x7f020138;
        public static final int ic_set_auto_standby=0x7f020139;
        public static final int ic_set_bind_mgr=0x7f02013a;
        public static final int ic_set_clear_cache=0x7f02013b;
        public static final int ic_set_device_detail=0x7f02013c;
        public static final int ic_set_download_mgr=0x7f02013d;
        public static final int ic_set_fm=0x7f02013e;
        public static final int ic_set_gps_mgr=0x7f02013f;
        public static final int ic_set_music_name_tips=0x7f020140;
        public static final int ic_set_sim_mgr=0x7f020141;
        public static final int ic_set_speech_cmd=0x7f020142;
        public static final int ic_set_speech_se=0x7f020143;
        public static final int ic_set_speech_search_num=0x7f020144;
        public static final int ic_set_speech_search_resp=0x7f020145;
        public static final int ic_set_speech_wakeup_resp=0x7f020146;
        public static final int ic_set_sync_cotacts=0x7f020147;
        public static final int ic_set_wakeup_ctlr=0x7f020148;
        public static final int ic_set_wifi=0x7f020149;
        public static final int ic_share_redpacket=0x7f02014a;
        public static final int ic_sim_manage=0x7f02014b;
        public static final int ic_sim_manage_nor=0x7f02014c;
        public static final int ic_sim_manage_sel=0x7f02014d;
        public static final int ic_speech_cmd=0x7f02014e;
        public static final int ic_splash_bg=0x7f02014f;
        public static final int ic_star_collected=0x7f020150;
        public static final int ic_star_not_collect=0x7f020151;
        public static final int ic_wifi_01=0x7f020152;
        public static final int ic_wifi_02=0x7f020153;
        public static final int ic_wifi_03=0x7f020154;
        public static final int ic_wifi_04=0x7f020155;
        public static final int ic_wifi_05=0x7f020156;
        public static final int ic_wifi_06=0x7f020157;
        public static final int ic_wifi_device_start_ap=0x7f020158;
        public static final int ic_xm_guess_you_like=0x7f020159;
        public static final int ic_xm_high_quality=0x7f02015a;
        public static final int icon_bar_bluetooth=0x7f02015b;
        public static final int icon_bar_line=0x7f02015c;
        public static final int icon_bar_location=0x7f02015d;
        public static final int icon_bar_music=0x7f02015e;
        public static final int icon_bar_setting=0x7f02015f;
        public static final int icon_battery_bg_green=0x7f020160;
        public static final int icon_battery_bg_red=0x7f020161;
        public static final int icon_battery_bottom_green=0x7f020162;
        public static final int icon_battery_bottom_red=0x7f020163;
        public static final int icon_battery_green_bar=0x7f020164;
        public static final int icon_battery_green_bg=0x7f020165;
        public static final int icon_battery_head_blank=0x7f020166;
        public static final int icon_battery_head_green=0x7f020167;
        public static final int icon_battery_head_red=0x7f020168;
        public static final int icon_battery_high=0x7f020169;
        public static final int icon_battery_know=0x7f02016a;
        public static final int icon_battery_red_bar=0x7f02016b;
        public static final int icon_battery_red_bg=0x7f02016c;
        public static final int icon_battery_refresh_normal=0x7f02016d;
        public static final int icon_battery_refresh_pressed=0x7f02016e;
        public static final int icon_bind_line=0x7f02016f;
        public static final int icon_bt_failed_show=0x7f020170;
        public static final int icon_center_list_close=0x7f020171;
        public static final int icon_center_list_fm_arrow=0x7f020172;
        public static final int icon_center_list_more=0x7f020173;
        public static final int icon_collect_delete_all=0x7f020174;
        public static final int icon_collect_delete_all_pressed=0x7f020175;
        public static final int icon_collect_delete_normal=0x7f020176;
        public static final int icon_collect_delete_pressed=0x7f020177;
        public static final int icon_collect_no_collected=0x7f020178;
        public static final int icon_collect_ok_collected=0x7f020179;
        public static final int icon_del_bg_mormal=0x7f02017a;
        public static final int icon_del_bg_pressed=0x7f02017b;
        public static final int icon_downloading_flag_normal=0x7f02017c;
        public static final int icon_downloading_flag_pressed=0x7f02017d;
        public static final int icon_edittext_clean=0x7f02017e;
        public static final int icon_gcoding=0x7f02017f;
        public static final int icon_guide_finish=0x7f020180;
        public static final int icon_guide_four_text=0x7f020181;
        public static final int icon_guide_one_one=0x7f020182;
        public static final int icon_guide_one_three=0x7f020183;
        public static final int icon_guide_sync_one=0x7f020184;
        public static final int icon_guide_sync_three=0x7f020185;
        public static final int icon_guide_three_two=0x7f020186;
        public static final int icon_guide_two_two=0x7f020187;
        public static final int icon_item_location_history=0x7f020188;
        public static final int icon_live_play_arrow=0x7f020189;
        public static final int icon_live_play_text=0x7f02018a;
        public static final int icon_location_alarm_normal=0x7f02018b;
        public static final int icon_location_alarm_select=0x7f02018c;
        public static final int icon_location_get_normal=0x7f02018d;
        public static final int icon_location_get_pressed=0x7f02018e;
        public static final int icon_location_history_normal=0x7f02018f;
        public static final int icon_location_history_pressed=0x7f020190;
        public static final int icon_location_safe_cancel=0x7f020191;
        public static final int icon_location_safe_normal=0x7f020192;
        public static final int icon_location_setting_logo=0x7f020193;
        public static final int icon_location_setting_normal=0x7f020194;
        public static final int icon_location_setting_select=0x7f020195;
        public static final int icon_location_setuser_add_normal=0x7f020196;
        public static final int icon_location_setuser_add_pressed=0x7f020197;
        public static final int icon_location_zoom_in_normal=0x7f020198;
        public static final int icon_location_zoom_in_pressed=0x7f020199;
        public static final int icon_location_zoom_out_normal=0x7f02019a;
        public static final int icon_location_zoom_out_pressed=0x7f02019b;
        public static final int icon_login_moreaccount=0x7f02019c;
        public static final int icon_login_moreaccount_up=0x7f02019d;
        public static final int icon_login_moredelete=0x7f02019e;
        public static final int icon_login_usericon=0x7f02019f;
        public static final int icon_login_userpwd=0x7f0201a0;
        public static final int icon_mtb_off=0x7f0201a1;
        public static final int icon_mtb_on=0x7f0201a2;
        public static final int icon_music_collected=0x7f0201a3;
        public static final int icon_music_not_collect=0x7f0201a4;
        public static final int icon_no_collect_tip=0x7f0201a5;
        public static final int icon_no_search_tip=0x7f0201a6;
        public static final int icon_online_radio_item_title=0x7f0201a7;
        public static final int icon_play=0x7f0201a8;
        public static final int icon_playing_close_normal=0x7f0201a9;
        public static final int icon_playing_close_pressed=0x7f0201aa;
        public static final int icon_radio_list_download=0x7f0201ab;
        public static final int icon_radio_list_download_pressed=0x7f0201ac;
        public static final int icon_radio_list_flag=0x7f0201ad;
        public static final int icon_radio_list_play=0x7f0201ae;
        public static final int icon_radio_list_removeall=0x7f0201af;
        public static final int icon_radio_list_removeall_pressed=0x7f0201b0;
        public static final int icon_radio_list_stop=0x7f0201b1;
        public static final int icon_search_history_delete=0x7f0201b2;
        public static final int icon_search_history_icon=0x7f0201b3;
        public static final int icon_search_normal=0x7f0201b4;
        public static final int icon_search_pressed=0x7f0201b5;
        public static final int icon_select_normal=0x7f0201b6;
        public static final int icon_select_pressed=0x7f0201b7;
        public static final int icon_sync_local_no=0x7f0201b8;
        public static final int icon_user_normal=0x7f0201b9;
        public static final int icon_user_pressed=0x7f0201ba;
        public static final int indicate_more_oper_icon=0x7f0201bb;
        public static final int indicate_more_oper_icon_normal=0x7f0201bc;
        public static final int indicate_more_oper_icon_open=0x7f0201bd;
        public static final int indicate_more_oper_icon_pressed=0x7f0201be;
        public static final int indicator_arrow=0x7f0201bf;
        public static final int indicator_bg_bottom=0x7f0201c0;
        public static final int indicator_bg_top=0x7f0201c1;
        public static final int intr_current_img=0x7f0201c2;
        public static final int intr_nor_img=0x7f0201c3;
        public static final int introduce1_img=0x7f0201c4;
        public static final int introduce2_img=0x7f0201c5;
        public static final int introduce3_img=0x7f0201c6;
        public static final int introduce4_img=0x7f0201c7;
        public static final int kuwo=0x7f0201c8;
        public static final int line=0x7f0201c9;
        public static final int list_collect_icon=0x7f0201ca;
        public static final int list_collect_icon_no=0x7f0201cb;
        public static final int list_collect_icon_normal=0x7f0201cc;
        public static final int list_item_already_sync_bg=0x7f0201cd;
        public static final int list_item_bg=0x7f0201ce;
        public static final int list_item_download_icon_normal=0x7f0201cf;
        public static final int list_item_download_icon_pressed=0x7f0201d0;
        public static final int list_item_music_sync_icon=0x7f0201d1;
        public static final int list_item_pause_icon=0x7f0201d2;
        public static final int list_item_pause_icon_normal=0x7f0201d3;
        public static final int list_item_pause_icon_pressed=0x7f0201d4;
        public static final int list_item_play_anim=0x7f0201d5;
        public static final int list_item_play_flag_img_1=0x7f0201d6;
        public static final int list_item_play_flag_img_2=0x7f0201d7;
        public static final int list_item_play_flag_img_3=0x7f0201d8;
        public static final int list_item_play_flag_img_4=0x7f0201d9;
        public static final int list_item_play_flag_img_5=0x7f0201da;
        public static final int list_item_play_flag_img_6=0x7f0201db;
        public static final int list_item_play_icon=0x7f0201dc;
        public static final int list_item_play_icon_normal=0x7f0201dd;
        public static final int list_item_play_icon_pressed=0x7f0201de;
        public static final int list_item_wait_sync_bg=0x7f0201df;
        public static final int list_selected=0x7f0201e0;
        public static final int list_unselected=0x7f0201e1;
        public static final int live_detail_select=0x7f0201e2;
        public static final int live_detail_selected=0x7f0201e3;
        public static final int live_line_view_shape=0x7f0201e4;
        public static final int live_line_view_shape_right=0x7f0201e5;
        public static final int live_time_checked=0x7f0201e6;
        public static final int live_time_normal=0x7f0201e7;
        public static final int live_time_selector=0x7f0201e8;
        public static final int loading=0x7f0201e9;
        public static final int loading1=0x7f0201ea;
        public static final int local_fm_normal=0x7f0201eb;
        public static final int local_fm_pressed=0x7f0201ec;
        public static final int location_add_user_selector=0x7f0201ed;
        public static final int location_get_selector=0x7f0201ee;
        public static final int location_history_selector=0x7f0201ef;
        public static final int location_safe_selector=0x7f0201f0;
        public static final int location_zoom_in_selector=0x7f0201f1;
        public static final int location_zoom_out_selector=0x7f0201f2;
        public static final int login_logo=0x7f0201f3;
        public static final int main_center_disconnect_selector=0x7f0201f4;
        public static final int main_center_selector=0x7f0201f5;
        public static final int main_favorite_selector=0x7f0201f6;
        public static final int main_home_selector=0x7f0201f7;
        public static final int main_my_selector=0x7f0201f8;
        public static final int main_tabitem_color_selector=0x7f0201f9;
        public static final int manage_music_icon=0x7f0201fa;
        public static final int manage_music_icon_normal=0x7f0201fb;
        public static final int manage_music_icon_pressed=0x7f0201fc;
        public static final int max_volume_icon=0x7f0201fd;
        public static final int max_volume_icon_normal=0x7f0201fe;
        public static final int max_volume_icon_normal_music_detail=0x7f0201ff;
        public static final int max_volume_icon_pressed=0x7f020200;
        public static final int menu_arrow_upward=0x7f020201;
        public static final int menu_dialog_black_btn_bg=0x7f020202;
        public static final int menu_dialog_button_cancel_click=0x7f020203;
        public static final int menu_dialog_button_cancel_normal=0x7f020204;
        public static final int menu_dialog_button_confirm_click=0x7f020205;
        public static final int menu_dialog_button_confirm_normal=0x7f020206;
        public static final int menu_dialog_button_delete_click=0x7f020207;
        public static final int menu_dialog_button_delete_normal=0x7f020208;
        public static final int menu_dialog_button_replace_click=0x7f020209;
        public static final int menu_dialog_button_replace_normal=0x7f02020a;
        public static final int menu_dialog_checked_icon=0x7f02020b;
        public static final int menu_dialog_gray_btn_bg=0x7f02020c;
        public static final int menu_dialog_green_btn_bg=0x7f02020d;
        public static final int menu_dialog_menu_group_bg=0x7f02020e;
        public static final int menu_dialog_red_btn_bg=0x7f02020f;
        public static final int menu_dialog_scrollbar_thumb_ver=0x7f020210;
        public static final int menu_downward_bg=0x7f020211;
        public static final int menu_item_bg=0x7f020212;
        public static final int menu_item_bg_bottom=0x7f020213;
        public static final int menu_item_bg_bottom_normal=0x7f020214;
        public static final int menu_item_bg_bottom_pressed=0x7f020215;
        public static final int menu_item_bg_top=0x7f020216;
        public static final int menu_item_bg_top_normal=0x7f020217;
        public static final int menu_item_bg_top_pressed=0x7f020218;
        public static final int min_volume_icon=0x7f020219;
        public static final int min_volume_icon_normal=0x7f02021a;
        public static final int min_volume_icon_normal_music_detail=0x7f02021b;
        public static final int min_volume_icon_pressed=0x7f02021c;
        public static final int more_menu_change=0x7f02021d;
        public static final int more_menu_collect=0x7f02021e;
        public static final int more_menu_collect_icon_normal=0x7f02021f;
        public static final int more_menu_play=0x7f020220;
        public static final int more_menu_play_icon_normal=0x7f020221;
        public static final int more_menu_switch_icon_normal=0x7f020222;
        public static final int more_user_delete_normal=0x7f020223;
        public static final int more_user_delete_press=0x7f020224;
        public static final int more_user_delete_selector=0x7f020225;
        public static final int more_user_item_bg_selector=0x7f020226;
        public static final int more_user_layout_bg=0x7f020227;
        public static final int more_window_auto_normal=0x7f020228;
        public static final int more_window_auto_pressed=0x7f020229;
        public static final int more_window_category_normal=0x7f02022a;
        public static final int more_window_category_pressed=0x7f02022b;
        public static final int more_window_collected_normal=0x7f02022c;
        public static final int more_window_collected_pressed=0x7f02022d;
        public static final int more_window_delete_normal=0x7f02022e;
        public static final int more_window_delete_pressed=0x7f02022f;
        public static final int more_window_download_normal=0x7f020230;
        public static final int more_window_download_pressed=0x7f020231;
        public static final int more_window_flag_select=0x7f020232;
        public static final int more_window_flag_unselect=0x7f020233;
        public static final int more_window_live_normal=0x7f020234;
        public static final int more_window_live_pressed=0x7f020235;
        public static final int more_window_local_normal=0x7f020236;
        public static final int more_window_local_pressed=0x7f020237;
        public static final int more_window_manage_normal=0x7f020238;
        public static final int more_window_manage_pressed=0x7f020239;
        public static final int more_window_online_normal=0x7f02023a;
        public static final int more_window_online_pressed=0x7f02023b;
        public static final int more_window_selector_auto=0x7f02023c;
        public static final int more_window_selector_category=0x7f02023d;
        public static final int more_window_selector_download=0x7f02023e;
        public static final int more_window_selector_live=0x7f02023f;
        public static final int more_window_selector_manage=0x7f020240;
        public static final int more_window_selector_online=0x7f020241;
        public static final int more_window_selector_sync=0x7f020242;
        public static final int more_window_selector_voice_recognize_introduce=0x7f020243;
        public static final int more_window_sync_normal=0x7f020244;
        public static final int more_window_sync_pressed=0x7f020245;
        public static final int more_window_voice_recognize_introduce_icon_normal=0x7f020246;
        public static final int more_window_voice_recognize_introduce_icon_pressed=0x7f020247;
        public static final int music_default_cover=0x7f020248;
        public static final int music_detail_bg=0x7f020249;
        public static final int music_detail_collect_icon_normal=0x7f02024a;
        public static final int music_detail_collect_pressed=0x7f02024b;
        public static final int music_detail_cover_mask=0x7f02024c;
        public static final int music_detail_list_cycle_icon=0x7f02024d;
        public static final int music_detail_list_cycle_icon_normal=0x7f02024e;
        public static final int music_detail_list_cycle_icon_pressed=0x7f02024f;
        public static final int music_detail_max_volume_icon=0x7f020250;
        public static final int music_detail_min_volume_icon=0x7f020251;
        public static final int music_detail_next_icon=0x7f020252;
        public static final int music_detail_next_icon_normal=0x7f020253;
        public static final int music_detail_next_icon_pressed=0x7f020254;
        public static final int music_detail_not_collect_icon=0x7f020255;
        public static final int music_detail_not_collect_icon_normal=0x7f020256;
        public static final int music_detail_not_collect_icon_pressed=0x7f020257;
        public static final int music_detail_open_volume_panel_icon=0x7f020258;
        public static final int music_detail_pause_icon=0x7f020259;
        public static final int music_detail_pause_icon_normal=0x7f02025a;
        public static final int music_detail_pause_icon_pressed=0x7f02025b;
        public static final int music_detail_play_icon=0x7f02025c;
        public static final int music_detail_play_icon_normal=0x7f02025d;
        public static final int music_detail_play_icon_pressed=0x7f02025e;
        public static final int music_detail_play_progress_layerlist=0x7f02025f;
        public static final int music_detail_prev_icon=0x7f020260;
        public static final int music_detail_prev_icon_normal=0x7f020261;
        public static final int music_detail_prev_icon_pressed=0x7f020262;
        public static final int music_detail_progress_bar_bg=0x7f020263;
        public static final int music_detail_progress_bar_progress=0x7f020264;
        public static final int music_detail_random_icon=0x7f020265;
        public static final int music_detail_random_icon_normal=0x7f020266;
        public static final int music_detail_random_icon_pressed=0x7f020267;
        public static final int music_detail_silence_icon=0x7f020268;
        public static final int music_detail_single_cycle_icon=0x7f020269;
        public static final int music_detail_single_cycle_icon_normal=0x7f02026a;
        public static final int music_detail_single_cycle_icon_pressed=0x7f02026b;
        public static final int music_detail_title_back_icon=0x7f02026c;
        public static final int music_detail_title_back_icon_normal=0x7f02026d;
        public static final int music_detail_title_back_icon_pressed=0x7f02026e;
        public static final int music_detail_volume_seekbar_thumb=0x7f02026f;
        public static final int music_detail_volume_size_layerlist=0x7f020270;
        public static final int music_manage_menu_add_icon_normal=0x7f020271;
        public static final int music_manage_menu_del_icon_normal=0x7f020272;
        public static final int music_manage_menu_delete=0x7f020273;
        public static final int music_manage_menu_download=0x7f020274;
        public static final int music_manage_menu_download_icon_normal=0x7f020275;
        public static final int music_manage_menu_local=0x7f020276;
        public static final int music_manage_menu_sync_icon_normal=0x7f020277;
        public static final int music_search_selector=0x7f020278;
        public static final int national_fm_normal=0x7f020279;
        public static final int national_fm_pressed=0x7f02027a;
        public static final int nav_auto_change_music=0x7f02027b;
        public static final int nav_bluetooth_selector=0x7f02027c;
        public static final int nav_card_selector=0x7f02027d;
        public static final int nav_clock_bg=0x7f02027e;
        public static final int nav_donwload_manager=0x7f02027f;
        public static final int nav_font_color=0x7f020280;
        public static final int nav_gps_selector=0x7f020281;
        public static final int nav_home_selector=0x7f020282;
        public static final int nav_play_history=0x7f020283;
        public static final int nav_settings_selector=0x7f020284;
        public static final int nav_shopping_selector=0x7f020285;
        public static final int nav_sim_manager_selector=0x7f020286;
        public static final int net_3g=0x7f020287;
        public static final int net_fm_normal=0x7f020288;
        public static final int net_fm_pressed=0x7f020289;
        public static final int net_wifi=0x7f02028a;
        public static final int np_numberpicker_down_btn_holo_dark=0x7f02028b;
        public static final int np_numberpicker_down_btn_holo_light=0x7f02028c;
        public static final int np_numberpicker_down_disabled_focused_holo_dark=0x7f02028d;
        public static final int np_numberpicker_down_disabled_focused_holo_light=0x7f02028e;
        public static final int np_numberpicker_down_disabled_holo_dark=0x7f02028f;
        public static final int np_numberpicker_down_disabled_holo_light=0x7f020290;
        public static final int np_numberpicker_down_focused_holo_dark=0x7f020291;
        public static final int np_numberpicker_down_focused_holo_light=0x7f020292;
        public static final int np_numberpicker_down_longpressed_holo_dark=0x7f020293;
        public static final int np_numberpicker_down_longpressed_holo_light=0x7f020294;
        public static final int np_numberpicker_down_normal_holo_dark=0x7f020295;
        public static final int np_numberpicker_down_normal_holo_light=0x7f020296;
        public static final int np_numberpicker_down_pressed_holo_dark=0x7f020297;
        public static final int np_numberpicker_down_pressed_holo_light=0x7f020298;
        public static final int np_numberpicker_up_btn_holo_dark=0x7f020299;
        public static final int np_numberpicker_up_btn_holo_light = 2130838170;
        public static final int np_numberpicker_up_disabled_focused_holo_dark = 2130838171;
        public static final int np_numberpicker_up_disabled_focused_holo_light = 2130838172;
        public static final int np_numberpicker_up_disabled_holo_dark = 2130838173;
        public static final int np_numberpicker_up_disabled_holo_light = 2130838174;
        public static final int np_numberpicker_up_focused_holo_dark = 2130838175;
        public static final int np_numberpicker_up_focused_holo_light = 2130838176;
        public static final int np_numberpicker_up_longpressed_holo_dark = 2130838177;
        public static final int np_numberpicker_up_longpressed_holo_light = 2130838178;
        public static final int np_numberpicker_up_normal_holo_dark = 2130838179;
        public static final int np_numberpicker_up_normal_holo_light = 2130838180;
        public static final int np_numberpicker_up_pressed_holo_dark = 2130838181;
        public static final int np_numberpicker_up_pressed_holo_light = 2130838182;
        public static final int null_background_selector = 2130838183;
        public static final int open_volume_panel_icon = 2130838184;
        public static final int open_volume_panel_icon_normal = 2130838185;
        public static final int open_volume_panel_icon_normal_music_detail = 2130838186;
        public static final int open_volume_panel_icon_pressed = 2130838187;
        public static final int pause = 2130838188;
        public static final int phone_bind_before = 2130838189;
        public static final int phone_bind_success = 2130838190;
        public static final int phone_icon_blue_sync = 2130838191;
        public static final int phone_icon_gray_sync = 2130838192;
        public static final int play = 2130838193;
        public static final int play_icon_bg = 2130838194;
        public static final int play_mode_list_icon = 2130838195;
        public static final int play_mode_list_icon_normal = 2130838196;
        public static final int play_mode_list_icon_pressed = 2130838197;
        public static final int play_mode_random_icon = 2130838198;
        public static final int play_mode_random_icon_normal = 2130838199;
        public static final int play_mode_random_icon_pressed = 2130838200;
        public static final int play_mode_single_icon = 2130838201;
        public static final int play_mode_single_icon_normal = 2130838202;
        public static final int play_mode_single_icon_pressed = 2130838203;
        public static final int play_music_01 = 2130838204;
        public static final int play_music_02 = 2130838205;
        public static final int play_music_03 = 2130838206;
        public static final int play_music_04 = 2130838207;
        public static final int play_music_05 = 2130838208;
        public static final int play_progress_backbar = 2130838209;
        public static final int play_progress_layerlist = 2130838210;
        public static final int play_schedule = 2130838211;
        public static final int playing_close_selector = 2130838212;
        public static final int playing_list_normal = 2130838213;
        public static final int playing_list_panel_selector = 2130838214;
        public static final int playing_list_pressed = 2130838215;
        public static final int popover_base = 2130838216;
        public static final int popover_button_gray_click = 2130838217;
        public static final int popover_button_gray_normal = 2130838218;
        public static final int popover_button_white_click = 2130838219;
        public static final int popover_button_white_normal = 2130838220;
        public static final int popup_win_bg_upward = 2130838221;
        public static final int progress_bar_bg = 2130838222;
        public static final int progress_bar_blue_bg = 2130838223;
        public static final int progress_bg_image = 2130838224;
        public static final int progress_loading = 2130838225;
        public static final int progress_loading_01 = 2130838226;
        public static final int progress_loading_02 = 2130838227;
        public static final int progress_loading_03 = 2130838228;
        public static final int progress_loading_04 = 2130838229;
        public static final int progress_loading_05 = 2130838230;
        public static final int progress_loading_06 = 2130838231;
        public static final int progress_loading_07 = 2130838232;
        public static final int progress_loading_08 = 2130838233;
        public static final int progress_loading_09 = 2130838234;
        public static final int progress_loading_10 = 2130838235;
        public static final int progress_loading_11 = 2130838236;
        public static final int progress_loading_12 = 2130838237;
        public static final int progress_loading_style_01 = 2130838238;
        public static final int progress_loading_style_02 = 2130838239;
        public static final int progress_loading_style_03 = 2130838240;
        public static final int progress_loading_style_04 = 2130838241;
        public static final int progress_loading_style_05 = 2130838242;
        public static final int progress_loading_style_06 = 2130838243;
        public static final int progress_loading_style_07 = 2130838244;
        public static final int progress_loading_style_08 = 2130838245;
        public static final int progress_loading_style_09 = 2130838246;
        public static final int progress_loading_style_10 = 2130838247;
        public static final int progress_loading_style_11 = 2130838248;
        public static final int progress_loading_style_12 = 2130838249;
        public static final int province_fm_normal = 2130838250;
        public static final int province_fm_pressed = 2130838251;
        public static final int ptr_rotate_arrow = 2130838252;
        public static final int qtfm = 2130838253;
        public static final int radio_btn_selector = 2130838254;
        public static final int radio_cover_example1 = 2130838255;
        public static final int radio_detail_list_normal = 2130838256;
        public static final int radio_detail_list_pressed = 2130838257;
        public static final int radio_detail_time_selected = 2130838258;
        public static final int radio_detail_time_unselected = 2130838259;
        public static final int radio_music_cancel_icon = 2130838260;
        public static final int radio_music_download_failed_icon = 2130838261;
        public static final int radio_music_download_icon = 2130838262;
        public static final int radio_selected = 2130838263;
        public static final int radio_unselected = 2130838264;
        public static final int rank_copper = 2130838265;
        public static final int rank_gold = 2130838266;
        public static final int rank_silver = 2130838267;
        public static final int red_text_color = 2130838268;
        public static final int refresh = 2130838269;
        public static final int round_black_half_transport = 2130838270;
        public static final int search_bg_rounded = 2130838271;
        public static final int selector_edit_text_bg = 2130838272;
        public static final int setting_item_bg_selector = 2130838273;
        public static final int shape_dlg_bg = 2130838274;
        public static final int shape_dlg_title = 2130838275;
        public static final int shape_edit_bg = 2130838276;
        public static final int silence_icon = 2130838277;
        public static final int silence_icon_normal = 2130838278;
        public static final int silence_icon_normal_music_detail = 2130838279;
        public static final int silence_icon_pressed = 2130838280;
        public static final int sound_selected = 2130838281;
        public static final int sound_unselected = 2130838282;
        public static final int speech_question_bg_selector = 2130838283;
        public static final int switch_play_mode_btn = 2130838284;
        public static final int switch_thumb = 2130838285;
        public static final int switch_track = 2130838286;
        public static final int switch_track_checked = 2130838287;
        public static final int switch_track_unchecked = 2130838288;
        public static final int sync_downing_flag = 2130838289;
        public static final int sync_downing_number = 2130838290;
        public static final int sync_icon = 2130838291;
        public static final int sync_icon_normal = 2130838292;
        public static final int sync_icon_pressed = 2130838293;
        public static final int sync_progress_center_side = 2130838294;
        public static final int sync_progress_phone_side = 2130838295;
        public static final int tabitem_bar_color_selector = 2130838296;
        public static final int tabitem_bar_color_selector2 = 2130838297;
        public static final int tabitem_color_selector = 2130838298;
        public static final int tabitem_color_selector2 = 2130838299;
        public static final int tag_normal = 2130838300;
        public static final int test = 2130838301;
        public static final int text_bg = 2130838302;
        public static final int text_bg_focused = 2130838303;
        public static final int text_bg_normal = 2130838304;
        public static final int title_common_back_icon = 2130838305;
        public static final int title_common_back_icon_normal = 2130838306;
        public static final int title_common_back_icon_pressed = 2130838307;
        public static final int title_tabitem_bg_selector = 2130838308;
        public static final int title_tabitem_selector = 2130838309;
        public static final int transfer_wifi_data_anim = 2130838310;
        public static final int transfer_wifi_data_img_1 = 2130838311;
        public static final int transfer_wifi_data_img_10 = 2130838312;
        public static final int transfer_wifi_data_img_2 = 2130838313;
        public static final int transfer_wifi_data_img_3 = 2130838314;
        public static final int transfer_wifi_data_img_4 = 2130838315;
        public static final int transfer_wifi_data_img_5 = 2130838316;
        public static final int transfer_wifi_data_img_6 = 2130838317;
        public static final int transfer_wifi_data_img_7 = 2130838318;
        public static final int transfer_wifi_data_img_8 = 2130838319;
        public static final int transfer_wifi_data_img_9 = 2130838320;
        public static final int transparent_bg_selector = 2130838321;
        public static final int user_exit_selector = 2130838322;
        public static final int user_icon_selector = 2130838323;
        public static final int wifi_connect_before = 2130838324;
        public static final int wifi_connect_success = 2130838325;
        public static final int wifi_signal_left_1 = 2130838326;
        public static final int wifi_signal_left_2 = 2130838327;
        public static final int wifi_signal_left_3 = 2130838328;
        public static final int wifi_signal_left_radio_anim = 2130838329;
        public static final int wifi_signal_right_1 = 2130838330;
        public static final int wifi_signal_right_2 = 2130838331;
        public static final int wifi_signal_right_3 = 2130838332;
        public static final int wifi_signal_right_radio_anim = 2130838333;
        public static final int xm_guess_you_like = 2130838334;
        public static final int xm_high_quality = 2130838335;
        public static final int xm_local_fm_selector = 2130838336;
        public static final int xm_more_recommend = 2130838337;
        public static final int xm_national_fm_selector = 2130838338;
        public static final int xm_net_fm_selector = 2130838339;
        public static final int xm_province_fm_selector = 2130838340;
    }
    public static final class id {
        public static final int about_sn_tv=2131427609;
        public static final int accout_list_lv=2131427358;
        public static final int action_settings=2131428408;
        public static final int activate_card_tv=2131428301;
        public static final int add_circle_item=2131427588;
        public static final int add_clock_tv=2131427795;
        public static final int add_local_music_menu=2131428081;
        public static final int add_local_music_menu_btn=2131428083;
        public static final int add_local_music_menu_icon=2131428082;
        public static final int add_net_music_menu=2131428084;
        public static final int add_net_music_menu_btn=2131428086;
        public static final int add_net_music_menu_icon=2131428085;
        public static final int addr_tv=2131427746;
        public static final int after_connect_center_group=2131427543;
        public static final int album_icon1=2131428387;
        public static final int album_layout1=2131428386;
        public static final int album_list=2131427400;
        public static final int album_tag_list=2131427558;
        public static final int album_title1=2131428388;
        public static final int album_tv=2131427583;
        public static final int all_cancel=2131427773;
        public static final int all_download=2131427771;
        public static final int all_radio_list_lv=2131428347;
        public static final int all_radio_tv=2131428340;
        public static final int all_selected_flag_iv=2131428341;
        public static final int ap_connect_group=2131427533;
        public static final int auto_center_app_version_upgrade_layout=2131427367;
        public static final int auto_center_app_version_upgrade_switch=2131427368;
        public static final int auto_change_music_layout=2131428241;
        public static final int auto_change_music_manner_radio_layout=2131428246;
        public static final int auto_change_music_manner_radio_sel_iv=2131428248;
        public static final int auto_change_music_manner_radio_text_tv=2131428247;
        public static final int auto_change_music_manner_random_layout=2131428243;
        public static final int auto_change_music_manner_random_sel_iv=2131428245;
        public static final int auto_change_music_manner_random_text_tv=2131428244;
        public static final int auto_change_music_menu=2131428125;
        public static final int auto_change_music_menu_btn=2131428127;
        public static final int auto_change_music_menu_icon=2131428126;
        public static final int auto_change_music_open_or_close_switch=2131428242;
        public static final int auto_change_music_set_group=2131428240;
        public static final int auto_download_manner_center_wifi_mobile_layout=2131428283;
        public static final int auto_download_manner_center_wifi_mobile_sel_iv=2131428284;
        public static final int auto_download_manner_phone_wifi_layout=2131428279;
        public static final int auto_download_manner_phone_wifi_mobile_layout=2131428281;
        public static final int auto_download_manner_phone_wifi_mobile_sel_iv=2131428282;
        public static final int auto_download_manner_phone_wifi_sel_iv=2131428280;
        public static final int auto_download_music_net_layout=2131428253;
        public static final int auto_download_music_net_value_tv=2131428254;
        public static final int back_iv=2131427554;
        public static final int banner=2131428393;
        public static final int bannerViewPager=2131427590;
        public static final int bar_bluetooth_connect=2131428113;
        public static final int bar_bluetooth_switch=2131427438;
        public static final int bar_favourite_album=2131427799;
        public static final int bar_favourite_music=2131427797;
        public static final int bar_favourite_radio=2131427802;
        public static final int bar_fm_switch=2131427440;
        public static final int bar_network=2131427446;
        public static final int bar_power=2131427451;
        public static final int bar_sim_manager=2131427449;
        public static final int bar_voice_channel=2131427443;
        public static final int battery_image_bg=2131427966;
        public static final int battery_image_bottom=2131427969;
        public static final int battery_image_head=2131427965;
        public static final int battery_image_middle=2131427967;
        public static final int battery_show_level=2131427968;
        public static final int before_connect_center_group=2131427515;
        public static final int bg_iv=2131427589;
        public static final int bill_info_list_item_data=2131427593;
        public static final int bill_info_list_item_name=2131427592;
        public static final int bind_center_first_guide_layout=2131427594;
        public static final int bind_center_first_guide_vp=2131427595;
        public static final int bind_center_guide_two_next=2131427923;
        public static final int body_layout=2131427724;
        public static final int both=2131427344;
        public static final int bottom_area=2131427513;
        public static final int bottom_group=2131427794;
        public static final int bottom_nav_bar=2131427328;
        public static final int bt_check_tv=2131427512;
        public static final int bt_connect_step_icon_tv=2131427847;
        public static final int bt_connect_step_text_tv=2131427848;
        public static final int bt_device_list=2131427381;
        public static final int bt_name_tv=2131427509;
        public static final int bt_setting_cancel=2131427974;
        public static final int bt_setting_layout=2131427971;
        public static final int bt_setting_name=2131427972;
        public static final int bt_setting_nothing_tip=2131427970;
        public static final int bt_setting_tip=2131427973;
        public static final int bt_setting_tv=2131427511;
        public static final int bt_status_tv=2131427510;
        public static final int bt_view=2131427508;
        public static final int btn_cancel_paired=2131427744;
        public static final int btn_divider=2131427730;
        public static final int btn_divider1=2131427775;
        public static final int btn_layout=2131427728;
        public static final int btn_next=2131427397;
        public static final int btn_pay_commit=2131427500;
        public static final int btn_redpacket_account=2131427480;
        public static final int btn_withdraw=2131427475;
        public static final int btn_withdraw_records=2131427478;
        public static final int bubble_image_layout=2131427855;
        public static final int bubble_layout_bubble=2131427857;
        public static final int bubble_layout_image=2131427856;
        public static final int bubble_layout_text=2131427858;
        public static final int c_all_cancel=2131427761;
        public static final int c_data_group=2131427758;
        public static final int c_download_info=2131427760;
        public static final int c_download_ing_bar=2131427759;
        public static final int c_music_list_lv=2131427762;
        public static final int c_tip_and_data_group=2131427753;
        public static final int cancel_collect_iv=2131427718;
        public static final int cannot_find_any_device_tv=2131427521;
        public static final int car_iv=2131428375;
        public static final int card_info_group=2131428296;
        public static final int card_no_tv=2131428299;
        public static final int card_pay_intr=2131428312;
        public static final int card_state_tv=2131428300;
        public static final int category_list_list=2131427557;
        public static final int category_name_tv=2131427632;
        public static final int category_small_tip_layout=2131427566;
        public static final int center_account_manage_item_group=2131428229;
        public static final int center_guide_one_arrow=2131427921;
        public static final int center_guide_one_other_layout=2131427922;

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
		public static final int title_name_tv=0x7f0b0083;
		public static final int title_right_iv=0x7f0b0085;
		public static final int title_right_tv=0x7f0b0090;
		public static final int title_root_group=0x7f0b0082;
		public static final int title_tv=0x7f0b022d;
		public static final int top_oper_group=0x7f0b029c;
		public static final int top_up_webview=0x7f0b02eb;
		public static final int total_data_flow_ll=0x7f0b03d0;
		public static final int total_data_flow_tv=0x7f0b03d1;
		public static final int total_data_flow_unit_tv=0x7f0b03d2;
		public static final int total_music_count_tv=0x7f0b0052;
		public static final int track_list=0x7f0b00f5;
		public static final int transfer_wifi_data_img_iv=0x7f0b0333;
		public static final int tvMainTabItem1=0x7f0b0124;
		public static final int tvMainTabItem2=0x7f0b0127;
		public static final int tvMainTabItem3=0x7f0b012a;
		public static final int tvMainTabItem4=0x7f0b012d;
		public static final int tvTipItem1=0x7f0b0125;
		public static final int tvTipItem2=0x7f0b0128;
		public static final int tvTipItem3=0x7f0b012b;
		public static final int tvTipItem4=0x7f0b012e;
		public static final int tv_amount=0x7f0b0091;
		public static final int tv_answer_a=0x7f0b03ee;
		public static final int tv_answer_b=0x7f0b03ef;
		public static final int tv_answer_c=0x7f0b03f0;
		public static final int tv_balance=0x7f0b0350;
		public static final int tv_bar_tabitem1=0x7f0b0088;
		public static final int tv_bar_tabitem2=0x7f0b008a;
		public static final int tv_bar_tabitem3=0x7f0b008c;
		public static final int tv_bar_tabitem4=0x7f0b008e;
		public static final int tv_battery=0x7f0b01d0;
		public static final int tv_bluetooth_value=0x7f0b006f;
		public static final int tv_cancle=0x7f0b0421;
		public static final int tv_connect_failed=0x7f0b00de;
		public static final int tv_connect_status=0x7f0b00dc;
		public static final int tv_connect_success=0x7f0b00dd;
		public static final int tv_count=0x7f0b002d;
		public static final int tv_date=0x7f0b034f;
		public static final int tv_download_delete_all=0x7f0b00a3;
		public static final int tv_favourite_album=0x7f0b01d8;
		public static final int tv_favourite_music=0x7f0b01d6;
		public static final int tv_favourite_radio=0x7f0b01db;
		public static final int tv_fm_switch_value=0x7f0b0071;
		public static final int tv_loading=0x7f0b0262;
		public static final int tv_money=0x7f0b0097;
		public static final int tv_music_list_info=0x7f0b00a2;
		public static final int tv_my_feedbacks_title=0x7f0b02ae;
		public static final int tv_network=0x7f0b0077;
		public static final int tv_phone_num=0x7f0b006c;
		public static final int tv_power=0x7f0b007c;
		public static final int tv_question=0x7f0b03ed;
		public static final int tv_question_right=0x7f0b0352;
		public static final int tv_question_total=0x7f0b0351;
		public static final int tv_rank=0x7f0b035d;
		public static final int tv_recharge_duration=0x7f0b00a7;
		public static final int tv_recharge_money=0x7f0b00a8;
		public static final int tv_redpacket_rank=0x7f0b0092;
		public static final int tv_reselect_wifi=0x7f0b00e1;
		public static final int tv_search_wifi_tip=0x7f0b00d2;
		public static final int tv_select_wifi_name=0x7f0b00db;
		public static final int tv_set_phone_wifi=0x7f0b00df;
		public static final int tv_share_to_circle=0x7f0b0420;
		public static final int tv_share_to_friend=0x7f0b041f;
		public static final int tv_skip_wifi_config=0x7f0b00cf;
		public static final int tv_song_type=0x7f0b0321;
		public static final int tv_tabitem1=0x7f0b0087;
		public static final int tv_tabitem2=0x7f0b0089;
		public static final int tv_tabitem3=0x7f0b008b;
		public static final int tv_tabitem4=0x7f0b008d;
		public static final int tv_voice_channel=0x7f0b0074;
		public static final int tv_wifi_name=0x7f0b02ef;
		public static final int tv_wifi_reset=0x7f0b02f0;
		public static final int tv_withdraw_rule=0x7f0b0094;
		public static final int tv_withdraw_status=0x7f0b0095;
		public static final int typename_tv_1=0x7f0b03e4;
		public static final int typename_tv_2=0x7f0b03e7;
		public static final int typename_tv_3=0x7f0b03ea;
		public static final int update_change_music_tv=0x7f0b0178;
		public static final int upgrade_cb=0x7f0b01a5;
		public static final int user_center_icon=0x7f0b02ec;
		public static final int user_center_logout=0x7f0b02ee;
		public static final int user_center_phone=0x7f0b02ed;
		public static final int user_name_el=0x7f0b0271;
		public static final int v_div_bluetooth_connect=0x7f0b0310;
		public static final int v_div_network=0x7f0b0075;
		public static final int v_div_power=0x7f0b007a;
		public static final int v_div_sim_manager=0x7f0b0078;
		public static final int v_div_voice_channel=0x7f0b0072;
		public static final int v_loading=0x7f0b01e9;
		public static final int val_code_el=0x7f0b0364;
		public static final int viewGroup=0x7f0b02bc;
		public static final int viewPager=0x7f0b0293;
		public static final int volume_change_bar=0x7f0b041e;
		public static final int volume_group=0x7f0b023d;
		public static final int volume_size_seek_bar=0x7f0b023f;
		public static final int vpMain=0x7f0b008f;
		public static final int web_view=0x7f0b00ad;
		public static final int webview=0x7f0b000f;
		public static final int wifi_connect_group=0x7f0b00d0;
		public static final int wifi_info_ll=0x7f0b028e;
		public static final int wifi_info_search=0x7f0b0291;
		public static final int wifi_info_tv_tip=0x7f0b028d;
		public static final int wifi_list_view=0x7f0b028f;
		public static final int wifi_name=0x7f0b0225;
		public static final int wifi_name_layout=0x7f0b0288;
		public static final int wifi_select=0x7f0b0226;
		public static final int wifi_setting_layout_pwd=0x7f0b028a;
		public static final int wifi_setting_name=0x7f0b0289;
		public static final int wifi_setting_pwd=0x7f0b00d6;
		public static final int wifi_signal_left_iv=0x7f0b0326;
		public static final int wifi_signal_right_iv=0x7f0b0328;
		public static final int ximalaya_category_layout=0x7f0b00e7;
		public static final int ximalaya_category_line=0x7f0b00ed;
		public static final int ximalaya_rank_layout=0x7f0b00f1;
		public static final int ximalaya_rank_line=0x7f0b00ef;
		public static final int ximalaya_recommandation_layout=0x7f0b00e9;
        public static final int date_day = 0x7f0b019d;
        public static final int date_month = 0x7f0b019e;
        public static final int date_year = 0x7f0b019f;
        public static final int increment = 0x7f0b033a;
        public static final int decrement = 0x7f0b033c;
        public static final int battery_bg = 0x7f0b0001;
        public static final int battery_level_bg = 0x7f0b0002;
        public static final int battery_level_layout = 0x7f0b0003;
        public static final int battery_level_mask = 0x7f0b0004;
        public static final int battery_level_tv = 0x7f0b0005;
        public static final int btn_goto_online_music = 0x7f0b0006;
        public static final int center_music_bt_fail_layout = 0x7f0b0007;
        public static final int center_music_del_music_list_refresh_internal_lv = 0x7f0b0008;
        public static final int center_music_del_music_list_refresh_list_view = 0x7f0b0011;
        public static final int center_music_item_collect_icon = 0x7f0b0017;
        public static final int center_music_item_collect_layout = 0x7f0b0019;
        public static final int center_music_item_collect_text = 0x7f0b001a;
        public static final int center_music_item_delete_layout = 0x7f0b001d;
        public static final int center_music_item_more_layout = 0x7f0b002a;
        public static final int center_music_list_frame_layout = 0x7f0b002b;
        public static final int center_music_list_more = 0x7f0b002c;
        public static final int center_music_list_refresh_internal_lv = 0x7f0b002f;
        public static final int center_music_list_refresh_list_view = 0x7f0b0032;
        public static final int center_music_navigation_bar = 0x7f0b0046;
        public static final int center_music_navigation_bar_flag_one = 0x7f0b0049;
        public static final int center_music_navigation_bar_flag_three = 0x7f0b004b;
        public static final int center_music_navigation_bar_flag_two = 0x7f0b004c;
        public static final int center_music_no_data_layout = 0x7f0b004d;
        public static final int center_phone_num_et = 0x7f0b004e;
        public static final int center_phone_num_tv = 0x7f0b004f;
        public static final int center_recv_wifi_data_iv = 0x7f0b0050;
        public static final int center_sn_et = 0x7f0b0053;
        public static final int center_user_head_iv = 0x7f0b0054;
        public static final int center_wifi_tv = 0x7f0b0055;
        public static final int change_collect_iv = 0x7f0b0056;
        public static final int change_music_freq_day_layout = 0x7f0b0057;
        public static final int change_music_freq_day_sel_iv = 0x7f0b0058;
        public static final int change_music_freq_half_month_layout = 0x7f0b0059;
        public static final int change_music_freq_half_month_sel_iv = 0x7f0b0060;
        public static final int change_music_freq_layout = 0x7f0b0061;
        public static final int change_music_freq_month_layout = 0x7f0b006a;
        public static final int change_music_freq_month_sel_iv = 0x7f0b006b;
        public static final int change_music_freq_value_tv = 0x7f0b006d;
        public static final int change_music_freq_week_layout = 0x7f0b007d;
        public static final int change_music_freq_week_sel_iv = 0x7f0b007e;
        public static final int change_music_group = 0x7f0b007f;
        public static final int change_music_list_lv = 0x7f0b0080;
        public static final int change_music_num_1_iv = 0x7f0b009d;
        public static final int change_music_num_1_layout = 0x7f0b009f;
        public static final int change_music_num_1_tv = 0x7f0b00a4;
        public static final int change_music_num_2_iv = 0x7f0b00a5;
        public static final int change_music_num_2_layout = 0x7f0b00a6;
        public static final int change_music_num_2_tv = 0x7f0b00a9;
        public static final int change_music_num_3_iv = 0x7f0b00aa;
        public static final int change_music_num_3_layout = 0x7f0b00ab;
        public static final int change_music_num_3_tv = 0x7f0b00ae;
        public static final int change_music_num_custom_et = 0x7f0b00b0;
        public static final int change_music_num_custom_iv = 0x7f0b00b1;
        public static final int change_music_num_custom_layout = 0x7f0b00b2;
        public static final int change_music_num_custom_tv = 0x7f0b00b3;
        public static final int change_music_num_error_tip_tv = 0x7f0b00ba;
        public static final int change_music_radio_layout = 0x7f0b00bc;
        public static final int change_music_radio_value_tv = 0x7f0b00bd;
        public static final int change_music_tip_layout = 0x7f0b00be;
        public static final int check_view = 0x7f0b00c0;
        public static final int city_name = 0x7f0b00c2;
        public static final int clear_cache_tv = 0x7f0b00c3;
        public static final int clock_song_value_tv = 0x7f0b00c4;
        public static final int clock_time_type_value_tv = 0x7f0b00c5;
        public static final int close_change_music_layout = 0x7f0b00c6;
        public static final int close_change_music_sel_iv = 0x7f0b00c7;
        public static final int collect_clean_all_group = 0x7f0b00cb;
        public static final int collect_collected_number = 0x7f0b00d1;
        public static final int collect_failed_layout = 0x7f0b00d3;
        public static final int collect_iv = 0x7f0b00d4;
        public static final int collect_music_iv = 0x7f0b00d5;
        public static final int collect_music_list_flag_iv = 0x7f0b00d8;
        public static final int collect_no_music_layout = 0x7f0b00d9;
        public static final int collect_oper_group = 0x7f0b00da;
        public static final int column_foot_note = 0x7f0b00ea;
        public static final int complete_tv = 0x7f0b00eb;
        public static final int config_list = 0x7f0b00f8;
        public static final int confirm_regist_tv = 0x7f0b00f9;
        public static final int confirm_tv = 0x7f0b00fc;
        public static final int connect_center_tv = 0x7f0b0100;
        public static final int connect_process_line_iv = 0x7f0b0107;
        public static final int connect_success_group = 0x7f0b010c;
        public static final int connect_success_text_tv = 0x7f0b010d;
        public static final int connect_tip_tv = 0x7f0b010e;
        public static final int connect_wifi_ap_group = 0x7f0b010f;
        public static final int connect_wifi_ap_img_iv = 0x7f0b0114;
        public static final int content_layout = 0x7f0b0115;
        public static final int continue_pay_tv = 0x7f0b0116;
        public static final int control_volume_panel_iv = 0x7f0b0117;
        public static final int cover_group = 0x7f0b0118;
        public static final int cover_iv = 0x7f0b011a;
        public static final int cover_iv_1 = 0x7f0b011b;
        public static final int cover_iv_2 = 0x7f0b011c;
        public static final int cover_iv_3 = 0x7f0b011d;
        public static final int cover_mask_iv = 0x7f0b011e;
        public static final int curr_connect_center_name_tv = 0x7f0b011f;
        public static final int data_count_buy = 0x7f0b0120;
        public static final int data_count_history_list = 0x7f0b0121;
        public static final int data_count_history_tip = 0x7f0b0122;
        public static final int data_count_show = 0x7f0b014b;
        public static final int data_flow_group = 0x7f0b014c;
        public static final int data_flow_statis_cycle_tv = 0x7f0b0155;
        public static final int data_flow_tv = 0x7f0b0156;
        public static final int data_flow_unit_tv = 0x7f0b0157;
        public static final int data_flow_valid_period_tv = 0x7f0b0158;
        public static final int data_group = 0x7f0b0159;
        public static final int data_transfer_group = 0x7f0b015a;
        public static final int data_transfer_tip_tv = 0x7f0b015b;
        public static final int del_music_tv = 0x7f0b015c;
        public static final int delete_center_music_number_tip = 0x7f0b015d;
        public static final int delete_failed_layout = 0x7f0b0163;
        public static final int delete_no_music_layout = 0x7f0b0165;
        public static final int delete_tv = 0x7f0b0166;
        public static final int desc_tv = 0x7f0b0167;
        public static final int detail_tv = 0x7f0b0168;
        public static final int device_list_lv = 0x7f0b0169;
        public static final int device_name_tv = 0x7f0b016a;
        public static final int dialog_bottom_divider = 0x7f0b016b;
        public static final int dialog_cancel_btn = 0x7f0b0171;
        public static final int dialog_confirm_btn = 0x7f0b0172;
        public static final int dialog_text = 0x7f0b0173;
        public static final int disable_next_step_tv = 0x7f0b0174;
        public static final int dlg_title_group = 0x7f0b0175;
        public static final int download_and_total_size_tv = 0x7f0b0179;
        public static final int download_center_button = 0x7f0b017c;
        public static final int download_ing_bar = 0x7f0b017d;
        public static final int download_phone_button = 0x7f0b017e;
        public static final int download_progress_bar = 0x7f0b0180;
        public static final int download_tv = 0x7f0b0181;
        public static final int drop_down_iv = 0x7f0b0182;
        public static final int edittext = 0x7f0b0183;
        public static final int enable_next_step_tv = 0x7f0b0184;
        public static final int end_pos_tv = 0x7f0b0185;
        public static final int et_sim_number = 0x7f0b0187;
        public static final int et_wifi_name = 0x7f0b0188;
        public static final int external_card_phone_num_disp_group = 0x7f0b0189;
        public static final int external_card_phone_num_input_tip_group = 0x7f0b018b;
        public static final int external_icon = 0x7f0b018e;
        public static final int external_list_failed_layout = 0x7f0b018f;
        public static final int external_name = 0x7f0b0191;
        public static final int external_player_list_lv = 0x7f0b0193;
        public static final int external_player_tip = 0x7f0b0194;
        public static final int feedback_btn_city = 0x7f0b019a;
        public static final int feedback_btn_country = 0x7f0b019b;
        public static final int feedback_btn_internet = 0x7f0b01a1;
        public static final int feedback_hot_list = 0x7f0b01a4;
        public static final int feedback_mine = 0x7f0b01a6;
        public static final int feedback_mine_input = 0x7f0b01b3;
        public static final int feedback_mine_submit = 0x7f0b01b4;
        public static final int feedback_my_list = 0x7f0b01b9;
        public static final int feedback_title_hot = 0x7f0b01ba;
        public static final int feedback_title_hot_bar = 0x7f0b01bc;
        public static final int feedback_title_mine = 0x7f0b01be;
        public static final int feedback_title_mine_bar = 0x7f0b01c0;
        public static final int finish_tv = 0x7f0b01c1;
        public static final int flow_query_and_recharge_tv = 0x7f0b01c2;
        public static final int fm_check_tv = 0x7f0b01c3;
        public static final int fm_set_guide_arrow_iv = 0x7f0b01c4;
        public static final int fm_set_guide_finish_iv = 0x7f0b01c5;
        public static final int fm_set_guide_input_img_iv = 0x7f0b01c6;
        public static final int fm_set_step_icon_tv = 0x7f0b01c7;
        public static final int fm_set_step_text_tv = 0x7f0b01c8;
        public static final int fm_setting_guide_layout = 0x7f0b01c9;
        public static final int fm_setting_search = 0x7f0b01ca;
        public static final int fm_setting_set = 0x7f0b01cc;
        public static final int fm_setting_text = 0x7f0b01cd;
        public static final int fm_setting_title_layout = 0x7f0b01ce;
        public static final int fm_setting_tv = 0x7f0b01cf;
        public static final int fm_view = 0x7f0b01d1;
        public static final int forget_password_tv = 0x7f0b01d4;
        public static final int fragment_container = 0x7f0b01d9;
        public static final int fragment_ptr_home_ptr_frame = 0x7f0b01dc;
        public static final int freq_value_tv = 0x7f0b01dd;
        public static final int friend = 0x7f0b01de;
        public static final int get_fm_fail_group = 0x7f0b01df;
        public static final int get_fm_success_group = 0x7f0b01e0;
        public static final int graphic_tip_group = 0x7f0b01e4;
        public static final int grid_item_tv = 0x7f0b01e6;
        public static final int guess_you_like_layout = 0x7f0b01e7;
        public static final int hand_download_manner_center_net_layout = 0x7f0b01ea;
        public static final int hand_download_manner_center_net_sel_iv = 0x7f0b01ec;
        public static final int hand_download_manner_phone_net_layout = 0x7f0b01ed;
        public static final int hand_download_manner_phone_net_sel_iv = 0x7f0b01f7;
        public static final int hand_fetch_tv = 0x7f0b0201;
        public static final int handle_remain_group = 0x7f0b0202;
        public static final int handle_remain_tip_tv = 0x7f0b0203;
        public static final int high_quality_layout = 0x7f0b0204;
        public static final int history_item_icon = 0x7f0b0205;
        public static final int history_item_time = 0x7f0b0206;
        public static final int history_item_title = 0x7f0b0209;
        public static final int icon_iv = 0x7f0b020a;
        public static final int incharge_iv = 0x7f0b020b;
        public static final int indicate_connect_step_group = 0x7f0b020c;
        public static final int input_phone_num_tv = 0x7f0b020e;
        public static final int internal_card_state_group = 0x7f0b0216;
        public static final int item_circle_progress_view = 0x7f0b0217;
        public static final int item_name = 0x7f0b0218;
        public static final int item_name_tv = 0x7f0b0219;
        public static final int item_playtimes_count = 0x7f0b021a;
        public static final int item_select = 0x7f0b021d;
        public static final int item_text = 0x7f0b021e;
        public static final int item_time_switch = 0x7f0b021f;
        public static final int item_time_tv = 0x7f0b0220;
        public static final int item_title_tv = 0x7f0b0221;
        public static final int item_view_1 = 0x7f0b0227;
        public static final int item_view_2 = 0x7f0b0228;
        public static final int item_view_3 = 0x7f0b0229;
        public static final int iv_120_minutes = 0x7f0b022a;
        public static final int iv_30_minutes = 0x7f0b022b;
        public static final int iv_60_minutes = 0x7f0b022e;
        public static final int iv_90_minutes = 0x7f0b022f;
        public static final int iv_ad_bg = 0x7f0b0230;
        public static final int iv_back = 0x7f0b0233;
        public static final int iv_background = 0x7f0b0235;
        public static final int iv_battery_bg = 0x7f0b0239;
        public static final int iv_battery_level = 0x7f0b0241;
        public static final int iv_center_icon = 0x7f0b0242;
        public static final int iv_close = 0x7f0b0243;
        public static final int iv_cover = 0x7f0b0244;
        public static final int iv_cover1 = 0x7f0b0245;
        public static final int iv_cover2 = 0x7f0b0246;
        public static final int iv_loading = 0x7f0b0247;
        public static final int iv_network_icon = 0x7f0b0249;
        public static final int iv_portrait = 0x7f0b024a;
        public static final int iv_progress = 0x7f0b024b;
        public static final int iv_red_packet_a = 0x7f0b024c;
        public static final int iv_red_packet_b = 0x7f0b0250;
        public static final int iv_search = 0x7f0b0254;
        public static final int iv_show_products = 0x7f0b0255;
        public static final int iv_wifi_icon = 0x7f0b0258;
        public static final int jump_bind_center_tv = 0x7f0b0259;
        public static final int jump_set_tv = 0x7f0b025a;
        public static final int jump_to_set_fm_tv = 0x7f0b025b;
        public static final int last_step_icon_tv = 0x7f0b025d;
        public static final int last_step_text_tv = 0x7f0b025e;
        public static final int layIndicator = 0x7f0b0260;
        public static final int layout_120_minutes = 0x7f0b0261;
        public static final int layout_30_minutes = 0x7f0b0263;
        public static final int layout_60_minutes = 0x7f0b0264;
        public static final int layout_90_minutes = 0x7f0b0266;
        public static final int layout_close = 0x7f0b0267;
        public static final int layout_container = 0x7f0b0268;
        public static final int layout_edittext = 0x7f0b0269;
        public static final int layout_no_data = 0x7f0b026a;
        public static final int left_title_tv = 0x7f0b026b;
        public static final int letter_iv = 0x7f0b026c;
        public static final int list_item_cb = 0x7f0b026d;
        public static final int list_view = 0x7f0b026e;
        public static final int live_city_list_view = 0x7f0b026f;
        public static final int live_collect_item_content = 0x7f0b0270;
        public static final int live_collect_item_image = 0x7f0b0272;
        public static final int live_collect_item_play = 0x7f0b0273;
        public static final int live_collect_item_title = 0x7f0b0275;
        public static final int live_collect_list_view = 0x7f0b0276;
        public static final int live_control_volume_panel_iv = 0x7f0b0277;
        public static final int live_country_item_content = 0x7f0b0279;
        public static final int live_country_item_image = 0x7f0b027a;
        public static final int live_country_item_play = 0x7f0b027b;
        public static final int live_country_item_title = 0x7f0b027c;
        public static final int live_fb_city_listview = 0x7f0b0294;
        public static final int live_grid_layout = 0x7f0b0295;
        public static final int live_icon = 0x7f0b0296;
        public static final int live_info_tv = 0x7f0b0297;
        public static final int live_layout = 0x7f0b0298;
        public static final int live_network_select_group = 0x7f0b0299;
        public static final int live_no_collect = 0x7f0b029a;
        public static final int live_time_set = 0x7f0b029b;
        public static final int live_title = 0x7f0b029d;
        public static final int ll_jump = 0x7f0b02a0;
        public static final int lly_bg = 0x7f0b02a5;
        public static final int lly_bluetooth = 0x7f0b02a6;
        public static final int lly_card = 0x7f0b02a7;
        public static final int lly_category_1 = 0x7f0b02a8;
        public static final int lly_category_2 = 0x7f0b02a9;
        public static final int lly_category_3 = 0x7f0b02aa;
        public static final int lly_category_4 = 0x7f0b02ab;
        public static final int lly_clock = 0x7f0b02ac;
        public static final int lly_connecting = 0x7f0b02ad;
        public static final int lly_device_settings = 0x7f0b02af;
        public static final int lly_favourite_program = 0x7f0b02b0;
        public static final int lly_favourite_radio = 0x7f0b02b1;
        public static final int lly_favourite_three = 0x7f0b02b2;
        public static final int lly_favourite_two = 0x7f0b02b3;
        public static final int lly_gps = 0x7f0b02b4;
        public static final int lly_header_bg = 0x7f0b02b5;
        public static final int lly_home = 0x7f0b02b6;
        public static final int lly_loading = 0x7f0b02b7;
        public static final int lly_main = 0x7f0b02b8;
        public static final int lly_menu_container = 0x7f0b02b9;
        public static final int lly_mini_my_account = 0x7f0b02ba;
        public static final int lly_mini_my_message_manager = 0x7f0b02bb;
        public static final int lly_mini_my_offline_music = 0x7f0b02bd;
        public static final int lly_mini_my_phone_music = 0x7f0b02be;
        public static final int lly_mini_my_settings = 0x7f0b02bf;
        public static final int lly_mini_my_tf_music = 0x7f0b02c0;
        public static final int lly_network = 0x7f0b02c1;
        public static final int lly_no_favourite = 0x7f0b02c2;
        public static final int lly_search_content = 0x7f0b02c3;
        public static final int lly_search_tips = 0x7f0b02c4;
        public static final int lly_settings = 0x7f0b02c5;
        public static final int lly_shopping = 0x7f0b02c6;
        public static final int lly_sim_manager = 0x7f0b02c7;
        public static final int lly_speech_word = 0x7f0b02c8;
        public static final int lly_two_1 = 0x7f0b02c9;
        public static final int lly_two_2 = 0x7f0b02ca;
        public static final int load_tips_progressBar1 = 0x7f0b02cb;
        public static final int load_tips_tv = 0x7f0b02cc;
        public static final int loc_log_tv = 0x7f0b02cd;
        public static final int location_add_user_edittext = 0x7f0b02ce;
        public static final int location_get = 0x7f0b02d1;
        public static final int location_history_failed_layout = 0x7f0b02f7;
        public static final int location_history_list = 0x7f0b02f8;
        public static final int location_history_tip = 0x7f0b02f9;
        public static final int location_loading_layout = 0x7f0b0303;
        public static final int location_safe = 0x7f0b0304;
        public static final int location_safe_alarm = 0x7f0b0305;
        public static final int location_safe_alarm_text = 0x7f0b0306;
        public static final int location_safe_setting = 0x7f0b0307;
        public static final int location_safe_setting_cancel = 0x7f0b0309;
        public static final int location_safe_setting_submit = 0x7f0b030a;
        public static final int location_setting_add_layout = 0x7f0b030b;
        public static final int location_setting_list = 0x7f0b030c;
        public static final int location_setting_tip = 0x7f0b030e;
        public static final int location_setting_user_tip = 0x7f0b030f;
        public static final int location_tip_layout = 0x7f0b0312;
        public static final int location_tip_time = 0x7f0b0317;
        public static final int location_tip_where = 0x7f0b0318;
        public static final int location_view = 0x7f0b0319;
        public static final int location_zoom_in = 0x7f0b0320;
        public static final int location_zoom_out = 0x7f0b0322;
        public static final int login_layout_phone_number = 0x7f0b0327;
        public static final int login_layout_phone_pwd = 0x7f0b032a;
        public static final int login_more_user_delete = 0x7f0b032b;
        public static final int login_more_user_list = 0x7f0b032d;
        public static final int login_more_user_pno = 0x7f0b032e;
        public static final int login_tv = 0x7f0b032f;
        public static final int login_username_more = 0x7f0b0330;
        public static final int loop_view = 0x7f0b0331;
        public static final int loop_view_container = 0x7f0b0334;
        public static final int lv_item_tag_key = 0x7f0b0335;
        public static final int lv_music = 0x7f0b0336;
        public static final int main_center_list_menu = 0x7f0b0337;
        public static final int main_search = 0x7f0b0338;
        public static final int main_search_back = 0x7f0b0339;
        public static final int no_tfcard_tip_layout = 0x7f0b034a;
        public static final int power_level_layout = 0x7f0b0353;
        public static final int power_level_value_tv = 0x7f0b035a;
        public static final int search_download_progress_bar = 0x7f0b035b;
        public static final int search_download_size_tv = 0x7f0b035c;
        public static final int set_play_cycle_mode_iv = 0x7f0b0366;
        public static final int small_tip_layout = 0x7f0b0367;
        public static final int tv_download_info = 0x7f0b0388;
        public static final int tv_downloaded_button = 0x7f0b038d;
        public static final int tv_downloading_button = 0x7f0b0399;
        public static final int tv_mini_my_account = 0x7f0b039a;
        public static final int vp_offline_musics = 0x7f0b039b;
        public static final int wifi_setting_set = 0x7f0b039c;
    }
    public static final class integer {
        public static final int np_config_longAnimTime=2131492864;
    }
    public static final class layout {
        public static final int account_list_item=2130903040;
        public static final int account_manage=2130903041;
        public static final int activity_about_evvero=2130903042;
        public static final int activity_ad_launch=2130903043;
        public static final int activity_answer_question_records=2130903044;
        public static final int activity_base=2130903045;
        public static final int activity_category_music=2130903046;
        public static final int activity_center_bt_search=2130903047;
        public static final int activity_center_type_select=2130903048;
        public static final int activity_download_setting=2130903049;
        public static final int activity_favourite_album=2130903050;
        public static final int activity_home=2130903051;
        public static final int activity_hot_singer=2130903052;
        public static final int activity_live_categories=2130903053;
        public static final int activity_live_fb_city=2130903054;
        public static final int activity_live_feedback=2130903055;
        public static final int activity_live_net_choose=2130903056;
        public static final int activity_live_search=2130903057;
        public static final int activity_main=2130903058;
        public static final int activity_menu=2130903059;
        public static final int activity_more_favourite_radio=2130903060;
        public static final int activity_music_collect_list=2130903061;
        public static final int activity_online_music_main=2130903062;
        public static final int activity_rank_music=2130903063;
        public static final int activity_red_packet=2130903064;
        public static final int activity_red_packet_detail=2130903065;
        public static final int activity_red_packet_rank=2130903066;
        public static final int activity_scene_music=2130903067;
        public static final int activity_search=2130903068;
        public static final int activity_search_more_tracks=2130903069;
        public static final int activity_sim_recharge=2130903070;
        public static final int activity_sim_recharge_web=2130903071;
        public static final int activity_singer_list=2130903072;
        public static final int activity_voice_channel_setting=2130903073;
        public static final int activity_wifi_pre_bind=2130903074;
        public static final int activity_wifi_smart_config_cannot_find_device=2130903075;
        public static final int activity_wifi_smart_config_fourth=2130903076;
        public static final int activity_wifi_smart_config_second=2130903077;
        public static final int activity_wifi_smart_config_third=2130903078;
        public static final int activity_xm_category_album_list=2130903079;
        public static final int activity_xm_category_album_recommend_more=2130903080;
        public static final int activity_xm_category_album_tag=2130903081;
        public static final int activity_xm_category_list=2130903082;
        public static final int activity_xm_guess_you_like=2130903083;
        public static final int activity_xm_high_quality_detail=2130903084;
        public static final int activity_xm_high_quality_list=2130903085;
        public static final int activity_xm_main=2130903086;
        public static final int activity_xm_radio_rank=2130903087;
        public static final int activity_xm_rank_album_list=2130903088;
        public static final int activity_xm_rank_list=2130903089;
        public static final int activity_xm_rank_track_list=2130903090;
        public static final int activity_xm_recommend_main=2130903091;
        public static final int activity_xm_search=2130903092;
        public static final int activity_xm_search_more_albums=2130903093;
        public static final int activity_xm_track_list=2130903094;
        public static final int add_account=2130903095;
        public static final int add_local_music_list_item=2130903096;
        public static final int add_music_result_tip=2130903097;
        public static final int banner_circle=2130903098;
        public static final int banner_panel=2130903099;
        public static final int bill_info_list_item=2130903100;
        public static final int bind_center_first=2130903101;
        public static final int bind_center_first_guide_first_page=2130903102;
        public static final int bind_center_first_guide_sec_page=2130903103;
        public static final int bind_center_forth=2130903104;
        public static final int bind_center_second=2130903105;
        public static final int bind_center_third=2130903106;
        public static final int bottom_nav_bar=2130903107;
        public static final int cate_radio_list_cate_item=2130903108;
        public static final int cate_radio_list_radio_item=2130903109;
        public static final int cate_radio_list_space_item=2130903110;
        public static final int center_download_music_list_item=2130903111;
        public static final int center_music_bar_one=2130903112;
        public static final int center_music_bar_three=2130903113;
        public static final int center_music_bar_two=2130903114;
        public static final int center_music_list=2130903115;
        public static final int center_music_list_guide_first_page=2130903116;
        public static final int center_music_list_guide_forth_page=2130903117;
        public static final int center_music_list_guide_sec_page=2130903118;
        public static final int center_music_list_guide_third_page=2130903119;
        public static final int center_music_list_item=2130903120;
        public static final int center_music_list_refresh_footer=2130903121;
        public static final int change_music_list=2130903122;
        public static final int change_music_list_item=2130903123;
        public static final int channel_select_window=2130903124;
        public static final int collect_list_item=2130903125;
        public static final int collect_music_list_item=2130903126;
        public static final int common_dialog=2130903127;
        public static final int common_dialog_list_item=2130903128;
        public static final int connect_center=2130903129;
        public static final int cube_ptr_classic_default_header=2130903130;
        public static final int cube_ptr_simple_loading=2130903131;
        public static final int custom_change_music_num=2130903132;
        public static final int custom_common_title=2130903133;
        public static final int date_picker=2130903134;
        public static final int del_center_music_list_item=2130903135;
        public static final int device_info_item=2130903136;
        public static final int device_list_item=2130903137;
        public static final int dialog_upgrade_tip=2130903138;
        public static final int dlg_only_progress=2130903139;
        public static final int download_center_page=2130903140;
        public static final int download_manage_activity=2130903141;
        public static final int download_music_list=2130903142;
        public static final int download_phone_page=2130903143;
        public static final int external_dialog=2130903144;
        public static final int external_list_item=2130903145;
        public static final int external_player_list=2130903146;
        public static final int external_player_list_bottom=2130903147;
        public static final int fragment_center=2130903148;
        public static final int fragment_clock_list=2130903149;
        public static final int fragment_favourite=2130903150;
        public static final int fragment_home=2130903151;
        public static final int fragment_home_children=2130903152;
        public static final int fragment_home_music=2130903153;
        public static final int fragment_home_recommend=2130903154;
        public static final int fragment_home_xm=2130903155;
        public static final int fragment_modify_clock=2130903156;
        public static final int fragment_my=2130903157;
        public static final int fragment_search_live=2130903158;
        public static final int fragment_search_music=2130903159;
        public static final int fragment_search_radio=2130903160;
        public static final int fragment_search_xm=2130903161;
        public static final int fragment_set_clock_info=2130903162;
        public static final int frame_external_player=2130903163;
        public static final int home_children_radio_item=2130903164;
        public static final int home_classified_music_item=2130903165;
        public static final int home_music_category_menu=2130903166;
        public static final int image_list=2130903167;
        public static final int image_list_item=2130903168;
        public static final int image_view=2130903169;
        public static final int indicate_connect_step=2130903170;
        public static final int instroduce_center_admin=2130903171;
        public static final int introduce_item1=2130903172;
        public static final int introduce_item2=2130903173;
        public static final int introduce_item3=2130903174;
        public static final int introduce_item4=2130903175;
        public static final int item_list=2130903176;
        public static final int layout_bubble=2130903177;
        public static final int layout_feedback_item=2130903178;
        public static final int layout_live_grid_item=2130903179;
        public static final int layout_news_item=2130903180;
        public static final int layout_tip=2130903181;
        public static final int list_item_clock=2130903182;
        public static final int list_item_clock_config=2130903183;
        public static final int list_item_config=2130903184;
        public static final int list_item_oper_menu=2130903185;
        public static final int list_item_oper_menu_item=2130903186;
        public static final int list_item_radius=2130903187;
        public static final int list_item_wifi=2130903188;
        public static final int live_country_item=2130903189;
        public static final int live_detail=2130903190;
        public static final int live_list=2130903191;
        public static final int live_main=2130903192;
        public static final int live_music_play_guide=2130903193;
        public static final int live_network_select=2130903194;
        public static final int lly_favourite=2130903195;
        public static final int loading_view=2130903196;
        public static final int loc_log_show=2130903197;
        public static final int location_add_user_input=2130903198;
        public static final int location_history_list_item=2130903199;
        public static final int location_setting=2130903200;
        public static final int login=2130903201;
        public static final int login_more_user_item=2130903202;
        public static final int login_window_more_user=2130903203;
        public static final int main=2130903204;
        public static final int main_battery_setting=2130903205;
        public static final int main_bt_setting=2130903206;
        public static final int main_center_set_wifi_info=2130903207;
        public static final int main_center_wifi_setting=2130903208;
        public static final int main_clock=2130903209;
        public static final int main_collect_fragment=2130903210;
        public static final int main_data_count_setting=2130903211;
        public static final int main_delete_fragment=2130903212;
        public static final int main_device_setting=2130903213;
        public static final int main_feedback_list=2130903214;
        public static final int main_fm_setting=2130903215;
        public static final int main_introduce=2130903216;
        public static final int main_location=2130903217;
        public static final int main_location_history_list=2130903218;
        public static final int main_manage_music=2130903219;
        public static final int main_news_list=2130903220;
        public static final int main_radio_list=2130903221;
        public static final int main_search=2130903222;
        public static final int main_standby_setting=2130903223;
        public static final int main_stroge=2130903224;
        public static final int main_sync=2130903225;
        public static final int main_topup=2130903226;
        public static final int main_user_center=2130903227;
        public static final int main_wifi_setting=2130903228;
        public static final int manage_music_menu=2130903229;
        public static final int menu_dialog=2130903230;
        public static final int menu_dialog_cancel_button=2130903231;
        public static final int menu_dialog_green_button=2130903232;
        public static final int menu_dialog_grey_button=2130903233;
        public static final int menu_dialog_red_button=2130903234;
        public static final int menu_dialog_title=2130903235;
        public static final int menu_dialog_white_button=2130903236;
        public static final int menu_for_501=2130903237;
        public static final int menu_for_501_new=2130903238;
        public static final int menu_for_601=2130903239;
        public static final int menu_for_601_new=2130903240;
        public static final int evvero_play_circle=2130903241;
        public static final int evvero_play_music_bar=2130903242;
        public static final int more_favourite_radio_list_item=2130903243;
        public static final int more_menu=2130903244;
        public static final int more_radio_list=2130903245;
        public static final int music_category_fragment=2130903246;
        public static final int music_detail=2130903247;
        public static final int music_download_list_item=2130903248;
        public static final int music_rank_fragment=2130903249;
        public static final int music_scene_fragment=2130903250;
        public static final int music_singer_type_fragment=2130903251;
        public static final int music_sync_progress=2130903252;
        public static final int net_unavailable=2130903253;
        public static final int number_picker=2130903254;
        public static final int offline_music_list_item=2130903255;
        public static final int ondemand_radio_detail=2130903256;
        public static final int pay_result=2130903257;
        public static final int play_music_bar=2130903258;
        public static final int playing_list_item=2130903259;
        public static final int playing_music_window=2130903260;
        public static final int pull_to_refresh_header_horizontal=2130903261;
        public static final int pull_to_refresh_header_vertical=2130903262;
        public static final int question_history_list_item=2130903263;
        public static final int radio_list_header=2130903264;
        public static final int radio_music_list=2130903265;
        public static final int radio_music_list_item=2130903266;
        public static final int raido_list_my_list_item=2130903267;
        public static final int red_packet_window=2130903268;
        public static final int redpacket_rank_list_item=2130903269;
        public static final int redpacket_test_tips_dialog=2130903270;
        public static final int regist_first_step=2130903271;
        public static final int regist_second_step=2130903272;
        public static final int scanned_center_list=2130903273;
        public static final int scene_radio_list_cate_item=2130903274;
        public static final int scene_radio_list_radio_item=2130903275;
        public static final int scene_radio_list_space_item=2130903276;
        public static final int search_history_list_item=2130903277;
        public static final int search_list_item=2130903278;
        public static final int search_radio_list_item=2130903279;
        public static final int set=2130903280;
        public static final int set_auto_change_music=2130903281;
        public static final int set_auto_change_music_freq=2130903282;
        public static final int set_auto_change_music_manner=2130903283;
        public static final int set_auto_change_music_num=2130903284;
        public static final int set_auto_change_music_radio=2130903285;
        public static final int set_auto_change_music_radio_list_item=2130903286;
        public static final int set_auto_download_manner=2130903287;
        public static final int set_center_config_info=2130903288;
        public static final int set_center_phone_num=2130903289;
        public static final int set_hand_download_manner=2130903290;
        public static final int set_speech_config_info=2130903291;
        public static final int sim_manage=2130903292;
        public static final int singer_list_item=2130903293;
        public static final int singer_type_list_item=2130903294;
        public static final int small_tip_layout=2130903295;
        public static final int speech_question_window=2130903296;
        public static final int splash=2130903297;
        public static final int sub_radio_and_cate_radio=2130903298;
        public static final int sub_radio_list_item=2130903299;
        public static final int sync_download_list=2130903300;
        public static final int sync_list_item=2130903301;
        public static final int sync_local_list=2130903302;
        public static final int time_picker=2130903303;
        public static final int tip_bind_center=2130903304;
        public static final int upgrade_progress=2130903305;
        public static final int voice_recognize_introduce=2130903306;
        public static final int volume_change_bar=2130903307;
        public static final int wx_share_window=2130903308;
        public static final int xm_album_list_item=2130903309;
        public static final int xm_cate_radio_list_space_item=2130903310;
        public static final int xm_category_fragment=2130903311;
        public static final int xm_category_item=2130903312;
        public static final int xm_category_list_item=2130903313;
        public static final int xm_category_recommend_list_item=2130903314;
        public static final int xm_category_recommend_title_item=2130903315;
        public static final int xm_discovery_recommend_list_item=2130903316;
        public static final int xm_discovery_recommend_title_item=2130903317;
        public static final int xm_high_quality_item=2130903318;
        public static final int xm_high_quality_release_time_item=2130903319;
        public static final int xm_home_recommend_banner=2130903320;
        public static final int xm_home_recommend_item=2130903321;
        public static final int xm_home_recommend_music_item=2130903322;
        public static final int xm_list_space_item=2130903323;
        public static final int xm_live_fragment=2130903324;
        public static final int xm_more_favourite_list_item=2130903325;
        public static final int xm_playing_list_item=2130903326;
        public static final int xm_playing_music_window=2130903327;
        public static final int xm_radio_list_item=2130903328;
        public static final int xm_rank_list_item=2130903329;
        public static final int xm_rank_type_item=2130903330;
        public static final int xm_search_type_title_item=2130903331;
        public static final int xm_tag_list_item=2130903332;
        public static final int xm_track_list_item=2130903333;
        public static final int activity_mini_about_evvero = 0x7f030126;
        public static final int activity_mini_account_manager = 0x7f030127;
        public static final int activity_mini_bind_center_first = 0x7f030128;
        public static final int activity_mini_bind_center_second = 0x7f030129;
        public static final int activity_mini_bind_center_third = 0x7f03012a;
        public static final int activity_mini_bind_manager = 0x7f03012b;
        public static final int activity_mini_fmsetting = 0x7f03012c;
        public static final int activity_mini_music_detail = 0x7f03012d;
        public static final int activity_mini_offline_music = 0x7f03012e;
        public static final int activity_mini_phone_other_music = 0x7f03012f;
        public static final int activity_mini_radio_music_list = 0x7f030130;
        public static final int activity_mini_settings = 0x7f030131;
        public static final int activity_mini_standby_time_setting = 0x7f030132;
        public static final int activity_mini_tfcard_music = 0x7f030133;
        public static final int mini_activity_live_fb_city = 0x7f030134;
        public static final int mini_cate_radio_list_cate_item = 0x7f030135;
        public static final int mini_cate_radio_list_radio_item = 0x7f030136;
        public static final int mini_cate_radio_list_space_item = 0x7f030137;
        public static final int mini_center_tf_music_list_item = 0x7f030138;
        public static final int mini_downloaded_music_list_item = 0x7f030139;
        public static final int mini_downloaded_musics_fragment = 0x7f03013a;
        public static final int mini_downloading_music_list_item = 0x7f03013b;
        public static final int mini_downloading_musics_fragment = 0x7f03013c;
        public static final int mini_live_country_item = 0x7f03013d;
        public static final int mini_live_detail = 0x7f03013e;
        public static final int mini_live_fragment = 0x7f03013f;
        public static final int mini_live_list = 0x7f030140;
        public static final int mini_live_province_item_list = 0x7f030141;
        public static final int mini_main_news_list = 0x7f030142;
        public static final int mini_music_fragment = 0x7f030143;
        public static final int mini_music_search = 0x7f030144;
        public static final int mini_my_fragment = 0x7f030145;
        public static final int mini_phone_external_music_list_item = 0x7f030146;
        public static final int mini_radio_list_footer = 0x7f030147;
        public static final int mini_search_list_item = 0x7f030148;
    }
    public static final class menu {
        public static final int about_evvero = 2131623936;
        public static final int center_bt_search = 2131623937;
        public static final int center_type_select = 2131623938;
        public static final int live_categories = 2131623939;
        public static final int live_city = 2131623940;
        public static final int live_music_play = 2131623941;
        public static final int main = 2131623942;
        public static final int menu_main = 2131623943;
        public static final int mini_account_manager = 2131623944;
        public static final int mini_bind_center_first = 2131623945;
        public static final int mini_bind_center_second = 2131623946;
        public static final int mini_bind_center_third = 2131623947;
        public static final int mini_bind_manager = 2131623948;
        public static final int mini_fmsetting = 2131623949;
        public static final int mini_main = 2131623950;
        public static final int mini_offline_music = 2131623951;
        public static final int mini_radio_music_list = 2131623952;
        public static final int mini_search_more_tracks = 2131623953;
        public static final int mini_settings = 2131623954;
        public static final int mini_standby_time_setting = 2131623955;
        public static final int mini_xm_radio_rank = 2131623956;
        public static final int mini_xm_search_more_albums = 2131623957;
        public static final int sim_recharge = 2131623958;
        public static final int xm_main = 2131623959;
    }
    public static final class raw {
        public static final int alarm = 2131099648;
    }
    public static final class string {
        public static final int action_settings = 2131558400;
        public static final int allow_5_users_locate = 2131558401;
        public static final int app_name = 2131558402;
        public static final int auto_change_music_play_list_tips = 2131558403;
        public static final int auto_change_music_start_failed = 2131558404;
        public static final int auto_change_music_start_success = 2131558405;
        public static final int auto_change_music_tips = 2131558406;
        public static final int bind_device = 2131558407;
        public static final int bind_device_before_use_it = 2131558408;
        public static final int bind_failed_tips_common = 2131558409;
        public static final int bind_failed_tips_no_right_access_devices = 2131558410;
        public static final int bt_cancel = 2131558411;
        public static final int bt_cancel_success = 2131558412;
        public static final int bt_cancel_success_tail = 2131558413;
        public static final int bt_cancel_tip = 2131558414;
        public static final int bt_nothing_tip = 2131558415;
        public static final int bt_pair_cancel = 2131558416;
        public static final int bt_pair_content = 2131558417;
        public static final int bt_pair_repair = 2131558418;
        public static final int bt_pair_rescan = 2131558419;
        public static final int bt_pair_title = 2131558420;
        public static final int bt_search_device_illustration = 2131558421;
        public static final int bt_search_mini_device_illustration = 2131558422;
        public static final int bt_search_wifi_device_illustration = 2131558423;
        public static final int bt_tip = 2131558424;
        public static final int bt_title = 2131558425;
        public static final int can_not_get_device_fm_please_check_connect_status = 2131558426;
        public static final int cancel = 2131558427;
        public static final int change_to_smart_mode_when_play_music_on_device = 2131558428;
        public static final int clock_add_clocks_fail_tip = 2131558429;
        public static final int clock_add_clocks_suc_tip = 2131558430;
        public static final int clock_add_clocks_tip = 2131558431;
        public static final int clock_delete_clocks_fail_tip = 2131558432;
        public static final int clock_delete_clocks_suc_tip = 2131558433;
        public static final int clock_delete_clocks_tip = 2131558434;
        public static final int clock_getting_clocks_fail_tip = 2131558435;
        public static final int clock_getting_clocks_suc_tip = 2131558436;
        public static final int clock_getting_clocks_tip = 2131558437;
        public static final int clock_getting_song_tip = 2131558438;
        public static final int clock_modify_clocks_fail_tip = 2131558439;
        public static final int clock_modify_clocks_suc_tip = 2131558440;
        public static final int clock_modify_clocks_tip = 2131558441;
        public static final int clock_select_music = 2131558442;
        public static final int clock_set_time = 2131558443;
        public static final int common_dialog_cancel = 2131558444;
        public static final int common_dialog_submit = 2131558445;
        public static final int common_more = 2131558446;
        public static final int common_network_is_not_avaliable = 2131558447;
        public static final int common_refresh = 2131558448;
        public static final int company_copyright_information = 2131558449;
        public static final int confirm = 2131558450;
        public static final int confirm_send = 2131558451;
        public static final int connect = 2131558452;
        public static final int connect_bt_failed = 2131558453;
        public static final int connect_device = 2131558454;
        public static final int connect_device_failed_if_or_not_retry = 2131558455;
        public static final int connect_device_share_wifi_failed = 2131558456;
        public static final int connect_device_used_too_much_time = 2131558457;
        public static final int connect_device_wifi_failed = 2131558458;
        public static final int connect_device_wifi_failed_if_or_not_retry = 2131558459;
        public static final int connecting = 2131558460;
        public static final int connecting_device_please_wait = 2131558461;
        public static final int connecting_device_share_wifi = 2131558462;
        public static final int connecting_device_wifi_please_wait = 2131558463;
        public static final int cube_ptr_hours_ago = 2131558464;
        public static final int cube_ptr_last_update = 2131558465;
        public static final int cube_ptr_minutes_ago = 2131558466;
        public static final int cube_ptr_pull_down = 2131558467;
        public static final int cube_ptr_pull_down_to_refresh = 2131558468;
        public static final int cube_ptr_refresh_complete = 2131558469;
        public static final int cube_ptr_refreshing = 2131558470;
        public static final int cube_ptr_release_to_refresh = 2131558471;
        public static final int cube_ptr_seconds_ago = 2131558472;
        public static final int data_count_activated = 2131558473;
        public static final int data_count_avai = 2131558474;
        public static final int data_count_ended = 2131558475;
        public static final int data_count_total = 2131558476;
        public static final int data_count_used = 2131558477;
        public static final int delete = 2131558478;
        public static final int device_501_has_no_download_task = 2131558479;
        public static final int device_601_has = 2131558480;
        public static final int device_601_has_no_download_task = 2131558481;
        public static final int device_601_has_no_music2 = 2131558482;
        public static final int device_alert = 2131558483;
        public static final int device_already_install_app = 2131558484;
        public static final int device_and_phone_both_has_new_apk_tips = 2131558485;
        public static final int device_apk_auto_upgrade = 2131558486;
        public static final int device_apk_error = 2131558487;
        public static final int device_apk_version_not_match_phone_apk_version = 2131558488;
        public static final int device_battery = 2131558489;
        public static final int device_can_not_play_music_directly = 2131558490;
        public static final int device_card_num = 2131558491;
        public static final int device_connect_failed_make_sure_device_nearby = 2131558492;
        public static final int device_connecting = 2131558493;
        public static final int device_connecting_tips = 2131558494;
        public static final int device_disconnect_can_not_play_music = 2131558495;
        public static final int device_disconnect_can_not_select_this_network_item = 2131558496;
        public static final int device_disconnect_can_not_transfer_music = 2131558497;
        public static final int device_electronic_fence_alert = 2131558498;
        public static final int device_flow = 2131558499;
        public static final int device_has = 2131558500;
        public static final int device_has_0_music = 2131558501;
        public static final int device_has_music_download_task_num = 2131558502;
        public static final int device_has_music_num = 2131558503;
        public static final int device_has_no_admin_user = 2131558504;
        public static final int device_has_no_music = 2131558505;
        public static final int device_has_no_music2 = 2131558506;
        public static final int device_has_no_music_download_task = 2131558507;
        public static final int device_has_no_network = 2131558508;
        public static final int device_is_ok_only_phone_has_new_apk_tips = 2131558509;
        public static final int device_memory_not_enough = 2131558510;
        public static final int device_memory_not_enough2 = 2131558511;
        public static final int device_memory_not_enough_to_install_app = 2131558512;
        public static final int device_memory_not_enough_try_to_sync_less_music = 2131558513;
        public static final int device_name = 2131558514;
        public static final int device_network = 2131558515;
        public static final int device_reconnect_tips = 2131558516;
        public static final int device_send_msg_warning = 2131558517;
        public static final int device_sim_data_package_past_due_please_recharge = 2131558518;
        public static final int device_standby_time_setting = 2131558519;
        public static final int device_support_liantong_3g_sim_card = 2131558520;
        public static final int device_warning = 2131558521;
        public static final int device_will_sound = 2131558522;
        public static final int device_will_stop_play_music_on_standby_time = 2131558523;
        public static final int dialog_delete_user_cancel = 2131558524;
        public static final int dialog_delete_user_message = 2131558525;
        public static final int dialog_delete_user_submit = 2131558526;
        public static final int dialog_delete_user_title = 2131558527;
        public static final int dialog_exit_cancel = 2131558528;
        public static final int dialog_exit_message = 2131558529;
        public static final int dialog_exit_submit = 2131558530;
        public static final int dialog_exit_title = 2131558531;
        public static final int download_device_apk_failed = 2131558532;
        public static final int download_device_switch = 2131558533;
        public static final int download_device_tip1 = 2131558534;
        public static final int download_device_tip2 = 2131558535;
        public static final int download_phone_apk_failed = 2131558536;
        public static final int errcode_cancel = 2131558537;
        public static final int errcode_deny = 2131558538;
        public static final int errcode_success = 2131558539;
        public static final int errcode_unknown = 2131558540;
        public static final int external_player_no_install = 2131558541;
        public static final int external_player_no_install_tip = 2131558542;
        public static final int external_player_ok = 2131558543;
        public static final int external_player_tip = 2131558544;
        public static final int external_player_tip_bluetooth_detail = 2131558545;
        public static final int external_player_tip_bluetooth_phone = 2131558546;
        public static final int external_player_tip_common = 2131558547;
        public static final int external_player_tip_connecting = 2131558548;
        public static final int external_player_tip_device_disconnect = 2131558549;
        public static final int external_player_tip_failed = 2131558550;
        public static final int external_player_tip_open_failed = 2131558551;
        public static final int external_player_tip_open_success = 2131558552;
        public static final int external_player_tip_other_player = 2131558553;
        public static final int external_player_tip_starting = 2131558554;
        public static final int external_player_tip_success = 2131558555;
        public static final int external_player_tip_text = 2131558556;
        public static final int external_player_title = 2131558557;
        public static final int feedback_hint = 2131558558;
        public static final int feedback_hot_title = 2131558559;
        public static final int feedback_my_title = 2131558560;
        public static final int feedback_nothing = 2131558561;
        public static final int feedback_submit_loading = 2131558562;
        public static final int feedback_submit_success = 2131558563;
        public static final int feedback_submit_title = 2131558564;
        public static final int feedback_title = 2131558565;
        public static final int finish = 2131558566;
        public static final int fm_setting_fre_tip = 2131558567;
        public static final int fm_setting_fre_tip_puls = 2131558568;
        public static final int fm_setting_fre_tip_tail = 2131558569;
        public static final int fm_setting_fre_title_tip = 2131558570;
        public static final int fm_setting_illegal_tip = 2131558571;
        public static final int fm_setting_illegal_tip_init = 2131558572;
        public static final int fm_setting_recommend_hz = 2131558573;
        public static final int fm_setting_search_title_one = 2131558574;
        public static final int fm_setting_set = 2131558575;
        public static final int fm_setting_set_fail = 2131558576;
        public static final int fm_setting_set_success = 2131558577;
        public static final int fm_setting_title = 2131558578;
        public static final int fm_switch_fail_tip = 2131558579;
        public static final int fm_switch_name = 2131558580;
        public static final int fm_switch_setting_tip = 2131558581;
        public static final int fm_switch_suc_tip = 2131558582;
        public static final int fm_switch_tip1 = 2131558583;
        public static final int fm_switch_tip2 = 2131558584;
        public static final int get_device_apk_version_failed_retry_later = 2131558585;
        public static final int get_device_memory_info_failed = 2131558586;
        public static final int get_memory_info_failed_please_check_device_power_on = 2131558587;
        public static final int get_wifi_info_failed_please_check_device_power_on = 2131558588;
        public static final int go_to_download = 2131558589;
        public static final int goto_download = 2131558590;
        public static final int hello_world = 2131558591;
        public static final int if_or_not_sync_music = 2131558592;
        public static final int input_src_fail_tip = 2131558593;
        public static final int input_src_setting_tip = 2131558594;
        public static final int input_src_suc_tip = 2131558595;
        public static final int input_src_switch = 2131558596;
        public static final int input_src_tip1 = 2131558597;
        public static final int input_src_tip2 = 2131558598;
        public static final int live_mtb_net_choose = 2131558599;
        public static final int live_music_classify = 2131558600;
        public static final int live_music_collect = 2131558601;
        public static final int live_music_country = 2131558602;
        public static final int live_music_feedback = 2131558603;
        public static final int live_music_internet = 2131558604;
        public static final int live_music_no_collect = 2131558605;
        public static final int live_music_no_collect_info = 2131558606;
        public static final int live_music_province = 2131558607;
        public static final int live_phone_net_choose = 2131558608;
        public static final int location_tip_delete_user = 2131558609;
        public static final int location_tip_delete_user_warning = 2131558610;
        public static final int location_tip_error = 2131558611;
        public static final int location_tip_looking_for_help = 2131558612;
        public static final int location_tip_net_avaiable = 2131558613;
        public static final int location_tip_title = 2131558614;
        public static final int location_title = 2131558615;
        public static final int login_tip_net_error = 2131558616;
        public static final int make_sure_wifi_open_then_push_next_btn_to_connect_device = 2131558617;
        public static final int evvero_mac_addr_tv = 2131558618;
        public static final int msg_sending = 2131558619;
        public static final int music_not_exist_and_not_sync_to_device = 2131558620;
        public static final int need_sync_music_if_or_not_sync_music = 2131558621;
        public static final int need_sync_music_num_tips = 2131558622;
        public static final int network_2G = 2131558623;
        public static final int network_3G = 2131558624;
        public static final int network_wifi = 2131558625;
        public static final int news_content_all = 2131558626;
        public static final int news_content_close = 2131558627;
        public static final int news_title = 2131558628;
        public static final int next_step = 2131558629;
        public static final int no_music_need_sync_for_501 = 2131558630;
        public static final int no_music_need_sync_for_601 = 2131558631;
        public static final int no_network = 2131558632;
        public static final int no_right_access_device_please_contact_admin = 2131558633;
        public static final int not_find_device = 2131558634;
        public static final int not_receive_msg_from_device = 2131558635;
        public static final int not_this_device_push_to_reselect = 2131558636;
        public static final int np_number_picker_decrement_button = 2131558637;
        public static final int np_number_picker_increment_button = 2131558638;
        public static final int np_number_picker_increment_scroll_action = 2131558639;
        public static final int np_number_picker_increment_scroll_mode = 2131558640;
        public static final int only_admin_can_set_device_download_music = 2131558641;
        public static final int open_device_share_wifi_failed = 2131558642;
        public static final int open_share_wifi_failed_please_check_device_power_on = 2131558643;
        public static final int opening_device_share_wifi = 2131558644;
        public static final int opening_device_wifi_please_wait = 2131558645;
        public static final int other_person_using_this_device_please_exit_and_retry = 2131558646;
        public static final int phone_download_music_sync_tips = 2131558647;
        public static final int phone_is_ok_only_device_has_new_apk_tips = 2131558648;
        public static final int phone_not_support_bluetooth = 2131558649;
        public static final int play_bar_music_friend = 2131558650;
        public static final int play_bar_music_live = 2131558651;
        public static final int play_bar_music_live_friend = 2131558652;
        public static final int play_bar_music_singer = 2131558653;
        public static final int play_bar_music_title = 2131558654;
        public static final int play_confirm = 2131558655;
        public static final int play_music_by_bt_box = 2131558656;
        public static final int play_search_music_cost_flow_warning = 2131558657;
        public static final int please_check_device_power_on = 2131558658;
        public static final int please_connect_device_before_sync = 2131558659;
        public static final int please_connect_device_before_sync_data = 2131558660;
        public static final int please_input_device_card_num = 2131558661;
        public static final int please_input_device_sim_num = 2131558662;
        public static final int please_input_device_sn_num = 2131558663;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131558664;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558665;
        public static final int pull_to_refresh_from_bottom_release_label = 2131558666;
        public static final int pull_to_refresh_pull_label = 2131558667;
        public static final int pull_to_refresh_refreshing_label = 2131558668;
        public static final int pull_to_refresh_release_label = 2131558669;
        public static final int regist_repeat_dialog_content = 2131558670;
        public static final int regist_repeat_dialog_content2 = 2131558671;
        public static final int regist_repeat_dialog_title = 2131558672;
        public static final int regist_val_limited = 2131558673;
        public static final int regist_val_send_fail = 2131558674;
        public static final int regist_val_send_ok = 2131558675;
        public static final int regist_val_send_sending = 2131558676;
        public static final int restart_device_after_first_time_active_sim = 2131558677;
        public static final int save = 2131558678;
        public static final int save_device_sim_num_failed_can_not_change_sim_num = 2131558679;
        public static final int save_device_sim_num_failed_check_bt_connect_status = 2131558680;
        public static final int save_device_sim_num_failed_please_install_sim = 2131558681;
        public static final int save_device_sim_num_failed_wait_device_get_sim_info = 2131558682;
        public static final int save_device_sim_num_success = 2131558683;
        public static final int search_device = 2131558684;
        public static final int select_center_type = 2131558685;
        public static final int select_device_network = 2131558686;
        public static final int set_device_fm = 2131558687;
        public static final int set_download_device_cost_flow_warning = 2131558688;
        public static final int set_download_device_fail = 2131558689;
        public static final int set_download_device_suc = 2131558690;
        public static final int set_speech_play_song_title_switch_fail_tip = 2131558691;
        public static final int set_speech_play_song_title_switch_fail_tip2 = 2131558692;
        public static final int set_speech_play_song_title_switch_fail_tip3 = 2131558693;
        public static final int set_speech_play_song_title_switch_suc_tip2 = 2131558694;
        public static final int set_speech_play_song_title_switch_suc_tip3 = 2131558695;
        public static final int set_speech_wake_switch_fail_tip = 2131558696;
        public static final int set_speech_wake_switch_fail_tip2 = 2131558697;
        public static final int set_speech_wake_switch_fail_tip3 = 2131558698;
        public static final int set_speech_wake_switch_suc_tip2 = 2131558699;
        public static final int set_speech_wake_switch_suc_tip3 = 2131558700;
        public static final int setting_clear_cache_fail_tip = 2131558701;
        public static final int setting_clear_cache_suc_tip = 2131558702;
        public static final int setting_clearing_cache_tip = 2131558703;
        public static final int setting_contact_info_list_fail_tip = 2131558704;
        public static final int setting_contact_info_list_fail_tip2 = 2131558705;
        public static final int setting_contact_info_list_fail_tip3 = 2131558706;
        public static final int setting_contact_info_list_suc_tip = 2131558707;
        public static final int setting_contact_info_list_tip = 2131558708;
        public static final int setting_download_device_tip = 2131558709;
        public static final int setting_get_speech_config_fail_tip = 2131558710;
        public static final int setting_get_speech_config_suc_tip = 2131558711;
        public static final int setting_item_about_evvero = 2131558712;
        public static final int setting_item_app_version = 2131558713;
        public static final int setting_item_center_version = 2131558714;
        public static final int setting_item_center_wifi = 2131558715;
        public static final int setting_item_clear_cache = 2131558716;
        public static final int setting_item_exit = 2131558717;
        public static final int setting_item_music_auto_change = 2131558718;
        public static final int setting_item_music_bt = 2131558719;
        public static final int setting_item_music_download_device = 2131558720;
        public static final int setting_item_music_download_manner_only_wifi = 2131558721;
        public static final int setting_item_music_fm = 2131558722;
        public static final int setting_item_other_feedback = 2131558723;
        public static final int setting_item_other_message = 2131558724;
        public static final int setting_item_other_show = 2131558725;
        public static final int setting_item_other_update = 2131558726;
        public static final int setting_item_photo_sim = 2131558727;
        public static final int setting_item_power_level = 2131558728;
        public static final int setting_item_set_contact_info_list = 2131558729;
        public static final int setting_item_sim_number = 2131558730;
        public static final int setting_item_speech_config = 2131558731;
        public static final int setting_item_speech_open_tip = 2131558732;
        public static final int setting_item_speech_open_tip2 = 2131558733;
        public static final int setting_item_speech_page_size = 2131558734;
        public static final int setting_item_speech_page_size_tip = 2131558735;
        public static final int setting_item_speech_search_tip_switch = 2131558736;
        public static final int setting_item_speech_wake_sensitivity = 2131558737;
        public static final int setting_item_speech_wake_sensitivity_tip = 2131558738;
        public static final int setting_item_speech_wake_switch = 2131558739;
        public static final int setting_item_speech_wake_words = 2131558740;
        public static final int setting_item_speech_wake_words_tip = 2131558741;
        public static final int setting_item_sys_account = 2131558742;
        public static final int setting_item_sys_bt = 2131558743;
        public static final int setting_item_sys_device_data = 2131558744;
        public static final int setting_item_sys_device_detail = 2131558745;
        public static final int setting_item_sys_stroge = 2131558746;
        public static final int setting_item_sys_stroge_info = 2131558747;
        public static final int setting_item_sys_wifi = 2131558748;
        public static final int setting_speech_config_fail_tip = 2131558749;
        public static final int setting_speech_config_suc_tip = 2131558750;
        public static final int setting_speech_config_tip = 2131558751;
        public static final int setting_speech_play_song_title_switch = 2131558752;
        public static final int setting_speech_play_song_title_tip = 2131558753;
        public static final int setting_speech_wake_switch_tip = 2131558754;
        public static final int setting_title_music = 2131558755;
        public static final int setting_title_other = 2131558756;
        public static final int setting_title_photo = 2131558757;
        public static final int setting_title_sys = 2131558758;
        public static final int show_current_device_fm = 2131558759;
        public static final int show_devices = 2131558760;
        public static final int sim_is_useless_to_other_device_after_sim_bound_your_device = 2131558761;
        public static final int slide_bluetooth = 2131558762;
        public static final int slide_music = 2131558763;
        public static final int slide_photo = 2131558764;
        public static final int slide_setting = 2131558765;
        public static final int speech_wake_words1 = 2131558766;
        public static final int start_sync_data_from_device = 2131558767;
        public static final int start_upload_apk_to_device = 2131558768;
        public static final int stroge_info_avai = 2131558769;
        public static final int stroge_info_default = 2131558770;
        public static final int stroge_music = 2131558771;
        public static final int stroge_other = 2131558772;
        public static final int stroge_title = 2131558773;
        public static final int stroge_total_default = 2131558774;
        public static final int stroge_video = 2131558775;
        public static final int sync_data = 2131558776;
        public static final int sync_data_tips = 2131558777;
        public static final int textOff = 2131558778;
        public static final int textOn = 2131558779;
        public static final int tips = 2131558780;
        public static final int tips_center_wifi_config_finish = 2131558781;
        public static final int tips_center_wifi_connected = 2131558782;
        public static final int tips_connecting_devices = 2131558783;
        public static final int tips_has_new_apk = 2131558784;
        public static final int tips_location_authority = 2131558785;
        public static final int tips_need_set_center_wifi = 2131558786;
        public static final int tips_normal_user_can_not_do_something = 2131558787;
        public static final int tips_phone_connect_center_failed = 2131558788;
        public static final int tips_phone_connect_center_success = 2131558789;
        public static final int tips_phone_connect_center_success2 = 2131558790;
        public static final int tips_phone_try_to_connect_center = 2131558791;
        public static final int tips_reselect_voice_box = 2131558792;
        public static final int tips_searching_devices = 2131558793;
        public static final int tips_the_first_bound_user_will_be_admin = 2131558794;
        public static final int title_activity_center_bt_search = 2131558795;
        public static final int title_activity_live_categories = 2131558796;
        public static final int title_activity_live_city = 2131558797;
        public static final int title_activity_live_music = 2131558798;
        public static final int title_activity_live_music_play = 2131558799;
        public static final int title_activity_menu = 2131558800;
        public static final int title_activity_voice_channel_setting = 2131558801;
        public static final int title_activity_xm_main = 2131558802;
        public static final int title_bind_device = 2131558803;
        public static final int title_device_info_detail = 2131558804;
        public static final int title_device_manual = 2131558805;
        public static final int title_device_sim_num_setting = 2131558806;
        public static final int title_device_standby_time_setting = 2131558807;
        public static final int title_evvero_battery = 2131558808;
        public static final int unauthorized_device_can_not_locate = 2131558809;
        public static final int unbind = 2131558810;
        public static final int unbind_device_and_remind_rebind = 2131558811;
        public static final int unbind_dialog_title = 2131558812;
        public static final int unbind_tips = 2131558813;
        public static final int unknown = 2131558814;
        public static final int upgrade_device_apk_success = 2131558815;
        public static final int upload_device_apk_failed = 2131558816;
        public static final int uploading_apk_to_device = 2131558817;
        public static final int user_center_exit = 2131558818;
        public static final int user_center_phone = 2131558819;
        public static final int user_center_title = 2131558820;
        public static final int wait_circle_led_light_the_config_network_for_device = 2131558821;
        public static final int wait_device_501_play_music = 2131558822;
        public static final int wait_device_601_play_music = 2131558823;
        public static final int wifi_setting_closeing_wifi = 2131558824;
        public static final int wifi_setting_connect = 2131558825;
        public static final int wifi_setting_current_connect_wifi_tip = 2131558826;
        public static final int wifi_setting_get_wifi_info = 2131558827;
        public static final int wifi_setting_illegal_tip = 2131558828;
        public static final int wifi_setting_illegal_tip2 = 2131558829;
        public static final int wifi_setting_illegal_tip3 = 2131558830;
        public static final int wifi_setting_illegal_tip4 = 2131558831;
        public static final int wifi_setting_name = 2131558832;
        public static final int wifi_setting_opening_wifi = 2131558833;
        public static final int wifi_setting_other_wifi_info_tip = 2131558834;
        public static final int wifi_setting_pwd = 2131558835;
        public static final int wifi_setting_pwd_hint = 2131558836;
        public static final int wifi_setting_search_other_wifi_info = 2131558837;
        public static final int wifi_setting_search_wifi_info = 2131558838;
        public static final int wifi_setting_search_wifi_list_info = 2131558839;
        public static final int wifi_setting_searching_wifi_list_tip = 2131558840;
        public static final int wifi_setting_set_wifi_connecting = 2131558841;
        public static final int wifi_setting_set_wifi_tip = 2131558842;
        public static final int wifi_setting_setting_fail = 2131558843;
        public static final int wifi_setting_setting_fail4 = 2131558844;
        public static final int wifi_setting_setting_fail_tip1 = 2131558845;
        public static final int wifi_setting_setting_fail_tip2 = 2131558846;
        public static final int wifi_setting_setting_fail_tip3 = 2131558847;
        public static final int wifi_setting_setting_success = 2131558848;
        public static final int wifi_setting_setting_success1 = 2131558849;
        public static final int wifi_setting_setting_success2 = 2131558850;
        public static final int wifi_setting_title = 2131558851;
        public static final int wifi_setting_wifi_list_select_tip = 2131558852;
        public static final int wifi_setting_wifi_swicth_tv = 2131558853;
        public static final int ximalaya_category = 2131558854;
        public static final int ximalaya_copyreader_recommandation = 2131558855;
        public static final int ximalaya_more_recommandation = 2131558856;
        public static final int ximalaya_news = 2131558857;
        public static final int ximalaya_noval = 2131558858;
        public static final int ximalaya_rank = 2131558859;
        public static final int ximalaya_recommandation = 2131558860;
        public static final int you_can_add_some_users_to_device = 2131558861;
        public static final int you_can_search_location_of_those_device = 2131558862;
        public static final int mini_account_manager = 0x7f0d01cf;
        public static final int mini_common_close = 0x7f0d01d0;
        public static final int mini_common_know = 0x7f0d01d1;
        public static final int mini_my_settings = 0x7f0d01d2;
        public static final int mini_settings_standby_time = 0x7f0d01d3;
    }
    public static final class style {
        public static final int ActionSheetAnimation = 2131165185;
        public static final int ActionSheetStyle = 2131165186;
        public static final int AiTheme = 2131165187;
        public static final int AiThemeSample = 2131165189;
        public static final int AiThemeSample_Light = 2131165190;
        public static final int AiTheme_Light = 2131165188;
        public static final int AiWidget = 2131165191;
        public static final int AiWidget_EditText = 2131165192;
        public static final int AiWidget_EditText_NumberPickerInputText = 2131165193;
        public static final int AiWidget_EditText_NumberPickerInputText_Light = 2131165194;
        public static final int AiWidget_ImageButton = 2131165195;
        public static final int AiWidget_ImageButton_NumberPickerDownButton = 2131165196;
        public static final int AiWidget_ImageButton_NumberPickerDownButton_Light = 2131165197;
        public static final int AiWidget_ImageButton_NumberPickerUpButton = 2131165198;
        public static final int AiWidget_ImageButton_NumberPickerUpButton_Light = 2131165199;
        public static final int AiWidget_Light_NumberPicker = 2131165200;
        public static final int AiWidget_NumberPicker = 2131165201;
        public static final int AllTipText = 2131165202;
        public static final int AppStartLoadTranslucent = 2131165203;
        public static final int AppTheme = 2131165184;
        public static final int ClockDefault = 2131165204;
        public static final int CommonDialogStyle = 2131165205;
        public static final int CustomCheckboxTheme = 2131165206;
        public static final int CustomProgressStyle = 2131165207;
        public static final int CustomWindowTitleBackground = 2131165208;
        public static final int Default = 2131165209;
        public static final int ListItemFlag = 2131165210;
        public static final int ListItemName = 2131165211;
        public static final int ListItemSinger = 2131165212;
        public static final int MiniListItemName = 2131165213;
        public static final int MiniListItemSinger = 2131165214;
        public static final int MiniSettingTextStyle = 2131165215;
        public static final int SettingTextStyle = 2131165216;
        public static final int SettingTipTextStyle = 2131165217;
        public static final int SettingTitleStyle = 2131165218;
        public static final int SplashBlack = 2131165219;
        public static final int StorageTextStyle = 2131165220;
        public static final int SwitchStyle = 2131165221;
        public static final int SwitchTextAppearance = 2131165222;
        public static final int TopBarText = 2131165223;
        public static final int TopBarTextBase = 2131165224;
        public static final int TopBarTextDownload = 2131165225;
        public static final int Translucent = 2131165226;
        public static final int Translucent_NoTitleBar = 2131165227;
        public static final int bottom_popwin_anim_style = 2131165228;
        public static final int clock_default_ = 2131165229;
        public static final int popwin_anim_style = 2131165230;
    }
    public static final class styleable {
        public static final int[] CircleImageView = {2130771974, 2130771975};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] ExpandableTextView = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980
                , 2130771981, 2130771982};
        public static final int ExpandableTextView_animAlphaStart = 4;
        public static final int ExpandableTextView_animDuration = 3;
        public static final int ExpandableTextView_collapseDrawable = 6;
        public static final int ExpandableTextView_expandDrawable = 5;
        public static final int ExpandableTextView_expanded = 0;
        public static final int ExpandableTextView_maxCollapsedLines = 2;
        public static final int ExpandableTextView_minLines = 1;
        public static final int[] NumberPicker = {16842948, 16842976, 16843039, 16843040, 16843071, 16843072,
                2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
        public static final int NumberPicker_android_fadingEdgeLength = 1;
        public static final int NumberPicker_android_maxHeight = 3;
        public static final int NumberPicker_android_maxWidth = 2;
        public static final int NumberPicker_android_minHeight = 5;
        public static final int NumberPicker_android_minWidth = 4;
        public static final int NumberPicker_android_orientation = 0;
        public static final int NumberPicker_flingable = 7;
        public static final int NumberPicker_selectionDivider = 8;
        public static final int NumberPicker_selectionDividerHeight = 9;
        public static final int NumberPicker_selectionDividersDistance = 10;
        public static final int NumberPicker_solidColor = 6;
        public static final int[] PtrClassicHeader = {2130771988};
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrFrameLayout = {2130771989, 2130771990, 2130771991, 2130771992, 2130771993
                , 2130771994, 2130771995, 2130771996};
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int[] PullToRefresh = {2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
                2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
                2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] Switch = {2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
                2130772022, 2130772023};
        public static final int Switch_switchMinWidth = 6;
        public static final int Switch_switchPadding = 7;
        public static final int Switch_switchTextAppearance = 5;
        public static final int Switch_textOff = 3;
        public static final int Switch_textOn = 2;
        public static final int Switch_thumb = 0;
        public static final int Switch_thumbTextPadding = 4;
        public static final int Switch_track = 1;
        public static final int[] SwitchTextAppearance = {2130772024, 2130772025, 2130772026, 2130772027,
                2130772028, 2130772029, 2130772030, 2130772031, 2130772032};
        public static final int SwitchTextAppearance_fontFamily = 4;
        public static final int SwitchTextAppearance_textAllCaps = 8;
        public static final int SwitchTextAppearance_textColor = 0;
        public static final int SwitchTextAppearance_textColorHighlight = 5;
        public static final int SwitchTextAppearance_textColorHint = 6;
        public static final int SwitchTextAppearance_textColorLink = 7;
        public static final int SwitchTextAppearance_textSize = 1;
        public static final int SwitchTextAppearance_textStyle = 2;
        public static final int SwitchTextAppearance_typeface = 3;
        public static final int[] WheelView = {2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
                2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043};
        public static final int WheelView_isEnable = 10;
        public static final int WheelView_itemNumber = 5;
        public static final int WheelView_lineColor = 6;
        public static final int WheelView_lineHeight = 7;
        public static final int WheelView_maskHight = 8;
        public static final int WheelView_noEmpty = 9;
        public static final int WheelView_normalTextColor = 0;
        public static final int WheelView_normalTextSize = 1;
        public static final int WheelView_selectedTextColor = 2;
        public static final int WheelView_selectedTextSize = 3;
        public static final int WheelView_unitHight = 4;
    }
}
