/*
 * Shows one on-demand radio item from the start intent: its title, duration, cover and a blurred
 * copy of the cover as the background. It also wires the play, previous, next, volume, play-mode
 * and list controls. What a control does depends on the PlayControl play mode: in LAN mode it
 * sends a command through PhoneCommands, and in other modes volume changes go straight to the
 * local music stream. Replies and notifications come back through ctocListener, which redraws the
 * screen with showRadioInfo and updateVolumeDisplay. onAccountReady registers every listener and
 * releaseListeners removes the same set, so the two lists must stay in step.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;
import com.evvero.image.AsyncLoadImageView;
import com.evvero.image.ImageLoadListener;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.OndemandInfoResp;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.ConnectCenterHeadsetThread;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.BitmapBlur;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.OndemandPlayingListWindow;

import java.util.List;

/**
 * One onClick handles every button on the screen by checking the clicked view's id.
 */
public class OndemandRadioDetail extends AbsActivityLogin implements
		View.OnClickListener {
	/**
	 * The item on screen, replaced by each showRadioInfo call. It becomes null when a notify
	 * carries no item, and the control buttons then show a toast instead of sending a command.
	 */
	private OndemandInfo playingRadioInfo;
	private Object playingRadioObject;
	private ImageView backIv;
	private TextView titleTv;
	/**
	 * Set by showRadioInfo to the inverse of its isPause argument. The play button sends 1 when
	 * this is true and 0 when false, and the list popup is given the same flag.
	 */
	private boolean isPlaying = false;
	private ImageView backgroundIv;
	private AsyncLoadImageView coverIv;
	private ProgressBar playProgressBar;
	private TextView startPosText;
	private TextView endPosText;
	private ImageView collectIcon;
	private ImageView prevIcon;
	private ImageView playIcon;
	private ImageView nextIcon;
	private ImageView volumePanelIv;
	private ImageView playModeIcon;
	private ViewGroup volumeGroup;
	private SeekBar volumeSeekBar;
	private ImageView minVolumeIcon;

	private ImageView maxVolumeIcon;
	private AudioManager audioManager;
	/**
	 * Holds the activity itself; BitmapBlur uses it when blurring the background.
	 */
	private Context appContext;

	private OndemandPlayingListWindow radioListPopup;

	/**
	 * Non-null only while a connection attempt is running. connectHeadsetDevice checks it so a
	 * second tap cannot start another thread, and both listener callbacks clear it.
	 */
	private ConnectCenterHeadsetThread headsetConnectThread;

	private long duration;
	/**
	 * Inflated with no parent and never attached to the screen. The radio list popup uses it as
	 * the view to show against.
	 */
	private ViewGroup volumeBarView;

	/**
	 * Comes from the intent extra, or is replaced when a notify carries a list. It stays null if
	 * neither happened, and is passed as-is to the popup.
	 */
	private List<OndemandInfo> ondemandRadioList;

	/**
	 * Builds the screen in this hook. The account field used by every command sent below is read
	 * only from this point on.
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// The translucent status bar flag exists from API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		appContext = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setContentView(R.layout.ondemand_radio_detail);
		volumeBarView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.volume_change_bar, null);
		// These lookups take views from the detached bar. Inside the else branch the same ids are
		// looked up again in the activity layout, so the handlers act on the on-screen views.
		volumeSeekBar = (SeekBar) volumeBarView
				.findViewById(R.id.volume_size_seek_bar);
		minVolumeIcon = (ImageView) volumeBarView
				.findViewById(R.id.min_volume_iv);
		maxVolumeIcon = (ImageView) volumeBarView
				.findViewById(R.id.max_volume_iv);
		((Button)findViewById(R.id.live_time_set)).setOnClickListener(this);
		((ImageView)findViewById(R.id.ondemand_radio_list_iv)).setOnClickListener(this);
		Intent startIntent = getIntent();
		// A missing extra means false. The value is passed inverted as isPause, so a launch
		// without it shows the paused state.
		boolean isPreselected = Boolean.valueOf(startIntent.getBooleanExtra(
				"isPlaying", false));
		// If this extra is absent the list stays null until a notify supplies one.
		if (startIntent.getSerializableExtra("ondemandInfos") != null) {
			@SuppressWarnings("unchecked")
			List<OndemandInfo> onInfos = (List<OndemandInfo>) startIntent
					.getSerializableExtra("ondemandInfos");
			ondemandRadioList = onInfos;
		}
		playingRadioInfo = (OndemandInfo) startIntent
				.getSerializableExtra("playingOndemandRadioInfo");
		playingRadioObject = playingRadioInfo;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("OndemandRadioDetail", Log.VERBOSE,
					"mPlayingRadioInfo is:" + playingRadioInfo);
		}
		// With no item, the screen shows a toast and closes before any listener below is
		// registered.
		if (playingRadioInfo == null) {
			Toast.makeText(PhoneApplication.getInstance(), "无点播电台信息", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			ViewGroup titleGroup = (ViewGroup) this
					.findViewById(R.id.title_root_group);
			getResources();
			backIv = (ImageView) this.findViewById(R.id.back_iv);
			titleTv = (TextView) this.findViewById(R.id.title_tv);
			backgroundIv = (ImageView) this.findViewById(R.id.iv_background);
			coverIv = (AsyncLoadImageView) this.findViewById(R.id.cover_iv);
			playProgressBar = (ProgressBar) findViewById(R.id.play_progress_bar);
			startPosText = (TextView) this.findViewById(R.id.start_pos_tv);
			endPosText = (TextView) this.findViewById(R.id.end_pos_tv);
			volumePanelIv = (ImageView) this
					.findViewById(R.id.live_control_volume_panel_iv);
			playModeIcon = (ImageView) this.findViewById(R.id.set_play_mode_iv);
			collectIcon = (ImageView) this.findViewById(R.id.collect_music_iv);
			prevIcon = (ImageView) this.findViewById(R.id.play_prev_music_iv);
			playIcon = (ImageView) this.findViewById(R.id.play_music_iv);
			nextIcon = (ImageView) this.findViewById(R.id.play_next_music_iv);
			volumeSeekBar = (SeekBar) this.findViewById(R.id.volume_size_seek_bar);
			minVolumeIcon = (ImageView) this.findViewById(R.id.min_volume_iv);
			maxVolumeIcon = (ImageView) this.findViewById(R.id.max_volume_iv);
			volumeGroup = (ViewGroup) this.findViewById(R.id.volume_group);
			// Volume and progress both use a 0..100 scale. The 0 and 100 bounds in the min/max
			// handlers and the percentage math in setVolume rely on it.
			volumeSeekBar.setMax(100);
			playProgressBar.setMax(100);
			// Once the async cover finishes loading, the cover switches to centre crop and the
			// background is blurred from the loaded image. A failed load leaves whatever
			// background loadCover already set.
			coverIv.setAsyncLoadImageViewListener(new ImageLoadListener() {
				@Override
				public void onLoadStarted(View v, ImageLoader loader) {

				}

				@Override
				public void onLoadComplete(View v, ImageLoader loader) {
					coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					updateBackground(loader);
				}

				@Override
				public void onLoadFailed(View v, ImageLoader loader,
						Throwable error) {

				}

				@Override
				public void onLoadProgress(View v, ImageLoader loader, int total) {

				}
			});
			// Hidden at start; the volume panel button toggles it.
			volumeGroup.setVisibility(View.GONE);
			backIv.setOnClickListener(this);
			collectIcon.setOnClickListener(this);
			prevIcon.setOnClickListener(this);
			playIcon.setOnClickListener(this);
			nextIcon.setOnClickListener(this);
			volumePanelIv.setOnClickListener(this);
			playModeIcon.setOnClickListener(this);
			minVolumeIcon.setOnClickListener(this);
			maxVolumeIcon.setOnClickListener(this);
			volumeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						// Volume is applied only when the thumb is released, because
						// onProgressChanged does nothing. In LAN mode the percentage is sent to
						// the remote side; otherwise it sets the local stream.
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							int mode = PlayControl.getInstance().getPlayMode();
							int progress = volumeSeekBar.getProgress();
							if (mode == PlayControl.LAN) {
								PhoneCommands.sendSetCurrMusicOption(
										account.getAccount(), progress);
							} else {
								setVolume(progress);
							}
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

						}
					});
			MessageDispatcher dispatcher = MessageDispatcher.getInstance();
			dispatcher.getResultManager();
			// Five command names are routed to ctocListener here. releaseListeners removes exactly
			// these five, so add or drop names in both places.
			CenterResultDispatcher rs = CenterResultDispatcher.getInstance();
			rs.addListener("music.GetVolume", ctocListener);
			rs.addListener("ondemand.GetPlayOndemandRadio", ctocListener);
			rs.addListener("ondemand.PlayOndemandRadioNotify", ctocListener);
			rs.addListener("ondemand.PlayOndemandRadio", ctocListener);
			rs.addListener("music.OperCurrMusic", ctocListener);
			QtRadioPlayer.getInstance().addListener(countryChangeListener);
			PlayControl.getInstance().addPlayModeListener(headsetStateListener);
			PlayControl.getInstance()
					.addPlayContentListener(playbackStateListener);
			// The reply arrives as "music.GetVolume" in ctocListener, which moves the bar only in
			// LAN mode.
			PhoneCommands.sendGetVolume(account.getAccount());// 获取音量
			playProgressBar.setProgress(0);
			// Uses the same icon choice as headsetStateListener, so the icon is right before any
			// mode change arrives.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_not_connect);
			} else {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_connect);
			}
			// Passing playerState 1 means a playing item also gets updatePlayState(true).
			showRadioInfo(playingRadioInfo, !isPreselected, 1);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.collect_music_iv) {
			Toast.makeText(this, "点播电台不支持收藏", Toast.LENGTH_SHORT).show();
		} else if (id == R.id.back_iv) {
			finish();
		} else if (id == R.id.live_control_volume_panel_iv) {// 音量设置
			// Both branches ask for the current volume again, so the bar is refreshed whether the
			// panel opens or closes.
			if (volumeGroup.getVisibility() == View.VISIBLE) {
				volumeGroup.setVisibility(View.GONE);
				PhoneCommands.sendGetVolume(account.getAccount());
			} else {
				volumeGroup.setVisibility(View.VISIBLE);
				PhoneCommands.sendGetVolume(account.getAccount());
			}
		} else if (id == R.id.set_play_mode_iv) {
			// In PHONE mode this starts a headset connection. In BLUETOOTH mode it sends this
			// phone's adapter address to disable that mode and switches back to PHONE. In LAN mode
			// nothing happens.
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE) {
				connectHeadsetDevice();
			} else if (playMode == PlayControl.BLUETOOTH) {
				BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
				String address = btAdapter.getAddress();
				PhoneCommands.sendSetAudioModeDisabled(
						account.getAccount(), address);
				PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
				Toast.makeText(PhoneApplication.getInstance(), "歌曲将在手机上播放", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.play_prev_music_iv) {
			// Only LAN mode sends anything, here action 2 with the current item. In other modes
			// the button shows a toast when there is no item and otherwise does nothing.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (playingRadioInfo == null) {
					Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				} else {
					PhoneCommands.sendPlayOndemandRadio(account.getAccount(),
							2,
							playingRadioInfo);
				}
			} else {
				if (playingRadioInfo == null) {
					Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.play_music_iv) {
			// Sends 1 while isPlaying is true and 0 otherwise. Outside LAN mode the button does
			// nothing, not even a toast.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (playingRadioInfo == null) {
					Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				} else {
					PhoneCommands.sendPlayOndemandRadio(
							account.getAccount(),
							isPlaying ? 1 : 0,
							playingRadioInfo);
				}
			}
		} else if (id == R.id.play_next_music_iv) {
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (playingRadioInfo == null) {
					Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				} else {
					// Next sends action 3, mirroring previous, which sends 2.
					PhoneCommands.sendPlayOndemandRadio(
							account.getAccount(),
							3,
							playingRadioInfo);
				}
			} else {
				if (playingRadioInfo == null) {
					Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.min_volume_iv) {
			// Acts only when the bar is above 0, so taps at silence send nothing. In LAN mode the
			// bar is not moved here; it changes only when ctocListener reports a volume.
			int playMode = PlayControl.getInstance().getPlayMode();
			int progress = volumeSeekBar.getProgress();
			if (playMode == PlayControl.LAN) {
				if (progress > 0) {
					PhoneCommands
							.sendSetCurrMusicOption(account.getAccount(), 0);
				}
			} else {
				if (progress > 0) {
					setVolume(0);
				}
			}
		} else if (id == R.id.max_volume_iv) {
			// Same as the minimum button but toward 100. A bar already at 100 sends nothing.
			int progress = volumeSeekBar.getProgress();
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (progress < 100) {
					PhoneCommands.sendSetCurrMusicOption(account.getAccount(),
							100);
				}
			} else {
				if (progress < 100) {
					setVolume(100);
				}
			}
		}else if(id==R.id.live_time_set){
			startActivity(new Intent(this,StandbySettingActivity.class));
		}else if(id==R.id.ondemand_radio_list_iv){
			if (playingRadioInfo == null) {
				Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
			} else {
				// Dismisses any earlier popup first, so this screen shows at most one. Each tap
				// builds a fresh popup with the current item, list, title and playing flag.
				if (radioListPopup != null) {
					radioListPopup.dismiss();
					radioListPopup = null;
				}
				radioListPopup = new OndemandPlayingListWindow(this);
				radioListPopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
				radioListPopup.setCurrentInfo(playingRadioInfo);
				radioListPopup.setInfos(ondemandRadioList);
				radioListPopup.setTitle(playingRadioInfo.getChannelTitle());
				radioListPopup.init(account);
				radioListPopup.setPlaying(isPlaying);
				radioListPopup.show(volumeBarView);
			}
		}
	}

	/**
	 * A return code of 2 from the dispatcher only shows a toast. If a thread is already running,
	 * the same "will sound" toast appears but no new thread starts. Otherwise a new connection
	 * thread is created, given the listener, and started.
	 */
	private void connectHeadsetDevice() {
		if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
			Toast.makeText(PhoneApplication.getInstance(), R.string.device_disconnect_can_not_transfer_music, Toast.LENGTH_SHORT).show();
		} else if (headsetConnectThread != null) {
			Toast.makeText(PhoneApplication.getInstance(), R.string.device_will_sound, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PhoneApplication.getInstance(), R.string.device_will_sound, Toast.LENGTH_SHORT).show();
			headsetConnectThread = new ConnectCenterHeadsetThread(this.account);
			headsetConnectThread.setName("ConnectCenterHeadsetThread");
			headsetConnectThread.setContext(PhoneApplication.getInstance());
			headsetConnectThread.addListener(headsetConnectListener);
			headsetConnectThread.start();
		}
	}

	private UiResultListener responseCallback = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse resp,
				boolean isDup, Object extra) {
			resp.getCmdName();
		}

	};
	/**
	 * Both outcomes detach the listener and clear the thread so a later tap can try again. Success
	 * switches to BLUETOOTH mode and restores the phone's play content.
	 */
	private ConnectCenterHeadsetThread.ConnectListener headsetConnectListener = new ConnectCenterHeadsetThread.ConnectListener() {

		@Override
		public void onConnected() {
			if (headsetConnectThread != null) {
				headsetConnectThread.removeListener(headsetConnectListener);
			}
			headsetConnectThread = null;
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
			PlayControl.getInstance().setPlayContent(
					PlayControl.getInstance().getPhonePlayContent());
		}

		@Override
		public void onConnectFailed(String errorMsg, int errorCode) {
			if (headsetConnectThread != null) {
				headsetConnectThread.removeListener(headsetConnectListener);
			}
			headsetConnectThread = null;
			Toast.makeText(PhoneApplication.getInstance(), "传送歌曲失败", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Routes on the reply's command name and casts the internal payload to the type that command
	 * carries. Each branch that changes the screen acts only when isDup is true.
	 */
	private CenterResultListener ctocListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg msg, CenterMsg resp,
				boolean isDup, Object internal) {
			String cmd = resp.getCmd();
			// The direct reply to a play command is ignored; the display changes only on the
			// notify.
			if (cmd.equals("ondemand.PlayOndemandRadio")) {
			} else if (cmd
					.equals("ondemand.PlayOndemandRadioNotify")) {
				// A notify is applied only in LAN mode while the content is LIVECOUNTRY.
				if (isDup
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN
						&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
					OndemandInfoResp playInfo = (OndemandInfoResp) internal;
					int notifyType = playInfo.notifyType;
					int status = playInfo.status;
					// If the notify has no item, radioInfo stays null and showRadioInfo resets the
					// screen to its empty defaults.
					OndemandInfo radioInfo = null;
					if (playInfo.ondemandRadioInfo != null) {
						radioInfo = playInfo.ondemandRadioInfo;
					}
					// The list is replaced only when the notify carries one; otherwise the
					// previous list is kept.
					if (playInfo.ondemandInfos != null) {
						ondemandRadioList = playInfo.ondemandInfos;
					}
					// Only notify types 0 and 12 show the playing state. For example, type 12
					// shows the pause icon, while type 5 shows the play icon with updates stopped.
					showRadioInfo(
							radioInfo,
							!(notifyType == 0 || notifyType == 12),
							1);
					// Type 1 shows the paused state, as any type other than 0 or 12 does, and adds
					// an error toast.
					if (notifyType == 1) {// 播放电台失败
						Toast.makeText(PhoneApplication.getInstance(),
								"播放电台失败，请稍候再试", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (cmd.equals("music.PlayMusicNotify")) {// 音量变化
				if (isDup) {
					MusicNotify.PlayMusicNotify playNotify = (MusicNotify.PlayMusicNotify) internal;
					int respCmd = playNotify.getNotifyType();
					if (respCmd == 23) {
						int volume = playNotify.getVolume();
						updateVolumeDisplay(volume);
					}
				}
			} else if (cmd.equals("music.GetVolume")) {// 获取音量回执
				// Outside LAN mode the reply is ignored; there, setVolume moves the bar itself.
				if (isDup
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					MusicNotify.GetVolumeResponse volumeRsp = (MusicNotify.GetVolumeResponse) internal;
					int volume = volumeRsp.getVolume();
					updateVolumeDisplay(volume);
				}
			}

		}

	};

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	/**
	 * Built once per activity instance and used as both the placeholder and the failure drawable.
	 * That lets updateBackground recognise it with equals.
	 */
	Drawable defaultCover = PhoneApplication.getInstance().getResources()
			.getDrawable(R.drawable.music_default_cover);

	/**
	 * A null or blank URL skips the loader and shows the default cover with the default
	 * background.
	 */
	private void loadCover(String coverUrl) {
		if (coverUrl != null && coverUrl.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(coverUrl, defaultCover,
					defaultCover);
			coverIv.setImageDrawable(loader);
			// Runs right away. If the loader's drawable is still the placeholder or not a bitmap,
			// the default background shows until onLoadComplete runs this again.
			updateBackground(loader);
		} else {
			coverIv.setImageDrawable(defaultCover);
			backgroundIv.setImageResource(R.drawable.music_detail_bg);
		}
	}

	/**
	 * Blurs only a BitmapDrawable that is not the placeholder; any other drawable gets the default
	 * background.
	 */
	private void updateBackground(ImageLoader loader) {
		Drawable drawable = loader.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			if (defaultCover.equals(drawable)) {
				backgroundIv.setImageResource(R.drawable.music_detail_bg);
			} else {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				Bitmap newBitmap = BitmapBlur.blur(appContext, bitmap);
				backgroundIv.setImageBitmap(newBitmap);
			}
		} else {
			backgroundIv.setImageResource(R.drawable.music_detail_bg);
		}
	}

	private QtRadioPlayer.PlayStateListener countryChangeListener = new QtRadioPlayer.PlayStateListener() {

		@Override
		public void onPlayFail(LiveCountryInfo fromCountryInfo,
				int toCountryIndex) {

		}

		@Override
		public void onPlayStart(LiveCountryInfo info) {
			PlayControl.getInstance().getPlayMode();
		}

		@Override
		public void onPlayPause(LiveCountryInfo info) {
			PlayControl.getInstance().getPlayMode();
		}

		@Override
		public void onPlayStop(LiveCountryInfo info) {

		}

	};

	/**
	 * The single place where the display follows the current item. A null item clears the title,
	 * time, cover and playing flag. Otherwise the title falls back to "unknown" and the play icon
	 * shows play when paused and pause when playing.
	 */
	private void showRadioInfo(OndemandInfo info, boolean isPause,
			int playerState) {
		playingRadioInfo = info;
		playingRadioObject = playingRadioInfo;
		if (playingRadioInfo == null) {
			isPlaying = false;
			titleTv.setText(getString(R.string.play_bar_music_title));
			this.playIcon.setImageResource(R.drawable.music_detail_play_icon);
			endPosText.setText("00:00");
			this.collectIcon
					.setImageResource(R.drawable.radio_unselected);
			Drawable defaultCoverDrawable = getResources().getDrawable(
					R.drawable.music_default_cover);
			coverIv.setImageDrawable(defaultCoverDrawable);
			stopProgressUpdate();
		} else {
			isPlaying = !isPause;
			String title = info.getTitle();
			titleTv.setText(title == null ? "unknown" : title);
			// Duration comes from the item and is formatted with formatShortDuration. The null
			// branch above shows "00:00" instead.
			duration = playingRadioInfo.getDuration();
			String duStr = CommonUtils.formatShortDuration(duration);
			endPosText.setText(duStr);
			// The collect icon is always unselected, matching the toast that collecting is not
			// supported.
			this.collectIcon
			.setImageResource(R.drawable.radio_unselected);
			loadCover(info.getLargeThumb());
			if (isPause) {
				this.playIcon
						.setImageResource(R.drawable.music_detail_play_icon);
				stopProgressUpdate();
			} else {
				this.playIcon
						.setImageResource(R.drawable.music_detail_pause_icon);
				updatePlayState(playerState == 1);
			}
		}
	}

	/**
	 * Expects the bar's 0..100 scale; SeekBar clamps any value outside it. Zero switches both
	 * volume icons to silence, and any other value restores the normal icons.
	 */
	private void updateVolumeDisplay(int volume) {
		volumeSeekBar.setProgress(volume);
		if (volume == 0) {
			minVolumeIcon
					.setImageResource(R.drawable.music_detail_silence_icon);
			volumePanelIv
					.setImageResource(R.drawable.music_detail_silence_icon);
		} else {
			minVolumeIcon
					.setImageResource(R.drawable.music_detail_min_volume_icon);
			volumePanelIv
					.setImageResource(R.drawable.music_detail_open_volume_panel_icon);
		}
	}

	/**
	 * Converts a percentage to a stream index with integer division, rounding down. With a maximum
	 * of 15, 50 gives 750/100 = 7 and 1 gives 0. Flags 0 shows no system volume UI.
	 */
	private void setVolume(int volPercent) {
		int maxVol = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int vol = volPercent * maxVol / 100;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("OndemandRadioDetail", Log.VERBOSE, "setVolume() is called,volPercent is:"
					+ volPercent + ",maxVol is:" + maxVol + ",vol is:" + vol);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		// The bar shows the requested percentage, not the rounded stream level.
		updateVolumeDisplay(volPercent);
	}

	private void updatePlayState(boolean isPlaying) {

	}

	private void stopProgressUpdate() {

	}

	private PlayControl.PlayModeListener headsetStateListener = new PlayControl.PlayModeListener() {
		// The headset icon follows the new play mode, not the old one.
		@Override
		public void onPlayModeChanged(int oldPlayMode, int newPlayMode) {
			if (newPlayMode == PlayControl.LAN) {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_not_connect);
			} else {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_connect);
			}
		}
	};

	/**
	 * Watches content changes so the screen closes when music takes over in LAN mode; changes in
	 * other play modes leave it open.
	 */
	private PlayControl.PlayContentListener playbackStateListener = new PlayControl.PlayContentListener() {

		@Override
		public void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent) {
			// Play mode 2 with new content 1 closes this screen.
			if (playMode == PlayControl.LAN && newPlayContent == PlayControl.MUSIC) {
				OndemandRadioDetail.this.finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Removes exactly what onAccountReady registered on the shared singletons. A listener left
	 * behind would keep holding this activity after it finishes.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		dispatcher.getResultManager();
		CenterResultDispatcher rs = CenterResultDispatcher.getInstance();
		rs.removeListener("music.GetVolume", ctocListener);
		rs.removeListener("ondemand.GetPlayOndemandRadio", ctocListener);
		rs.removeListener("ondemand.PlayOndemandRadioNotify", ctocListener);
		rs.removeListener("ondemand.PlayOndemandRadio", ctocListener);
		rs.removeListener("music.OperCurrMusic", ctocListener);
		QtRadioPlayer.getInstance().removeListener(countryChangeListener);
		PlayControl.getInstance().removePlayModeListener(headsetStateListener);
		PlayControl.getInstance().removePlayContentListener(
				playbackStateListener);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("OndemandRadioDetail", Log.VERBOSE, "onDestroy() is called");
		}
	}

}
