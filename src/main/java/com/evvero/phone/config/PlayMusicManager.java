/*
 * Keeps every registered play bar in step with whatever is playing, either on the phone's own
 * players or on the LAN center device, and turns bar taps into player calls or center commands. A
 * lazily created singleton registers one CenterResultListener for the center's music, live,
 * on-demand and track replies, plus listeners on PlayControl and the three local players. Each
 * event updates the shared fields currentMusicInfo, liveRadio, currentOndemand, currentAudioFile,
 * currentPlayable and playing, then fans out through the inherited notify methods. PlayControl's
 * mode picks the route: in LAN mode taps become PhoneCommands sent to the account and the bars are
 * redrawn from center replies. In PHONE and BLUETOOTH modes taps drive PlaybackManager,
 * QtRadioPlayer or XmPlayerWrapper directly, and their callbacks redraw the bars.
 */
package com.evvero.phone.config;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.OndemandRadioDetail;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.OndemandInfoResp;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.player4.PlayController;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.sync.ConnectCenterHeadsetThread;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.EvveroPlayCircle;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarDispatcher;
import com.evvero.phone.widget.musicbar.PlayBarView;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.evvero.phone.widget.musicbar.VolumeChangeListener;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import b.l.ProtoMessages.PlayTrackNotify;
import b.l.ProtoMessages.Detail;
import app.proto.records.RecordProtos.Query;
import app.protocol.MusicNotify.PlayInfoResponse;
import app.protocol.MusicNotify.PlayInfo;
import app.protocol.MusicNotify.PlayMusicNotify;
import app.protocol.MusicNotify.GetVolumeResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**

 作用：
 实现PlayControl.PlayContentListener, PlayControl.PlayModeListener接口监听播放内容变化
 方便对播放条进行设置
 */
public class PlayMusicManager extends MusicBarDispatcher implements PlayControl.PlayContentListener, PlayControl.PlayModeListener  {

	/**
	 * Single shared instance, built by getInstance with the application context and registered for
	 * events right after construction.
	 */
	private static PlayMusicManager instance = null;

	// playing or not
	private boolean playing = false;



	/**
	 * Holds the application context when built by getInstance, so in that case onConnectFailed
	 * takes its current-activity branch rather than the Activity branch.
	 */
	private Context context = null;

	private BaseMusicInfo currentMusicInfo; // 当前播放的歌曲信息
	private LiveCountryInfo liveRadio; // 当前播放的直播电台信息

	private Detail currentAudioFile; // 当前播放的音频
	/**
	 * Non-null while a connection to the center as headset is under way. connectHeadset checks it
	 * so repeated taps do not start a second thread, and both connectListener callbacks set it
	 * back to null.
	 */
	private ConnectCenterHeadsetThread connectThread;
	/**
	 * Last volume reported by the center, through a GetVolume reply or a music notify of type 23.
	 */
	private int volume;

	/**
	 * Holds a LiveCountryInfo, an OndemandInfo or null. The LAN radio branches of the click
	 * handlers test its type to choose between the live and on-demand radio commands, and
	 * onPlayBarClick uses it to pick the detail page.
	 */
	private Object currentPlayable;  //当前播放的对象
	private OndemandInfo currentOndemand;  //当前播放的点播电台对象

	/**
	 * Filled only from ondemand.PlayOndemandRadioNotify replies, and cleared whenever a live radio
	 * takes over in updateBar or playLive. onPlayBarClick hands it to the on-demand detail page
	 * when it is not empty.
	 */
	private List<OndemandInfo> ondemandInfos; //点播电台列表

	/**
	 * Only stores the context. Listeners are not registered here, so an instance built directly
	 * receives no player or center events unless registerListeners is called on it.
	 */
	public PlayMusicManager(Context context) {
		this.context = context;
	}

	/**
	 * Registration runs once, inside the null branch, because every later call returns the stored
	 * instance without registering again.
	 */
	public static PlayMusicManager getInstance() {
		if (instance == null) {
			instance = new PlayMusicManager(PhoneApplication.getInstance());
			instance.registerListeners();
		}

		return instance;
	}

	public LiveCountryInfo getLiveRadio() {
		return liveRadio;
	}

	/**
	 * After the base class records the view, the two known bar widgets get this manager as their
	 * action listener, so their play, next, previous, mode and bar taps land in the on*Click
	 * methods below. Other PlayBarView types are tracked but not wired to these actions.
	 */
	@Override
	public void addPlayView(PlayBarView playView) {
		super.addPlayView(playView);

		if(playView instanceof EvveroPlayMusicBar)
		{
			((EvveroPlayMusicBar)playView).setPlayActionListener(this);
		}else if(playView instanceof EvveroPlayCircle)
		{
			((EvveroPlayCircle)playView).setPlayActionListener(this);
		}
	}

	/**
	 * Mirrors addPlayView by clearing the action listener, so a removed bar no longer calls back
	 * into this manager.
	 */
	@Override
	public void removePlayView(PlayBarView playView) {
		super.removePlayView(playView);

		if(playView instanceof EvveroPlayMusicBar)
		{
			((EvveroPlayMusicBar)playView).setPlayActionListener(null);
		}else if(playView instanceof EvveroPlayCircle)
		{
			((EvveroPlayCircle)playView).setPlayActionListener(null);
		}
	}


	/**
	 * The center-state flag and the title key are cleared on every switch first, so listeners drop
	 * the previous item before the new mode's state arrives. Each of the three known modes maps to
	 * one bar mode and then redraws all bars from the local players. An unknown mode value leaves
	 * the bars as they are after that reset.
	 */
	@Override
	public void onPlayModeChanged(int oldPlayMode, int playMode) {
		this.notifyCenterState(false);
		this.notifyTitle("");
		if (playMode == PlayControl.LAN) { // LAN模式
			setPlayMode(PlayBarView.PlayMode.PLAY_ON_CENTER);
			refreshBars();
		} else if (playMode == PlayControl.PHONE) { // 声音切回到播放手机 PHONE模式
			setPlayMode(PlayBarView.PlayMode.PLAY_ON_PHONE);
			refreshBars();
		} else if (playMode == PlayControl.BLUETOOTH) { // 蓝牙模式
			setPlayMode(PlayBarView.PlayMode.BT_HEADSET);
			refreshBars();
		}
	}

	/**
	 * 刷新每一个播放条
	 */
	public void refreshBars() {
		// playViews is the base class's list, filled by addPlayView and emptied by removePlayView.
		for (PlayBarView playView : playViews) {
			updateBar(playView);
		}
	}

