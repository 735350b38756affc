/*
 * Extends EditText with a clear icon drawn as the right compound drawable. The icon shows while
 * the field has focus, holds text and deletion is enabled, and a touch released on it empties the
 * text. The text watcher and focus handler keep the icon in step and pass each event on to the
 * optional TextChangeListener and FocusChangeListener.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evvero.phone.R;

/**
 * 带删除按钮的EditText
 */
public class DelEditText extends EditText implements View.OnFocusChangeListener {
	private String category = "ui.widget";
	private Drawable clearIcon = null;
	/**
	 * Records the last requested visibility, not whether the icon is actually drawn; it can be
	 * true while the field is unfocused.
	 */
	private boolean clearVisible = false;
	private boolean focused = false;
	private boolean delEnabled = true;

	private TextChangeListener textListener = null;
	private FocusChangeListener focusListener = null;

	/**
	 * Field initializers run after the super constructor, so getResources is available here,
	 * before initView runs.
	 */
	private float density = getResources().getDisplayMetrics().density;

	public DelEditText(Context context) {
		super(context);
		initView();
	}

	public DelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 设置文本改变事件监听器
	 * @param listener
	 */
	public void setOnTextChangedListener(TextChangeListener listener) {
		this.textListener = listener;
	}

	/**
	 * 设置焦点改变事件监听器
	 * @param listener
	 */
	public void setOnTextFocusChangeListener(FocusChangeListener listener) {
		this.focusListener = listener;
	}

	private void initView() {
		clearIcon = getResources().getDrawable(R.drawable.icon_edittext_clean);
		setDelDrawableVisibility(false);
		// The view registers itself as its own focus listener, and a View keeps only one, so
		// outside code should use setOnTextFocusChangeListener instead.
		setOnFocusChangeListener(this);

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (textListener != null) {
					textListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (textListener != null) {
					textListener.onBeforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only calls setDelDrawableVisibility when the text crosses between empty and
				// non-empty, as tracked by clearVisible.
				if(getText().length() > 0) {
					if (!clearVisible) {
						setDelDrawableVisibility(true);
					}
				}
				else {
					if (clearVisible) {
						setDelDrawableVisibility(false);
					}
				}

				if (textListener != null) {
					textListener.onAfterTextChanged(s);
				}
			}
		});
	}

	private void setDelDrawableVisibility(boolean visible) {
		Drawable drawables[] = getCompoundDrawables();

		clearVisible = visible;

		// Keeps the other three compound drawables and swaps only the right one. For example,
		// density 2 gives a right padding of 24 px.
		if (visible && focused && delEnabled) {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
					clearIcon, drawables[3]);

			int rightPadding = (int) (12 * density);
			setPadding(getPaddingLeft(), getPaddingTop(), rightPadding, getPaddingBottom());
		}
		else {
			// If any of the three conditions fails, the icon is removed, which also leaves the
			// touch test in onTouchEvent with an empty range.
			setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
		}
	}

	/**
	 * Takes effect only on the next visibility update, such as a text or focus change.
	 */
	public void setDelEnable(final boolean enable) {
		delEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			// 抬起位置落在右侧删除图标区域内时清空文本
			boolean isClicked = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));

			// getTotalPaddingRight adds the right drawable and its drawable padding to the plain
			// padding, so the range is the icon's strip. Clearing fires afterTextChanged, which
			// then hides the icon.
			if (isClicked) {
				setText("");
			}
			break;
		}

		// The event still reaches EditText, so cursor placement and focus handling happen as
		// usual.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Must be stored before setDelDrawableVisibility is called, since that method reads it.
		focused = hasFocus;

		if (hasFocus) {
			if(getText().length() > 0) {
				setDelDrawableVisibility(true);
			}
		}
		else {
			setDelDrawableVisibility(false);
		}

		if (focusListener != null) {
			focusListener.onFocusChanged(v, hasFocus);
		}
	}

	/**
 	 * 文本改变事件监听器
 	 */
	public static interface TextChangeListener {
		public void onAfterTextChanged(Editable s);
		public void onTextChanged(CharSequence s, int start, int before,
				int count);

		public void onBeforeTextChanged(CharSequence s, int start, int count,
				int after);
	}

	/**
	 * 焦点改变事件监听器
 	 */
	public static interface FocusChangeListener {
		public void onFocusChanged(View v, boolean hasFocus);
	}
}
