/*
 * A compound view that inflates the time_picker layout, with hour and minute NumberPickers and an
 * am/pm TextSwitcher, and keeps a Calendar as their shared state. The picker listeners and the
 * switcher click write changes into the calendar, and updateDisplay copies the calendar back into
 * the pickers. updateDisplay sets the hour range from is24Hour. setIs24Hour changes only the flag,
 * so refresh must follow for the hour range and values to match. getTime and getHourOfDay read the
 * pickers and isAm, while getMinute reads the calendar.
 */
package com.evvero.sdk.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import java.util.Calendar;

public class TimePicker extends FrameLayout implements View.OnClickListener {

	private NumberPicker hourPicker;

	private NumberPicker minutePicker;

	private TextSwitcher amPmSwitcher;

	private Context context;

	private Calendar calendar;

	/**
	 * It starts from the system's 24-hour setting and is read again in each listener and getter
	 * call.
	 */
	boolean is24Hour;

	/**
	 * In 12-hour mode updateDisplay sets this from the calendar and onClick flips it, but 24-hour
	 * mode leaves it untouched.
	 */
	boolean isAm = true; // current is am?

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		calendar = Calendar.getInstance();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view is what lets the findViewById calls below find the pickers.
		inflater.inflate(R.layout.time_picker, this, true);

		hourPicker = (NumberPicker) findViewById(R.id.time_hours);
		minutePicker = (NumberPicker) findViewById(R.id.time_minutes);
		amPmSwitcher = (TextSwitcher) findViewById(R.id.time_switcher);

		// The minute range is fixed, while the hour range depends on the mode and is set in
		// updateDisplay.
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);

		minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

		is24Hour = DateFormat.is24HourFormat(context);

		amPmSwitcher.setOnClickListener(this);

		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {

			@Override
			public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
				calendar.set(Calendar.MINUTE, newVal);
			}
		});

		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {

			@Override
			public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
				if (is24Hour) {
					calendar.set(Calendar.HOUR_OF_DAY, newVal);
				} else {
					// Picker value 12 becomes HOUR 0, so 12 maps to 0 and 7 stays 7, and Calendar
					// pairs it with the AM_PM already stored.
					calendar.set(Calendar.HOUR, newVal % 12);
				}
			}
		});

		updateDisplay();
	}

	// update the time to display
	private void updateDisplay() {
		System.out.println(calendar.getTime());
		if (is24Hour) {

			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(23);

			hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
			amPmSwitcher.setVisibility(View.GONE);

		} else // am pm
		{
			hourPicker.setMinValue(1);
			hourPicker.setMaxValue(12);

			// HOUR is 0 at 12 o'clock, which the picker shows as 12.
			int hour = calendar.get(Calendar.HOUR);
			hourPicker.setValue(hour == 0 ? 12 : hour);

			// isAm is re-derived here so that the switcher text and onClick stay in step with the
			// calendar.
			if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
				isAm = false;
				amPmSwitcher.setText("pm");
			} else {
				isAm = true;
				amPmSwitcher.setText("am");
			}

			amPmSwitcher.setVisibility(View.VISIBLE);
		}
		minutePicker.setValue(calendar.get(Calendar.MINUTE));
	}

	public void setIs24Hour(boolean is24hour) {
		this.is24Hour = is24hour;
	}

	public void refresh() {
		updateDisplay();
		invalidate();
	}

	// get the time
	public String getTime() {

		if (is24Hour) {
			// The ints are joined unpadded, so hour 9 and minute 5 give "9:5".
			return hourPicker.getValue() + ":" + minutePicker.getValue();
		} else {
			return hourPicker.getValue() + ":" + minutePicker.getValue() + " "
					+ (isAm ? "am" : "pm");
		}

	}

	/**
	 * For example, 12 am gives 12 % 12 + 0 = 0.
	 */
	public int getHourOfDay() {
		if (is24Hour) {
			return hourPicker.getValue();
		} else {
			// Example: 3 pm gives 3 % 12 + 12 = 15.
			return hourPicker.getValue() % 12 + (isAm ? 0 : 12);
		}
	}

	public int getHour() {
		return hourPicker.getValue();
	}

	/**
	 * The minute listener keeps the calendar current, so this matches the picker after each
	 * change.
	 */
	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Only hour-of-day and minute are copied from c, and the date fields of the internal calendar
	 * stay as they were.
	 */
	public void setCalendar(Calendar c) {
		calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		updateDisplay();
	}

	@Override
	public void onClick(View v) {
		// Setting AM_PM on the calendar keeps it in step, so a later updateDisplay shows the same
		// half of the day.
		isAm = !isAm;
		if (isAm) {
			calendar.set(Calendar.AM_PM, Calendar.AM);
			amPmSwitcher.setText("am");
		} else {
			calendar.set(Calendar.AM_PM, Calendar.PM);
			amPmSwitcher.setText("pm");
		}

	}

}