	/**
	 * 更新每一个播放条
	 * 包括：歌曲信息，播放的图片
	 */
	private void updateBar(PlayBarView playView)
	{
		// Reads state only from the local players, PlaybackManager, QtRadioPlayer and
		// XmPlayerWrapper, and never from the center. It also rewrites the shared cached items and
		// playing flag as it goes.
		int playContent = PlayControl.getInstance().getPlayContent();

		if(playContent == PlayControl.MUSIC)
		{
			// isPlaying returns an int here. Only the value 1 counts as playing, and any other
			// value draws the bar paused.
			int status = PlaybackManager.getInstance().isPlaying();
			PlaybackManager.getInstance().getProgressPercent();

			currentMusicInfo = PlaybackManager.getInstance().getPlayingMusic();
			// 播放音乐
			if (currentMusicInfo == null) {
				playing = false;
				playView.onReset();
			} else {
				playing = (status == 1);
				String songName = currentMusicInfo.getTitle();
				String singer = currentMusicInfo.getSinger();
				String smallImageUrl = currentMusicInfo.getSmallImageUrl();
				String bigImageUrl = currentMusicInfo.getBigImageUrl();
				// Percent and position are passed as 0, so this redraw shows the song at its start
				// position. detachPlayView, by contrast, passes the real progress percent through
				// playMusic.
				int playMillis = 0;
				int duration = (int) currentMusicInfo.getDuration();
				playView.setTrackInfo(songName, singer, 0, playMillis, duration, smallImageUrl, bigImageUrl);
				playView.setPlayingState(playing, false);
			}
		}else if(playContent == PlayControl.LIVECOUNTRY)
		{
			// 播放电台
			currentPlayable = liveRadio = QtRadioPlayer.getInstance().getCurrentRadio();
			currentOndemand = null;
			if (ondemandInfos != null) {
				ondemandInfos.clear();
				ondemandInfos = null;
			}
			if (liveRadio == null) {
				playing = false;
				playView.onReset();
			} else {
				playing = QtRadioPlayer.getInstance().isPlaying();
				// Live radio has no length, so percent, position and duration are all 0. A fixed
				// label is shown where an artist name would go.
				playView.setTrackInfo(liveRadio.getTitle(), "正在直播:", 0,
						0, 0,
						liveRadio.getSmallCoverUrl(),
						liveRadio.getBigCoverUrl());
				playView.setPlayingState(playing, false);
			}
		}else if (playContent == PlayControl.ONLINEAUDIO) { // 播放在线音频（喜马拉雅点播）
			Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
			// playing is read before the null check and then forced false when there is no track.
			playing = XmPlayerWrapper.getInstance().isPlaying();

			if (track == null) {
				playing = false;
				playView.onReset();
			} else {
				String name = track.getTrackTitle();
				String owner = track.getAnnouncer().getNickname();
				String smallCoverUrl = track.getCoverUrlSmall();
				int percent = XmPlayerWrapper.getInstance().getProgress();

				String largeCoverUrl = track.getCoverUrlLarge();
				// Position is derived from the percent. A duration of 240000 at 25 percent gives
				// 240000 * 25 / 100 = 60000. Multiplying before dividing keeps whole-number
				// precision in int arithmetic.
				int playMillis = track.getDuration() * percent / 100;
				int duration = track.getDuration();
				playView.setTrackInfo(name, owner, percent, playMillis, duration, smallCoverUrl, largeCoverUrl);
				playView.setPlayingState(playing, false);
			}
		}
	}

	/**
	 * In LAN mode the center's replies, GetPlayInfo and the notify commands, drive the bars, so a
	 * content change there does not redraw from the local players.
	 */
	@Override
	public void onPlayContentChanged(int playMode, int oldPlayContent, int playContent) {
		if (playMode != PlayControl.LAN) { // LAN模式下不在此刷新
			refreshBars();
		}
	}

