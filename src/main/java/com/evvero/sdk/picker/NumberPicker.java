/*
 * Lays out a plus button, the value text and a minus button in a column. The buttons go through
 * changeValue, which wraps past either bound and notifies the listener, while setValue clamps into
 * range without notifying. Both refresh the text through the optional formatter. Both bounds start
 * at 0, so set the maximum before the value, or the value clamps to 0.
 */
package com.evvero.sdk.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Picks a number between a minimum and a maximum with an up and a down button; the value wraps
 * around at both ends.
 */
public class NumberPicker extends LinearLayout {

	/** Shows a value as text. */
	public interface Formatter {
		String format(int value);
	}

	public interface OnValueChangedListener {
		void onValueChanged(NumberPicker picker, int oldVal, int newVal);
	}

	/** Two digits with a leading zero: 7 shows as "07". */
	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
		@Override
		public String format(int value) {
			// Locale.US keeps the digits ASCII whatever the device locale is.
			return String.format(Locale.US, "%02d", value);
		}
	};

	private int minValue = 0;
	private int maxValue = 0;
	private int value = 0;
	private Formatter formatter;
	private OnValueChangedListener listener;
	private final TextView valueView;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		Button increment = new Button(context);
		increment.setId(R.id.increment);
		increment.setText("+");
		increment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValue(value + 1);
			}
		});
		valueView = new TextView(context);
		valueView.setId(R.id.numberpicker_input);
		valueView.setGravity(Gravity.CENTER);
		Button decrement = new Button(context);
		decrement.setId(R.id.decrement);
		decrement.setText("-");
		decrement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValue(value - 1);
			}
		});
		addView(increment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(decrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Shows the initial 0 before any range or formatter is set.
		updateText();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// Example: with a range of 1 to 12, setValue(20) stores 12 and the listener is not called.
		this.value = Math.max(minValue, Math.min(maxValue, value));
		updateText();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		// Raising the minimum drags the maximum up with it, and then the current value is clamped
		// again.
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		setValue(value);
	}

	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
		updateText();
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	private void changeValue(int newValue) {
		if (newValue > maxValue) {
			// Wrap-around example: with a range of 0 to 59, plus at 59 gives 0, and minus at 0
			// gives 59.
			newValue = minValue;
		} else if (newValue < minValue) {
			newValue = maxValue;
		}
		int old = value;
		value = newValue;
		updateText();
		// There is no call when the value did not move, as happens when the minimum equals the
		// maximum.
		if (listener != null && old != newValue) {
			listener.onValueChanged(this, old, newValue);
		}
	}

	private void updateText() {
		// Falls back to the plain decimal value when no formatter is set.
		valueView.setText(formatter != null ? formatter.format(value) : String.valueOf(value));
	}
}
