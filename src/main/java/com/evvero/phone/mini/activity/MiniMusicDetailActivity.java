/*
 * Shows a single player screen for whatever is playing now: songs played by the phone player
 * (PlaybackManager), online audio tracks (XmPlayerWrapper), or songs played on the headset
 * (HeadsetMusicManager). onAccountReady finds the views, wires the buttons and seek bars, adds six
 * listeners to those singletons and BatteryMonitor, and draws the first panel. After that, each
 * listener event reads fresh state from the managers and redraws through one of three bind methods
 * (bindHeadsetEntry, bindTrack, bindLocalInfo). Those methods also set the shared playing flag and
 * pause or spin the cover. onReleaseWithAccount removes every listener, so views are only touched
 * between these two calls.
 */
package com.evvero.phone.mini.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.evvero.image.ImageLoadListener;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.mini.control.MiniPlayControl;
import com.evvero.phone.mini.device.BluetoothState;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.mini.device.HeadsetMusicManager.HeadsetMusicListener;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.mini.device.state.DeviceEventListener;
import com.evvero.phone.mini.device.state.DeviceStatusListener;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.mini.mode.PlayModeManager.MiniMusicDownloadListener;
import com.evvero.phone.mini.popup.MusicEntryPopup;
import com.evvero.phone.mini.popup.MusicInfoPopup;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.util.TimeFormatter;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.PausableAnimation;
import com.evvero.phone.widget.RotateAnimation;
import com.evvero.phone.widget.ActionCallback;
import com.evvero.phone.widget.ListenChangeSizeImageView;
import com.evvero.phone.widget.MusicDetailCoverGroup;
import com.evvero.phone.widget.TrackPopup;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 播放
 */