	/**
	 * Routes by mode first and then by content. In LAN mode a command goes to the center account
	 * with the current item's key or the cached radio. In the other modes the matching local
	 * player toggles. When there is no current item, a short toast appears and nothing is sent.
	 */
	@Override
	public void onPlayClick() {
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		if (playMode == PlayControl.LAN) { // LAN模式
			Account account = PhoneApplication.getInstance().getAccountRuntime().getAccount();
			if (playContent == PlayControl.MUSIC) {
				if(currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放", Toast.LENGTH_SHORT).show();
				} else  {
					PhoneCommands.sendOperCurrMusic(account, 2, currentMusicInfo.getMd5(), 0);
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (currentPlayable == null) {
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}else if(currentPlayable instanceof LiveCountryInfo)
				{

					// The flag sent is the current state held in playing: 1 while playing and 0
					// while paused.
					PhoneCommands.sendPlayLiveRadio(account, (playing ? 1 : 0),
							(LiveCountryInfo)currentPlayable);
				}else if(currentPlayable instanceof  OndemandInfo)
				{
					PhoneCommands.sendPlayOndemandRadio(account, (playing ? 1 : 0),
							(OndemandInfo)currentPlayable);
				}else
				{
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}
			} else if (playContent == PlayControl.ONLINEAUDIO) {
				if (currentAudioFile == null) {
					Toast.makeText(context, "没有音频文件可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					// Uses the same operation code 2 as the music branch, but keyed by the LAN
					// audio item's timestamp instead of a song md5.
					PhoneCommands.sendOperCurrTrack(account, 2, String.valueOf(currentAudioFile.getTimestamp()), 0);
				}
			}
		} else { // PHONE模式，BLUETOOTH
			if (playContent == PlayControl.MUSIC) {
				if (currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					PlaybackManager.getInstance().playOrPause();
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (liveRadio == null) {
					Toast.makeText(context, "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					QtRadioPlayer.getInstance().playOrPause();
				}
			} else if (playContent == PlayControl.ONLINEAUDIO
					|| playContent == PlayControl.RADIO) {
				// Online audio and RADIO content share one player, so this toggle checks the
				// player's current sound rather than a cached field. The player's own isPlaying
				// then chooses between pause and play.
				if (XmPlayerWrapper.getInstance().getCurrentSound() == null) {
					Toast.makeText(context, "没有音频可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					if (XmPlayerWrapper.getInstance().isPlaying()) {
						XmPlayerWrapper.getInstance().pause();
					} else {
						XmPlayerWrapper.getInstance().play();
					}
				}
			}
		}
	}

	/**
	 * Same routing as onPlayClick. In LAN mode it sends operation 14 for music and LAN audio, and
	 * action 3 for either kind of radio. In phone and Bluetooth modes only music and live radio
	 * have a branch, so next does nothing for ONLINEAUDIO or RADIO content there.
	 */
	@Override
	public void onNextClick() {
		int playContent = PlayControl.getInstance().getPlayContent();
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.LAN) {
			Account account = PhoneApplication.getInstance().getAccountRuntime().getAccount();
			if (playContent == PlayControl.MUSIC) {
				if(currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放", Toast.LENGTH_SHORT).show();
				} else  {
					// Next and previous send an empty md5 argument, unlike play, which sends the
					// current song's md5.
					PhoneCommands.sendOperCurrMusic(getCenterDevice(), 14, "", 0);
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (currentPlayable == null) {
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}else if(currentPlayable instanceof LiveCountryInfo)
				{

					PhoneCommands.sendPlayLiveRadio(getCenterDevice(), 3,
							(LiveCountryInfo)currentPlayable);
				}else if(currentPlayable instanceof  OndemandInfo)
				{
					PhoneCommands.sendPlayOndemandRadio(getCenterDevice(), 3,
							(OndemandInfo)currentPlayable);
				}else
				{
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}
			} else if (playContent == PlayControl.ONLINEAUDIO) {
				if (currentAudioFile == null) {
					Toast.makeText(context, "没有音频文件可以播放", Toast.LENGTH_SHORT).show();
				} else {
					PhoneCommands.sendOperCurrTrack(account, 14, String.valueOf(currentAudioFile.getTimestamp()), 0);
				}
			}
		} else {
			if (playContent == PlayControl.MUSIC) {
				if (currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放", Toast.LENGTH_SHORT)
							.show();
				} else {
					PlaybackManager.getInstance().playNext();
				}
			} else if (playContent ==  PlayControl.LIVECOUNTRY) {
				if (liveRadio == null) {
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT)
							.show();
				} else {
					QtRadioPlayer.getInstance().playNextCollect();
				}
			}
		}
	}

	/**
	 * Counterpart of onNextClick. It sends operation 13 for music and LAN audio and action 2 for
	 * radio in LAN mode. Again, only music and live radio have a phone-side previous.
	 */
	@Override
	public void onPrevClick() {
		int playContent = PlayControl.getInstance().getPlayContent();
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.LAN) {
			Account account = PhoneApplication.getInstance().getAccountRuntime().getAccount();
			if (playContent == PlayControl.MUSIC) {
				if(currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放", Toast.LENGTH_SHORT).show();
				} else  {
					PhoneCommands.sendOperCurrMusic(getCenterDevice(), 13, "", 0);
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (currentPlayable == null) {
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}else if(currentPlayable instanceof LiveCountryInfo)
				{
					PhoneCommands.sendPlayLiveRadio(getCenterDevice(), 2,
							(LiveCountryInfo)currentPlayable);
				}else if(currentPlayable instanceof  OndemandInfo)
				{
					PhoneCommands.sendPlayOndemandRadio(getCenterDevice(), 2,
							(OndemandInfo)currentPlayable);
				}else
				{
					Toast.makeText(context, "没有电台可以播放", Toast.LENGTH_SHORT).show();
				}
			} else if (playContent == PlayControl.ONLINEAUDIO) {
				if (currentAudioFile == null) {
					Toast.makeText(context, "没有音频文件可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					PhoneCommands.sendOperCurrTrack(account, 13, String.valueOf(currentAudioFile.getTimestamp()), 0);
				}
			}
		} else {
			if (playContent == PlayControl.MUSIC) {
				if (currentMusicInfo == null) {
					Toast.makeText(context, "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					PlaybackManager.getInstance().playPrev();
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (liveRadio == null) {
					Toast.makeText(context, "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				} else {
					QtRadioPlayer.getInstance().playPrevCollect();
				}
			}
		}
	}

	/**
	 * switchOutput does not read its argument, so the empty string here changes nothing.
	 */
	@Override
	public void onModeClick() {
		switchOutput("");
	}

	/**
	 * Same account lookup that the click handlers inline as account. Every LAN command in this
	 * class goes to this account.
	 */
	private Account getCenterDevice() {
		return PhoneApplication.getInstance().getAccountRuntime().getAccount();
	}

	/**
	 * The context is cast to Activity without a check, so the bar must pass an Activity. Music and
	 * online audio open the same music detail page. Otherwise an OndemandInfo current item opens
	 * the on-demand page with its list. Anything else, including a null liveRadio, opens the live
	 * detail page.
	 */
	@Override
	public void onPlayBarClick(Context context) {
		int playContent = PlayControl.getInstance().getPlayContent();
		Activity activity = (Activity) context;
		if (playContent == PlayControl.MUSIC) {
			Intent intent = new Intent(activity, MusicDetailActivity.class);
			activity.startActivity(intent);
		}  else if (playContent == PlayControl.ONLINEAUDIO) {
			// 启动音频播放
			Intent intent = new Intent(this.context,
					MusicDetailActivity.class);
			activity.startActivity(intent);
		} else if(currentPlayable != null && currentPlayable instanceof OndemandInfo) { // 点播电台详细页面
			Intent intent = new Intent(PhoneApplication.getInstance(), OndemandRadioDetail.class);
			intent.putExtra("playingOndemandRadioInfo",(OndemandInfo) currentPlayable);
			intent.putExtra("isPlaying", playing);
			if(ondemandInfos != null && ondemandInfos.isEmpty() == false) {
				// Goes through the Serializable overload of putExtra, so the List held in
				// ondemandInfos must be serializable when the page opens.
				intent.putExtra("ondemandInfos", (Serializable)ondemandInfos);
			}
			activity.startActivity(intent);
		} else {
			// 跳转电台详细页面
			Intent intent = new Intent(PhoneApplication.getInstance(),
					LiveDetailActivity.class);
			// These extra keys must match what the live detail page reads back: where the tap came
			// from, the play state and the current station.
			intent.putExtra("fromWhere", "PlayMusicBar");
			intent.putExtra("isPlaying", playing);
			intent.putExtra("playingRadioInfo", liveRadio);

			activity.startActivity(intent);
		}
	}

	public List<OndemandInfo> getOndemandInfos() {
		return ondemandInfos;
	}

	public Object getCurrentPlayable() {
		return currentPlayable;
	}

	/**
	 * 在打开一个新的页面时，需要根据刷新播放条的内容
	 *
	 * @param playView
	 */
	@Override
	public void detachPlayView(PlayBarView playView) {

		// Re-syncs state rather than removing anything. In LAN mode it only asks the center for
		// its play info, and the GetPlayInfo reply in centerListener later redraws every bar. In
		// the other modes it pushes the local players' state to the bars and sets this bar's mode
		// badge.
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();

		if (playMode == PlayControl.LAN) { // LAN模式
			PhoneCommands.sendGetPlayInfo(getCenterDevice());
		} else {
			if(playContent == PlayControl.MUSIC) {
				int status = PlaybackManager.getInstance().isPlaying();
				// The real progress percent is kept here, unlike updateBar. The pause argument is
				// the inverse of status == 1, so any status other than 1 shows paused.
				int progressPercent = PlaybackManager.getInstance().getProgressPercent();
				// 同步到手机播放
				playMusic(PlaybackManager.getInstance().getPlayingMusic(),
						progressPercent, ! (status == 1), 0);
			} else if(playContent == PlayControl.LIVECOUNTRY) {
				// 同步到手机播放 电台
				playLive(QtRadioPlayer.getInstance().getCurrentRadio(),  !QtRadioPlayer.getInstance().isPlaying(), 0);
			} else if(playContent == PlayControl.ONLINEAUDIO) {
				// The online audio branch redraws only the bar passed in. The music and live
				// branches above notify every bar through playMusic and playLive.
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				if(track == null) {
					playing = false;
					playView.onReset();
				}else {
					playing = XmPlayerWrapper.getInstance().isPlaying();
					String name = track.getTrackTitle();
					String owner = track.getAnnouncer().getNickname();
					String smallCoverUrl = track.getCoverUrlSmall();
					int percent = XmPlayerWrapper.getInstance().getProgress();
					String largeCoverUrl = track.getCoverUrlLarge();
					int playMillis = track.getDuration() * percent / 100;
					int duration = track.getDuration();
					playView.setTrackInfo(name, owner, percent, playMillis, duration,
							smallCoverUrl, largeCoverUrl);
					playView.setPlayingState(playing, false);
				}
			}

			// Any non-LAN mode that is not PHONE is drawn as a Bluetooth headset.
			if (playMode == PlayControl.PHONE) {
				//刷新播放条中的播放模式
				playView.setPlayMode(PlayBarView.PlayMode.PLAY_ON_PHONE);
			}else { // 蓝牙模式
				//刷新播放条中的播放模式
				playView.setPlayMode(PlayBarView.PlayMode.BT_HEADSET);
			}
		}
	}

	/**
	 * 注册必要的监听.<br/>
	 * 
	 * 包括：歌曲播放状态的监听，中心设备同步到手机的监听，回传中心数据的监听<br/>
	 */
	public void registerListeners() {
		// A single centerListener takes every command key and then branches on result.getCmd(). A
		// key added here needs a matching branch in onCenterResult before it has any effect.
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// 同步到手机，音乐处理
		dispatcher.addListener("music.PlayMusicNotify", centerListener);
		dispatcher.addListener("music.GetPlayInfo", centerListener);
		dispatcher.addListener("music.GetVolume", centerListener);
		dispatcher.addListener("music.CancelCollectMusic", centerListener);

		// 同步到手机，直播电台处理
		dispatcher.addListener("live.PlayLiveRadio", centerListener);
		dispatcher.addListener("live.GetPlayLiveRadio", centerListener);
		dispatcher.addListener("live.PlayLiveRadioNotify", centerListener);
		// 同步到手机，点播电台处理
		dispatcher.addListener("ondemand.PlayOndemandRadio", centerListener);
		dispatcher.addListener("ondemand.GetPlayOndemandRadio", centerListener);
		dispatcher.addListener("ondemand.PlayOndemandRadioNotify", centerListener);
		// 处理中心设备同步到手机
		dispatcher.addListener("ximalaya.PlayTrackNotify", centerListener);

		// The mode and content listeners feed onPlayModeChanged and onPlayContentChanged. The
		// three player listeners below forward local playback events; ondemandListener is the one
		// attached to PlaybackManager's music events.
		PlayControl.getInstance().addPlayModeListener(this);
		PlayControl.getInstance().addPlayContentListener(this);

		PlaybackManager.getInstance().addListener(ondemandListener);
		QtRadioPlayer.getInstance().addListener(liveListener);
		XmPlayerWrapper.getInstance().addStatusListener(statusListener);
	}

	/**
	 * 
	 * 在播放条上显示歌曲
	 */
	public void playMusic(BaseMusicInfo musicInfo, int percent,
						  boolean pause, int autoplay) {
		// A null track resets every bar and clears the playing flag. The title key for music is
		// the md5, matching attachListener.
		currentMusicInfo = musicInfo;
		if (currentMusicInfo == null) {
			playing = false;
			notifyReset();
		} else {
			playing = !pause;
			String songName = musicInfo.getTitle();
			String singer = musicInfo.getSinger();
			String smallCoverUrl = musicInfo.getSmallImageUrl();
			String largeCoverUrl = musicInfo.getBigImageUrl();
			// Position comes from the percent: 50 percent of a 200000 duration is 50 * 200000 /
			// 100 = 100000. The product is formed before the cast to int.
			int playMillis = (int) (percent * musicInfo.getDuration() / 100);
			int duration = (int) musicInfo.getDuration();
			notifyTrackInfo(songName, singer, percent, playMillis,duration, smallCoverUrl,
					largeCoverUrl);
			// Only an autoplay value of 1 sets the second playing-state flag. Any other value
			// passes false.
			notifyPlayingState(playing, autoplay == 1);
			notifyCenterState(playing);
			notifyTitle(musicInfo.getMd5());
		}

	}

	/**
	 * 在播放条上显示直播电台
	 * 
	 * @param radio
	 * @param pause
	 * @param autoplay
	 */
	public void playLive(LiveCountryInfo radio, boolean pause, int autoplay) {
		// Sets currentPlayable to the live radio and drops the on-demand item and list, so the LAN
		// radio commands and onPlayBarClick treat the content as live.
		currentPlayable = liveRadio = radio;
		currentOndemand = null;
		if (ondemandInfos != null) {
			ondemandInfos.clear();
			ondemandInfos = null;
		}
		if (liveRadio == null) {
			playing = false;
			notifyReset();
		} else {
			playing = !pause;
			notifyTrackInfo(radio.getTitle(), "正在直播:", 0,
					0, 0,
					radio.getSmallCoverUrl(),
					radio.getBigCoverUrl());
			notifyPlayingState(playing, false);
			notifyCenterState(playing);
			// Title keys differ by content: radio id for live and on-demand radio, dataId for
			// online tracks, and timestamp for LAN audio. attachListener sets the same keys.
			notifyTitle(String.valueOf(radio.getId()));
		}
	}

	/**
	 * 在播放条上显示点播电台
	 *
	 * @param radio
	 * @param pause
	 * @param autoplay
	 */
	public void playOndemand(OndemandInfo radio, boolean pause, int autoplay) {
		// Clears liveRadio, so paths that read only the live field see no station: the phone-side
		// play, next and previous, and the live detail extras. A null radio resets the bars but
		// leaves playing as it was, unlike playLive.
		currentPlayable = currentOndemand = radio;
		liveRadio = null;
		if (currentOndemand == null) {
			currentPlayable = null;
			notifyReset();
		} else {
			playing = !pause;
			// Uses the same fixed label as live radio, the thumbnails as covers, and no percent,
			// position or duration.
			notifyTrackInfo(currentOndemand.getTitle(), "正在直播:", 0,
					0, 0,
					currentOndemand.getSmallThumb(),
					currentOndemand.getLargeThumb());
			notifyPlayingState(playing, autoplay == 1);
			notifyCenterState(playing);
			notifyTitle(String.valueOf(radio.getId()));
		}
	}


	/**
	 * 从手机播放连接到中心设备
	 */
	private void connectHeadset() {
		// A dispatcher return code of 2 blocks the transfer with a toast. playTrackList checks the
		// same value to fall back to phone playback.
		if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
			Toast.makeText(PhoneApplication.getInstance(), R.string.device_disconnect_can_not_transfer_music, Toast.LENGTH_SHORT).show();
		} else {
			// If a thread already exists, only the toast shows, so a second connection is not
			// started. Both callbacks in connectListener clear the field so a later tap can try
			// again.
			if (connectThread != null) {
				Toast.makeText(context, R.string.device_will_sound,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.device_will_sound,
						Toast.LENGTH_SHORT).show();
				// The thread gets the account runtime and the application context and reports back
				// through connectListener. The listener is added before start, so a result cannot
				// arrive before anyone is listening.
				connectThread = new ConnectCenterHeadsetThread(
						PhoneApplication.getInstance()
								.getAccountRuntime());
				connectThread.setName("ConnectCenterHeadsetThread");
				connectThread.setContext(PhoneApplication.getInstance());
				connectThread.addListener(connectListener);
				connectThread.start();
			}
		}
	}

	/**
	 * 切换模式
	 * 
	 * @param from
	 */
	public void switchOutput(String from) {
		// The effect of the mode tap depends on the current output. In LAN mode a dialog only
		// explains. In PHONE mode it starts connecting the center as headset. In BLUETOOTH mode it
		// tells the center to turn audio mode off for this phone's Bluetooth address and returns
		// to PHONE.
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.LAN) {
			// 弹出提示对话框
			CommonDialog alert = new CommonDialog(BaseActivity.getCurrentActivity(),
					R.style.CommonDialogStyle);
			alert.setTitleText("提示");
			alert.setMessage("当前正在播放已同步到悦驾盒子的歌曲，无须启动外部播放\n\n"
					+ "播放悦驾app在线歌曲时，可点击右下角蓝色汽车按钮启动外部播放。\n\n"
					+ "你也可以前往左侧菜单栏启动外部连接，之后可以在悦驾播放手机上的任何声音了。");
			alert.setConfirmButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alert.show();
		} else if (playMode == PlayControl.PHONE) {
			connectHeadset();
		} else if (playMode == PlayControl.BLUETOOTH){
			// The local adapter's address identifies this phone in the command that turns the
			// center's audio mode off.
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			// 通知服务端撤销
			PhoneCommands.sendSetAudioModeDisabled(
					getCenterDevice(),
					bluetoothAdapter.getAddress());
			// The mode goes back to PHONE right after the command is sent, without waiting for any
			// reply from the center.
			PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
			Toast.makeText(PhoneApplication.getInstance(),
					"声音将切回到手机上播放，请稍候", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Gates the XmPlayerWrapper callbacks. It returns true only in PHONE or BLUETOOTH mode with
	 * ONLINEAUDIO content, so those events are ignored in LAN mode, where the center's notifies
	 * report track state.
	 */
	private boolean isMusicContent() {
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
			// 如果是蓝牙模式或者手机模式
			int playContent = PlayControl.getInstance()
					.getPlayContent();
			return playContent == PlayControl.ONLINEAUDIO;
		}
		return false;
	}

	/**
	 * Same gate for RADIO content played through XmPlayerWrapper, with the same PHONE or BLUETOOTH
	 * requirement.
	 */
	private boolean isRadioContent() {
		int playMode = PlayControl.getInstance().getPlayMode();
		if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
			// 如果是蓝牙模式或者手机模式
			int playContent = PlayControl.getInstance()
					.getPlayContent();
			return playContent == PlayControl.RADIO;
		}
		return false;

	}

	/**
	 * 同步当前播放状态到指定控件
	 */
	@Override
	public void attachListener(MusicBarListener holder) {
		// Brings one holder up to date with the playing flag and the current item's title key.
		// Outside LAN mode it queries the local players; in LAN mode it uses the state cached from
		// center replies. LAN-mode live radio has no branch, so the holder gets nothing in that
		// case.
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		if (playMode != PlayControl.LAN) {
			if (playContent == PlayControl.MUSIC) {
				int status = PlaybackManager.getInstance().isPlaying();
				PlaybackManager.getInstance().getProgressPercent();
				BaseMusicInfo musicInfo = PlaybackManager.getInstance().getPlayingMusic();
				if (musicInfo == null) {
					holder.onCenterStateChanged(false);
				} else {
					holder.onCenterStateChanged(status == 1);
					holder.onTitleChanged(musicInfo.getMd5());
				}
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				LiveCountryInfo radio = QtRadioPlayer.getInstance().getCurrentRadio();
				if (radio == null) {
					// Also writes the shared playing flag, not only the holder, so later reads of
					// playing see the stopped state.
					playing = false;
					holder.onCenterStateChanged(playing);
				} else {
					holder.onCenterStateChanged(QtRadioPlayer.getInstance().isPlaying());
					holder.onTitleChanged(String.valueOf(radio.getId()));
				}
			} else if (playContent == PlayControl.ONLINEAUDIO) {
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				if (track == null) {
					playing = false;
					holder.onCenterStateChanged(false);
				} else {
					playing = XmPlayerWrapper.getInstance().isPlaying();
					holder.onCenterStateChanged(playing);
					holder.onTitleChanged(String.valueOf(track.getDataId()));
				}
			}
		} else if (playContent == PlayControl.MUSIC) {
			if (currentMusicInfo == null) {
				holder.onCenterStateChanged(false);
			} else {
				holder.onCenterStateChanged(playing);
				holder.onTitleChanged(currentMusicInfo.getMd5());
			}
		} else if (playContent == PlayControl.ONLINEAUDIO) {
			if (currentAudioFile == null) {
				playing = false;
				holder.onCenterStateChanged(false);
			} else {
				holder.onCenterStateChanged(playing);
				holder.onTitleChanged(String.valueOf(currentAudioFile.getTimestamp()));
			}
		}
	}

	/**
	 * 播放喜马拉雅音频列表
	 */
	@Override
	public void playTrackList(Map<String, Object> params) {
		// Acts only when the content is ONLINEAUDIO. params must carry track_list and start_index,
		// and a missing start_index fails when unboxed. list_type defaults to 1. The return-code
		// check comes first, so even in LAN mode a code of 2 plays the list on the phone after
		// switching to PHONE with ONLINEAUDIO.
		int playMode = PlayControl.getInstance().getPlayMode();
		if (PlayControl.getInstance().getPlayContent() == PlayControl.ONLINEAUDIO) {
			List list = (List) params.get("track_list");
			int startIndex = (Integer) params.get("start_index");
			int listType = params.containsKey("list_type") ? ((Integer) params.get("list_type")).intValue() : 1;
			if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
				// 设备未连接，切回手机播放
				PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.ONLINEAUDIO);
				XmPlayerWrapper.getInstance().playList(list, startIndex);
			} else if (playMode == PlayControl.LAN) {
				PlayController.getInstance().playTracks(getCenterDevice(), listType, list, startIndex);
			} else {
				XmPlayerWrapper.getInstance().playList(list, startIndex);
			}
		}
	}

	/**
	 * 连接回调
	 */
	private ConnectCenterHeadsetThread.ConnectListener connectListener = new ConnectCenterHeadsetThread.ConnectListener() {

		// Removing and cancelling before clearing the field lets connectHeadset start a fresh
		// thread. The center is now the phone's headset: mode 3, as the other screens that connect
		// it set (mode 2 would stop the phone's player and turn the center's audio mode off again).
		// The play content is then restored from the phone's content.
		@Override
		public void onConnected() {
			if (connectThread != null) {
				connectThread.removeListener(this);
			}
			if (connectThread != null) {
				connectThread.cancel();
			}
			connectThread = null;
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
			PlayControl.getInstance().setPlayContent(
					PlayControl.getInstance().getPhonePlayContent());
		}

		@Override
		public void onConnectFailed(String message, int errorCode) {
			if (connectThread != null) {
				connectThread.removeListener(this);
			}
			if (connectThread != null) {
				connectThread.cancel();
			}
			connectThread = null;
			Toast.makeText(PhoneApplication.getInstance(), "传送声音失败",
					Toast.LENGTH_SHORT).show();
			if (context instanceof Activity) {
				DialogUtil.showExternalConnectionError(context, message);
			}else{
				DialogUtil.showExternalConnectionError(BaseActivity.getCurrentActivity(),
						message);
			}
		}
	};

	/**
	 * Forwards volume actions to the center as one set-option value: up sends 100, down sends 0,
	 * and a change sends the given level unchanged.
	 */
	VolumeChangeListener volumeListener = new VolumeChangeListener() {

		@Override
		public void onVolumeUp() {
			Account centerDevice = PhoneApplication.getInstance()
					.getAccountRuntime().getAccount();
			PhoneCommands.sendSetCurrMusicOption(getCenterDevice(), 100);
		}

		@Override
		public void onVolumeDown() {
			Account centerDevice = PhoneApplication.getInstance()
					.getAccountRuntime().getAccount();
			PhoneCommands.sendSetCurrMusicOption(getCenterDevice(), 0);
		}

		@Override
		public void onVolumeChanged(int volume) {
			Account centerDevice = PhoneApplication.getInstance()
					.getAccountRuntime().getAccount();
			PhoneCommands.sendSetCurrMusicOption(getCenterDevice(), volume);
		}
	};

	/**
	 * 喜马拉雅的回调
	 */
	private IXmPlayerStatusListener statusListener = new IXmPlayerStatusListener() {

		// Callbacks from XmPlayerWrapper. The buffering, error and prepared callbacks do nothing.
		// The others act only when isMusicContent or isRadioContent holds.
		@Override
		public void onBufferProgress(int percent) {

		}

		@Override
		public void onBufferingStart() {

		}

		@Override
		public void onBufferingStop() {

		}

		@Override
		public boolean onError(XmPlayerException exception) {
			return false;
		}

		// Pause maps to notifyPlay, and stop or completion map to notifyPause, matching the music
		// and live listeners below. notifyCenterState runs even when neither gate holds; it then
		// repeats the unchanged flag.
		@Override
		public void onPlayPause() {
			if (isMusicContent()) {
				notifyPlay();
				playing = false;
			} else if(isRadioContent()){
				notifyPlay();
				playing = false;
			}
			notifyCenterState(playing);
		}

		@Override
		public void onPlayProgress(int currPos, int duration) {
			if (isMusicContent()) {
				if (currPos == 0 || duration == 0) {
					notifyProgress(0);
				} else {
					// Integer percent: 45000 of 180000 gives 4500000 / 180000 = 25. The zero
					// checks keep a zero duration from being used as a divisor.
					int percent = (currPos * 100) / duration;
					notifyProgress(percent);
				}
			} else if(isRadioContent()){
				if (currPos == 0 || duration == 0) {
					notifyProgress(0);
				} else {
					int percent = (currPos * 100) / duration;
					notifyProgress(percent);
				}
			}
		}

		@Override
		public void onPlayStart() {
			// Rebuilds the bar from the player's current track on every start instead of trusting
			// cached fields. It passes true as the second playing-state flag and the track's
			// dataId as the title key.
			if (isMusicContent()) {
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				playing = XmPlayerWrapper.getInstance().isPlaying();

				if (track == null) {
					playing = false;
					notifyReset();
				} else {
					String name = track.getTrackTitle();
					String owner = track.getAnnouncer().getNickname();
					String smallCoverUrl = track.getCoverUrlSmall();
					int percent = XmPlayerWrapper.getInstance().getProgress();

					String largeCoverUrl = track.getCoverUrlLarge();
					int playMillis = track.getDuration() * percent / 100;
					int duration = track.getDuration();
					notifyTrackInfo(name, owner, percent, playMillis, duration, smallCoverUrl,
							largeCoverUrl);
					notifyPlayingState(playing, true);
					notifyTitle(String.valueOf(track.getDataId()));
				}
				notifyCenterState(playing);
			} else if (isRadioContent()) { //PlayControl.RADIO
				PlayableModel curModel = XmPlayerWrapper.getInstance()
						.getCurrentSound();
				playing = XmPlayerWrapper.getInstance().isPlaying();
				if (curModel == null) {
					playing = false;
					notifyReset();
				} else {
					if (curModel instanceof Radio) {
						Radio radio = (Radio) curModel;
						String name = radio.getRadioName();
						String owner = radio.getProgramName();
						// The program name is tried on the sound first, then on the wrapper's
						// current radio, and finally falls back to a fixed live label.
						if (owner == null) {
							Radio radioNow = XmPlayerWrapper.getInstance().getRadio();
							if (radioNow != null) {
								owner = radioNow.getProgramName();
							}
						}
						if (owner == null) {
							owner = "正在直播";
						}

						int percent = XmPlayerWrapper.getInstance().getProgress();
						String smallCoverUrl = radio.getCoverUrlSmall();
						String largeCoverUrl = radio.getCoverUrlLarge();
						notifyTrackInfo(name, owner, percent, 0, 0, smallCoverUrl, largeCoverUrl);
						notifyPlayingState(playing, true);
						notifyTitle(String.valueOf(radio.getDataId()));
					} else if (curModel instanceof Schedule) {
						Schedule schedule = (Schedule) curModel;
						String name = schedule.getRadioName();
						String owner = schedule.getRelatedProgram()
								.getProgramName();
						int duration = 0;
						int playMillis = 0;
						int percent = XmPlayerWrapper.getInstance()
								.getProgress();
						// Schedules carry no cover URLs here, so empty strings are sent. The
						// program name comes from the related program.
						String smallCoverUrl = "";
						String largeCoverUrl = "";
						notifyTrackInfo(name, owner, percent, playMillis,
								duration, smallCoverUrl, largeCoverUrl);
						notifyPlayingState(playing, true);
						notifyTitle(String.valueOf(schedule.getDataId()));
					}
				}
				notifyCenterState(playing);
			}
		}

		@Override
		public void onPlayStop() {
			if (isMusicContent()) {
				notifyPause();
				playing = false;
			}else if(isRadioContent()){
				notifyPause();
				playing = false;
			}

			notifyCenterState(playing);
		}

		@Override
		public void onSoundPlayComplete() {
			if (isMusicContent()) {
				notifyPause();
				playing = false;
			} else if(isRadioContent()){
				notifyPause();
				playing = false;
			}
			notifyCenterState(playing);
		}

		@Override
		public void onSoundPrepared() {

		}

		@Override
		public void onSoundSwitch(PlayableModel lastMode, PlayableModel curModel) {
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("PlayMusicManager", 2, "onSoundSwitch() is called," + "curModel is:" + curModel.getKind());
			}

			// The argument is replaced by the wrapper's current sound, so the log line shows the
			// argument while the bars use the player's own view.
			curModel = XmPlayerWrapper.getInstance().getCurrentSound();

			if (isMusicContent()) {
				if (curModel == null) {
					playing = false;
					notifyReset();
				} else {
					// A sound that is not a Track leaves the bar unchanged in online-audio
					// content, but the title key below is still updated.
					if (curModel instanceof Track) {
						Track track = (Track) curModel;
						playing = XmPlayerWrapper.getInstance().isPlaying();

						String name = track.getTrackTitle();
						String owner = track.getAnnouncer().getNickname();
						String smallCoverUrl = track.getCoverUrlSmall();
						int percent = XmPlayerWrapper.getInstance().getProgress();
						String largeCoverUrl = track.getCoverUrlLarge();
						int playMillis = track.getDuration() * percent / 100;
						int duration = track.getDuration();
						notifyTrackInfo(name, owner, percent, playMillis, duration,
								smallCoverUrl, largeCoverUrl);
						notifyPlayingState(playing, true);
					}
				}
			} else if(isRadioContent()){
				if (curModel == null) {
					playing = false;
					notifyReset();
				} else {
					playing = XmPlayerWrapper.getInstance().isPlaying();
					if (curModel instanceof Radio) {
						Radio radio = (Radio) curModel;
						String name = radio.getRadioName();
						String owner = radio.getProgramName();
						if (owner == null) {
							Radio radioNow = XmPlayerWrapper.getInstance().getRadio();
							if (radioNow != null) {
								owner = radioNow.getProgramName();
							}
						}
						if (owner == null) {
							owner = "正在直播";
						}

						int percent = XmPlayerWrapper.getInstance().getProgress();
						String smallCoverUrl = radio.getCoverUrlSmall();
						String largeCoverUrl = radio.getCoverUrlLarge();
						notifyTrackInfo(name, owner, percent, 0, 0, smallCoverUrl, largeCoverUrl);
						notifyPlayingState(playing, true);
					} else if (curModel instanceof Schedule) {
						Schedule schedule = (Schedule) curModel;
						String name = schedule.getRadioName();
						String owner = schedule.getRelatedProgram().getProgramName();

						int percent = XmPlayerWrapper.getInstance()
								.getProgress();
						notifyTrackInfo(name, owner, percent, 0, 0, "", "");
						notifyPlayingState(playing, true);
					}
				}
			}

			notifyCenterState(playing);

			// The title key is set once here for every branch, whereas onPlayStart sets it inside
			// each branch.
			if (curModel != null) {
				notifyTitle(String.valueOf(curModel.getDataId()));
			}
		}

	};

	/**
	 * 回调中心设备的播放结果
	 */
	private CenterResultListener centerListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg result,
                                   boolean success, Object response) {
			// Branches on the command string. Most branches act only when success is true and the
			// mode, and often the content, still match, so a late reply after a mode switch does
			// not overwrite bars drawn from the phone's players.
			String centerCmd = result.getCmd();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("PlayMusicManager",
						2,
						"PlayMusicBar handleCenterResultOnUI() is called,"
								+ "centerCmd is:"
								+ centerCmd);
			}
			if (centerCmd.equals("music.PlayMusicNotify")) {
				if (success) {
					PlayMusicNotify r = (PlayMusicNotify) response;
					int notifyType = r.getNotifyType();
					int mode = PlayControl.getInstance().getPlayMode();
					int content = PlayControl.getInstance().getPlayContent();

					if (mode == PlayControl.LAN
							&& content == PlayControl.MUSIC) {
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log("PlayMusicManager",
									2,
									"PLAY_MUSIC_NOTIFY : "
											+ "type " + notifyType);
						}
						// Music notify types handled: 3 shows the track playing at the given
						// percent; 5 shows it paused at 0, or a toast when the info is missing; 4,
						// 11 and 20 clear playing; 21 only moves the progress; 22 with sub type 1,
						// 24 with status 1, and 25 redraw the track. Other types are ignored.
						if (notifyType == 3) {
							BaseMusicInfo musicInfo = BaseMusicInfo
									.createCtrlrMIByPbCenterMI(r.getPlayInfo());
							int percent = r.getPercent();
							int playState = r.getFlag();
							// getFlag is passed as autoplay, so only a flag of 1 sets the second
							// playing-state flag.
							playMusic(musicInfo, percent, false, playState);
						} else if (notifyType == 5) {
							PlayInfo pi = r.getPlayInfo();
							if (pi != null) {
								BaseMusicInfo musicInfo = BaseMusicInfo
										.createCtrlrMIByPbCenterMI(pi);
								playMusic(musicInfo, 0, true, 0);
							} else {
								ToastUtil.showToast("无法播放，请检查悦驾设备是否联网！");
							}
						} else if (notifyType == 11) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						}  else if (notifyType == 4) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						} else if (notifyType == 20) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						}else if (notifyType == 21) {
							int percent = r.getPercent();
							notifyProgress(percent);
						} else if (notifyType == 22) {
							// Only sub type 1 is handled. The new track is drawn paused, and no
							// title key or center state is sent.
							if (r.getSubType() == 1) {
								currentMusicInfo = r.hasPlayInfo()
										? BaseMusicInfo.createCtrlrMIByPbCenterMI(r.getPlayInfo())
										: null;

								if (currentMusicInfo == null) {
									playing = false;
									notifyReset();
								} else {
									playing = false;
									String name = currentMusicInfo.getTitle();
									String owner = currentMusicInfo.getSinger();
									int percent = r.getPercent();
									String smallCoverUrl = currentMusicInfo
											.getSmallImageUrl();
									String largeCoverUrl = currentMusicInfo
											.getBigImageUrl();
									// 30 percent of a 200000 duration gives 30 * 200000 / 100 =
									// 60000, computed before the int cast.
									int playMillis = (int) (percent * currentMusicInfo
											.getDuration() / 100L);
									int duration = (int) currentMusicInfo
											.getDuration();
									notifyTrackInfo(name, owner, percent,
											playMillis, duration, smallCoverUrl, largeCoverUrl);
									notifyPlayingState(playing, true);
								}
							}
						} else if (notifyType == 25) {
							if (mode == PlayControl.LAN
									&& content == PlayControl.MUSIC) {
								currentMusicInfo = r.hasPlayInfo()
										? BaseMusicInfo.createCtrlrMIByPbCenterMI(r.getPlayInfo())
										: null;
								if (currentMusicInfo == null) {
									playing = false;
									notifyReset();
								} else {
									String name = currentMusicInfo.getTitle();
									String owner = currentMusicInfo.getSinger();
									int percent = r.getPercent();
									String smallCoverUrl = currentMusicInfo
											.getSmallImageUrl();
									String largeCoverUrl = currentMusicInfo
											.getBigImageUrl();
									int playMillis = (int) (percent * currentMusicInfo
											.getDuration() / 100L);
									int duration = (int) currentMusicInfo
											.getDuration();
									notifyTrackInfo(name, owner, percent,
											playMillis, duration, smallCoverUrl, largeCoverUrl);
									// playing is left as it was, so the new track keeps the
									// previous play state.
									notifyPlayingState(playing, false);
								}
							}
						} else if (notifyType == 23) {
							// A volume update needs only LAN mode, not music content, and is
							// stored as well as pushed to the bars.
							if (mode == PlayControl.LAN) {
								int volume = r.getVolume();
								PlayMusicManager.this.volume = volume;
								notifyVolume(volume);
							}
						} else if (notifyType == 24) {
							if (mode == PlayControl.LAN
									&& content == PlayControl.MUSIC) {
								int status = r.getStatus();
								if (status == 1) {
									BaseMusicInfo musicInfo = BaseMusicInfo
											.createCtrlrMIByPbCenterMI(r.getPlayInfo());
									currentMusicInfo = musicInfo;
									if (currentMusicInfo == null) {
										playing = false;
										notifyReset();
									} else {
										playing = false;
										String name = currentMusicInfo
												.getTitle();
										String owner = currentMusicInfo
												.getSinger();
										int percent = r.getPercent();
										String smallCoverUrl = currentMusicInfo
												.getSmallImageUrl();
										String largeCoverUrl = currentMusicInfo
												.getBigImageUrl();
										int playMillis = (int) (percent * currentMusicInfo
												.getDuration() / 100L);
										int duration = (int) currentMusicInfo
												.getDuration();
										notifyTrackInfo(name, owner, percent,
												playMillis, duration, smallCoverUrl,
												largeCoverUrl);
										notifyPlayingState(playing, false);
									}
								}
							}
						}
					}
				}
			} else if (centerCmd.equals("music.GetPlayInfo")) {
				// Reply to sendGetPlayInfo from detachPlayView. It fills whichever cached item
				// matches the current content and redraws all bars.
				if (success
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					int content = PlayControl.getInstance().getPlayContent();
					PlayInfoResponse r = (PlayInfoResponse) response;
					if (content == PlayControl.MUSIC) {
						BaseMusicInfo musicInfo = r.hasPlayInfo()
								? BaseMusicInfo.createCtrlrMIByPbCenterMI(r.getPlayInfo())
								: null;
						int status = r.getPlayState();
						int progressPercent = r.getPercent();

						currentMusicInfo = musicInfo;

						if (currentMusicInfo == null) {
							playing = false;
							notifyReset();
						} else {
							playing = (status == 1);
							String songName = currentMusicInfo.getTitle();
							String singer = currentMusicInfo.getSinger();
							String smallImageUrl = currentMusicInfo
									.getSmallImageUrl();
							String bigImageUrl = currentMusicInfo
									.getBigImageUrl();
							int percent = progressPercent;
							int playMillis = (int) (percent * currentMusicInfo
									.getDuration() / 100L);
							int duration = (int) currentMusicInfo.getDuration();
							notifyTrackInfo(songName, singer, progressPercent,
									playMillis, duration, smallImageUrl,
									bigImageUrl);
							notifyPlayingState(playing, false);
							notifyTitle(currentMusicInfo.getMd5());
							notifyCenterState(playing);
						}
					} else if (content == PlayControl.LIVECOUNTRY) {
						int status = r.getPlayState();

						if (r.hasLiveRadio()) {
							LiveCountryInfo pi = LiveCountryInfo
									.createLiveCountryInfoByPbLiveRadioInfo(r.getLiveRadio());
							// Here a state of 0 is passed as pause and any other value plays. The
							// music branch instead treats only 1 as playing, so a state of 2 would
							// show playing for radio but paused for music.
							playLive(pi, status == 0, 0);

						} else if (r.hasOndemandRadio()) {
							OndemandInfo pi = OndemandInfo
									.createPbOndemandRadioInfo(r.getOndemandRadio());
							playOndemand(pi, status == 0, 0);
						} else {
							// With neither kind of station in the reply, playLive with null resets
							// the bars and clears liveRadio, currentPlayable and the on-demand
							// item and list.
							playLive((LiveCountryInfo)null, status == 0, 0);
						}
					} else if (content == PlayControl.ONLINEAUDIO) {
						Detail pi = r.getDetail();
						int progress = r.getPercent();
						int playState = r.getPlayState();
						if (pi != null) {
							currentAudioFile = pi;
							PlayController.getInstance().setPlayItem(pi);
							String name = pi.getName();
							String owner = pi.getOwner();
							// Detail fields are reused for display: note is the small cover,
							// region the large cover, priority the duration and timestamp the
							// title key. The track notify below uses the same mapping.
							String smallCoverUrl = pi.getNote();
							playing = (playState == 1);
							String largeCoverUrl = pi.getRegion();
							// 根据总时长和播放进度,计算出播放时间
							int playMillis = pi.getPriority()
									* progress / 100;
							int duration = pi.getPriority();
							notifyTrackInfo(name, owner, progress, playMillis,
									duration, smallCoverUrl, largeCoverUrl);
							notifyPlayingState(playing, true);
							notifyTitle(String.valueOf(pi.getTimestamp()));
							notifyCenterState(playing);
						}
					}

				}
			} else if (centerCmd.equals("music.GetVolume")) {
				if (success) {
					GetVolumeResponse r = (GetVolumeResponse) response;
					int volume = r.getVolume();
					PlayMusicManager.this.volume = volume;
					notifyVolume(volume);
					if (volume == 0) {
					}
				}
			} else if (centerCmd.equals("live.CollectLiveRadio")
					|| centerCmd.equals("live.PlayLiveRadio")
					|| centerCmd.equals("live.GetPlayLiveRadio")) {
				// 不需要处理
			} else if (centerCmd
					.equals("live.PlayLiveRadioNotify")) {
				if (success
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN
						&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
					Query r = (Query) response;

					// The Query message is reused for this notify: offset carries the play state
					// and filter carries the station. Offset 0 shows the station playing and any
					// other value paused, the reverse of the GetPlayInfo radio branch.
					int status = r.getOffset();
					LiveCountryInfo radio = null;
					// Without a filter the radio stays null, and playLive then resets the bars.
					if (r.hasFilter()) {
						radio = LiveCountryInfo
								.createLiveCountryInfoByPbLiveRadioInfo(r.getFilter());
					}
					playLive(radio, status != 0, 0);

				}
			} else if (centerCmd
					.equals("ondemand.PlayOndemandRadio")) {

			} else if (centerCmd.equals("ondemand.GetPlayOndemandRadio")) {

			} else if (centerCmd.equals("ondemand.PlayOndemandRadioNotify")) {
				if (success
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN
						&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
					// Runs under LIVECOUNTRY content, since on-demand radio is shown as radio
					// content. A reply with a null list keeps the previous list. Notify type 0 or
					// 12 is shown playing and any other type paused. A null radio resets the bars.
					OndemandInfoResp resp = (OndemandInfoResp) response;
					int notifyType = resp.notifyType;
					int playState = resp.status;
					OndemandInfo ondemandRadioInfo = null;

					if (resp.ondemandRadioInfo != null) {
						ondemandRadioInfo = resp.ondemandRadioInfo;
					}

					if (resp.ondemandInfos != null) {
						ondemandInfos = resp.ondemandInfos;
					}
					playOndemand(ondemandRadioInfo, notifyType != 0
							&& notifyType != 12, 0);

				}
			} else if (centerCmd
					.equals("ximalaya.PlayTrackNotify")) {
				// Mirrors the music notify for LAN audio. Level carries the notify type and offset
				// the percent, and only LAN mode with ONLINEAUDIO content acts on it.
				if (success) {
					PlayTrackNotify r = (PlayTrackNotify) response;
					int type = r.getLevel();
					int mode = PlayControl.getInstance().getPlayMode(); //当前模式
					int content = PlayControl.getInstance().getPlayContent();

					if(LogHelper.isDebugEnabled()) {
						LogHelper.log("PlayMusicManager", 2, "playMode is:" + mode
								+ ",playContent is:" + content);
					}

					if (mode == PlayControl.LAN
							&& content == PlayControl.ONLINEAUDIO) {
						Detail track = r.getDetail();
						int percent = r.getOffset();
						if (type == 3) {
							if (track != null) {
								currentAudioFile = track;
								PlayController.getInstance().setPlayItem(track);
								String name = track.getName();
								String owner = track.getOwner();
								String smallCoverUrl = track.getNote();
								// Type 3 draws the track playing and hands the item to
								// PlayController. Type 5 below draws it paused and does not update
								// PlayController.
								playing = true;
								String largeCoverUrl = track.getRegion();
								int playMillis = track.getPriority()
										* percent / 100;
								int duration = track.getPriority();
								notifyTrackInfo(name, owner, percent,
										playMillis, duration, smallCoverUrl, largeCoverUrl);
								notifyPlayingState(playing, true);
								notifyTitle(String.valueOf(currentAudioFile
										.getTimestamp()));
								notifyCenterState(playing);
							}
						} else if (type == 5) {
							if (track != null) {
								currentAudioFile = track;
								String name = track.getName();
								String owner = track.getOwner();
								String smallCoverUrl = track.getNote();
								String largeCoverUrl = track.getRegion();
								int playMillis = track.getPriority()
										* percent / 100;
								int duration = track.getPriority();
								notifyTrackInfo(name, owner, percent,
										playMillis, duration, smallCoverUrl, largeCoverUrl);
								playing = false;
								notifyPlayingState(playing, true);
								notifyTitle(String.valueOf(track.getTimestamp()));
								notifyCenterState(playing);
							}
						} else if (type == 4) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						} else if (type == 11) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						} else if (type == 20) {
							playing = false;
							notifyPlay();
							notifyCenterState(playing);
						} else if (type == 21) {
							notifyProgress(percent);
						} else if (type == 25) {
							if (track != null) {
								currentAudioFile = track;
								PlayController.getInstance().setPlayItem(track);
								String name = track.getName();
								String owner = track.getOwner();
								String smallCoverUrl = track.getNote();
								String largeCoverUrl = track.getRegion();
								int playMillis = track.getPriority()
										* percent / 100;
								int duration = track.getPriority();
								notifyTrackInfo(name, owner, percent,
										playMillis, duration, smallCoverUrl, largeCoverUrl);
								// Type 25 keeps the current playing flag and only replaces the
								// track and its position.
								notifyPlayingState(playing, true);
								notifyTitle(String.valueOf(track.getTimestamp()));
								notifyCenterState(playing);
							}
						}
					}// mode == PlayControl.LAN
				}// success
			}
		}
	};

	/**
	 * Music events from PlaybackManager. Each one is ignored in LAN mode, where the center's
	 * notifies drive the bars.
	 */
	private PlaybackManager.PlaybackListener ondemandListener = new PlaybackManager.PlaybackListener() {

		@Override
		public void onStartPlay(int index, BaseMusicInfo musicInfo, int autoPlay,
                                int percent) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playMusic(musicInfo, percent, false, autoPlay);
				playing = true;
			}
		}

		@Override
		public void onProgress(int index, BaseMusicInfo musicInfo, int percent,
                               long playMillis) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				notifyProgress(percent);
			}

		}

		@Override
		public void onPlayPause(int index, BaseMusicInfo musicInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				notifyPlay();
				playing = false;
				notifyCenterState(playing);
			}
		}

		@Override
		public void onPlayStop(int index, BaseMusicInfo musicInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				notifyPause();
				playing = false;
				notifyCenterState(playing);
			}
		}

		@Override
		public void onPlayFail(int index, BaseMusicInfo musicInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				// A failed song is shown paused at the start before the toast reports the failure.
				playMusic(musicInfo, 0, true, 0);
				Toast.makeText(PhoneApplication.getInstance(), "播放歌曲失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPlayListChanged(int index, BaseMusicInfo musicInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				// A list change shows the new current song paused at position 0.
				playMusic(musicInfo, 0, true, 0);
			}
		}

	};

	/**
	 * Live radio events from QtRadioPlayer, limited to PHONE and BLUETOOTH like the music
	 * listener. Start and fail go through playLive, which refreshes the cached station. Pause and
	 * stop only switch the control and clear playing, without calling notifyCenterState, unlike
	 * the music listener.
	 */
	private QtRadioPlayer.PlayStateListener liveListener = new QtRadioPlayer.PlayStateListener() {
		@Override
		public void onPlayFail(LiveCountryInfo radio, int autoPlay) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				// A failed station stays cached and is shown paused, so a later play tap still has
				// a station to toggle.
				playLive(radio, true, 0);
			}
		}

		@Override
		public void onPlayPause(LiveCountryInfo radio) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				notifyPlay();
				playing = false;
			}
		}

		@Override
		public void onPlayStart(LiveCountryInfo radio) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playLive(radio, false, 1);
			}
		}

		@Override
		public void onPlayStop(LiveCountryInfo radio) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				notifyPause();
				playing = false;
			}
		}
	};
}
