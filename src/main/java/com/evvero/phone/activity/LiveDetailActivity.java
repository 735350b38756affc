/*
 * Shows one live radio station and controls its playback, sending commands to the center device
 * when PlayControl is in LAN mode and driving the local QtRadioPlayer in PHONE or BLUETOOTH mode.
 * onAccountReady reads the station from the intent, binds the views, registers listeners with the
 * server, center, player and PlayControl dispatchers, and asks for the station's program list. The
 * program-list reply supplies the media id, starts playback through playRadio and finds the
 * current program to set durationMs. The listeners feed results back into updatePlaybackState and
 * updateVolumeView, which share playingRadioInfo, isPlaying and durationMs. onReleaseWithAccount
 * removes every listener added in onAccountReady.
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
import android.text.TextUtils;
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

import app.proto.records.RecordProtos;
import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;
import com.evvero.image.AsyncLoadImageView;
import com.evvero.image.ImageLoadListener;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.LiveProgramInfo;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.ConnectCenterHeadsetThread;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.BitmapBlur;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is the click listener for every control on the screen; onClick picks the action by
 * view id and by the current play mode.
 */
public class LiveDetailActivity extends AbsActivityLogin implements View.OnClickListener {

	private ImageView backIcon;
	private TextView titleView;

	private ImageView backgroundView;
	private AsyncLoadImageView coverView;

	private TextView startPosView;
	private TextView endPosView;
	private ProgressBar progressBar;

	private ImageView volumePanelIcon;
	private ImageView playModeIcon;
	private ImageView collectIcon;
	private ImageView prevIcon;
	private ImageView playIcon;
	private ImageView nextIcon;
	private SeekBar volumeSeekBar;
	private ViewGroup volumeGroup;
	// 此值用来保存当前模式，下次切换播放时以此值判断当前播放模式
	private boolean isPlaying = false;

	/**
	 * Only the value "PlayMusicBar" has an effect: it makes onAccountReady draw the station at
	 * once, before the program list arrives.
	 */
	private String fromWhere = null;
	/**
	 * Replaced on each updatePlaybackState call, so a center notification without a filter sets it
	 * to null and resets the screen.
	 */
	private LiveCountryInfo playingRadioInfo;
	/**
	 * Length of the program airing now, taken from the program list; it stays 0 until a matching
	 * program is found and is shown in endPosView.
	 */
	private long durationMs;

	/**
	 * Serves as both the placeholder and the failure image for ImageLoader, and updateBackground
	 * compares against it to tell that no real cover is loaded yet.
	 */
	Drawable defaultCover = PhoneApplication.getInstance().getResources()
			.getDrawable(R.drawable.music_default_cover);
	/**
	 * Held for BitmapBlur when the background is blurred from the cover.
	 */
	private Context context;
	private ImageView maxVolumeIcon;
	private ImageView minVolumeIcon;
	/**
	 * Inflated on its own from volume_change_bar; the views read from it are reassigned from the
	 * activity's layout later in onAccountReady.
	 */
	private ViewGroup volumeBar;
	private AudioManager audioManager;

