package com.evvero.sdk.picker;

public final class R {

	// NumberPicker
	public static final class styleable {
		/** Attributes that can be used with a NumberPicker. */
		public static final int[] NumberPicker = { 0x010100c4, 0x010100e0,
				0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };

		public static final int NumberPicker_android_orientation = 0;
		public static final int NumberPicker_android_fadingEdgeLength = 1;
		public static final int NumberPicker_android_maxWidth = 2;
		public static final int NumberPicker_android_maxHeight = 3;
		public static final int NumberPicker_android_minWidth = 4;
		public static final int NumberPicker_android_minHeight = 5;

		public static final int NumberPicker_flingable = 7;
		public static final int NumberPicker_solidColor = 6;
		public static final int NumberPicker_selectionDivider = 8;
		public static final int NumberPicker_selectionDividerHeight = 9;
		public static final int NumberPicker_selectionDividersDistance = 10;
	}

	// style
	public static final class style {
		public static final int AppTheme = 0x7f070000;
		public static final int AiTheme = 0x7f070003;
		public static final int AiTheme_Light = 0x7f070004;
		public static final int AiThemeSample = 0x7f070005;
		public static final int AiThemeSample_Light = 0x7f070006;
		public static final int AiWidget = 0x7f070007;
		public static final int AiWidget_Light_NumberPicker = 0x7f070010;
		public static final int AiWidget_EditText = 0x7f070008;
		public static final int AiWidget_EditText_NumberPickerInputText_Light = 0x7f07000a;
		public static final int AiWidget_EditText_NumberPickerInputText = 0x7f070009;
		public static final int AiWidget_NumberPicker = 0x7f070011;
		public static final int AiWidget_ImageButton = 0x7f07000b;
		public static final int AiWidget_ImageButton_NumberPickerUpButton_Light = 0x7f07000f;
		public static final int AiWidget_ImageButton_NumberPickerDownButton_Light = 0x7f07000d;
		public static final int AiWidget_ImageButton_NumberPickerDownButton = 0x7f07000c;
		public static final int AiWidget_ImageButton_NumberPickerUpButton = 0x7f07000e;
	}

	// string
	public static final class string {
		public static final int app_name = 0x7f0d0002;

		public static final int np_number_picker_decrement_button = 0x7f0d00ed;
		public static final int np_number_picker_increment_scroll_action = 0x7f0d00ef;
		public static final int np_number_picker_increment_button = 0x7f0d00ee;
		public static final int np_number_picker_increment_scroll_mode = 0x7f0d00f0;
	}

	// drawable
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200dc;
		public static final int dialog_set_time_divider = 0x7f02009e;

		public static final int np_numberpicker_down_btn_holo_dark = 0x7f02028b;
		public static final int np_numberpicker_down_btn_holo_light = 0x7f02028c;
		public static final int np_numberpicker_down_disabled_focused_holo_dark = 0x7f02028d;
		public static final int np_numberpicker_down_disabled_focused_holo_light = 0x7f02028e;
		public static final int np_numberpicker_down_disabled_holo_dark = 0x7f02028f;
		public static final int np_numberpicker_down_disabled_holo_light = 0x7f020290;
		public static final int np_numberpicker_down_focused_holo_dark = 0x7f020291;
		public static final int np_numberpicker_down_focused_holo_light = 0x7f020292;
		public static final int np_numberpicker_down_longpressed_holo_dark = 0x7f020293;
		public static final int np_numberpicker_down_longpressed_holo_light = 0x7f020294;
		public static final int np_numberpicker_down_normal_holo_dark = 0x7f020295;
		public static final int np_numberpicker_down_normal_holo_light = 0x7f020296;
		public static final int np_numberpicker_down_pressed_holo_dark = 0x7f020297;
		public static final int np_numberpicker_down_pressed_holo_light = 0x7f020298;
		public static final int np_numberpicker_up_btn_holo_dark = 0x7f020299;
		public static final int np_numberpicker_up_btn_holo_light = 0x7f02029a;
		public static final int np_numberpicker_up_disabled_focused_holo_dark = 0x7f02029b;
		public static final int np_numberpicker_up_disabled_focused_holo_light = 0x7f02029c;
		public static final int np_numberpicker_up_disabled_holo_dark = 0x7f02029d;
		public static final int np_numberpicker_up_disabled_holo_light = 0x7f02029e;
		public static final int np_numberpicker_up_focused_holo_dark = 0x7f02029f;
		public static final int np_numberpicker_up_focused_holo_light = 0x7f0202a0;
		public static final int np_numberpicker_up_longpressed_holo_dark = 0x7f0202a1;
		public static final int np_numberpicker_up_longpressed_holo_light = 0x7f0202a2;
		public static final int np_numberpicker_up_normal_holo_dark = 0x7f0202a3;
		public static final int np_numberpicker_up_normal_holo_light = 0x7f0202a4;
		public static final int np_numberpicker_up_pressed_holo_dark = 0x7f0202a5;
		public static final int np_numberpicker_up_pressed_holo_light = 0x7f0202a6;
	}

	// anim
	public static final class anim {

		public static final int slide_from_right_slow = 0x7f040008;
		public static final int slide_to_left_slow = 0x7f04000d;
	}

	// layout
	public static final class layout {
		public static final int date_picker = 0x7f03005e;
		public static final int time_picker = 0x7f030107;
		public static final int number_picker = 0x7f0300d6;
	}

	// integer
	public static final class integer {

		public static final int np_config_longAnimTime = 0x7f0c0000;
	}

	// id
	public static final class id {
		public static final int date_day = 0x7f0b019d;
		public static final int date_month = 0x7f0b019e;
		public static final int date_year = 0x7f0b019f;
		public static final int time_am = 0x7f0b0412;
		public static final int time_hours = 0x7f0b040f;
		public static final int time_minutes = 0x7f0b0410;
		public static final int time_pm = 0x7f0b0413;
		public static final int time_switcher = 0x7f0b0411;

		public static final int increment = 0x7f0b033a;
		public static final int decrement = 0x7f0b033c;
		public static final int numberpicker_input = 0x7f0b033b;

	}

	// attr
	public static final class attr {
		public static final int numberPickerDownButtonStyle = 0x7f010000;
		public static final int numberPickerInputTextStyle = 0x7f010001;
		public static final int numberPickerStyle = 0x7f010002;
		public static final int numberPickerUpButtonStyle = 0x7f010003;
		public static final int solidColor = 0x7f01000f;
		public static final int flingable = 0x7f010010;

		public static final int selectionDivider = 0x7f010011;
		public static final int selectionDividerHeight = 0x7f010012;
		public static final int selectionDividersDistance = 0x7f010013;
	}
}
