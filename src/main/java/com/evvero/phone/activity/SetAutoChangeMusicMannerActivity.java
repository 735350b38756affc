/*
 * Lets the user turn automatic music changing off or choose the random or radio manner. Settings
 * arrive as the "acmConfig" extra. Each of the three rows sends one request and shows a progress
 * dialog. configListener, registered for both reply commands, writes the sent value back into
 * config and calls showConfig, which marks exactly one row through showOnlyIcon.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

public class SetAutoChangeMusicMannerActivity extends AbsActivityLogin implements OnClickListener {
	private AutoChangeMusicConfig config;

	/**
	 * Holds the check icons of the close, random and radio rows, keyed by the layout id that
	 * onClick receives.
	 */
	private SparseArray<ImageView> freqSelectIcons = new SparseArray<ImageView>();
	
	private CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		config = (AutoChangeMusicConfig) getIntent().getSerializableExtra(
				"acmConfig");
		setContentView(R.layout.set_auto_change_music_manner);
		initViews();
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.addUiHandler("music.SetAutoChangeMusicProp",
				configListener);
		resultDispatcher.addUiHandler("music.SetAutoChangeMusicMannerProp",
				configListener);
		showConfig(config);
	}
	
	private void initViews() {
		View close = findViewById(R.id.close_change_music_layout);
		close.setOnClickListener(this);
		View randomManner = findViewById(R.id.auto_change_music_manner_random_layout);
		View radioManner = findViewById(R.id.auto_change_music_manner_radio_layout);
		randomManner.setOnClickListener(this);
		radioManner.setOnClickListener(this);
		
		ImageView closeIcon = (ImageView) findViewById(R.id.close_change_music_sel_iv);
		ImageView randomIcon = (ImageView) findViewById(R.id.auto_change_music_manner_random_sel_iv);
		ImageView radioIcon = (ImageView) findViewById(R.id.auto_change_music_manner_radio_sel_iv);
		freqSelectIcons.put(R.id.close_change_music_layout, closeIcon);
		freqSelectIcons.put(R.id.auto_change_music_manner_random_layout, randomIcon);
		freqSelectIcons.put(R.id.auto_change_music_manner_radio_layout, radioIcon);
	}
	
	/**
	 * The closed state wins: while config.open equals the close constant, the close row stays
	 * marked whatever the manner is. Otherwise the manner picks the row, and an unknown manner
	 * clears every mark.
	 */
	private void showConfig(AutoChangeMusicConfig config) {
		if (config.open == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_CLOSE) {
			showOnlyIcon(R.id.close_change_music_layout);
		} else {
			if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
				showOnlyIcon(R.id.auto_change_music_manner_random_layout);
			} else if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RADIO) {
				showOnlyIcon(R.id.auto_change_music_manner_radio_layout);
			} else {
				showOnlyIcon(-1);
			}
		}
	}
	
	/**
	 * Shows only the icon keyed by lyId; -1 matches no key and hides all three.
	 */
	private void showOnlyIcon(int lyId) {
		int size = freqSelectIcons.size();
		for (int ii = 0; ii < size; ++ii) {
			int selId = freqSelectIcons.keyAt(ii);
			ImageView icon = freqSelectIcons.get(selId);
			if (selId == lyId) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles the on/off and manner replies. The new value is read from the request's "openFlag"
	 * or "changeMusicManner" extra, and the loading dialog closes on both success and failure.
	 */
	private UiResultListener configListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest req, ServerResponse resp,
				boolean isSuccess, Object attach) {
			String cmdName = resp.getCmdName();
			// Only these two command names pass the outer check, so a successful reply that isn't
			// the manner command must be the on/off one.
			boolean manner = cmdName.equals("music.SetAutoChangeMusicMannerProp");
			if (cmdName.equals("music.SetAutoChangeMusicProp") || manner) {
				if (isSuccess && manner) {
					config.changeMusicManner = (Integer) req
							.getExtra("changeMusicManner");
					showConfig(config);
				} else if (isSuccess) {
					Integer openFlag = (Integer) req
							.getExtra("openFlag");
					config.open = openFlag;
					showConfig(config);
				} else {
					Toast.makeText(SetAutoChangeMusicMannerActivity.this,
							"设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};
	
	@Override
	protected String getTitleText() {
		return "自动换歌";
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		// The close row sends 0 to the on/off command; the random and radio rows send manner 1 and
		// 2. Nothing compares against the current value, so tapping the row already marked sends
		// the request again.
		final int vId = v.getId();
		if (vId == R.id.close_change_music_layout) {
			ServerRequests.setAutoChangeMusicProp(account.getAccount(), 0);
		} else if (vId == R.id.auto_change_music_manner_random_layout) {
			ServerRequests.setAutoChangeMusicManner(account.getAccount(), 
					1);
		} else if (vId == R.id.auto_change_music_manner_radio_layout) {
			ServerRequests.setAutoChangeMusicManner(account.getAccount(), 
					2);
		}
		// A progress dialog follows every click; configListener closes it whether the reply
		// succeeds or fails.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = DialogUtil.createProgressDialog(
					SetAutoChangeMusicMannerActivity.this, true);
		loadingDialog.show();
	}
	
	/**
	 * Removes the listener from both commands it was registered for in onAccountReady.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.removeUiHandler("music.SetAutoChangeMusicProp",
				configListener);
		resultDispatcher.removeUiHandler("music.SetAutoChangeMusicMannerProp",
				configListener);
	}
}