	/**
	 * Receives center replies for the commands registered in onAccountReady and branches on the
	 * command name.
	 */
	private CenterResultListener musicListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request,
				CenterMsg response, boolean successed, Object obj) {
			String cmdName = response.getCmd();
			// A station notification is used only when it succeeded and the phone is in LAN mode
			// showing LIVECOUNTRY content; otherwise it is dropped.
			if (cmdName.equals("live.PlayLiveRadioNotify")) {
				if (successed
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN
						&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
					RecordProtos.Query piq = (RecordProtos.Query) obj;
					// The query's depth is read as a result code: any non-zero value draws the
					// station as paused, and 1 also shows a short failure toast.
					final int code = piq.getDepth();
					// Stays null when the query has no filter, which makes updatePlaybackState
					// clear the screen.
					LiveCountryInfo liveRadioInfo = null;
					if (piq.hasFilter()) {
						liveRadioInfo = LiveCountryInfo
								.createLiveCountryInfoByPbLiveRadioInfo(piq.getFilter());

					}
					updatePlaybackState(liveRadioInfo, code != 0, 1);

					if (code == 1) {
						Toast.makeText(PhoneApplication.getInstance(), "\u64ad\u653e\u7535\u53f0\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (cmdName.equals("live.PlayLiveRadio")) {
				// nothing to update for this command
			} else if (cmdName.equals("music.PlayMusicNotify")) {
				if (successed) {
					MusicNotify.PlayMusicNotify pimn = (MusicNotify.PlayMusicNotify) obj;
					int event = pimn.getNotifyType();
					// Only notify type 23 carries a volume used here; every other notify type is
					// ignored.
					if (event == 23) {
						int volume = pimn.getVolume();
						updateVolumeView(volume);
					}
				}

			} else if (cmdName.equals("music.GetVolume")) {
				if (successed) {
					// Outside LAN mode the seek bar follows the phone's own music stream instead
					// (see getVolumePercent), so a center volume reply is ignored.
					if (PlayControl.getInstance().getPlayMode() != PlayControl.LAN) {
						return;
					}
					MusicNotify.GetVolumeResponse pio = (MusicNotify.GetVolumeResponse) obj;
					int volume = pio.getVolume();
					updateVolumeView(volume);
				}
			}

		}
	};
	/**
	 * Reacts to the local player only in PHONE or BLUETOOTH mode; in LAN mode the state comes from
	 * center notifications in musicListener.
	 */
	private QtRadioPlayer.PlayStateListener radioStatusListener = new QtRadioPlayer.PlayStateListener() {

		@Override
		public void onPlayStop(LiveCountryInfo curPlaying) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode != PlayControl.PHONE
					&& playMode != PlayControl.BLUETOOTH) {
				return;
			} else {
				playIcon.setImageResource(R.drawable.music_detail_play_icon);
				// Stop and pause both draw the play icon and clear isPlaying without calling
				// updatePlaybackState, so title, cover and collect icon stay as they are.
				onPlaybackStopped();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayStart(LiveCountryInfo curPlaying) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode != PlayControl.PHONE
					&& playMode != PlayControl.BLUETOOTH) {
				return;
			} else {
				// Uses the station the player reports, so the screen follows a switch made by
				// playPrevCollect or playNextCollect.
				updatePlaybackState(curPlaying, false, 1);

				// The local player uses the phone's music stream, so the seek bar is synced to
				// that stream's current percentage.
				updateVolumeView(getVolumePercent());
			}

		}

		@Override
		public void onPlayPause(LiveCountryInfo previous) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode != PlayControl.PHONE
					&& playMode != PlayControl.BLUETOOTH) {
				return;
			} else {
				playIcon.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayFail(LiveCountryInfo info, int id) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode != PlayControl.PHONE
					&& playMode != PlayControl.BLUETOOTH) {
				return;
			}
			// A play that failed to start is drawn as paused, with openVolume 0, until onPlayStart
			// reports real playback.
			updatePlaybackState(info, true, 0);
		}
	};

	private ConnectCenterHeadsetThread headsetThread;
	/**
	 * Maps each play mode to the headset icon, in the same way as the end of onAccountReady; both
	 * places must stay in step.
	 */
	private PlayControl.PlayModeListener headsetStateListener = new PlayControl.PlayModeListener() {

		@Override
		public void onPlayModeChanged(int oldMode, int newMode) {
			if (newMode == PlayControl.LAN) {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_not_connect);
			} else if (newMode == PlayControl.PHONE) {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_can_connect);
			} else if (newMode == PlayControl.BLUETOOTH) {
				playModeIcon
						.setImageResource(R.drawable.connect_headset_status_success);
			}

		}

	};
	private PlayControl.PlayContentListener playModeListener = new PlayControl.PlayContentListener() {

		@Override
		public void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent) {
			// Closes the screen only when the switch is into mode 2 with new content 1.
			if (playMode == PlayControl.LAN
					&& newPlayContent == PlayControl.MUSIC) {
				finish();
			}

		}

	};

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);

		// The translucent status bar flag is set only from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.context = this;
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setContentView(R.layout.live_detail);
		volumeBar = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.volume_change_bar, null);
		volumeSeekBar = (SeekBar) volumeBar
				.findViewById(R.id.volume_size_seek_bar);
		minVolumeIcon = (ImageView) volumeBar
				.findViewById(R.id.min_volume_iv);
		maxVolumeIcon = (ImageView) volumeBar
				.findViewById(R.id.max_volume_iv);
		Button timingBtn = (Button)findViewById(R.id.live_time_set);
		timingBtn.setOnClickListener(this);

		Intent intent = getIntent();
		// The station is required; without it the activity shows a toast and finishes before any
		// listener is registered.
		playingRadioInfo = (LiveCountryInfo) intent
				.getSerializableExtra("playingRadioInfo");
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("LiveMusicPlayActivity", 2, "mPlayingRadioInfo is:"
					+ playingRadioInfo);
		}
		if (playingRadioInfo == null) {
			Toast.makeText(PhoneApplication.getInstance(), "\u65e0\u7535\u53f0\u4fe1\u606f", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		fromWhere = intent.getStringExtra("fromWhere");
		// Initial playing state from the caller, used to choose the play or pause drawing until a
		// player or center event corrects it.
		isPlaying = Boolean.valueOf(intent.getBooleanExtra("isPlaying", false));
		ViewGroup title = (ViewGroup) findViewById(R.id.title_root_group);

		getResources();

		backIcon = (ImageView) findViewById(R.id.back_iv);
		titleView = (TextView) findViewById(R.id.title_tv);
		backgroundView = (ImageView) findViewById(R.id.iv_background);
		coverView = (AsyncLoadImageView) findViewById(R.id.cover_iv);
		progressBar = (ProgressBar) findViewById(R.id.play_progress_bar);
		startPosView = (TextView) findViewById(R.id.start_pos_tv);
		endPosView = (TextView) findViewById(R.id.end_pos_tv);
		volumePanelIcon = (ImageView) findViewById(R.id.live_control_volume_panel_iv);
		playModeIcon = (ImageView) findViewById(R.id.set_play_mode_iv);
		collectIcon = (ImageView) findViewById(R.id.collect_music_iv);
		prevIcon = (ImageView) findViewById(R.id.play_prev_music_iv);
		playIcon = (ImageView) findViewById(R.id.play_music_iv);
		nextIcon = (ImageView) findViewById(R.id.play_next_music_iv);
		// These lookups overwrite the fields read from volumeBar, so the seek bar and icons wired
		// below are the ones in live_detail.
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_size_seek_bar);
		minVolumeIcon = (ImageView) findViewById(R.id.min_volume_iv);
		maxVolumeIcon = (ImageView) findViewById(R.id.max_volume_iv);

		volumeGroup = (ViewGroup) findViewById(R.id.volume_group);

		// Both bars run from 0 to 100, so the volume bar is a percentage, matching setVolume and
		// updateVolumeView.
		volumeSeekBar.setMax(100);
		progressBar.setMax(100);

		// When the async cover finishes, the background is blurred again from the loaded image; a
		// failed load falls back to the static background.
		coverView
				.setAsyncLoadImageViewListener(new ImageLoadListener() {

					@Override
					public void onLoadComplete(View view, ImageLoader loader) {
						coverView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						updateBackground(loader);
					}

					@Override
					public void onLoadProgress(View view, ImageLoader loader, int progress) {
					}

					@Override
					public void onLoadStarted(View view, ImageLoader loader) {
					}

					@Override
					public void onLoadFailed(View view, ImageLoader loader, Throwable cause) {
						backgroundView
								.setImageResource(R.drawable.music_detail_bg);
					}
				});

		// The volume panel starts hidden and is toggled by the volume panel icon in onClick.
		volumeGroup.setVisibility(View.GONE);

		backIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		prevIcon.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		nextIcon.setOnClickListener(this);
		volumePanelIcon.setOnClickListener(this);
		playModeIcon.setOnClickListener(this);
		minVolumeIcon.setOnClickListener(this);
		maxVolumeIcon.setOnClickListener(this);
		// Volume is applied only when the drag ends, not on each step: LAN sends the percentage to
		// the center, other modes scale it onto the phone's music stream.
		volumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int playMode = PlayControl.getInstance().getPlayMode();
						int progress = volumeSeekBar.getProgress();
						if (playMode == PlayControl.LAN) {
							PhoneCommands.sendSetCurrMusicOption(account.getAccount(), progress);
						} else {
							setVolume(progress);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

		// Each handler added here is removed by name in onReleaseWithAccount; the two lists must
		// match.
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance()
				.getResultManager();
		dispatcher.addUiHandler("qt.GetLivePrograms", this.programListener);
		dispatcher.addUiHandler("music.AddFavouriteFM", this.programListener);
		dispatcher.addUiHandler("music.DelFavouriteFM", this.programListener);
		dispatcher.addUiHandler("music.QueryFavouriteFM", this.programListener);

		CenterResultDispatcher musicDispatcher = CenterResultDispatcher.getInstance();

		musicDispatcher.addListener("music.GetVolume", this.musicListener);
		musicDispatcher.addListener("live.GetPlayLiveRadio", this.musicListener);
		musicDispatcher.addListener("live.PlayLiveRadioNotify", this.musicListener);
		musicDispatcher.addListener("live.PlayLiveRadio", this.musicListener);
		musicDispatcher.addListener("music.PlayMusicNotify", this.musicListener);
		musicDispatcher.addListener("music.OperCurrMusic", this.musicListener);
		QtRadioPlayer player = QtRadioPlayer.getInstance();
		player.addListener(this.radioStatusListener);
		PlayControl.getInstance().addPlayModeListener(headsetStateListener);
		PlayControl.getInstance().addPlayContentListener(playModeListener);

		// Asks for the volume; the reply reaches musicListener as music.GetVolume and is applied
		// only in LAN mode.
		PhoneCommands.sendGetVolume(account.getAccount());

		// Only when opened from the play bar is the station drawn before the program list arrives,
		// paused when the caller said it was not playing.
		if (!TextUtils.isEmpty(fromWhere) && "PlayMusicBar".equals(fromWhere)) {
			updatePlaybackState(playingRadioInfo, !isPlaying, 1);
		}
		// The program-list reply, handled in programListener, is what actually starts playback of
		// this station.
		ServerRequests.getLivePrograms(this.account.getAccount(), playingRadioInfo.getId());
		progressBar.setProgress(0);
		// Draws the headset icon for the current mode; later changes arrive through
		// headsetStateListener.
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.LAN) {
			playModeIcon
					.setImageResource(R.drawable.connect_headset_status_can_not_connect);
		} else if (playMode == PlayControl.PHONE) {
			playModeIcon
					.setImageResource(R.drawable.connect_headset_status_can_connect);
		} else if (playMode == PlayControl.BLUETOOTH) {
			playModeIcon
					.setImageResource(R.drawable.connect_headset_status_success);
		}

	}

	/**
	 * Handles server replies for the program list and for adding, removing and querying the
	 * station as a favourite.
	 */
	private UiResultListener programListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request,
				ServerResponse response, boolean successed,
				Object obj) {
			String cmdName = response.getCmdName();
			if (cmdName.equals("qt.GetLivePrograms")) {
				if ((successed) && (obj != null)) {
					try {
						// The raw list is cast per element; a wrong element type throws and is
						// caught by the outer catch, which only logs.
						List programs = (List) obj;
						int sum = programs.size();
						long currTime = System.currentTimeMillis();
						// Milliseconds since midnight in Beijing time (UTC+8), the time the
						// program list is given in, whatever the phone's time zone.
						long cutTimeInDay = (currTime + 28800000L) % 86400000L;

						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
						// The first program's media id decides whether the station can play; an id
						// of 0 draws it paused and shows a failure toast instead of playing.
						if (sum > 0) {
							long mediaId = ((LiveProgramInfo) programs.get(0))
									.getMediainfo().getId();
							if (mediaId == 0L) {
								updatePlaybackState(playingRadioInfo, true, 0);

								Toast.makeText(PhoneApplication.getInstance(),
										"\u83b7\u53d6\u7535\u53f0\u4fe1\u606f\u9519\u8bef\uff0c\u64ad\u653e\u5931\u8d25", Toast.LENGTH_SHORT).show();
							} else {
								// The media id must be set on the station before playRadio sends
								// or plays it.
								playingRadioInfo.setMediaId(mediaId);
								LiveDetailActivity.playRadio(account.getAccount(), playingRadioInfo);
								// Drawn with the caller's isPlaying for now; the loop below may
								// correct it from the local player.
								updatePlaybackState(playingRadioInfo, !isPlaying, 1);
							}

						}

						// Looks for the program whose time range contains the current time; the
						// first match sets durationMs and returns, and if none matches durationMs
						// keeps its old value.
						for (int i = 0; i < sum; i++) {
							LiveProgramInfo info = (LiveProgramInfo) programs
									.get(i);
							String start = info.getStart_time();
							String end = info.getEnd_time();

							try {
								// Parsing "HH:mm:ss" gives a time on 1 Jan 1970 in UTC, which is
								// milliseconds since midnight. The result is compared with
								// cutTimeInDay, Beijing time since midnight.
								long startTime = sdf.parse(start).getTime();
								long endTime = sdf.parse(end).getTime();

								// For a program from 08:00:00 to 09:00:00, startTime is 28800000
								// and endTime 32400000; at 08:30 Beijing time cutTimeInDay is
								// 30600000, which falls inside, so durationMs becomes 3600000.
								if ((cutTimeInDay <= startTime)
										|| (cutTimeInDay >= endTime))
									continue;
								durationMs = (endTime - startTime);

								// For the local player the real state is read from QtRadioPlayer;
								// in LAN mode the last value set from center notifications is
								// kept.
								if (PlayControl.getInstance().getPlayMode() != PlayControl.LAN) {
									isPlaying = QtRadioPlayer.getInstance()
											.isPlaying();
								}
								updatePlaybackState(playingRadioInfo, !isPlaying, 1);

								return;
							} catch (ParseException e) {
								if (LogHelper.isDebugEnabled())
									LogHelper.log("LiveMusicPlayActivity", 2,
											"parse program time failed", e);
								continue;
							}
						}
					} catch (Exception e) {
						if (LogHelper.isDebugEnabled())
							LogHelper.log("LiveMusicPlayActivity", 2,
									"parse program info failed", e);
					}
				}

			} else if (cmdName.equals("music.AddFavouriteFM")) {
				// On success the station's flag and icon are switched here, so the next collect
				// tap removes the favourite instead of adding it.
				if (successed) {
					playingRadioInfo.setCollectFlag(LiveCountryInfo.COLLECT_FLAG_COLLECT);
					collectIcon.setImageResource(R.drawable.radio_selected);
					Toast.makeText(LiveDetailActivity.this, "\u6dfb\u52a0\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
				} else
					ToastUtil.showToast("\u6dfb\u52a0\u6536\u85cf\u5931\u8d25");
			} else if (cmdName.equals("music.DelFavouriteFM")) {
				if (successed) {
					playingRadioInfo.setCollectFlag(LiveCountryInfo.COLLECT_FLAG_NOT_COLLECT);
					collectIcon.setImageResource(R.drawable.radio_unselected);
					Toast.makeText(LiveDetailActivity.this, "\u53d6\u6d88\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
				} else
					ToastUtil.showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
			} else if (cmdName.equals("music.QueryFavouriteFM")) {
				if (successed) {
					ProtoMessages.QueryFavouriteFMResult pbi = (ProtoMessages.QueryFavouriteFMResult) obj;
					int flag = pbi.getValue();
					// Only 1 marks the station as collected; any other value shows the unselected
					// icon but leaves the station's flag unchanged, so a flag of -1 is queried
					// again on the next redraw.
					if (flag == 1) {
						playingRadioInfo.setCollectFlag(LiveCountryInfo.COLLECT_FLAG_COLLECT);
						collectIcon.setImageResource(R.drawable.radio_selected);
					} else {
						collectIcon
								.setImageResource(R.drawable.radio_unselected);
					}
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_prev_music_iv:
			// Previous station: LAN sends command 2 to the center, other modes ask the local
			// player; either way only a station found by isFavourite may switch.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else if (!isFavourite(playingRadioInfo)) {

					Toast.makeText(this, "\u53ea\u6709\u6536\u85cf\u7684\u7535\u53f0\u624d\u80fd\u5207\u6362\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else
					PhoneCommands.sendPlayLiveRadio(account.getAccount(), 2, this.playingRadioInfo);
			} else {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();

				} else if (!isFavourite(playingRadioInfo)) {
					Toast.makeText(this, "\u53ea\u6709\u6536\u85cf\u7684\u7535\u53f0\u624d\u80fd\u5207\u6362\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else {
					QtRadioPlayer.getInstance().playPrevCollect();

				}
			}
			break;
		case R.id.play_music_iv:
			// Play toggle: LAN sends 0 when not playing and 1 when playing, and the resulting
			// state comes back through musicListener; other modes call playOrPause and
			// radioStatusListener redraws.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();

				} else
					PhoneCommands
							.sendPlayLiveRadio(account.getAccount(),
									!isPlaying ? 0 : 1,
									this.playingRadioInfo);
			} else {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else {
					QtRadioPlayer.getInstance().playOrPause();
				}
			}
			break;
		case R.id.play_next_music_iv:
			// Next station: the same checks as previous, with command 3 in LAN mode and
			// playNextCollect otherwise.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else if (!isFavourite(playingRadioInfo)) {
					Toast.makeText(this, "\u53ea\u6709\u6536\u85cf\u7684\u7535\u53f0\u624d\u80fd\u5207\u6362\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else {
					PhoneCommands.sendPlayLiveRadio(account.getAccount(), 3, this.playingRadioInfo);
				}
			} else {
				if (this.playingRadioInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();

				} else if (!isFavourite(playingRadioInfo)) {
					Toast.makeText(this, "\u53ea\u6709\u6536\u85cf\u7684\u7535\u53f0\u624d\u80fd\u5207\u6362\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else
					QtRadioPlayer.getInstance().playNextCollect();
			}
			break;
		case R.id.back_iv:
			finish();
			break;
		// PHONE starts a headset connection, LAN does nothing, and BLUETOOTH sends a disable
		// command with the local adapter address and drops back to PHONE mode.
		case R.id.set_play_mode_iv:
			int playMode = PlayControl.getInstance().getPlayMode();
			BluetoothAdapter currAdapter;
			if (playMode == PlayControl.PHONE) {
				connectHeadset();
			} else if (playMode == PlayControl.LAN) {
			} else if (playMode == PlayControl.BLUETOOTH) {
				currAdapter = BluetoothAdapter.getDefaultAdapter();
				PhoneCommands.sendSetAudioModeDisabled(account.getAccount(), currAdapter.getAddress());
				PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
				Toast.makeText(PhoneApplication.getInstance(), "\u58f0\u97f3\u5c06\u5207\u56de\u5230\u624b\u673a\u4e0a\u64ad\u653e\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.collect_music_iv:
			if (playingRadioInfo == null) {
				Toast.makeText(this, "\u6ca1\u6709\u7535\u53f0\u53ef\u4ee5\u6536\u85cf", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any flag other than COLLECT, including an unqueried one, counts as not collected, so
			// the tap adds the favourite; the reply in programListener updates the flag and icon.
			if (playingRadioInfo.getCollectFlag() == LiveCountryInfo.COLLECT_FLAG_COLLECT) {
				ServerRequests.delFavouriteFM(account.getAccount(), playingRadioInfo);
			} else
				ServerRequests.addFavouriteFM(account.getAccount(), playingRadioInfo);
			break;
		case R.id.live_control_volume_panel_iv:
			// Both branches ask for the volume again, so the bar shows a fresh value whichever way
			// the panel toggles.
			if (volumeGroup.getVisibility() == View.VISIBLE) {
				volumeGroup.setVisibility(View.GONE);
				PhoneCommands.sendGetVolume(account.getAccount());
			} else {
				volumeGroup.setVisibility(View.VISIBLE);
				PhoneCommands.sendGetVolume(account.getAccount());
			}

			break;
		case R.id.min_volume_iv:
			// Sets the volume to 0 only if it is not already 0, through the center in LAN mode or
			// the local stream otherwise.
			int playmode = PlayControl.getInstance().getPlayMode();
			int volume = volumeSeekBar.getProgress();
			if (playmode == PlayControl.LAN) {
				if (volume > 0)
					PhoneCommands.sendSetCurrMusicOption(account.getAccount(), 0);
			} else {
				if (volume > 0)
					setVolume(0);
			}

			break;
		case R.id.max_volume_iv:
			// Reuses the volume variable declared in the previous case, since all cases share the
			// switch's scope.
			volume = volumeSeekBar.getProgress();
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (volume < 100)
					PhoneCommands.sendSetCurrMusicOption(account.getAccount(), 100);
			} else {
				if (volume < 100)
					setVolume(100);
			}
			break;
		// Opens StandbySettingActivity; being the last case, it needs no break.
		case R.id.live_time_set:
			Intent intent = new Intent(this,StandbySettingActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Starts at most one headset connection: a center return code of 2 refuses with a toast, and a
	 * running thread only repeats the toast.
	 */
	private void connectHeadset() {
		int centerState = CenterMsgDispatcher.getInstance().getRetCode();
		if (centerState == 2) {
			Toast.makeText(PhoneApplication.getInstance(),
					R.string.device_disconnect_can_not_transfer_music, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// a connect thread is already running
		if (headsetThread != null) {
			Toast.makeText(PhoneApplication.getInstance(), R.string.device_will_sound, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Toast.makeText(PhoneApplication.getInstance(), R.string.device_will_sound, Toast.LENGTH_SHORT)
				.show();

		// The thread runs on its own and reports through headsetListener, which clears
		// headsetThread so a later tap can try again.
		headsetThread = new ConnectCenterHeadsetThread(account);
		headsetThread.setName("ConnectCenterHeadsetThread");
		headsetThread.setContext(PhoneApplication.getInstance());
		headsetThread.addListener(headsetListener);
		headsetThread.start();
	}

	/**
	 * Both callbacks detach themselves and clear headsetThread before acting, so connectHeadset
	 * accepts a new attempt afterwards.
	 */
	private ConnectCenterHeadsetThread.ConnectListener headsetListener = new ConnectCenterHeadsetThread.ConnectListener() {

		@Override
		public void onConnected() {
			if (headsetThread != null) {
				headsetThread.removeListener(this);
			}
			headsetThread = null;
			// On success the mode becomes BLUETOOTH, which headsetStateListener turns into the
			// success icon, and the content type the phone was playing is restored.
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
			int contentType = PlayControl.getInstance().getPhonePlayContent();
			PlayControl.getInstance().setPlayContent(contentType);

		}

		@Override
		public void onConnectFailed(String msg, int result) {
			if (headsetThread != null) {
				headsetThread.removeListener(this);
			}
			headsetThread = null;
			Toast.makeText(PhoneApplication.getInstance(), "\u4f20\u9001\u58f0\u97f3\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Scales a percentage onto the music stream's range with integer division: max 15 at 50
	 * percent gives 7. Flag 0 shows no system volume UI.
	 */
	private void setVolume(int volumePercent) {
		int maxVol = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int vol = maxVol * volumePercent / 100;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("LiveMusicPlayActivity", 2, "setVolume() is called,"
					+ "volPercent is:" + volumePercent + ",maxVol is:" + maxVol
					+ ",vol is:" + vol);
		}
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		// The bar shows the requested percentage, not the truncated stream level.
		updateVolumeView(volumePercent);
	}

	/**
	 * A null or blank URL shows the default cover and the static background without starting a
	 * load.
	 */
	private void loadCover(String url) {
		if ((url == null) || (url.trim().length() <= 0)) {
			coverView.setImageDrawable(defaultCover);
			backgroundView.setImageResource(R.drawable.music_detail_bg);
			return;
		}
		// The background is updated at once, which shows the static one while the placeholder is
		// up, and again from the load-complete callback once the real image arrives.
		ImageLoader loader = ImageLoader.load(url, defaultCover, defaultCover);
		coverView.setImageDrawable(loader);
		updateBackground(loader);
	}

	/**
	 * The background is the blurred cover bitmap; the default cover or a drawable that is not a
	 * bitmap gets the static music_detail_bg instead.
	 */
	private void updateBackground(ImageLoader loader) {
		Drawable drawable = loader.getDrawable();
		if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
			if (defaultCover.equals(drawable)) {
				backgroundView.setImageResource(R.drawable.music_detail_bg);
				return;
			}

			Bitmap icon = ((BitmapDrawable) drawable).getBitmap();

			icon = BitmapBlur.blur(context, icon);

			backgroundView.setImageBitmap(icon);
		} else {
			backgroundView.setImageResource(R.drawable.music_detail_bg);
		}
	}

	/**
	 * Redraws the whole screen for a station: it becomes the current one, isPause sets the play
	 * icon and isPlaying, and openVolume 1 is passed on as the open-volume flag.
	 */
	private void updatePlaybackState(LiveCountryInfo radioInfo,
			boolean isPause, int openVolume) {
		playingRadioInfo = radioInfo;
		// A null station resets title, icons, duration and cover to their empty state and clears
		// isPlaying.
		if (playingRadioInfo == null) {
			isPlaying = false;
			titleView.setText(getString(R.string.play_bar_music_title));
			playIcon.setImageResource(R.drawable.music_detail_play_icon);

			endPosView.setText("00:00");
			collectIcon.setImageResource(R.drawable.radio_unselected);

			Drawable icon = getResources().getDrawable(
					R.drawable.cover_example);
			coverView.setImageDrawable(icon);
			onPlaybackStopped();
		} else {
			isPlaying = !isPause;
			String title = playingRadioInfo.getTitle();
			if (title == null) {
				title = "unknown";
			}
			titleView.setText(title);

			// Uses durationMs from the last program match, so before the program list arrives it
			// formats 0.
			String duration = CommonUtils.formatDurationMillis(durationMs);
			endPosView.setText(duration);
			// Collect flag 1 or 0 sets the icon directly; -1 asks the server, whose reply lands in
			// programListener, and other values leave the icon unchanged.
			switch (playingRadioInfo.getCollectFlag()) {
			case 1: // 是收藏的电台
				collectIcon.setImageResource(R.drawable.radio_selected);
				break;
			case 0:
				collectIcon.setImageResource(R.drawable.radio_unselected);
				break;
			case -1:
				ServerRequests.queryFavouriteFM(account.getAccount(), playingRadioInfo);
				break;
			}
			loadCover(radioInfo.getSmallCoverUrl());

			if (isPause) {
				playIcon.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
			} else {
				playIcon.setImageResource(R.drawable.music_detail_pause_icon);
				onPlayingChanged(openVolume == 1);
			}
		}
	}

	/**
	 * A station counts as a favourite when its id is a key in LiveMainActivity.countryInfoMap;
	 * null gives false.
	 */
	private boolean isFavourite(LiveCountryInfo info) {
		boolean flag = false;
		if (info != null) {
			Long id = info.getId();
			if (LiveMainActivity.countryInfoMap.get(id) != null) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Moves the bar and, at exactly 0 percent, shows the silence icon on both the min icon and the
	 * panel icon.
	 */
	private void updateVolumeView(int volumePercent) {
		this.volumeSeekBar.setProgress(volumePercent);
		if (volumePercent == 0) {
			minVolumeIcon.setImageResource(R.drawable.music_detail_silence_icon);
			volumePanelIcon
					.setImageResource(R.drawable.music_detail_silence_icon);
		} else {
			minVolumeIcon
					.setImageResource(R.drawable.music_detail_min_volume_icon);
			volumePanelIcon
					.setImageResource(R.drawable.music_detail_open_volume_panel_icon);
		}
	}

	/**
	 * Converts the music stream level to a percentage, rounding down: level 7 of 15 gives 46. A
	 * max of 0 returns 0 rather than dividing by zero.
	 */
	private int getVolumePercent() {
		int volPercent = 0;
		int vol = this.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVol = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("LiveMusicPlayActivity", 2, "getVolume() is called,"
					+ "maxVol is:" + maxVol + ",vol is:" + vol);
		}
		if (maxVol > 0) {
			volPercent = 100 * vol / maxVol;
		}
		return volPercent;
	}

	private void onPlayingChanged(boolean isNeedOpenVolume) {
	}

	private void onPlaybackStopped() {
	}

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
	 * Starts a station on the center or the phone. A center return code of 2 always plays locally,
	 * first moving LAN mode to PHONE; otherwise LAN sends command 0 to the center.
	 */
	public static void playRadio(Account account,
			LiveCountryInfo info) {
		int centerState = CenterMsgDispatcher.getInstance()
				.getRetCode();
		int playMode = PlayControl.getInstance().getPlayMode();
		if (centerState == 2) {
			if (playMode == PlayControl.LAN) {
				PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
				PlayControl.getInstance()
						.setPlayContent(PlayControl.LIVECOUNTRY);
			} else {
				PlayControl.getInstance()
						.setPlayContent(PlayControl.LIVECOUNTRY);
			}
			QtRadioPlayer.getInstance().playRadio(info);
		} else {
			// In PHONE or BLUETOOTH mode the center's own playback is stopped before the phone
			// plays, so only the phone plays.
			if (playMode != PlayControl.LAN) {
				PhoneCommands.sendStopCenterPlay(account);
			}
			if (playMode == PlayControl.LAN) {
				PhoneCommands.sendPlayLiveRadio(
						account,
						0, info);
			} else {
				PlayControl.getInstance().setPlayContent(
						PlayControl.LIVECOUNTRY);

				QtRadioPlayer.getInstance().playRadio(
						info);
			}
		}
	}

	/**
	 * Removes each listener added in onAccountReady, so the singletons stop calling back into this
	 * activity.
	 */
	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance()
				.getResultManager();
		dispatcher.removeUiHandler("qt.GetLivePrograms", programListener);
		dispatcher.removeUiHandler("music.AddFavouriteFM", programListener);
		dispatcher.removeUiHandler("music.DelFavouriteFM", programListener);
		dispatcher.removeUiHandler("music.QueryFavouriteFM", programListener);

		CenterResultDispatcher musicDispatcher = CenterResultDispatcher.getInstance();
		musicDispatcher.removeListener("music.GetVolume", musicListener);
		musicDispatcher.removeListener("live.GetPlayLiveRadio", musicListener);
		musicDispatcher.removeListener("live.PlayLiveRadioNotify", musicListener);
		musicDispatcher.removeListener("live.PlayLiveRadio", musicListener);
		musicDispatcher.removeListener("music.PlayMusicNotify", musicListener);
		musicDispatcher.removeListener("music.OperCurrMusic", musicListener);
		QtRadioPlayer player = QtRadioPlayer.getInstance();
		player.removeListener(radioStatusListener);
		PlayControl.getInstance().removePlayModeListener(headsetStateListener);
		PlayControl.getInstance().removePlayContentListener(playModeListener);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("LiveMusicPlayActivity", 2, "onDestroy() is called");
		}
		fromWhere = null;
	}
}
