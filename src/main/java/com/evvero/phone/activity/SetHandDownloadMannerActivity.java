/*
 * Lets the user choose the manual music download channel: the phone network row or the center
 * network row. The choice is stored as an int under "hand_download_music_manner" in a private
 * preferences file named after the user id. Value 1 marks the phone row and 2 the center row, and
 * 1 is used when nothing is stored. initViews maps each row id to its check icon and shows the
 * stored choice. onClick writes the new value and moves the icon.
 */
package com.evvero.phone.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

public class SetHandDownloadMannerActivity extends AbsActivityLogin implements
		View.OnClickListener {
	/**
	 * Keyed by row view id, so updateSelection can match the clicked or stored row directly.
	 */
	private SparseArray<ImageView> selectionIcons = new SparseArray<ImageView>();

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.set_hand_download_manner);
		initViews();
	}

	private void initViews() {
		View phoneNetLayout = findViewById(R.id.hand_download_manner_phone_net_layout);
		View centerNetLayout = findViewById(R.id.hand_download_manner_center_net_layout);
		phoneNetLayout.setOnClickListener(this);
		centerNetLayout.setOnClickListener(this);
		ImageView phoneNetSel = (ImageView) findViewById(R.id.hand_download_manner_phone_net_sel_iv);
		ImageView centerNetSel = (ImageView) findViewById(R.id.hand_download_manner_center_net_sel_iv);
		selectionIcons.put(R.id.hand_download_manner_phone_net_layout,
				phoneNetSel);
		selectionIcons.put(R.id.hand_download_manner_center_net_layout,
				centerNetSel);

		// The preferences file is per user, so each account keeps its own choice.
		int manner = getSharedPreferences(String.valueOf(account.getAccount().getUserId()),
				MODE_PRIVATE).getInt("hand_download_music_manner",
				1);//默认优先使用手机下载
		if (manner == 1) {
			this.updateSelection(R.id.hand_download_manner_phone_net_layout);
		} else if (manner == 2) {
			this.updateSelection(R.id.hand_download_manner_center_net_layout);
		} else
			updateSelection(-1);
	}

	/**
	 * Walks every mapped row, shows the icon whose key equals id and hides the rest; -1 hides them
	 * all.
	 */
	private void updateSelection(int id) {
		int cnt = selectionIcons.size();
		for (int i = 0; i < cnt; i++) {
			int key = selectionIcons.keyAt(i);
			ImageView img = selectionIcons.get(key);
			if (key == id) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String getTitleText() {
		return "手动下载通道设置";
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		SharedPreferences sp = getSharedPreferences(String.valueOf(account
				.getAccount().getUserId()), MODE_PRIVATE);
		if (id == R.id.hand_download_manner_phone_net_layout) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("hand_download_music_manner",
					1);
			// commit writes synchronously, so the value is stored before the icon changes.
			editor.commit();
			updateSelection(R.id.hand_download_manner_phone_net_layout);
		} else if (id == R.id.hand_download_manner_center_net_layout) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("hand_download_music_manner",
					2);
			editor.commit();
			updateSelection(R.id.hand_download_manner_center_net_layout);
		}
	}

	@Override
	protected void releaseListeners() {
		// This screen registers nothing of its own, so only the base class release runs.
		super.releaseListeners();
	}

}
