/*
 * Builds a small white drop-down panel with two text rows, the item's name and its play state.
 * Subclasses fill the name through setItemName; callers set the play state and show the panel
 * under an anchor view.
 */
package com.evvero.phone.mini.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvero.phone.PhoneAccountRuntime;

/**
 * The "more" panel of the mini player screen for the item playing: its name and whether it plays.
 * Subclasses say how the item is named.
 */
public abstract class ItemPopup extends PopupWindow {

	private final TextView nameView;
	private final TextView stateView;
	protected PhoneAccountRuntime session;
	private boolean playing;

	protected ItemPopup(Context context) {
		super(context);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels, e.g. 24 px at density 2.0; the cast drops any fraction.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		panel.setPadding(padding, padding, padding, padding);
		nameView = new TextView(context);
		stateView = new TextView(context);
		panel.addView(nameView);
		panel.addView(stateView);
		setContentView(panel);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable, touchable outside and given a background, the panel is dismissed by a tap
		// outside it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setSession(PhoneAccountRuntime session) {
		this.session = session;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		stateView.setText(playing ? "正在播放" : "已暂停");
	}

	protected void setItemName(String name) {
		// A null or empty name shows "unknown".
		nameView.setText(name == null || name.length() == 0 ? "unknown" : name);
	}

	public void show(View anchor) {
		// Rewrites the state row from the stored flag; if setPlaying was never called, it shows
		// the paused text.
		setPlaying(playing);
		showAsDropDown(anchor);
	}
}
