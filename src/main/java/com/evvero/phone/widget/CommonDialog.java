/*
 * Builds a themed dialog from one inflated layout in which the title row, message, both buttons,
 * dividers, button bar and progress spinner all start hidden. Chained setters reveal and fill only
 * the parts a caller asks for. Each setter that changes a title or a button recomputes the
 * visibility of its container and dividers from its siblings, so callers never set containers by
 * hand. Button clicks report which=0 for cancel and 1 for confirm to the caller's
 * DialogInterface.OnClickListener, then dismiss the dialog unless autoDismiss is off. A nested
 * adapter renders the items array as rows whose clicks go to itemClickListener.
 */
package com.evvero.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.util.ViewUtil;

public class CommonDialog extends Dialog {
	View contentView;
	View titleGroup;
	TextView leftTitle;
	TextView rightTitle;
	LinearLayout bodyLayout;
	TextView messageText;
	ImageView bottomDivider;
	TextView cancelButton;
	TextView confirmButton;
	View buttonDivider;
	View buttonLayout;
	ProgressBar progressBar;
	/**
	 * Receives row clicks from the list adapter with the index from itemIndex; when null, a row
	 * click does nothing, not even dismiss.
	 */
	DialogInterface.OnClickListener itemClickListener;
	/**
	 * Rows rendered by the adapter; null means zero rows.
	 */
	String[] items;
	/**
	 * Every button click listener reads this at click time, so changing it after the buttons are
	 * set still takes effect.
	 */
	private boolean autoDismiss = true;
	/**
	 * Created by the adapter's first getView and reused afterwards.
	 */
	LayoutInflater inflater;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.common_dialog, null);
		Resources res = context.getResources();

		// dialog width: visible frame width minus a 20dp margin on each side
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		// Example: if dpToPx turns 20dp into 60 px, a 1080 px frame gives 1080 - 120 = 960 px.
		int width = rect.width() - 2
				* ViewUtil.dpToPx(res.getDisplayMetrics(), 20.0F);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER;
		// Centered at the computed width; the height follows the content.
		setContentView(contentView, flp);

		titleGroup = findViewById(R.id.dlg_title_group);
		leftTitle = (TextView) findViewById(R.id.left_title_tv);
		rightTitle = (TextView) findViewById(R.id.right_title_tv);
		leftTitle.setVisibility(View.GONE);
		rightTitle.setVisibility(View.GONE);
		titleGroup.setVisibility(View.GONE);
		bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
		messageText = (TextView) findViewById(R.id.dialog_text);
		bottomDivider = (ImageView) findViewById(R.id.dialog_bottom_divider);
		cancelButton = (TextView) findViewById(R.id.dialog_cancel_btn);
		confirmButton = (TextView) findViewById(R.id.dialog_confirm_btn);
		buttonDivider = findViewById(R.id.btn_divider);
		buttonLayout = findViewById(R.id.btn_layout);

		// Both titles get the same side padding from a dimension resource, truncated to whole
		// pixels.
		int padding = (int) res.getDimension((R.dimen.dialogBase_titleIconMargin));
		leftTitle.setPadding(padding, 0, padding, 0);
		rightTitle.setPadding(padding, 0, padding, 0);

		// Every optional part starts hidden, and the setters below are what make each one visible.
		titleGroup.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		bottomDivider.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);

		// set loading progress
		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// for mapping the position into a real index
	protected int itemIndex(int position) {
		return position;
	}

	/**
	 * null hides the left title, but the title group stays visible if the right title is still
	 * shown.
	 */
	public CommonDialog setTitleText(CharSequence text){
		if (text != null) {
			leftTitle.setText(text);
			leftTitle.setVisibility(View.VISIBLE);
			updateTitleVisibility();
		} else {
			leftTitle.setVisibility(View.GONE);
			updateTitleVisibility();
		}
		return this;
	}
	@Override
	public void setTitle(int resId) {
		leftTitle.setText(resId);
		leftTitle.setVisibility(View.VISIBLE);
		updateTitleVisibility();
	}
	
	/**
	 * Follows the same rule as setTitleText, for the right title.
	 */
	public void setRightTitleText(CharSequence text){
		if (text != null) {
			rightTitle.setText(text);
			rightTitle.setVisibility(View.VISIBLE);
			updateTitleVisibility();
		} else {
			rightTitle.setVisibility(View.GONE);			
			updateTitleVisibility();
		}
	}
	
	private void updateTitleVisibility(){
		// INVISIBLE counts as hidden here; only VISIBLE keeps the group on.
		if ((leftTitle.getVisibility() == View.VISIBLE) || (rightTitle.getVisibility() == View.VISIBLE)){ 
			titleGroup.setVisibility(View.VISIBLE);
		} else {
			titleGroup.setVisibility(View.GONE);
		}
	}

	public CommonDialog setMessage(String text) {
		if (text != null) {
			messageText.setText(text);
			messageText.setVisibility(View.VISIBLE);
		} else {
			// 文字有可能为NULL， 如果为NULL， 就直接隐藏文字提示
			messageText.setVisibility(View.GONE);
		}

		return this;
	}

	// 设置某个View的显示文字
	public CommonDialog setTextById(String text, int id) {
		// Only a TextView found by id is changed; a missing id or another view type is skipped,
		// because instanceof is false for null.
		View view = findViewById(id);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv != null)
				tv.setText(text);
		}
		return this;
	}

	public void disableCancelButton() {
		// The button stays visible but stops responding; nothing here enables it again.
		cancelButton.setEnabled(false);
	}

	public void setCancelButtonVisibility(int visibility) {
		// Takes any View visibility constant, then brings the button bar and both dividers into
		// line with it.
		cancelButton.setVisibility(visibility);
		updateButtonsVisibility();
		updateButtonDivider();
	}

	private void updateButtonsVisibility() {
		// The button bar and the bottom divider are switched together, shown when at least one
		// button is VISIBLE.
		if ((cancelButton.getVisibility() == View.VISIBLE)
				|| (confirmButton.getVisibility() == View.VISIBLE)) {
			buttonLayout.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
		}
	}

	public CommonDialog setCancelButton(String text,
			final DialogInterface.OnClickListener listener) {
		// null text hides the button and recomputes the bar and divider; the earlier click
		// listener stays attached to the hidden button.
		if (text == null) {
			cancelButton.setVisibility(View.GONE);
			updateButtonsVisibility();
			updateButtonDivider();
		} else {
			cancelButton.setText(text);
			cancelButton.setVisibility(View.VISIBLE);

			// Showing a button can only add to the bar, so the bar and bottom divider are shown
			// directly instead of being recomputed.
			bottomDivider.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so it still sees the dialog open.
					if (listener != null)
						listener.onClick(CommonDialog.this, 0);
					if (autoDismiss)
						dismiss();
				}
			});

			updateButtonDivider();
		}
		return this;
	}

	public CommonDialog setConfirmButton(String text,
			final DialogInterface.OnClickListener listener) {
		if (text == null) {
			confirmButton.setVisibility(View.GONE);
			updateButtonsVisibility();
			updateButtonDivider();
		} else {
			confirmButton.setText(text);
			confirmButton.setVisibility(View.VISIBLE);

			bottomDivider.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);

			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// which=1 marks confirm, matching the 0 used for cancel.
					if (listener != null)
						listener.onClick(CommonDialog.this, 1);
					if (autoDismiss)
						dismiss();
				}
			});

			updateButtonDivider();
		}
		return this;
	}

	public void setAutoDismiss(boolean dismiss){
		this.autoDismiss = dismiss;
	}

	/**
	 * Resource-id form of setCancelButton with no hide path, so the button is always shown.
	 */
	public CommonDialog setCancelButtonRes(int textId,
			final DialogInterface.OnClickListener listener) {
		cancelButton.setText(textId);
		cancelButton.setVisibility(View.VISIBLE);

		bottomDivider.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(CommonDialog.this, 0);
				if (autoDismiss)
					dismiss();
			}
		});

		updateButtonDivider();

		return this;
	}

	/**
	 * Resource-id form of setConfirmButton; the button is always shown.
	 */
	public CommonDialog setConfirmButtonRes(int textId,
			final DialogInterface.OnClickListener listener) {
		confirmButton.setText(textId);
		confirmButton.setVisibility(View.VISIBLE);

		bottomDivider.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(CommonDialog.this, 1);
				if (autoDismiss)
					dismiss();
			}
		});

		updateButtonDivider();
		return this;
	}

	/**
	 * Direct add a view to dialog. To replace the message text with this view.
	 */
	public CommonDialog addBodyView(View view) {
		// Each call appends another view below those added before; a later setMessage with text
		// shows the message again beside them.
		messageText.setVisibility(View.GONE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyLayout.addView(view, llp);
		return this;
	}

	private void updateButtonDivider() {
		// The separator between the buttons is needed only when both are VISIBLE.
		if ((cancelButton.getVisibility() == View.VISIBLE)
				&& (confirmButton.getVisibility() == View.VISIBLE)) {
			buttonDivider.setVisibility(View.VISIBLE);
		} else {
			buttonDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		try {
			// Any exception from the base show is caught and dropped, so this returns normally.
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			// Any exception from the base dismiss is caught and dropped as well.
			super.dismiss();
		} catch (Exception e) {
		}
	}
	
	public void setProgressVisibility(int visible){
		// Takes a View visibility constant; the spinner is outside the title and button visibility
		// rules.
		progressBar.setVisibility(visible);;
	}

    private class DialogItemHolder {
        TextView textView;
    }

    /**
     * getView binds one per row with that row's position; it dismisses whether or not autoDismiss
     * is set, but only when itemClickListener is set.
     */
    private class DialogItemClickListener implements android.view.View.OnClickListener {
        int index;
        public DialogItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View arg0) {
            if (CommonDialog.this.itemClickListener != null) {
                CommonDialog.this.itemClickListener.onClick(CommonDialog.this, itemIndex(index));
                CommonDialog.this.dismiss();
            }
        }
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return CommonDialog.this.items != null ? CommonDialog.this.items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled rows keep their holder in the tag, so item_text is looked up once per
            // inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_dialog_list_item, null);
                DialogItemHolder holder = new DialogItemHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            DialogItemHolder holder = (DialogItemHolder) convertView.getTag();
            if (holder.textView != null) {
                holder.textView.setText(items[position]);
                // A fresh listener on each bind makes a recycled row report its new position.
                holder.textView.setOnClickListener(new DialogItemClickListener(position));
                // Setting a background drawable can replace the view's padding with the drawable's
                // own, so the padding is saved here and restored after.
                int top = holder.textView.getPaddingTop();
                int left = holder.textView.getPaddingLeft();
                int right = holder.textView.getPaddingRight();
                int bottom = holder.textView.getPaddingBottom();
                // A lone row gets the single style, the first of several gets the top style, and
                // the last gets the bottom style; middle rows get no new background here.
                if (items.length == 1) {
                    holder.textView.setBackgroundResource(R.drawable.common_dialog_list_item_single_bg_selector);
                } else if (position == 0) {
                    holder.textView.setBackgroundResource(R.drawable.common_dialog_list_item_up_bg_selector);
                } else if (position == items.length - 1) {
                    holder.textView.setBackgroundResource(R.drawable.common_dialog_list_item_down_bg_selector);
                }
                holder.textView.setPadding(left, top, right, bottom);
            }
            return convertView;
        }
    };
}
