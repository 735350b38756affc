/*
 * Lets the user pick how many songs the auto change-music feature switches each time: one of three
 * fixed counts (20, 30, 50) or a custom count from 1 to 100. The config from the "acmConfig"
 * intent extra gives the current count, read from randomChangeMusicNum or radioChangeMusicNum
 * depending on changeMusicManner. Each pick sends setAutoChangeMusicNum and shows a progress
 * dialog. musicNumListener, registered in onAccountReady and removed in releaseListeners, writes
 * the confirmed number into config, redraws the check icons and closes the dialogs. The screen
 * changes only after the server replies.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

/**
 * Description:设置自动换歌
 */
public class SetAutoChangeMusicNumActivity extends AbsActivityLogin implements View.OnClickListener {

	/**
	 * Shared state. onClick reads its manner for every request, and musicNumListener updates it in
	 * place on success.
	 */
	private AutoChangeMusicConfig config;
	private CommonDialog loadingDialog;
	private TextView customTextView;
	private CommonDialog customDialog;
	/**
	 * Maps each option layout id to its check icon, so the ids onClick and refreshMusicNumView use
	 * can select an icon directly.
	 */
	private SparseArray<ImageView> iconViews = new SparseArray<ImageView>();

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		Intent intent = getIntent();
		config = (AutoChangeMusicConfig) intent.getSerializableExtra("acmConfig");
		setContentView(R.layout.set_auto_change_music_num);
		initViews();
		// Registered with the same command name and listener instance that releaseListeners
		// removes.
		MessageDispatcher.getInstance().getResultManager()
				.addUiHandler("music.SetAutoChangeMusicNumProp", musicNumListener);
		refreshMusicNumView(config);
	}

	private void initViews() {
		findViewById(R.id.change_music_num_1_layout).setOnClickListener(this);
		findViewById(R.id.change_music_num_2_layout).setOnClickListener(this);
		findViewById(R.id.change_music_num_3_layout).setOnClickListener(this);
		findViewById(R.id.change_music_num_custom_layout).setOnClickListener(this);
		customTextView = (TextView) findViewById(R.id.change_music_num_custom_tv);
		ImageView iv1 = (ImageView) findViewById(R.id.change_music_num_1_iv);
		ImageView iv2 = (ImageView) findViewById(R.id.change_music_num_2_iv);
		ImageView iv3 = (ImageView) findViewById(R.id.change_music_num_3_iv);
		ImageView iv4 = (ImageView) findViewById(R.id.change_music_num_custom_iv);
		iconViews.put(R.id.change_music_num_1_layout, iv1);
		iconViews.put(R.id.change_music_num_2_layout, iv2);
		iconViews.put(R.id.change_music_num_3_layout, iv3);
		iconViews.put(R.id.change_music_num_custom_layout, iv4);
	}

	private void refreshMusicNumView(AutoChangeMusicConfig config) {
		int currentNum = -2;
		if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
			currentNum = config.randomChangeMusicNum;
		} else {
			currentNum = config.radioChangeMusicNum;
		}

		// Example: a count of 30 marks option 2 and resets the custom label. A count of 15, or any
		// value other than 20, 30 or 50 (including 0 or a negative value), marks the custom option
		// and shows "自定义：15首".
		if (currentNum == 20) {
			selectIconView(iconViews, R.id.change_music_num_1_layout);
			customTextView.setText("自定义");
		} else if (currentNum == 30) {
			selectIconView(iconViews, R.id.change_music_num_2_layout);
			customTextView.setText("自定义");
		} else if (currentNum == 50) {
			selectIconView(iconViews, R.id.change_music_num_3_layout);
			customTextView.setText("自定义");
		} else {
			selectIconView(iconViews, R.id.change_music_num_custom_layout);
			customTextView.setText("自定义：" + currentNum + "首");
		}

	}

	/**
	 * Visits every entry, showing only the icon keyed by viewId and hiding the rest. If viewId is
	 * not a key, every icon ends up hidden.
	 */
	private void selectIconView(SparseArray<ImageView> tvSparse, int viewId) {
		int tvCount = tvSparse.size();
		for (int i = 0; i < tvCount; i++) {
			int id = tvSparse.keyAt(i);
			ImageView imageView = tvSparse.get(id);
			if (id == viewId) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String getTitleText() {
		return "每次换歌";
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	/**
	 * The fixed options send a request at once. The custom option opens a dialog that validates
	 * the input before sending.
	 */
	public void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == R.id.change_music_num_1_layout
				|| viewId == R.id.change_music_num_2_layout
				|| viewId == R.id.change_music_num_3_layout) {
			int num = 0;
			if (viewId == R.id.change_music_num_1_layout) {
				num = 20;
			} else if (viewId == R.id.change_music_num_2_layout) {
				num = 30;
			} else if (viewId == R.id.change_music_num_3_layout) {
				num = 50;
			}
			// The view is not changed here. It is refreshed only when the reply reaches
			// musicNumListener.
			ServerRequests.setAutoChangeMusicNum(account.getAccount(), config.changeMusicManner, num);
			// Any earlier progress dialog is closed before the field is overwritten, so none stays
			// on screen without a reference.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtil.createProgressDialog(this, true);
			loadingDialog.show();
			return;
		} else if (viewId == R.id.change_music_num_custom_layout) {
			// A new dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (customDialog == null || !customDialog.isShowing()) {
				customDialog = new CommonDialog(this, R.style.CommonDialogStyle);
				ViewGroup addCollectDialog = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_change_music_num, null);
				final DelEditText editText = (DelEditText) addCollectDialog.findViewById(R.id.change_music_num_custom_et);
				editText.setHint("请输入1~100数字");
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				final TextView errorTip = (TextView) addCollectDialog.findViewById(R.id.change_music_num_error_tip_tv);
				errorTip.setVisibility(View.GONE);
				customDialog.setTitleText("自定义换歌数量");
				customDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						dialog.dismiss();
					}
				});
				customDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Editable text = editText.getText();
						// Empty input and text that cannot be parsed (letters, or a number too
						// large for int such as "99999999999") both show "请输入数字" and keep the
						// dialog open.
						if (text == null || text.length() == 0) {
							errorTip.setVisibility(View.VISIBLE);
							errorTip.setText("请输入数字");
							return;
						}

						int num;
						try {
							num = Integer.parseInt(text.toString());
						} catch (NumberFormatException nfe) {
							errorTip.setVisibility(View.VISIBLE);
							errorTip.setText("请输入数字");
							return;
						}

						// Example: 0 and 101 are both rejected with the range hint. Only 1 to 100
						// passes.
						if (num < 1) {
							errorTip.setVisibility(View.VISIBLE);
							errorTip.setText("请输入1~100数字");
							return;
						} else if (num > 100) {
							errorTip.setVisibility(View.VISIBLE);
							errorTip.setText("请输入1~100数字");
							return;
						} else if (num == 20 || num == 30 || num == 50) {
							errorTip.setVisibility(View.VISIBLE);
							errorTip.setText("你输入的数目和可选项冲突，请重新输入");
							return;
						}
						errorTip.setVisibility(View.GONE);
						// The custom dialog stays open here. The listener closes it only on
						// success, so the typed value stays available for a retry after a failure.
						ServerRequests.setAutoChangeMusicNum(account.getAccount(), config.changeMusicManner, num);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						loadingDialog = DialogUtil.createProgressDialog(SetAutoChangeMusicNumActivity.this, true);
						loadingDialog.show();
					}
				});

				customDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						PhoneApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
							}
						}, 400);
					}
				});

				// With cancel disabled and auto-dismiss off, the dialog closes only through the
				// cancel button, which also hides the keyboard, or through the listener after a
				// successful reply.
				customDialog.setCancelable(false);
				customDialog.setAutoDismiss(false);
				customDialog.addBodyView(addCollectDialog);
				customDialog.show();
			}
		}
	}

	/**
	 * Acts only on music.SetAutoChangeMusicNumProp replies. Success updates config and the icons,
	 * asks for the auto download and closes the custom dialog. Failure shows a toast and leaves
	 * the custom dialog open. Both outcomes close the progress dialog.
	 */
	private UiResultListener musicNumListener = new UiResultListener() {
		@Override
		public void onUiResult(final ServerRequest request, ServerResponse response, boolean result, Object args) {
			String cmd = response.getCmdName();
			if (cmd.equals("music.SetAutoChangeMusicNumProp")) {
				if (result) {
					// The values are read from the request, not the response, so the number stored
					// is the one that was sent.
					Integer changeMannerExtra = (Integer) request.getExtra("changeMusicManner");
					Integer changeNumExtra = (Integer) request.getExtra("changeMusicNum");
					// A manner of 1 updates only the random count; any other manner updates only
					// the radio count.
					if (changeMannerExtra.intValue() == 1) {
						config.randomChangeMusicNum = changeNumExtra;
					} else {
						config.radioChangeMusicNum = changeNumExtra;
					}
					refreshMusicNumView(config);
					PhoneCommands.sendReqAutoDownloadChangeMusic(account.getAccount());
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
				} else {
					Toast.makeText(SetAutoChangeMusicNumActivity.this, "设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		MessageDispatcher.getInstance().getResultManager()
				.removeUiHandler("music.SetAutoChangeMusicNumProp", musicNumListener);
	}


}