public class MiniMusicDetailActivity extends AbsActivityLogin implements
		OnClickListener {

	private ImageView backView;// 返回
	private TextView titleText;// 歌曲标题
	private ImageView titleRightView;// 标题栏右侧图标

	private TextView singerText;// 歌手

	/**
	 * Its size changes reach CoverChangeSizeListenerImpl, which resizes coverMaskView to match.
	 * Its image loads reach CoverLoadListenerImpl, which picks the scale type.
	 */
	ListenChangeSizeImageView coverImage;// 专辑封面
	ImageView coverMaskView;// 专辑封面遮罩
	MusicDetailCoverGroup coverGroup; // 专辑封面组

	/**
	 * Max is set to 100 in onAccountReady, so its progress is always a percent. The bind methods
	 * write it, and ProgressSeekListenerImpl reads it when the finger lifts.
	 */
	SeekBar progressBar;// 播放进度条
	TextView startPosText;// 开始位置
	TextView endPosText;// 结束位置

	// 音量部分
	private ImageView volumeControlView;// 音量调节按钮
	/**
	 * Also capped at 100, so it holds a volume percent. For phone playback that is the music
	 * stream's percent; in headset playback it is the value BatteryMonitor reports.
	 */
	SeekBar volumeSeekBar;// 音量调节
	private ImageView minVolumeView;// 最小音量按钮
	private ImageView maxVolumeView;// 最大音量按钮

	private ImageView prevMusicView;// 上一首
	ImageView playMusicView;// 播放、暂停
	private ImageView nextMusicView;// 下一首
	// 循环模式
	private ImageView cycleModeView;
	/**
	 * Shows the connection state for the current play mode. Tapping it goes to MiniPlayControl,
	 * but only in phone or bluetooth mode.
	 */
	ImageView playModeView;// 播放模式

	/**
	 * Starts hidden and is shown or hidden by volumeControlView.
	 */
	private ViewGroup volumePanel;// 音量调节面板

	/**
	 * Used only for the music stream. Headset volume goes through BluetoothState instead.
	 */
	private AudioManager audioManager;// 音量管理对象

	/**
	 * These listeners hold this activity and stay registered from onAccountReady until onReleaseWithAccount.
	 */
	public DeviceStatusListener deviceStatusListener = new DeviceStatusListenerImpl(
			this);

	/**
	 * Only disconnection matters to this one; see DeviceEventListenerImpl.
	 */
	public DeviceEventListener deviceEventListener = new DeviceEventListenerImpl(
			this);
	
	/**
	 * Every listener below first checks the current play mode or content before drawing, so an
	 * event from a player that is not the one on screen is dropped.
	 */
	private PlaybackManager.PlaybackListener playerListener = new PlayerListenerImpl(this);
	
	private HeadsetMusicListener headsetListener = new HeadsetListenerImpl(this);
	
	private MiniMusicDownloadListener playStateListener = new PlayStateListenerImpl(this);
	
	private IXmPlayerStatusListener trackStatusListener = new TrackStatusListenerImpl(this);
	
	
	/**
	 * Kept after showing so the bind methods can push the current item and play state into a popup
	 * that is still open, and so showMoreMenu can dismiss the old one before making a new one.
	 */
	private MusicEntryPopup musicEntryPopup;// 蓝牙歌曲项弹出框管理类
	private MusicInfoPopup musicInfoPopup;// 本地音乐弹出框管理类
	private TrackPopup trackPopup;// 在线歌曲弹出框管理类

	/**
	 * Copied from !paused by the last bind call; false after any bind with no item. showMoreMenu
	 * hands it to the popup it builds.
	 */
	boolean playing = false;// 是否在播放（和播放图标相反）

	/**
	 * True in phone and bluetooth modes, whether the content is a phone song or an online track;
	 * false in headset mode.
	 */
	final boolean isLocalPlayback() {
		int playType = PlayModeManager.getInstance().getPlayMode();
		return playType == PlayControl.PHONE || playType == PlayControl.BLUETOOTH;
	}
	
	/**
	 * Headset mode, the only mode in which the headset manager drives the panel.
	 */
	final boolean isHeadsetPlayback() {
		return PlayControl.LAN == PlayModeManager.getInstance().getPlayMode();
	}

	/**
	 * 根据当前播放来源刷新本地或在线音频播放面板
	 */
	final void refreshLocalPlayer() {
		// Play content 1 is local music and 3 is online audio. Any other content leaves the panel
		// as it is.
		switch (PlayModeManager.getInstance().getPlayContent()) {
			// Any play state other than 1 is drawn as paused. playStatus 0 means a playing cover
			// resumes or starts instead of restarting from 0 degrees. Volume and the cycle icon
			// are also refreshed from the system and the phone player.
			case PlayControl.MUSIC: {// 本地音乐
				BaseMusicInfo music = PlaybackManager.getInstance().getPlayingMusic();
				int currPos = PlaybackManager.getInstance().getCurrentPosition();
				int playState = PlaybackManager.getInstance().isPlaying();
				bindLocalInfo(currPos, music, PlaybackManager.getInstance().getProgressPercent(),
						playState != 1, 0);
				updateVolumeUi(getSystemVolumePercent());
				updateLocalPlayMode(PlaybackManager.getInstance().getCycleMode());
				cycleModeView.setVisibility(View.VISIBLE);
				break;
			}
			// The player gives its own percent, position and duration, so nothing is derived here.
			// refreshAudioProgress is false, so a running spin is kept. The cycle icon is hidden
			// because onClick never changes the cycle mode for online audio.
			case PlayControl.ONLINEAUDIO: {// 在线音频
				XmPlayerWrapper player = XmPlayerWrapper.getInstance();
				bindTrack(XmPlayerWrapper.getInstance().getCurrentTrack(), player.getProgress(),
						player.getCurrentPosition(), player.getDuration(), !player.isPlaying(), false);
				cycleModeView.setVisibility(View.INVISIBLE);
				updateVolumeUi(getSystemVolumePercent());
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {

		// The base class runs first; the view set-up below relies on the screen being ready for an
		// account.
		super.onAccountReady(savedInstanceState);

		// 初始化音量管理对象
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.activity_mini_music_detail);

		// 获取各控件实例
		backView = (ImageView) findViewById(R.id.back_iv);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleRightView = (ImageView) findViewById(R.id.title_right_iv);

		singerText = (TextView) findViewById(R.id.singer_tv);

		coverImage = (ListenChangeSizeImageView) findViewById(R.id.cover_iv);
		coverMaskView = (ImageView) findViewById(R.id.cover_mask_iv);
		coverGroup = (MusicDetailCoverGroup) findViewById(R.id.cover_group);

		progressBar = (SeekBar) findViewById(R.id.play_progress_bar);
		startPosText = (TextView) findViewById(R.id.start_pos_tv);
		endPosText = (TextView) findViewById(R.id.end_pos_tv);

		volumeControlView = (ImageView) findViewById(R.id.control_volume_panel_iv);

		cycleModeView = (ImageView) findViewById(R.id.set_play_cycle_mode_iv);
		playModeView = (ImageView) findViewById(R.id.set_play_mode_iv);
		prevMusicView = (ImageView) findViewById(R.id.play_prev_music_iv);
		playMusicView = (ImageView) findViewById(R.id.play_music_iv);
		nextMusicView = (ImageView) findViewById(R.id.play_next_music_iv);

		volumeSeekBar = (SeekBar) findViewById(R.id.volume_size_seek_bar);
		minVolumeView = (ImageView) findViewById(R.id.min_volume_iv);
		maxVolumeView = (ImageView) findViewById(R.id.max_volume_iv);

		volumePanel = (ViewGroup) findViewById(R.id.volume_group);

		// Both bars work in percent. The bind methods pass progress percents, and the volume code
		// passes 0 to 100.
		volumeSeekBar.setMax(100);
		progressBar.setMax(100);

		// Stays the scale type until a cover load finishes or fails and CoverLoadListenerImpl
		// switches it.
		coverImage.setScaleType(ScaleType.CENTER_INSIDE);

		coverImage
				.setAsyncLoadImageViewListener(new CoverLoadListenerImpl(this));

		// 隐藏音量调节面板
		volumePanel.setVisibility(View.GONE);

		// 绑定事件
		backView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		playModeView.setOnClickListener(this);
		prevMusicView.setOnClickListener(this);
		playMusicView.setOnClickListener(this);
		nextMusicView.setOnClickListener(this);
		volumeControlView.setOnClickListener(this);
		cycleModeView.setOnClickListener(this);
		minVolumeView.setOnClickListener(this);
		maxVolumeView.setOnClickListener(this);

		// Reacts only to user drags; see VolumeSeekListenerImpl.
		volumeSeekBar
				.setOnSeekBarChangeListener(new VolumeSeekListenerImpl(this));
		
		// Acts only when the finger lifts, so dragging does not seek on each step.
		progressBar
				.setOnSeekBarChangeListener(new ProgressSeekListenerImpl(this));
		
		coverImage
				.setChangeSizeListener(new CoverChangeSizeListenerImpl(this));
		
		// A horizontal slide on the cover acts as the previous or next button.
		coverGroup.setHorSlideListener(new HorSlideListenerImpl(this));

		// 注册播放监听器
		PlaybackManager.getInstance().addListener(playerListener);
		// Listeners are added only after every view is found, because their callbacks draw into
		// those views straight away.
		PlayModeManager.getInstance().addListener(playStateListener);

		// 注册设备事件及设备状态监听器
		BatteryMonitor.getInstance().addListener(deviceEventListener);
		BatteryMonitor.getInstance().addListener(deviceStatusListener);

		HeadsetMusicManager.getInstance().addListener(headsetListener);// 注册播放状态改变监听器
		
		XmPlayerWrapper.getInstance().addStatusListener(trackStatusListener);// 音频状态改变监听器
		
		// The first draw picks the panel by play mode. Later changes of mode arrive through
		// PlayStateListenerImpl.onModeChanged, which uses the same branches.
		int playType = PlayModeManager.getInstance().getPlayMode();
		if (playType == PlayControl.LAN) {// 耳机播放
			// 初始化蓝牙播放面板
			playModeView
					.setImageResource(R.drawable.connect_headset_status_can_not_connect);
		
			MusicEntry musicEntry = HeadsetMusicManager.getInstance().getCurrentEntry();
			boolean entryPlaying = HeadsetMusicManager.getInstance().isPlaying();
			int duration = HeadsetMusicManager.getInstance().getDuration();
			// Progress 0 and playStatus 0: elapsed time starts at zero until the first progress
			// event. A playing cover resumes or starts rather than restarting.
			bindHeadsetEntry(musicEntry, 0, duration, !entryPlaying, 0);
			// The headset's volume is already a percent, so it goes to the bar unchanged, unlike
			// the phone path, which converts stream steps.
			updateVolumeUi(BatteryMonitor.getInstance().getVolume());
			updateHeadsetPlayMode(BatteryMonitor.getInstance().getPlayOrder());
		} else {
			// 初始化本地或在线音频播放面板
			if (playType == PlayControl.PHONE) {
				// Phone mode gets the can-connect icon. Every other non-headset mode, in practice
				// bluetooth, gets the connected icon.
				playModeView
						.setImageResource(R.drawable.connect_headset_status_can_connect);
			} else {
				playModeView
						.setImageResource(R.drawable.connect_headset_status_success);
			}
			// Draws the phone or online panel from the current play content; any other content
			// leaves the views as laid out.
			refreshLocalPlayer();
		}
		
	}

	@Override
	public void onCenterType(int state) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each button splits by play mode and play content in the same way, so
		// HorSlideListenerImpl can reuse it by passing a looked-up view.
		int id = v.getId();
		if (id == R.id.back_iv) {// 返回
			finish();
		} else if (id == R.id.control_volume_panel_iv) {// 显示/关闭音量调节面板
			// Toggles between VISIBLE and GONE. GONE frees the panel's space in the layout.
			if (volumePanel.getVisibility() == View.VISIBLE) {
				volumePanel.setVisibility(View.GONE);
			} else {
				volumePanel.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.set_play_cycle_mode_iv) {// 点击循环模式修改播放模式
			
			// Any order other than 0, 1 or 3 (for example 2) becomes 0. The icon is not changed
			// here; it follows when DeviceStatusListenerImpl.onPlayOrderChanged reports the new
			// order.
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {// 切换耳机播放顺序：0 -> 1 -> 3 -> 0
				int playOrder = HeadsetMusicManager.getInstance().getPlayOrder();
				int newPlayOrder = 0;
				if (playOrder == 0) {
					newPlayOrder = 1;
				} else if (playOrder == 1) {
					newPlayOrder = 3;
				} else if (playOrder == 3) {
					newPlayOrder = 0;
				}
				// A rejected order shows a toast and leaves the icon unchanged.
				if (!HeadsetMusicManager.getInstance().setPlayOrder(newPlayOrder)) {
					ToastUtil.showToast("设置模式失败");
				}
			} else {
				int status = PlayModeManager.getInstance().getPlayContent();
				PlayModeManager.getInstance();
				if (status != PlayControl.ONLINEAUDIO) {// 在线音频时不切换
					// 切换本地播放模式：3 -> 2 -> 4 -> 3
					int currPlayModel = PlaybackManager.getInstance().getCycleMode();
					// Starts at 3, so both 4 and any unknown mode (for example 1) become 3.
					// Example: 2 becomes 4.
					int playModel = 3;
					if (currPlayModel == 3) {
						playModel = 2;
					} else if (currPlayModel == 2) {
						playModel = 4;
					}
					// The icon is set before the player is told, because this path has no listener
					// that redraws the cycle icon after a cycle change.
					updateLocalPlayMode(playModel);
					PlaybackManager.getInstance().setCycleMode(playModel);
				}
			}
		} else if (id == R.id.set_play_mode_iv) {// 点击耳机连接状态图标
			// Does nothing in headset mode. Phone mode goes to onConnectableClick and bluetooth
			// mode to onConnectedClick.
			int playMode = PlayModeManager.getInstance().getPlayMode();
			if (playMode != PlayControl.LAN) {
				if (playMode == PlayControl.PHONE) {
					MiniPlayControl.onConnectableClick();
				} else if (playMode == PlayControl.BLUETOOTH) {
					MiniPlayControl.onConnectedClick();
				}
			}
		} else if (id == R.id.play_prev_music_iv) {// 播放上一首歌曲
			// In headset mode the headset manager moves; the panel updates later through
			// HeadsetListenerImpl.
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {
				HeadsetMusicManager.getInstance().playPrevious();
			} else {
				int result = PlayModeManager.getInstance().getPlayContent();
				// Only music and online audio are handled; any other content ignores the tap.
				if (result == PlayControl.MUSIC) {
					// The phone player is asked only when it has a current song; otherwise a toast
					// explains that nothing can play.
					if (PlaybackManager.getInstance().getPlayingMusic() != null) {
						if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN) {
							PlaybackManager.getInstance().playPrev();
						}
					} else {
						ToastUtil.showToast("没有歌曲可以播放");
					}
				} else if (result == PlayControl.ONLINEAUDIO) {
					// A null play list means no online audio was ever queued, so a toast is shown
					// instead of calling the player.
					if (XmPlayerWrapper.getInstance().getPlayList() == null) {
						ToastUtil.showToast("没有音频可以播放");
					} else {
						XmPlayerWrapper.getInstance().playPrevious();
					}
				}
			}
		} else if (id == R.id.play_music_iv) {// 点击播放/暂停
			// None of these branches change the button icon. It flips when the matching player's
			// listener redraws the panel.
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {
				HeadsetMusicManager.getInstance().playOrPause();
			} else {
				int result = PlayModeManager.getInstance().getPlayContent();
				if (result == PlayControl.MUSIC) {
					if (PlaybackManager.getInstance().getPlayingMusic() != null) {
						if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN) {
							PlaybackManager.getInstance().playOrPause();
						}
					} else {
						ToastUtil.showToast("没有歌曲可以播放");
					}
				} else if (result == PlayControl.ONLINEAUDIO) {
					if (XmPlayerWrapper.getInstance().getPlayList() == null) {
						ToastUtil.showToast("没有音频可以播放");
					} else {
						// Online playback has no single toggle call, so the current state picks
						// pause or play.
						if (XmPlayerWrapper.getInstance().isPlaying()) {
							XmPlayerWrapper.getInstance().pause();
						} else {
							XmPlayerWrapper.getInstance().play();
						}
					}
				}
			}
		} else if (id == R.id.play_next_music_iv) {// 播放下一首歌曲
			// Same split as the previous button, calling each player's next instead.
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {
				HeadsetMusicManager.getInstance().playNext();
			} else {
				int result = PlayModeManager.getInstance().getPlayContent();
				if (result == PlayControl.MUSIC) {
					if (PlaybackManager.getInstance().getPlayingMusic() != null) {
						if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN) {
							PlaybackManager.getInstance().playNext();
						}
					} else {
						ToastUtil.showToast("没有歌曲可以播放");
					}
				} else if (result == PlayControl.ONLINEAUDIO) {
					if (XmPlayerWrapper.getInstance().getPlayList() == null) {
						ToastUtil.showToast("没有音频可以播放");
					} else {
						XmPlayerWrapper.getInstance().playNext();
					}
				}
			}
		} else if (id == R.id.min_volume_iv) {
			// In headset mode the headset's volume is set to 0 even if it is already 0. The bar is
			// not moved here; DeviceStatusListenerImpl.onVolumeChanged redraws it when the headset
			// reports the change.
			int vol = volumeSeekBar.getProgress();
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {// 最小音量
				BluetoothState.getInstance().setVolume(0);
				return;
			} else {
				// Phone volume is written only when the bar is above 0. setVolumePercent then
				// redraws the bar and icons itself.
				if (vol > 0) {// 如果不是最小音量则设置为最小音量
					setVolumePercent(0);
				}
			}
		} else if (id == R.id.max_volume_iv) {
			int vol = volumeSeekBar.getProgress();
			if (PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN) {// 最大音量
				BluetoothState.getInstance().setVolume(100);
				return;
			} else {
				// Same rule at the top end: the stream is set to its maximum only when the bar is
				// below 100.
				if (vol < 100) {// 如果不是最大音量则设置为最大音量
					setVolumePercent(100);
				}
			}
		} else if (id == R.id.title_right_iv) {
			// Opens the popup for the current source next to the title bar icon.
			showMoreMenu();
		}
	}

	/**
	 * 显示更多操作弹出框
	 */
	private void showMoreMenu() {
		// Each source has its own popup type and id: headset songs by name, phone songs by md5,
		// online tracks by track id. Content other than music or online audio shows nothing.
		int playType = PlayModeManager.getInstance().getPlayMode();// 当前播放类型
		int status = PlayModeManager.getInstance().getPlayContent();// 当前播放状态
		if (playType == PlayControl.LAN) {
			// A popup of the same kind that is still showing is dismissed before the field is
			// replaced, so it is not left open with no reference.
			if(musicEntryPopup != null && musicEntryPopup.isShowing()) {
				musicEntryPopup.dismiss();
			}
			MusicEntry musicEntry = HeadsetMusicManager.getInstance().getCurrentEntry();
			musicEntryPopup = new MusicEntryPopup(this);
			// account comes from the base class and is passed to every popup kind the same way.
			musicEntryPopup.setSession(account);
			musicEntryPopup.setPlaying(playing);
			// With no current entry the popup gets an empty name rather than null.
			musicEntryPopup.setMusicName(musicEntry != null ? musicEntry.name : "");
			musicEntryPopup.show(titleRightView);
		} else {
			if (status == PlayControl.MUSIC) {
				if(musicInfoPopup != null && musicInfoPopup.isShowing()) {
					musicInfoPopup.dismiss();
				}
				BaseMusicInfo music = PlaybackManager.getInstance().getPlayingMusic();
				musicInfoPopup = new MusicInfoPopup(this);
				musicInfoPopup.setSession(account);
				musicInfoPopup.setPlaying(playing);
				// With no current song the popup gets an empty md5.
				musicInfoPopup.setMusicMd5(music != null ? music.getMd5() : "");
				musicInfoPopup.show(titleRightView);
			} else if (status == PlayControl.ONLINEAUDIO) {
				if(trackPopup != null && trackPopup.isShowing()) {
					trackPopup.dismiss();
				}
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				trackPopup = new TrackPopup(this);
				trackPopup.setSession(account);
				trackPopup.setPlaying(playing);
				// With no current track the popup gets id 0.
				trackPopup.setTrackId(track != null ? track.getDataId() : 0);
				trackPopup.show(titleRightView);
			}
		}
	}

	/**
	 * 绘制蓝牙播放界面
	 * 
	 * @param musicEntry
	 *            音乐项
	 * @param progress 播放进度百分比
	 * @param duration 播放时长
	 * @param paused 是否未在播放
	 * @param playStatus 播放状态
	 */
	private void bindHeadsetEntry(MusicEntry musicEntry, int progress,
			int duration, boolean paused, int playStatus) {
		// A null entry resets every view to placeholders and pauses the cover. The headset manager
		// has no song, or DeviceEventListenerImpl saw a disconnect.
		if (musicEntry == null) {// 没有数据
			playing = false;
			titleText.setText(getString(R.string.play_bar_music_title));
			singerText.setText(getString(R.string.play_bar_music_singer));
			playMusicView.setImageResource(R.drawable.music_detail_play_icon);
			startPosText.setText("00:00");
			endPosText.setText("00:00");
			progressBar.setProgress(0);

			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);

			coverImage.setScaleType(ScaleType.CENTER_INSIDE);
			coverImage.setImageDrawable(defaultDrawable);
			stopCoverAnimation();
		} else {// 绘制界面
			// Set before the popup update below, so an open popup receives the same state.
			playing = !paused;
			String t = musicEntry.name;
			titleText.setText(t == null ? "unknown" : t);
			String singer = musicEntry.artist;
			singerText.setText(singer == null ? "unknown" : singer);
			// Elapsed seconds come from the percent with int arithmetic. Example: duration 240 and
			// progress 25 give 240 * 25 / 100 = 60. The result is truncated, so 33% of 100 gives
			// 33.
			String start = TimeFormatter.formatSeconds(duration * progress / 100);
			startPosText.setText(start);
			String total = TimeFormatter.formatSeconds(duration);
			endPosText.setText(total);
			progressBar.setProgress(progress);
			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);
			String bigImageUrl = "";
			if (null != bigImageUrl && bigImageUrl.trim().length() > 0) {
				ImageLoader imageDrawable = ImageLoader
						.load(bigImageUrl, defaultDrawable, defaultDrawable); // 获取图片
				if (imageDrawable.getType() == 1) {
					coverImage.setScaleType(ScaleType.CENTER_CROP);
				} else {
					coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				}
				coverImage.setImageDrawable(imageDrawable);
			} else {
				coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				coverImage.setImageDrawable(defaultDrawable);
			}

			// Paused shows the play icon and pauses the spin. Playing shows the pause icon.
			// playStatus 1, sent only by onMusicStarted, restarts the spin from 0 degrees;
			// anything else resumes it.
			if (paused) {
				playMusicView
						.setImageResource(R.drawable.music_detail_play_icon);
				stopCoverAnimation();
			} else {
				playMusicView
						.setImageResource(R.drawable.music_detail_pause_icon);
				setCoverSpinning(playStatus == 1);
			}

			// Keeps an open headset popup in step with the song now playing.
			if (musicEntryPopup != null) {
				musicEntryPopup.setMusicName(musicEntry.name);
				musicEntryPopup.setPlaying(playing);
			}
		}
	}
	
	/**
	 * 绘制在线音频播放界面
	 * @param track 音频
	 * @param progress 播放进度百分比
	 * @param position 当前位置
	 * @param duration 播放时长
	 * @param paused 是否未在播放
	 * @param refreshAudioProgress 是否重新启动封面旋转动画
	 */
	final void bindTrack(Track track, int progress, int position, int duration,
			boolean paused, boolean refreshAudioProgress) {
		// Same placeholder reset as bindHeadsetEntry when no track is current.
		if (track == null) {// 没有数据
			playing = false;
			titleText.setText(getString(R.string.play_bar_music_title));
			singerText.setText(getString(R.string.play_bar_music_singer));
			playMusicView.setImageResource(R.drawable.music_detail_play_icon);
			startPosText.setText("00:00");
			endPosText.setText("00:00");
			progressBar.setProgress(0);

			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);

			coverImage.setScaleType(ScaleType.CENTER_INSIDE);
			coverImage.setImageDrawable(defaultDrawable);
			stopCoverAnimation();
		} else {// 绘制界面
			playing = !paused;
			String t = track.getTrackTitle();
			titleText.setText(t == null ? "unknown" : t);
			String singer = null;
			// An announcer may be missing; then the singer line shows "unknown", as a null
			// nickname does.
			if (track.getAnnouncer() != null) {
				singer = track.getAnnouncer().getNickname();
			}
			singerText.setText(singer == null ? "unknown" : singer);
			// Elapsed time is the player's own position, not derived from the percent as in the
			// other two bind methods.
			String start = TimeFormatter.formatSeconds(position);
			startPosText.setText(start);
			String total = TimeFormatter.formatSeconds(duration);
			endPosText.setText(total);
			progressBar.setProgress(progress);
			String bigImageUrl = track.getCoverUrlLarge();
			track.getCoverUrlMiddle();
			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);
			// A null, empty or blank cover URL keeps the default cover with CENTER_INSIDE.
			if (null != bigImageUrl && bigImageUrl.trim().length() > 0) {
				ImageLoader imageDrawable = ImageLoader
						.load(bigImageUrl, defaultDrawable, defaultDrawable); // 获取图片
				// The ImageLoader returned by load is itself set as the drawable. A type of 1 gets
				// CENTER_CROP and any other type CENTER_INSIDE; CoverLoadListenerImpl may change
				// this again when the load ends.
				if (imageDrawable.getType() == 1) {
					coverImage.setScaleType(ScaleType.CENTER_CROP);
				} else {
					coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				}
				coverImage.setImageDrawable(imageDrawable);
			} else {
				coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				coverImage.setImageDrawable(defaultDrawable);
			}
			if (paused) {// 是否未在播放
				playMusicView
						.setImageResource(R.drawable.music_detail_play_icon);// 更改播放/停止按钮
				stopCoverAnimation();// 停止旋转动画
			} else {
				playMusicView
						.setImageResource(R.drawable.music_detail_pause_icon);// 更改播放/停止按钮
				// refreshLocalPlayer always passes false here, so a running spin is resumed rather
				// than restarted.
				setCoverSpinning(refreshAudioProgress);
			}

			// Keeps an open track popup pointed at the current track id.
			if (trackPopup != null) {
				trackPopup.setTrackId(track.getDataId());
				trackPopup.setPlaying(playing);
			}
		}
	}

	/**
	 * 绘制本地播放界面
	 * @param currPos 当前位置（未使用）
	 * @param music 音乐对象
	 * @param progress 播放进度百分比
	 * @param paused 是否未在播放（和图标变化相反）
	 * @param playStatus 播放状态
	 */
	private void bindLocalInfo(int currPos, BaseMusicInfo music, int progress,
			boolean paused, int playStatus) {
		// Same placeholder reset when the phone player has no song.
		if (music == null) {// 没有数据
			playing = false;
			titleText.setText(getString(R.string.play_bar_music_title));
			singerText.setText(getString(R.string.play_bar_music_singer));
			playMusicView.setImageResource(R.drawable.music_detail_play_icon);
			startPosText.setText("00:00");
			endPosText.setText("00:00");
			progressBar.setProgress(0);

			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);

			coverImage.setScaleType(ScaleType.CENTER_INSIDE);
			coverImage.setImageDrawable(defaultDrawable);
			stopCoverAnimation();
		} else {// 绘制界面
			playing = !paused;
			String t = music.getTitle();
			titleText.setText(t == null ? "unknown" : t);
			String singer = music.getSinger();
			singerText.setText(singer == null ? "unknown" : singer);
			// Elapsed time is the song's duration scaled by the percent. Dividing by 100L makes
			// this long arithmetic, so a large duration times 100 cannot overflow int. Example:
			// 200000 at 30% gives 60000.
			String start = CommonUtils.formatDurationMillis(music.getDuration() * progress / 100L);
			startPosText.setText(start);
			String total = CommonUtils.formatDurationMillis(music.getDuration());
			endPosText.setText(total);
			progressBar.setProgress(progress);
			String bigImageUrl = music.getBigImageUrl();
			music.getSmallImageUrl();
			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.cover_example);
			// A blank or missing large cover URL keeps the default cover.
			if (null != bigImageUrl && bigImageUrl.trim().length() > 0) {
				ImageLoader imageDrawable = ImageLoader
						.load(bigImageUrl, defaultDrawable, defaultDrawable); // 获取图片
				if (imageDrawable.getType() == 1) {
					coverImage.setScaleType(ScaleType.CENTER_CROP);
				} else {
					coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				}
				coverImage.setImageDrawable(imageDrawable);
			} else {
				coverImage.setScaleType(ScaleType.CENTER_INSIDE);
				coverImage.setImageDrawable(defaultDrawable);
			}
			if (paused) {// 是否未在播放
				playMusicView
						.setImageResource(R.drawable.music_detail_play_icon);// 更改播放/停止按钮
				stopCoverAnimation();// 停止旋转动画
			} else {
				playMusicView
						.setImageResource(R.drawable.music_detail_pause_icon);// 更改播放/停止按钮
				// The only caller passes 0, so a playing song resumes its spin or starts one,
				// never restarting it.
				setCoverSpinning(playStatus == 1);
			}

			// Keeps an open song popup pointed at the current song's md5.
			if (musicInfoPopup != null) {
				musicInfoPopup.setMusicMd5(music.getMd5());
				musicInfoPopup.setPlaying(playing);
			}
		}
	}

	/**
	 * 设置专辑封面是否旋转
	 */
	private void setCoverSpinning(boolean refreshAudioProgress) {
		// If pausable animations are not supported, nothing here runs and the cover never spins.
		if (PausableAnimation.isPausable()) {
			// A full turn pivoting on the image's centre.
			RotateAnimation mRotateAnimation = new RotateAnimation(
					0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// 20 * 1200 = 24000 ms per turn, repeated without end at constant speed.
			mRotateAnimation.setDuration(20 * 1200l);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setInterpolator(new LinearInterpolator());

			// True always restarts the spin from 0 degrees. False resumes a paused
			// PausableAnimation if one is still running, and starts a fresh spin only when no
			// animation is running.
			if (refreshAudioProgress) {
				// Restarting replaces any current animation, so the cover jumps back to 0 degrees.
				coverImage.startAnimation(mRotateAnimation);
			} else {
				// A running animation is left alone unless it is a PausableAnimation that is
				// paused. Only a missing or finished animation is replaced.
				Animation animation = coverImage.getAnimation();
				if (animation != null
						&& (animation.hasStarted() && !animation.hasEnded())) {// 已有动画在运行：若已暂停则恢复
					Animation lastAnimation = coverImage.getAnimation();
					if (lastAnimation instanceof PausableAnimation) {
						PausableAnimation coverImageRotateAnimation = (PausableAnimation) lastAnimation;
						if (coverImageRotateAnimation.isPaused()) {
							coverImageRotateAnimation.resume();
						}
					}
				} else {// 没有正在运行的动画则重新启动
					coverImage.startAnimation(mRotateAnimation);
				}
			}
		}
	}

	/**
	 * 暂停正在运行的封面旋转动画
	 */
	final void stopCoverAnimation() {
		// Pauses rather than cancels, so the cover keeps its angle and a later
		// setCoverSpinning(false) can resume it. Only a PausableAnimation is paused; any other
		// running animation is left as is.
		Animation animation = coverImage.getAnimation();
		// Only a started, unfinished animation is paused. Calling this with no animation does
		// nothing, so every bind method can call it freely.
		if (animation != null && animation.hasStarted()
				&& !animation.hasEnded()) {
			if (animation instanceof PausableAnimation) {
				PausableAnimation coverImageRotateAnimation = (PausableAnimation) animation;
				coverImageRotateAnimation.pause();
			}
		}
	}

	/**
	 * 获取当前系统音量百分比
	 * @return 音量百分比
	 */
	private int getSystemVolumePercent() {
		// Converts the stream's step index to a percent. Example: volume 7 of max 15 gives 7 * 100
		// / 15 = 46.
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MusicDetailActivity", 2,
					"getVolume() is called,maxVol is:" + maxVolume + ",vol is:"
							+ volume);
		}
		// A max of 0 gives 0 instead of dividing by zero.
		return maxVolume > 0 ? volume * 100 / maxVolume : 0;
	}

	/**
	 * 设置当前系统音量百分比
	 * @param volPercent 音量百分比
	 */
	private void setVolumePercent(int volPercent) {
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Percent back to steps, truncated. Example: 46% of max 15 gives 690 / 100 = 6, so reading
		// it back gives 40, not 46.
		int vol = maxVolume * volPercent / 100;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MusicDetailActivity", 2,
					"setVolume() is called,volPercent is:" + volPercent
							+ ",maxVol is:" + maxVolume + ",vol is:" + vol);
		}
		// Flags 0 means the system shows no volume UI of its own. The bar is then set to the
		// requested percent, not re-read, so it shows 46 even though the stream holds 6 of 15.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		updateVolumeUi(volPercent);
	}

	/**
	 * 更新音量UI
	 * @param volPercent 音量百分比
	 */
	private void updateVolumeUi(int volPercent) {
		// A programmatic setProgress reports fromUser false, so VolumeSeekListenerImpl ignores it
		// and no write-back loop starts.
		volumeSeekBar.setProgress(volPercent);
		// At exactly 0 both the min button and the panel toggle show the silence icon; any other
		// value restores the normal icons.
		if (volPercent == 0) {
			minVolumeView
					.setImageResource(R.drawable.music_detail_silence_icon);// 更改最小音量按钮为静音
			volumeControlView
					.setImageResource(R.drawable.music_detail_silence_icon);
		} else {
			minVolumeView
					.setImageResource(R.drawable.music_detail_min_volume_icon);// 更改最小音量按钮为最小音量
			volumeControlView
					.setImageResource(R.drawable.music_detail_open_volume_panel_icon);
		}
	}

	/**
	 * 更新本地播放模式图标
	 */
	private void updateLocalPlayMode(int currPlayModel) {
		// Mode 1 leaves the current icon as is. 3, 4 and 2 map to list cycle, random and single
		// cycle; any other value only shows a toast.
		if (currPlayModel != 1) {
			if (currPlayModel == 3) {// 列表循环
				cycleModeView
						.setImageResource(R.drawable.music_detail_list_cycle_icon);
			} else if (currPlayModel == 4) {// 随机
				cycleModeView
						.setImageResource(R.drawable.music_detail_random_icon);
			} else if (currPlayModel == 2) {// 单曲循环模式
				cycleModeView
						.setImageResource(R.drawable.music_detail_single_cycle_icon);
			} else {
				Toast.makeText(
						PhoneApplication.getInstance(),
						"不支持的播放模式" + currPlayModel,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 修改蓝牙播放播放模式
	 * @param currPlayModel 当前播放模式
	 */
	final void updateHeadsetPlayMode(int currPlayModel) {
		// Headset order 2 leaves the icon as is. 0, 3 and 1 map to list cycle, random and single
		// cycle; anything else shows a toast.
		if (currPlayModel != 2) {
			if (currPlayModel == 0) {// 列表循环
				cycleModeView
						.setImageResource(R.drawable.music_detail_list_cycle_icon);
			} else if (currPlayModel == 3) {// 随机
				cycleModeView
						.setImageResource(R.drawable.music_detail_random_icon);
			} else if (currPlayModel == 1) {// 单曲循环模式
				cycleModeView
						.setImageResource(R.drawable.music_detail_single_cycle_icon);
			} else {
				Toast.makeText(
						PhoneApplication.getInstance(),
						"不支持的播放模式" + currPlayModel,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onReleaseWithAccount() {
		// Each listener added in onAccountReady is removed here, so the singletons no longer hold this
		// activity.
		super.onReleaseWithAccount();
		// Each removal matches an add in onAccountReady. Without it, a later event would redraw
		// views of a closed screen.
		PlaybackManager.getInstance().removeListener(playerListener);// 取消注册播放监听器
		PlayModeManager.getInstance().removeListener(playStateListener);// 注销当前音频播放状态监听器

		// 注销设备事件监听器
		BatteryMonitor.getInstance().removeListener(deviceEventListener);
		// 注销设备状态监听器
		BatteryMonitor.getInstance().removeListener(deviceStatusListener);
		HeadsetMusicManager.getInstance().removeListener(headsetListener);// 取消播放状态改变监听器
		XmPlayerWrapper.getInstance().removeStatusListener(trackStatusListener);// 取消音频状态改变监听器
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MusicDetailActivity", 2,
					"onDestroy() is called");
		}
	}

	/**
	 * True only for play type 1 or 3 when the play content is 3, meaning online audio. Headset
	 * playback always gives false.
	 */
	public boolean isTrackPlaying() {
		// Phone or bluetooth mode with online content. Headset mode never counts, whatever the
		// content.
		int playMode = PlayModeManager.getInstance().getPlayMode();
		if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
			int playContent = PlayModeManager.getInstance().getPlayContent();
			if (playContent == PlayControl.ONLINEAUDIO) {// 当前正在播放的是在线音频
				return true;
			}
		}
		return false;
	}

	/** A loaded cover fills its frame. */
	static class CoverLoadListenerImpl implements ImageLoadListener {
		private final MiniMusicDetailActivity activity;

		CoverLoadListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadStarted(View view, ImageLoader loader) {
		}

		@Override
		public void onLoadProgress(View view, ImageLoader loader, int progress) {
		}

		@Override
		public void onLoadComplete(View view, ImageLoader loader) {
			// A completed load fills the frame with CENTER_CROP; a failed load falls back to
			// CENTER_INSIDE, so the default cover is not cropped.
			activity.coverImage.setScaleType(ScaleType.CENTER_CROP);
		}

		@Override
		public void onLoadFailed(View view, ImageLoader loader, Throwable cause) {
			activity.coverImage.setScaleType(ScaleType.CENTER_INSIDE);
		}
	}

	/** The mask over the cover takes the cover's size. */
	static class CoverChangeSizeListenerImpl implements ListenChangeSizeImageView.ChangeSizeListener {
		private final MiniMusicDetailActivity activity;

		CoverChangeSizeListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(boolean firstTime, View v, int w, int h) {
			// Params are only written when width or height differ, so repeated size reports with
			// the same size trigger no new layout. Missing params are skipped.
			ViewGroup.LayoutParams params = activity.coverMaskView.getLayoutParams();
			if (params != null && (params.width != w || params.height != h)) {
				params.width = w;
				params.height = h;
				activity.coverMaskView.setLayoutParams(params);
			}
		}
	}

	/** A slide over the cover works like the next (confirm) and previous (cancel) buttons. */
	static class HorSlideListenerImpl implements ActionCallback {
		private final MiniMusicDetailActivity activity;

		HorSlideListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			// Going through onClick with the looked-up view keeps the slide under the same mode
			// and content rules as the buttons.
			activity.onClick(activity.findViewById(R.id.play_prev_music_iv));
		}

		@Override
		public void onConfirm() {
			activity.onClick(activity.findViewById(R.id.play_next_music_iv));
		}
	}

	/** The volume bar: the headset's volume in headset playback, else the phone's. */
	static class VolumeSeekListenerImpl implements SeekBar.OnSeekBarChangeListener {
		private final MiniMusicDetailActivity activity;

		VolumeSeekListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags by the user count. Bar updates from updateVolumeUi come with fromUser
			// false and are skipped here.
			if (!fromUser) {
				return;
			}
			if (activity.isHeadsetPlayback()) {
				// Headset playback sends the raw percent to BluetoothState. Otherwise
				// setVolumePercent converts it to stream steps and redraws the icons.
				BluetoothState.getInstance().setVolume(progress);
			} else {
				activity.setVolumePercent(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/** Releasing the progress bar seeks the phone's song or the online track. */
	static class ProgressSeekListenerImpl implements SeekBar.OnSeekBarChangeListener {
		private final MiniMusicDetailActivity activity;

		ProgressSeekListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Headset mode cannot seek from here; the released bar keeps its position until the
			// next progress event redraws it.
			if (!activity.isLocalPlayback()) {
				return;
			}
			int progress = seekBar.getProgress();
			if (activity.isTrackPlaying()) {
				// Online tracks take a fraction. Example: progress 40 becomes 0.4.
				XmPlayerWrapper.getInstance().seekToPercent(progress / 100f);
			} else {
				BaseMusicInfo music = PlaybackManager.getInstance().getPlayingMusic();
				if (music != null) {
					// The phone player gets the raw percent together with the current song's md5.
					// Without a current song nothing happens.
					PlaybackManager.getInstance().seekTo(music.getMd5(), progress);
				}
			}
		}
	}

	/** The phone player's events redraw the local panel. */
	static class PlayerListenerImpl implements PlaybackManager.PlaybackListener {
		private final MiniMusicDetailActivity activity;

		PlayerListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		private void refresh() {
			// Only phone songs in phone or bluetooth mode are redrawn; online audio is left to
			// TrackStatusListenerImpl.
			if (activity.isLocalPlayback() && !activity.isTrackPlaying()) {
				// Event arguments are ignored; refreshLocalPlayer reads the current state from the
				// managers, so every event kind gets the same full redraw.
				activity.refreshLocalPlayer();
			}
		}

		@Override
		public void onStartPlay(int playList, BaseMusicInfo musicInfo, int startReason, int seekPercent) {
			refresh();
		}

		@Override
		public void onPlayFail(int playList, BaseMusicInfo musicInfo) {
			refresh();
		}

		@Override
		public void onPlayPause(int playList, BaseMusicInfo musicInfo) {
			refresh();
		}

		@Override
		public void onPlayStop(int playList, BaseMusicInfo musicInfo) {
			refresh();
		}

		@Override
		public void onPlayListChanged(int playList, BaseMusicInfo currPlayMusic) {
			refresh();
		}

		@Override
		public void onProgress(int playList, BaseMusicInfo musicInfo, int percent, long currDuration) {
			refresh();
		}
	}

	/** The online track player's events redraw the track panel. */
	static class TrackStatusListenerImpl implements IXmPlayerStatusListener {
		private final MiniMusicDetailActivity activity;

		TrackStatusListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		private void refresh() {
			// Only redraws when online audio is the current content, so track events during phone
			// playback do not overwrite the panel.
			if (activity.isTrackPlaying()) {
				activity.refreshLocalPlayer();
			}
		}

		@Override
		public void onPlayStart() {
			refresh();
		}

		@Override
		public void onPlayPause() {
			refresh();
		}

		@Override
		public void onPlayStop() {
			refresh();
		}

		@Override
		public void onSoundPlayComplete() {
			refresh();
		}

		@Override
		public void onSoundPrepared() {
			refresh();
		}

		@Override
		public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
			refresh();
		}

		@Override
		public void onBufferingStart() {
		}

		@Override
		public void onBufferingStop() {
		}

		@Override
		public void onBufferProgress(int percent) {
		}

		@Override
		public void onPlayProgress(int currPos, int duration) {
			// Each progress tick redraws the whole track panel through refreshLocalPlayer, moving
			// both the bar and the time labels.
			refresh();
		}

		@Override
		public boolean onError(XmPlayerException exception) {
			refresh();
			return false;
		}
	}

	/** The headset's songs redraw the headset panel. */
	static class HeadsetListenerImpl implements HeadsetMusicListener {
		private final MiniMusicDetailActivity activity;

		HeadsetListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onMusicStarted(MusicEntry entry, int pos, int total) {
			// A new song is drawn as playing from 0%, and playStatus 1 restarts the cover spin
			// from 0 degrees.
			if (activity.isHeadsetPlayback()) {
				activity.bindHeadsetEntry(entry, 0, HeadsetMusicManager.getInstance().getDuration(), false, 1);
			}
		}

		@Override
		public void onMusicStopped(MusicEntry entry) {
			if (activity.isHeadsetPlayback()) {
				// A stop is drawn as paused at 0%, which pauses the cover at its current angle.
				activity.bindHeadsetEntry(entry, 0, HeadsetMusicManager.getInstance().getDuration(), true, 0);
			}
		}

		@Override
		public void onMusicProgress(MusicEntry entry, long pos, long length) {
			// Lengths of 0 or less are skipped, which keeps the division safe. Example: pos 30000
			// of 120000 gives 25%. The paused flag comes from the manager, not from the event.
			if (activity.isHeadsetPlayback() && length > 0) {
				activity.bindHeadsetEntry(entry, (int) (pos * 100 / length),
						HeadsetMusicManager.getInstance().getDuration(),
						!HeadsetMusicManager.getInstance().isPlaying(), 0);
			}
		}

		@Override
		public void onMusicPaused(MusicEntry entry) {
			// A pause is drawn the same way as a stop, including the bar returning to 0%.
			onMusicStopped(entry);
		}
	}

	/** A change of mode or content redraws the panel of whoever plays now. */
	static class PlayStateListenerImpl implements MiniMusicDownloadListener {
		private final MiniMusicDetailActivity activity;

		PlayStateListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onModeChanged(int curMode, int lastContent, int content) {
			// Switching to headset mode draws the headset panel from scratch. The cycle icon is
			// made visible again because online audio may have hidden it.
			if (curMode == PlayControl.LAN) {
				activity.playModeView.setImageResource(R.drawable.connect_headset_status_can_not_connect);
				HeadsetMusicManager headset = HeadsetMusicManager.getInstance();
				activity.bindHeadsetEntry(headset.getCurrentEntry(), 0, headset.getDuration(), !headset.isPlaying(), 0);
				activity.cycleModeView.setVisibility(View.VISIBLE);
				activity.updateHeadsetPlayMode(BatteryMonitor.getInstance().getPlayOrder());
			} else {
				// Phone mode gets the can-connect icon and every other non-headset mode the
				// connected icon, as in onAccountReady.
				activity.playModeView.setImageResource(curMode == PlayControl.PHONE ? R.drawable.connect_headset_status_can_connect
						: R.drawable.connect_headset_status_success);
				activity.refreshLocalPlayer();
			}
		}
	}

	/** The headset's volume and play order, shown in headset playback. */
	static class DeviceStatusListenerImpl implements DeviceStatusListener {
		private final MiniMusicDetailActivity activity;

		DeviceStatusListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onVolumeChanged(int volume) {
			// The headset's volume is already a percent and goes to the bar unchanged.
			if (activity.isHeadsetPlayback()) {
				activity.updateVolumeUi(volume);
			}
		}

		@Override
		public void onPlayOrderChanged(int playOrder) {
			if (activity.isHeadsetPlayback()) {
				// Redraws the cycle icon with the headset's order values, which differ from the
				// phone player's modes.
				activity.updateHeadsetPlayMode(playOrder);
			}
		}
	}

	/** A headset that goes away empties the headset panel. */
	static class DeviceEventListenerImpl implements DeviceEventListener {
		private final MiniMusicDetailActivity activity;

		DeviceEventListenerImpl(MiniMusicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnectionChanged(boolean connected) {
			// Only a disconnect in headset playback matters; the null entry resets the panel to
			// placeholders and pauses the cover.
			if (!connected && activity.isHeadsetPlayback()) {
				activity.bindHeadsetEntry(null, 0, 0, true, 0);
			}
		}
	}
}
