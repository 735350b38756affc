/*
 * Lets the user choose how often music changes automatically and how many songs change each time.
 * The choices apply to whichever manner, random or radio, is active in the config. Settings arrive
 * as the "acmConfig" extra and are drawn by showConfig. Row clicks in onClick send frequency and
 * count requests and show a progress dialog. configListener gets both replies: it stores the sent
 * values back into config, redraws, and closes the dialogs. The listener is registered in
 * onAccountReady and must be removed with the same instance in releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

public class SetAutoChangeMusicFreqActivity extends AbsActivityLogin implements OnClickListener {
	/**
	 * Every click and reply reads this config to choose between the random and radio fields.
	 * configListener writes confirmed values into it and showConfig draws from it, so it must be
	 * set before any of them run.
	 */
	private AutoChangeMusicConfig config;

	/**
	 * Each map goes from a row's layout id to its check icon, so showOnlyIcon can mark a row by
	 * the same id that onClick receives from the view.
	 */
	private SparseArray<ImageView> freqSelectIcons = new SparseArray<ImageView>();
	private SparseArray<ImageView> numSelectIcons = new SparseArray<ImageView>();
	private TextView num1Text;
	private TextView num2Text;
	private TextView num3Text;
	private TextView customText;

	/**
	 * Kept so a second tap on the custom row doesn't build another dialog, and so configListener
	 * can close it after a successful count reply.
	 */
	private CommonDialog customDialog;

	/**
	 * Each new request dismisses any showing progress dialog before making a new one. The count
	 * reply's handler closes the current one.
	 */
	private CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// Read before showConfig runs, because showConfig, onClick and the listener all
		// dereference config.
		config = (AutoChangeMusicConfig) getIntent().getSerializableExtra(
				"acmConfig");
		setContentView(R.layout.set_auto_change_music_freq);
		initViews();
		// Both replies go to the same listener, which tells them apart by command name.
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.addUiHandler("music.SetAutoChangeMusicFreqProp",
				configListener);
		resultDispatcher.addUiHandler("music.SetAutoChangeMusicNumProp",
				configListener);
		showConfig(config);
	}

	private void initViews() {
		View freqDay = findViewById(R.id.change_music_freq_day_layout);
		View freqWeek = findViewById(R.id.change_music_freq_week_layout);
		View freqHalfMonth = findViewById(R.id.change_music_freq_half_month_layout);
		View freqMonth = findViewById(R.id.change_music_freq_month_layout);
		freqDay.setOnClickListener(this);
		freqWeek.setOnClickListener(this);
		freqHalfMonth.setOnClickListener(this);
		freqMonth.setOnClickListener(this);

		View numOption1 = findViewById(R.id.change_music_num_1_layout);
		View numOption2 = findViewById(R.id.change_music_num_2_layout);
		View numOption3 = findViewById(R.id.change_music_num_3_layout);
		View numOptionCustom = findViewById(R.id.change_music_num_custom_layout);
		numOption1.setOnClickListener(this);
		numOption2.setOnClickListener(this);
		numOption3.setOnClickListener(this);
		numOptionCustom.setOnClickListener(this);

		ImageView freqDayIcon = (ImageView) findViewById(R.id.change_music_freq_day_sel_iv);
		ImageView freqWeekIcon = (ImageView) findViewById(R.id.change_music_freq_week_sel_iv);
		ImageView freqHaftMonthIcon = (ImageView) findViewById(R.id.change_music_freq_half_month_sel_iv);
		ImageView freqMonthIcon = (ImageView) findViewById(R.id.change_music_freq_month_sel_iv);
		freqSelectIcons.put(R.id.change_music_freq_day_layout, freqDayIcon);
		freqSelectIcons.put(R.id.change_music_freq_week_layout, freqWeekIcon);
		freqSelectIcons.put(R.id.change_music_freq_half_month_layout,
				freqHaftMonthIcon);
		freqSelectIcons.put(R.id.change_music_freq_month_layout, freqMonthIcon);

		ImageView numOption1Icon = (ImageView) findViewById(R.id.change_music_num_1_iv);
		ImageView numOption2Icon = (ImageView) findViewById(R.id.change_music_num_2_iv);
		ImageView numOption3Icon = (ImageView) findViewById(R.id.change_music_num_3_iv);
		ImageView numOptionCustomIcon = (ImageView) findViewById(R.id.change_music_num_custom_iv);
		numSelectIcons.put(R.id.change_music_num_1_layout, numOption1Icon);
		numSelectIcons.put(R.id.change_music_num_2_layout, numOption2Icon);
		numSelectIcons.put(R.id.change_music_num_3_layout, numOption3Icon);
		numSelectIcons.put(R.id.change_music_num_custom_layout,
				numOptionCustomIcon);

		num1Text = (TextView) findViewById(R.id.change_music_num_1_tv);
		num2Text = (TextView) findViewById(R.id.change_music_num_2_tv);
		num3Text = (TextView) findViewById(R.id.change_music_num_3_tv);
		customText = (TextView) findViewById(R.id.change_music_num_custom_tv);
	}

	/**
	 * Takes the frequency and count of the active manner and marks the frequency row. It then
	 * relabels the three count rows with that frequency's presets and marks the matching count. A
	 * frequency outside 1 to 4, such as 0, clears both groups of marks.
	 */
	private void showConfig(AutoChangeMusicConfig config) {
		int changeFreq = 0;
		int changeNum = 0;
		// manner 1 is random, anything else uses the radio settings
		if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
			changeFreq = config.randomChangeMusicFreq;
			changeNum = config.randomChangeMusicNum;
		} else {
			changeFreq = config.radioChangeMusicFreq;
			changeNum = config.radioChangeMusicNum;
		}

		if (changeFreq == 1) {
			showOnlyIcon(freqSelectIcons, R.id.change_music_freq_day_layout);
			num1Text.setText("5首");
			num2Text.setText("10首");
			num3Text.setText("15首");
			// maxNum is always the third preset, so under the day frequency a count of 7 falls
			// through to the custom row.
			selectNumOption(changeNum, 5, 10, 15, 15);
		} else if (changeFreq == 2) {
			showOnlyIcon(freqSelectIcons, R.id.change_music_freq_week_layout);
			num1Text.setText("10首");
			num2Text.setText("20首");
			num3Text.setText("30首");
			selectNumOption(changeNum, 10, 20, 30, 30);
		} else if (changeFreq == 3) {
			showOnlyIcon(freqSelectIcons,
					R.id.change_music_freq_half_month_layout);
			num1Text.setText("20首");
			num2Text.setText("40首");
			num3Text.setText("60首");
			selectNumOption(changeNum, 20, 40, 60, 60);
		} else if (changeFreq == 4) {
			showOnlyIcon(freqSelectIcons, R.id.change_music_freq_month_layout);
			num1Text.setText("20首");
			num2Text.setText("50首");
			num3Text.setText("100首");
			selectNumOption(changeNum, 20, 50, 100, 100);
		} else {
			showOnlyIcon(freqSelectIcons, -1);
			showOnlyIcon(numSelectIcons, -1);
			customText.setText("自定义");
		}
	}

	/**
	 * Presets are checked first; any other value up to maxNum shows as custom with its count. For
	 * example, 12 with maxNum 15 reads "自定义：12首", while 40 under day clears every count mark. Each
	 * other branch resets the custom label so an earlier custom count isn't left showing.
	 */
	private void selectNumOption(int curNum, int num1, int num2, int num3,
			int maxNum) {
		if (curNum == num1) {
			showOnlyIcon(numSelectIcons, R.id.change_music_num_1_layout);
			customText.setText("自定义");
		} else if (curNum == num2) {
			showOnlyIcon(numSelectIcons, R.id.change_music_num_2_layout);
			customText.setText("自定义");
		} else if (curNum == num3) {
			showOnlyIcon(numSelectIcons, R.id.change_music_num_3_layout);
			customText.setText("自定义");
		} else if (curNum <= maxNum) {
			showOnlyIcon(numSelectIcons, R.id.change_music_num_custom_layout);
			customText.setText("自定义：" + curNum + "首");
		} else {
			showOnlyIcon(numSelectIcons, -1);
			customText.setText("自定义");
		}
	}

	/**
	 * Makes exactly the icon keyed by lyId visible and hides the rest. Passing -1 matches no
	 * layout id and so hides the whole group.
	 */
	private void showOnlyIcon(SparseArray<ImageView> icons, int lyId) {
		int size = icons.size();
		for (int ii = 0; ii < size; ++ii) {
			int selId = icons.keyAt(ii);
			ImageView icon = icons.get(selId);
			if (selId == lyId) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The values are read back from the extras of the request that was sent, not from the reply.
	 * The manner extra decides whether config's random or radio fields are updated.
	 */
	private UiResultListener configListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest req, ServerResponse resp,
				boolean isSuccess, Object attach) {
			String cmdName = resp.getCmdName();
			if (cmdName.equals("music.SetAutoChangeMusicFreqProp")) {
				if (isSuccess) {
					Integer changeMusicManner = (Integer) req
							.getExtra("changeMusicManner");
					Integer changeMusicFreq = (Integer) req
							.getExtra("changeMusicFreq");
					if (changeMusicManner == 1) {
						config.randomChangeMusicFreq = changeMusicFreq;
					} else {
						config.radioChangeMusicFreq = changeMusicFreq;
					}
				} else {
					Toast.makeText(SetAutoChangeMusicFreqActivity.this,
							"设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} else if (cmdName.equals("music.SetAutoChangeMusicNumProp")) {
				if (isSuccess) {
					Integer changeMusicManner = (Integer) req
							.getExtra("changeMusicManner");
					Integer changeMusicNum = (Integer) req
							.getExtra("changeMusicNum");
					if (changeMusicManner == 1) {
						config.randomChangeMusicNum = changeMusicNum;
					} else {
						config.radioChangeMusicNum = changeMusicNum;
					}
					// The custom dialog closes only on success, so after a failure the user can
					// correct the number and confirm again.
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
				} else {
					Toast.makeText(PhoneApplication.getInstance(), "设置失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after success and failure alike, so the marks return to what config holds.
				// The frequency reply doesn't redraw, but every frequency change also sends a
				// count request, and that reply redraws here.
				showConfig(config);
				// Sent after every count reply, whether it succeeded or not.
				PhoneCommands.sendReqAutoDownloadChangeMusic(account.getAccount());
				// The progress dialog is closed only here. After a frequency change it stays up
				// until the count reply that follows the frequency reply.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected String getTitleText() {
		return "换歌周期与数量";
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		// changeNum starts at 20, which the half-month and month rows keep. Day and week set 5 and
		// 10; in every case this is the new frequency's first preset.
		int changeFreq = 0;
		int changeNum = 20;
		final int vId = v.getId();
		if (vId == R.id.change_music_freq_day_layout || 
				vId == R.id.change_music_freq_week_layout || 
				vId == R.id.change_music_freq_half_month_layout || 
				vId == R.id.change_music_freq_month_layout) {
			if (vId == R.id.change_music_freq_day_layout) {
				changeFreq = 1;
				changeNum = 5;
			} else if (vId == R.id.change_music_freq_week_layout) {
				changeFreq = 2;
				changeNum = 10;
			} else if (vId == R.id.change_music_freq_half_month_layout) {
				changeFreq = 3;
			} else if (vId == R.id.change_music_freq_month_layout) {
				changeFreq = 4;
			} else {
				changeFreq = 1;
				changeNum = 5;
			}

			int curChangeFreq = 0;
			if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
				curChangeFreq = config.randomChangeMusicFreq;
			} else {
				curChangeFreq = config.radioChangeMusicFreq;
			}

			// Tapping the current frequency sends nothing and shows no progress. A change sends
			// the frequency and then a count, so the count lands on the new frequency's first
			// preset, e.g. switching to week sends 2 then 10.
			if (changeFreq != curChangeFreq) {
				ServerRequests.setAutoChangeMusicFreq(account.getAccount(),
						config.changeMusicManner, changeFreq);
				ServerRequests.setAutoChangeMusicNum(account.getAccount(),
						config.changeMusicManner, changeNum);
				// Any earlier progress dialog is closed before it is replaced, so only one is ever
				// referenced.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = DialogUtil.createProgressDialog(
						SetAutoChangeMusicFreqActivity.this, true);
				loadingDialog.show();
			}
			return;
		} 
		
		if (vId == R.id.change_music_num_1_layout || 
				vId == R.id.change_music_num_2_layout || 
				vId == R.id.change_music_num_3_layout) {
			int curChangeFreq = 0;
			if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
				curChangeFreq = config.randomChangeMusicFreq;
			} else {
				curChangeFreq = config.radioChangeMusicFreq;
			}
			// Uses the same preset table as showConfig; for example, the week frequency with the
			// second row sends 20. A frequency outside 1 to 4 sends 0.
			if (curChangeFreq == 1) {
				if (vId == R.id.change_music_num_1_layout) {
					changeNum = 5;
				} else if (vId == R.id.change_music_num_2_layout) {
					changeNum = 10;
				} else if (vId == R.id.change_music_num_3_layout) {
					changeNum = 15;
				} else {
					changeNum = 0;
				}
			} else if (curChangeFreq == 2) {
				if (vId == R.id.change_music_num_1_layout) {
					changeNum = 10;
				} else if (vId == R.id.change_music_num_2_layout) {
					changeNum = 20;
				} else if (vId == R.id.change_music_num_3_layout) {
					changeNum = 30;
				} else {
					changeNum = 0;
				}
			} else if (curChangeFreq == 3) {
				if (vId == R.id.change_music_num_1_layout) {
					changeNum = 20;
				} else if (vId == R.id.change_music_num_2_layout) {
					changeNum = 40;
				} else if (vId == R.id.change_music_num_3_layout) {
					changeNum = 60;
				} else {
					changeNum = 0;
				}
			} else if (curChangeFreq == 4) {
				if (vId == R.id.change_music_num_1_layout) {
					changeNum = 20;
				} else if (vId == R.id.change_music_num_2_layout) {
					changeNum = 50;
				} else if (vId == R.id.change_music_num_3_layout) {
					changeNum = 100;
				} else {
					changeNum = 0;
				}
			} else {
				changeNum = 0;
			}
			ServerRequests.setAutoChangeMusicNum(account.getAccount(),
					config.changeMusicManner, changeNum);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtil.createProgressDialog(
					SetAutoChangeMusicFreqActivity.this, true);
			loadingDialog.show();
			return;
		} 
		
		if (vId == R.id.change_music_num_custom_layout) {
			// Does nothing while the dialog is already showing, so double taps don't stack
			// dialogs.
			if (customDialog == null || !customDialog.isShowing()) {
				int curChangeFreq = 0;
				if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
					curChangeFreq = config.randomChangeMusicFreq;
				} else {
					curChangeFreq = config.radioChangeMusicFreq;
				}
				// maxNum matches the third preset of each frequency and stays 15 for an unknown
				// one. It sets the hint and serves as the confirm handler's fallback.
				int maxNum = 15;
				if (curChangeFreq == 1) {
					maxNum = 15;
				} else if (curChangeFreq == 2) {
					maxNum = 30;
				} else if (curChangeFreq == 3) {
					maxNum = 60;
				} else if (curChangeFreq == 4) {
					maxNum = 100;
				}
				customDialog = new CommonDialog(SetAutoChangeMusicFreqActivity.this,
						R.style.CommonDialogStyle);
				ViewGroup customView = (ViewGroup) LayoutInflater.from(
						SetAutoChangeMusicFreqActivity.this).inflate(
						R.layout.custom_change_music_num, null);
				final DelEditText input = (DelEditText) customView
						.findViewById(R.id.change_music_num_custom_et);
				input.setHint("请输入1~" + maxNum + "数字");
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				final TextView errorTip = (TextView) customView
						.findViewById(R.id.change_music_num_error_tip_tv);
				errorTip.setVisibility(View.GONE);
				customDialog.setTitleText("自定义换歌数量");
				customDialog.setCancelButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input
										.getWindowToken(), 0);
								dialog.dismiss();
							}
						});
				
				// Captured as final so the anonymous confirm handler can read it.
				final int finalMax = maxNum;
				customDialog.setConfirmButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								int changeFreq = 0;
								if (config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
									changeFreq = config.randomChangeMusicFreq;
								} else {
									changeFreq = config.radioChangeMusicFreq;
								}
								// The limit is recomputed from config when confirm is pressed, so
								// finalMax applies only when the frequency is outside 1 to 4.
								int max = finalMax;
								if (changeFreq == 1) {
									max = 15;
								} else if (changeFreq == 2) {
									max = 30;
								} else if (changeFreq == 3) {
									max = 60;
								} else if (changeFreq == 4) {
									max = 100;
								}
								Editable numEt = input.getText();
								int num = -1;
								// Empty input shows the range tip. Text that isn't an int, e.g.
								// "99999999999", throws NumberFormatException and shows the same
								// tip. Only values from 1 to max are sent: under week, 25 goes out
								// and 31 is rejected.
								if (numEt != null && numEt.length() != 0) {
									try {
										num = Integer.parseInt(numEt
												.toString());
									} catch (NumberFormatException e) {
										errorTip
												.setVisibility(View.VISIBLE);
										errorTip.setText("请输入1~" + max
												+ "数字");
										return;
									}
									if (num < 1) {
										errorTip
												.setVisibility(View.VISIBLE);
										errorTip.setText("请输入1~" + max
												+ "数字");
									} else if (num > max) {
										errorTip
												.setVisibility(View.VISIBLE);
										errorTip.setText("请输入1~" + max
												+ "数字");
									} else {
										// The dialog stays open here; configListener closes it
										// once the count reply succeeds.
										errorTip.setVisibility(View.GONE);
										ServerRequests
												.setAutoChangeMusicNum(
														account.getAccount(),
														config.changeMusicManner,
														num);
										if (loadingDialog != null
												&& loadingDialog
														.isShowing()) {
											loadingDialog.dismiss();
										}
										loadingDialog = DialogUtil
												.createProgressDialog(
														SetAutoChangeMusicFreqActivity.this,
														true);
										loadingDialog.show();
									}
								} else {
									errorTip.setVisibility(View.VISIBLE);
									errorTip.setText("请输入1~" + max + "数字");
								}
							}
						});
				customDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface arg0) {
						// delay so the dialog is laid out before the keyboard opens
						PhoneApplication
								.getInstance()
								.getMainHandler()
								.postDelayed(new Runnable() {

									@Override
									public void run() {
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										imm.showSoftInput(input,
												InputMethodManager.SHOW_IMPLICIT);
									}
								}, 400L);
					}
				});
				// The dialog is not cancelable, so closing is left to the cancel button, which
				// also hides the keyboard, and to configListener after a successful reply.
				customDialog.setCancelable(false);
				customDialog.setAutoDismiss(false);
				customDialog.addBodyView(customView);
				customDialog.show();
			}
			return;
		}
	}

	/**
	 * Removes the listener from both commands it was added for in onAccountReady.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.removeUiHandler("music.SetAutoChangeMusicFreqProp",
				configListener);
		resultDispatcher.removeUiHandler("music.SetAutoChangeMusicNumProp",
				configListener);
	}
}
