/*
 * Shows a small status area that is either loading, with the progress image shown and the text
 * hidden, or showing a tip text. Clicking the content while the tip is visible switches back to
 * loading and calls the reload listener. The content is inflated only outside the layout editor.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvero.phone.R;

/**
 * 加载数据提示
 */
public class SmallTipLayout extends LinearLayout {
	private View contentView;

	private ImageView progressBar;
	private TextView tipText;

	public void setOnReloadDataListener(final ReloadDataListener listener) {
		if (listener != null) {
			// Installed only for a non-null listener; passing null leaves any earlier click
			// listener in place.
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks during loading are ignored because the tip text is hidden then.
					if (tipText.getVisibility() == VISIBLE) {
						showLoading();
						listener.onReload();
					}
				}
			});
		}
	}

	public SmallTipLayout(Context context) {
		super(context);
		if (!isInEditMode()) {
			initView(context);
		}
	}

	public SmallTipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initView(context);
		}
	}

	private void initView(Context context) {

		// Inflated without a parent, so the layout parameters used are the ones built here.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.small_tip_layout, null);
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(contentView, contentLp);
		progressBar = (ImageView) contentView
				.findViewById(R.id.load_tips_progressBar1);
		tipText = (TextView) contentView.findViewById(R.id.load_tips_tv);
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);

		tipText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void showReloadTip() {
		showTip(null);
	}

	public void showTip(String tip) {
		progressBar.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);

		// An empty or null tip falls back to a fixed default text.
		if (TextUtils.isEmpty(tip)) {
			tipText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
		} else {
			tipText.setText(tip);
		}
	}

	public void setBackground(int resId) {
		// Ids of zero or below are ignored, leaving the current background unchanged.
		if (resId > 0) {
			contentView.setBackgroundResource(resId);
		}
	}

	public interface ReloadDataListener {
		public void onReload();
	}

	/**
	 * Hides only the content; the layout itself keeps its visibility until showLoading makes both
	 * visible again.
	 */
	public void hideContent() {
		contentView.setVisibility(View.GONE);
	}

}
