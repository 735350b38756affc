/*
 * Shows and controls the song or online audio item that is playing, on a full-screen player page.
 * The route is chosen by PlayControl's play mode. In LAN mode, buttons send commands through
 * PhoneCommands or PlayController, and the screen is redrawn from replies and notifications that
 * reach ctocListener. In PHONE or BLUETOOTH mode, buttons drive PlaybackManager (music) or
 * XmPlayerWrapper (online audio) directly, and the screen follows their callbacks. onAccountReady
 * binds views, registers every listener and asks for the initial state; onReleaseWithAccount
 * removes the same listeners. The fields playingMusicInfo, playingDetail and playMode are written
 * by the update methods and read by the click handlers.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.config.PlayControl.PlayContentListener;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player2.PlaybackManager.PlaybackListener;
import com.evvero.phone.player4.PlayController;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.sync.CoverPicker;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.BitmapBlur;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.PopupWindowController;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import app.protocol.MusicNotify.GetPlayModeResponse;
import app.protocol.MusicNotify.GetVolumeResponse;
import app.protocol.MusicNotify.PlayInfoResponse;
import app.protocol.MusicNotify.PlayMusicNotify;
import app.protocol.MusicNotify.SetPlayModeResponse;
import app.protocol.ProtoMessages.AddFavouriteSongResult;
import app.protocol.ProtoMessages.DelFavouriteSongResult;
import app.protocol.ProtoMessages.FavouriteSong;
import app.protocol.ProtoMessages.QueryFavouriteSongResult;
import b.l.ProtoMessages.Detail;
import b.l.ProtoMessages.PlayTrackNotify;

/**
 * Handles all of its buttons in onClick by branching on the view id. The seek bars and the remote
 * and local playback listeners are anonymous objects held in fields.
 */
public class MusicDetailActivity extends AbsActivityLogin implements
		OnClickListener {

	private ImageView backIv;

	private TextView titleTv ;
	
	private ImageView titleRightIv;

	private ImageView  backgroundIv;
	
	private TextView singerTv;

	private AsyncLoadImageView coverIv;

	private TextView startPosTv, endPosTv;

	private ImageView collectIv, prevIv, playIv, nextIv, volumePanelIv,
			playModeIv;

	private ImageView minVolumeIv ,maxVolumeIv;
	
	private SeekBar volumeSeekBar, progressSeekBar;
	
	/**
	 * Popup anchored to backIv, opened by the title's right icon.
	 */
	private PopupWindowController morePanel;
	
	// 2: single cycle, 3: list cycle, 4: random
	private int playMode = 3;
	
	private ViewGroup volumeGroup;

	/**
	 * Current local or LAN song, replaced on every updateMusicUi call; a null argument clears it.
	 * The click handlers, seekTo and the favourite replies read it, and onProgress writes its
	 * duration.
	 */
	private BaseMusicInfo playingMusicInfo;
	/**
	 * LAN online audio item, set from GetPlayInfo replies and PlayTrackNotify events.
	 * togglePlayPause sends it back to play, and seekTo sends it with a percent.
	 */
	private Detail playingDetail ;
	private int playingIndex;
	/**
	 * The update paths store the negation of their isPlaying argument here; stop and pause events
	 * set it to false.
	 */
	private boolean isTrackPlaying ;
	private AudioManager audioManager;
	/**
	 * The activity itself, passed to BitmapBlur.blur.
	 */
	private Context appContext;
	/**
	 * Builds the page once the account is ready. It binds views, wires the click and seek
	 * handlers, and registers for remote and local playback events. It then requests the current
	 * state (LAN) or reads it at once (local route).
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		// Runs the base class first; account.getSession() is used by the requests further down.
		super.onAccountReady(savedInstanceState);

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
			         android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		appContext = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		Intent intent = getIntent();

		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.music_detail);

		ViewGroup rootGroup = (ViewGroup) findViewById(R.id.title_root_group);
		Resources res = getResources();

		backIv = (ImageView) findViewById(R.id.back_iv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		singerTv = (TextView) findViewById(R.id.singer_tv);
		
		backgroundIv =  (ImageView)findViewById(R.id.iv_background);
		coverIv = (AsyncLoadImageView) findViewById(R.id.cover_iv);

		progressSeekBar = (SeekBar) findViewById(R.id.play_progress_bar);
		startPosTv = (TextView) findViewById(R.id.start_pos_tv);
		endPosTv = (TextView) findViewById(R.id.end_pos_tv);

		volumePanelIv = (ImageView) findViewById(R.id.control_volume_panel_iv);
		playModeIv = (ImageView) findViewById(R.id.set_play_mode_iv);
		collectIv = (ImageView) findViewById(R.id.collect_music_iv);
		prevIv = (ImageView) findViewById(R.id.play_prev_music_iv);
		playIv = (ImageView) findViewById(R.id.play_music_iv);
		nextIv = (ImageView) findViewById(R.id.play_next_music_iv);

		volumeSeekBar = (SeekBar) findViewById(R.id.volume_size_seek_bar);
		minVolumeIv = (ImageView) findViewById(R.id.min_volume_iv);
		maxVolumeIv = (ImageView) findViewById(R.id.max_volume_iv);

		volumeGroup = (ViewGroup) findViewById(R.id.volume_group);

		// Both bars work in percent: 0 to 100 is what the volume commands, seekTo and the progress
		// updates exchange.
		volumeSeekBar.setMax(100);
		progressSeekBar.setMax(100);
		
		morePanel = new PopupWindowController(MusicDetailActivity.this,backIv);
		
		// Cover loads finish asynchronously, so the blurred background is recomputed here when a
		// load completes or fails, not only when loadCover starts it.
		coverIv.setAsyncLoadImageViewListener(new ImageLoadListener() {			
			@Override
			public void onLoadStarted(View view, ImageLoader image) {
				
			}
			@Override
			public void onLoadProgress(View view, ImageLoader image, int progress) {
				
			}
			
			@Override
			public void onLoadFailed(View view, ImageLoader image, Throwable e) {
				// On failure the background is blurred from CoverPicker's drawable, which
				// applyBlurDrawable requires to be a BitmapDrawable.
				Drawable defaultDrawable = PhoneApplication.getInstance().getResources().getDrawable(CoverPicker.getCoverResId());
				applyBlurDrawable(defaultDrawable);
			}
			
			@Override
			public void onLoadComplete(View view, ImageLoader image) {
				// CENTER_CROP is applied only once a loaded image has arrived.
				coverIv.setScaleType(ScaleType.CENTER_CROP) ;
				applyCoverBlur(image);
			}
		});
		
		// The volume row starts hidden; the volume panel icon toggles it.
		volumeGroup.setVisibility(View.GONE);

		backIv.setOnClickListener(this);
		titleRightIv.setOnClickListener(this);
		collectIv.setOnClickListener(this);
		prevIv.setOnClickListener(this);
		playIv.setOnClickListener(this);
		nextIv.setOnClickListener(this);
		volumePanelIv.setOnClickListener(this);
		playModeIv.setOnClickListener(this);
		minVolumeIv.setOnClickListener(this);
		maxVolumeIv.setOnClickListener(this);

		// Volume is applied only when the finger lifts, so a drag sends one command instead of one
		// per step. In LAN mode the percent goes to the remote side; otherwise the local music
		// stream is set.
		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				int progress = volumeSeekBar.getProgress();
				if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					PhoneCommands.sendSetCurrMusicOption(account.getSession(), progress);
				} else {
					setVolumePercent(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean position) {
			}
		});

		// Seeking also happens only on release. onProgressChanged is empty, so the setProgress
		// calls made by the update methods never trigger a seek.
		progressSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				int progress = progressSeekBar.getProgress();
				seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean position) {
			}
		});

		// ctocListener branches on the command name of each result. Every name registered here
		// must also be removed in onReleaseWithAccount, which lists the same seven.
		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.addListener("music.GetPlayInfo", ctocListener);
		centerDispatcher.addListener("music.DelMusic", ctocListener);
		centerDispatcher.addListener("music.PlayMusicNotify", ctocListener);
		centerDispatcher.addListener("music.GetPlayMode", ctocListener);
		centerDispatcher.addListener("music.SetPlayMode", ctocListener);
		centerDispatcher.addListener("music.GetVolume", ctocListener);
		centerDispatcher.addListener("ximalaya.PlayTrackNotify", ctocListener);
		
		// Each of these callbacks checks the current play mode itself before touching the UI.
		PlaybackManager.getInstance().addListener(localPlayerListener);
		PlayControl.getInstance().addPlayContentListener(playStateListener);
		XmPlayerWrapper.getInstance().addStatusListener(xmPlayerListener);

		// The listeners are registered before these requests go out. Play mode and volume are
		// requested in every mode, but ctocListener applies the replies only in LAN mode.
		PhoneCommands.sendGetPlayMode(account.getSession());
		PhoneCommands.sendGetVolume(account.getSession());

		// This playMode is PlayControl's route (LAN, PHONE, BLUETOOTH). It shadows the field of
		// the same name, which holds the cycle mode.
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		
		// In LAN mode the screen is filled later from the GetPlayInfo reply. Online audio has no
		// cycle mode, so its button is hidden; INVISIBLE keeps its space in the layout.
		if (playMode == PlayControl.LAN) {
			PhoneCommands.sendGetPlayInfo(account.getSession());
			if(playContent==PlayControl.ONLINEAUDIO){
				playModeIv.setVisibility(View.INVISIBLE);
			}
		} else {
			
			// In PHONE or BLUETOOTH mode the screen is filled at once from the local players'
			// current state.
			if(playContent==PlayControl.MUSIC){
				BaseMusicInfo playingMusic = PlaybackManager.getInstance().getPlayingMusic();
				int index = PlaybackManager.getInstance().getPlayList();
				int isPlaying = PlaybackManager.getInstance().isPlaying();
				// isPlaying() is compared with 1 and the result negated, so a return of 1 passes
				// false and updateMusicUi shows the pause icon. A flag of 0 means needHeadSet is
				// false.
				updateMusicUi(index, playingMusic, PlaybackManager.getInstance().getProgressPercent(), isPlaying != 1 , 0);
				updateVolumeUi(getCurrentVolumePercent());
				updatePlayModeUi(PlaybackManager.getInstance().getCycleMode());
			}else if(playContent==PlayControl.ONLINEAUDIO){
				XmPlayerWrapper player = XmPlayerWrapper.getInstance();
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				// !player.isPlaying() follows the same rule: true draws the play icon.
				updateTrackUi(track, player.getProgress(), player.getCurrentPosition(), player.getDuration(), !player.isPlaying(), false);
				playModeIv.setVisibility(View.INVISIBLE);
			}
		}
		
		// Favourite replies arrive through a separate dispatcher from the center messages; these
		// four are removed again on release.
		ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
		resultManager.addUiHandler("music.GetFavouriteSong", favouriteListener);
		resultManager.addUiHandler("music.DelFavouriteSong", favouriteListener);
		resultManager.addUiHandler("music.AddFavouriteSong", favouriteListener);
		resultManager.addUiHandler("music.QueryFavouriteSong", favouriteListener);
	}

	/**
	 * Dispatches by view id. The volume, mode and collect buttons choose between a remote command
	 * in LAN mode and a direct local action otherwise.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.back_iv) {
			finish();
		} else if (viewId == R.id.control_volume_panel_iv) {
			// Both branches re-request the volume, so the bar is refreshed whether the row opens
			// or closes.
			if (volumeGroup.getVisibility() == View.VISIBLE) {
				volumeGroup.setVisibility(View.GONE);
				PhoneCommands.sendGetVolume(account.getSession());
			} else {
				volumeGroup.setVisibility(View.VISIBLE);
				PhoneCommands.sendGetVolume(account.getSession());
			}
		} else if (viewId == R.id.set_play_mode_iv) {

			// The cycle order is 3, 2, 4, then back to 3. In LAN mode the field is not changed
			// here; it changes only when the SetPlayMode reply reaches ctocListener. Any other
			// current value sends nothing.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				if (playMode == 3) {
					PhoneCommands.sendSetPlayMode(account.getSession(), 2);
				} else if (playMode == 2) {
					PhoneCommands.sendSetPlayMode(account.getSession(), 4);
				} else if (playMode == 4) {
					PhoneCommands.sendSetPlayMode(account.getSession(), 3);
				}
			} else {

				// Outside LAN mode the new mode is applied at once. An unknown current mode, such
				// as 1, restarts the cycle at 3.
				int newMode = 2;
				if (playMode == 3) {
					newMode = 2;
				} else if (playMode == 2) {
					newMode = 4;
				} else if (playMode == 4) {
					newMode = 3;
				} else{
					newMode = 3;
				}
					
				updatePlayModeUi(newMode);
				PlaybackManager.getInstance().setCycleMode(newMode);
			}

		} else if (viewId == R.id.collect_music_iv) {
			
			// Favouriting works for MUSIC content only; online audio gets a toast instead.
			int playContent = PlayControl.getInstance().getPlayContent();

			if(playContent==PlayControl.MUSIC){
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u6536\u85cf", Toast.LENGTH_SHORT)
							.show();
				} else {
					if(LogHelper.isDebugEnabled())	LogHelper.log("MusicDetailActivity", 2, "Collect |  mPlayingMusicInfo:"
							+ playingMusicInfo.toString());
					if (LogHelper.isDebugEnabled())
						LogHelper.log("MusicDetailActivity", 2,
								"addFavouriteSong |"+ "      getFileId :"
										+ playingMusicInfo.getFileId()
										+ "  getMd5 :" + playingMusicInfo.getMd5()
										+ "  getTitle : " + playingMusicInfo.getTitle()
										+ "  getSinger : " + playingMusicInfo.getSinger()
										+ "  getMusicUrl:"+ playingMusicInfo.getMusicUrl()
										+ "  getFileSize:"+ playingMusicInfo.getFileSize()
										+ "  getBigImageUrl:"+ playingMusicInfo.getBigImageUrl());
					
					// fromWhere 1 or 2 needs a file id other than -1 and a non-empty music URL.
					// fromWhere 3 or 4 is always allowed, and any other value is refused. Example:
					// fromWhere 2 with fileId 57 and an empty URL is refused.
					boolean canFavourite = false;
					if (playingMusicInfo.getFromWhere() == 1|| playingMusicInfo.getFromWhere() == 2) {
						if (playingMusicInfo.getFileId() == -1) {
							canFavourite = false;
						} else {
							if (TextUtils.isEmpty(playingMusicInfo.getMusicUrl())) {
								canFavourite = false;
							} else {
								canFavourite = true;
							}
						}
					} else if (playingMusicInfo.getFromWhere() == 3|| playingMusicInfo.getFromWhere() == 4) {
						canFavourite = true;
					}
					// The button toggles. A collected song is deleted, and any other collect flag,
					// including -1 for unknown, triggers an add. The icon changes only when
					// favouriteListener gets the reply.
					if (canFavourite) {
						if (playingMusicInfo.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
							ServerRequests.delFavouriteSong(account.getSession(),playingMusicInfo);
						} else {
							ServerRequests.addFavouriteSong(account.getSession(),playingMusicInfo);
						}
					} else {
						ToastUtil.showToast("\u65e0\u6cd5\u6536\u85cf\u8fd9\u9996\u6b4c\u66f2");
					}

				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				Toast.makeText(this, "\u6682\u4e0d\u652f\u6301\u6536\u85cf\u529f\u80fd", Toast.LENGTH_SHORT).show();
			}
			

		} else if (viewId == R.id.play_prev_music_iv) {
			playPrevious();
		} else if (viewId == R.id.play_music_iv) {
			togglePlayPause();
		} else if (viewId == R.id.play_next_music_iv) {
			playNext();
		} else if (viewId == R.id.min_volume_iv) {
			// Min and max act only when the bar is not already at that end, so no redundant
			// command is sent.
			if (volumeSeekBar.getProgress() > 0) {
				if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					PhoneCommands.sendSetCurrMusicOption(account.getSession(), 0);
				} else {
					setVolumePercent(0);
				}
			}
		} else if (viewId == R.id.max_volume_iv) {
			if (volumeSeekBar.getProgress() < 100) {
				if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					PhoneCommands.sendSetCurrMusicOption(account.getSession(), 100);
				} else {
					setVolumePercent(100);
				}
			}
		} else if (viewId == R.id.title_right_iv){
			morePanel.show();
		}

	}

	/**
	 * Seeks by percent in whichever player owns playback. In LAN mode, music sends operation 12
	 * with the percent, and other content sends playingDetail with the percent to
	 * PlayController.sendPlayItemAt.
	 */
	private void seekTo(int progress) {
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		if (playMode == PlayControl.LAN) {
			if (playContent == PlayControl.MUSIC) {
				PhoneCommands.sendOperCurrMusic(account.getSession(), 12, "", progress);
			}else{
				PlayController.getInstance().sendPlayItemAt(account.getSession(), playingDetail, progress);
			}
		}
		else {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();
				} else {
					PlaybackManager.getInstance().seekTo(playingMusicInfo.getMd5(),progress);
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayableModel currentSound = XmPlayerWrapper.getInstance().getCurrentSound();
				if(currentSound==null){
					ToastUtil.showToast("\u6ca1\u6709\u97f3\u9891\u53ef\u4ee5\u64ad\u653e");
				}else{
					// Dividing by 100f keeps the fraction: 40 becomes 0.4f, where integer division
					// would give 0 for every value below 100.
					XmPlayerWrapper.getInstance().seekToPercent(progress/100f);
				}
			}
		}
	}

	/**
	 * Uses the same route and content branching as seekTo. LAN music sends operation 2 with the
	 * playing song's md5, and LAN online audio re-sends playingDetail. Locally, music calls
	 * playOrPause, and online audio calls pause or play depending on isPlaying. The play icon is
	 * not changed here; it follows the callbacks and notifications.
	 */
	private void togglePlayPause() {
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		
		if (playMode == PlayControl.LAN) {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PhoneCommands.sendOperCurrMusic(account.getSession(), 2, playingMusicInfo.getMd5(), 0);
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				if(playingDetail ==null ){
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT).show();
				}else{
					PlayController.getInstance().sendPlayItem(account.getSession(), playingDetail);
				}
				
			}
		} else {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PlaybackManager.getInstance().playOrPause();
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayableModel currentSound = XmPlayerWrapper.getInstance().getCurrentSound();
				if(currentSound==null){
					ToastUtil.showToast("\u6ca1\u6709\u97f3\u9891\u53ef\u4ee5\u64ad\u653e");
				}else{
					if(XmPlayerWrapper.getInstance().isPlaying()){
						
						XmPlayerWrapper.getInstance().pause();
					}else{
						XmPlayerWrapper.getInstance().play();
					}
				}
			}
			
			
		}

	}

	/**
	 * LAN music sends operation 13; LAN online audio calls PlayController.sendClear. The local
	 * paths step back in PlaybackManager or XmPlayerWrapper once a current song or sound exists.
	 */
	private void playPrevious() {
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		if (playMode == PlayControl.LAN) {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PhoneCommands.sendOperCurrMusic(account.getSession(), 13, "", 0);
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayController.getInstance().sendClear(account.getSession());
			}
		} else {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PlaybackManager.getInstance().playPrev();
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayableModel currentSound = XmPlayerWrapper.getInstance().getCurrentSound();
				if(currentSound==null){
					ToastUtil.showToast("\u6ca1\u6709\u97f3\u9891\u53ef\u4ee5\u64ad\u653e");
				}else{
					XmPlayerWrapper.getInstance().playPrevious();
				}
			}
			
		}
	}

	/**
	 * Mirrors playPrevious: LAN music sends operation 14, LAN online audio calls
	 * PlayController.sendReset, and the local paths step forward.
	 */
	private void playNext() {
		int playMode = PlayControl.getInstance().getPlayMode();
		int playContent = PlayControl.getInstance().getPlayContent();
		if (playMode == PlayControl.LAN) {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PhoneCommands.sendOperCurrMusic(account.getSession(), 14, "", 0);
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayController.getInstance().sendReset(account.getSession());
			}

		} else {
			if (playContent == PlayControl.MUSIC) {
				if (playingMusicInfo == null) {
					Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u53ef\u4ee5\u64ad\u653e", Toast.LENGTH_SHORT)
							.show();
				} else {
					PlaybackManager.getInstance().playNext();
				}
			}else if(playContent==PlayControl.ONLINEAUDIO){
				PlayableModel currentSound = XmPlayerWrapper.getInstance().getCurrentSound(); 
				if(currentSound ==null){
					ToastUtil.showToast("\u6ca1\u6709\u97f3\u9891\u53ef\u4ee5\u64ad\u653e");
				}else{
					XmPlayerWrapper.getInstance().playNext();
				}
				
			}
		}
	}

	/**
	 * Returns false for the base class hook; the layout's own back and title views make up the top
	 * row.
	 */
	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	/**
	 * Redraws the screen for an online-audio Track from the local player. A null track resets
	 * title, singer, times, progress and cover to defaults. Callers pass the negation of the
	 * player's state, so true shows the play icon and false the pause icon.
	 */
	private void updateTrackUi(Track track, int curProgress, int curPosition,
			int duration, boolean isPlaying, boolean needHeadSet) {

		if (track == null) {
			this.isTrackPlaying = false;
			titleTv.setText(getString(R.string.play_bar_music_title));
			singerTv.setText(getString(R.string.play_bar_music_singer));
			playIv.setImageResource(R.drawable.music_detail_play_icon);
			startPosTv.setText("00:00");
			endPosTv.setText("00:00");
			progressSeekBar.setProgress(0);
			
			Drawable defaultCover = getResources().getDrawable(R.drawable.music_default_cover);
			coverIv.setImageDrawable(defaultCover);

			onPlaybackStopped();
		} else {
			this.isTrackPlaying = !isPlaying;

			String trackTitle = track.getTrackTitle();
			titleTv.setText((trackTitle == null ? "unknown" : trackTitle));

			// getAnnouncer() may be null, so the nickname is read only when it exists. Title and
			// singer both fall back to unknown.
			String trackSinger = track.getAnnouncer() != null ? track.getAnnouncer().getNickname() : null;
			singerTv.setText((trackSinger == null ? "unknown" : trackSinger));

			// Times here use formatShortDuration, while the music path uses formatDurationMillis.
			String startPos = CommonUtils.formatShortDuration(curPosition);
			startPosTv.setText(startPos);
			String endPos = CommonUtils.formatShortDuration(duration);
			endPosTv.setText(endPos);
			progressSeekBar.setProgress(curProgress);

			String bigUrl = track.getCoverUrlLarge();
			// Starts the cover load and an immediate background blur; the coverIv listener blurs
			// again when the load ends.
			loadCover(bigUrl);

			if (isPlaying) {
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
			} else {
				playIv.setImageResource(R.drawable.music_detail_pause_icon);
				onPlayFlagChanged(needHeadSet);
			}
		}

	}
	
	/**
	 * Passed by loadCover to ImageLoader.load and compared with equals in applyCoverBlur to keep
	 * the plain background. It is read through PhoneApplication when the activity object is
	 * constructed, before onAccountReady runs. The locals of the same name in the update methods
	 * are separate getDrawable results.
	 */
	Drawable defaultCover = PhoneApplication.getInstance().getResources().getDrawable(R.drawable.music_default_cover);
	
	
	/**
	 * A null, empty or all-whitespace URL shows CoverPicker's drawable directly and blurs it, with
	 * no loader involved. Otherwise an ImageLoader drawable goes on coverIv, and whatever it wraps
	 * at that moment is blurred at once.
	 */
	private void loadCover(String url) {
		
		if(url==null||url.trim().length()<=0){
			Drawable defaultDrawable = PhoneApplication.getInstance().getResources().getDrawable(CoverPicker.getCoverResId());
			coverIv.setImageDrawable(defaultDrawable);
			applyBlurDrawable(defaultDrawable);
		}else{
			Drawable defaultDrawable = PhoneApplication.getInstance().getResources().getDrawable(CoverPicker.getCoverResId());
			ImageLoader loadImage = ImageLoader.load(url,this.defaultCover, defaultDrawable);
			coverIv.setImageDrawable(loadImage);
			applyCoverBlur(loadImage);
		}
	}
	
	/**
	 * Blurs the loader's current bitmap into backgroundIv. A missing or non-bitmap drawable, or
	 * one equal to the defaultCover field, gets the static music_detail_bg resource instead.
	 */
	private void  applyCoverBlur(ImageLoader loadImage){
		Drawable realDrawable = loadImage.getDrawable();
		if(realDrawable==null||!(realDrawable instanceof BitmapDrawable)){
			backgroundIv.setImageResource(R.drawable.music_detail_bg);
		}else{
			if(defaultCover.equals(realDrawable)){
				 backgroundIv.setImageResource(R.drawable.music_detail_bg);
			}else{
				Bitmap bitmap = ((BitmapDrawable)realDrawable).getBitmap();
				Bitmap doBlur = BitmapBlur.blur(appContext, bitmap);
				backgroundIv.setImageBitmap(doBlur);
			}
		}
	}
	
	/**
	 * Casts without checking, so the drawable must be a BitmapDrawable; any other kind throws
	 * ClassCastException.
	 */
	private void applyBlurDrawable(Drawable resultDrawable){
		Bitmap bitmap = ((BitmapDrawable)resultDrawable).getBitmap();
		Bitmap doBlur = BitmapBlur.blur(appContext, bitmap);
		backgroundIv.setImageBitmap(doBlur);
	}

	/**
	 * LAN counterpart of updateTrackUi for a Detail message, with the same reset on null and the
	 * same rule for isPlaying. Title comes from getName, singer from getOwner and the cover URL
	 * from getRegion.
	 */
	private void updateDetailUi(Detail detail,
			int curProgress, int curPosition, int duration, boolean isPlaying,
			boolean needHeadSet) {

		if (detail == null) {
			this.isTrackPlaying = false;
			titleTv.setText(getString(R.string.play_bar_music_title));
			singerTv.setText(getString(R.string.play_bar_music_singer));
			playIv.setImageResource(R.drawable.music_detail_play_icon);
			startPosTv.setText("00:00");
			endPosTv.setText("00:00");
			progressSeekBar.setProgress(0);
			Drawable defaultCover = getResources().getDrawable(R.drawable.music_default_cover);
			coverIv.setImageDrawable(defaultCover);

			onPlaybackStopped();
		} else {
			this.isTrackPlaying = !isPlaying;

			String name = detail.getName();
			titleTv.setText((name == null ? "unknown" : name));

			String anchorNickname = detail.getOwner() != null ? detail.getOwner() : null;
			singerTv.setText((anchorNickname == null ? "unknown"
					: anchorNickname));

			String startPos = CommonUtils.formatShortDuration(curPosition);
			startPosTv.setText(startPos);
			String endPos = CommonUtils.formatShortDuration(duration);
			endPosTv.setText(endPos);
			progressSeekBar.setProgress(curProgress);

			String bigUrl = detail.getRegion() ;
			String label = detail.getLabel();
			loadCover(bigUrl);

			if (isPlaying) {
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
			} else {
				playIv.setImageResource(R.drawable.music_detail_pause_icon);
				onPlayFlagChanged(needHeadSet);
			}
		}

	}

	/**
	 * Stores info and index first, so a null info also clears playingMusicInfo, and later clicks
	 * show the no-song toast. The start time is derived from the duration and percent: duration
	 * 240000 at curProgress 25 gives 240000*25/100 = 60000, formatted by formatDurationMillis. A
	 * flag equal to 1 is passed on as needHeadSet.
	 */
	private void updateMusicUi(int index, BaseMusicInfo info, int curProgress,
			boolean isPlaying, int flag) {
		
		playingMusicInfo = info;
		playingIndex = index;

		if (playingMusicInfo == null) {
			isTrackPlaying = false;
			titleTv.setText(getString(R.string.play_bar_music_title));
			singerTv.setText(getString(R.string.play_bar_music_singer));
			playIv.setImageResource(R.drawable.music_detail_play_icon);
			startPosTv.setText("00:00");
			endPosTv.setText("00:00");
			progressSeekBar.setProgress(0);
			Drawable defaultCover = getResources().getDrawable(R.drawable.music_default_cover);
			coverIv.setImageDrawable(defaultCover);

			// With no song the collect icon is reset as well, so a previous song's state is not
			// shown.
			collectIv.setImageResource(R.drawable.radio_unselected);

			onPlaybackStopped();
		} else {
			this.isTrackPlaying = !isPlaying;
			String title = info.getTitle();
			titleTv.setText(TextUtils.isEmpty(title) ? "unknown" : title);
			String singer = info.getSinger();
			singerTv.setText(TextUtils.isEmpty(singer) ? "unknown" : singer);
			String startPos = CommonUtils.formatDurationMillis(info.getDuration()* curProgress/100);
			startPosTv.setText(startPos);
			String endPos = CommonUtils.formatDurationMillis(info.getDuration());
			endPosTv.setText(endPos);
			progressSeekBar.setProgress(curProgress);

			String bigUrl = info.getBigImageUrl();
			String smallUrl = info.getSmallImageUrl();

			loadCover(bigUrl);
			
			// tv_song_type shows the raw fromWhere number.
			TextView tv_type= (TextView) findViewById(R.id.tv_song_type);
			tv_type.setText(String.valueOf(playingMusicInfo.getFromWhere()));
			
			// -1: favourite state unknown, 0: not favourite, 1: favourite
			switch (info.getCollectFlag()) {
			case -1:
				// An unknown state is resolved by a server query. favouriteListener sets the icon
				// later, if the reply's md5 still matches the playing song.
				ServerRequests.queryFavouriteSong(account.getSession(),playingMusicInfo);
				break;
			case 0:
				collectIv.setImageResource(R.drawable.radio_unselected);
				break;
			case 1:
				collectIv.setImageResource(R.drawable.radio_selected);
				break;
			default:
				break;
			}

			if (isPlaying) {
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
			} else {
				playIv.setImageResource(R.drawable.music_detail_pause_icon);
				onPlayFlagChanged(flag == 1);
			}
		}

	}

	private void onPlayFlagChanged(boolean needHeadSet) {

	}

	private void onPlaybackStopped() {
		
	}

	/**
	 * Converts the music stream index to percent with integer division: index 7 of max 15 gives
	 * 700/15 = 46. A max of 0 returns 0 instead of dividing by zero.
	 */
	private int getCurrentVolumePercent() {
		int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(LogHelper.isDebugEnabled())	LogHelper.log("MusicDetailActivity", 2, "getVolume() is called,maxVol is:"+maxVol+",vol is:"+vol);
		return maxVol>0?vol*100/maxVol:0;
	}

	// value between 0 and 100
	private void setVolumePercent(int value) {
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales down with truncation: 50 percent of max 15 is 750/100 = 7, which reads back as
		// 46, yet the bar is set to the requested 50. Flags 0 means no system volume UI is shown.
		int vol = (maxVol * value) / 100;
		if(LogHelper.isDebugEnabled())	LogHelper.log("MusicDetailActivity", 2, "setVolume() is called,volPercent is:"+value+",maxVol is:"+maxVol+",vol is:"+vol);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		updateVolumeUi(value);
	}

	/**
	 * Only exactly 0 switches both icons to silence; any positive percent restores the normal
	 * ones.
	 */
	private void updateVolumeUi(int volPercent) {
		volumeSeekBar.setProgress(volPercent);
		if (volPercent == 0) {
			minVolumeIv.setImageResource(R.drawable.music_detail_silence_icon);
			volumePanelIv
					.setImageResource(R.drawable.music_detail_silence_icon);
		} else {
			minVolumeIv
					.setImageResource(R.drawable.music_detail_min_volume_icon);
			volumePanelIv
					.setImageResource(R.drawable.music_detail_open_volume_panel_icon);
		}
	}

	/**
	 * Stores the mode before checking it, so even an unsupported value becomes current. The next
	 * press then restarts local cycling at 3 and sends nothing in LAN mode. Mode 1 is accepted
	 * with no icon change; values outside 1 to 4 show a toast with the number.
	 */
	private void updatePlayModeUi(int mode) {
		playMode = mode;
		if (playMode == 1) {
		} else if (playMode == 3) {
			playModeIv.setImageResource(R.drawable.music_detail_list_cycle_icon);
		} else if (playMode == 4) {
			playModeIv.setImageResource(R.drawable.music_detail_random_icon);
		}else if(playMode == 2){
			playModeIv.setImageResource(R.drawable.music_detail_single_cycle_icon);
		}else {
			Toast.makeText(PhoneApplication.getInstance(), "\u4e0d\u652f\u6301\u7684\u64ad\u653e\u6a21\u5f0f"+mode, Toast.LENGTH_SHORT).show();
		}

	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Handles center replies and notifications for the registered commands. It acts only when
	 * hasSent is true and casts userData to that command's protocol type. Most branches also
	 * require LAN mode; local playback reaches the page through the other listeners.
	 */
	private CenterResultListener ctocListener = new CenterResultListener(){  
		@Override
		public void onCenterResult(ToCenterMsg cmdMsg, CenterMsg result,
				boolean hasSent, Object userData) {
			String commandName = result.getCmd();
			if(commandName.equals("music.PlayMusicNotify")){
				if(hasSent){
					PlayMusicNotify notify = (PlayMusicNotify)userData;
					// Types 3, 5, 22, 24 and 25 redraw from the carried song; 4 and 20 show the
					// play icon; 21 moves the progress; 23 sets the volume. Other types are
					// ignored.
					int event_type = notify.getNotifyType();
					int playMode = PlayControl.getInstance().getPlayMode();
					int playContent = PlayControl.getInstance().getPlayContent();
					// Type 3 passes isPlaying false, so the pause icon shows; the notify flag
					// becomes needHeadSet when it equals 1.
					if(event_type == 3){
						if(playMode==PlayControl.LAN&&playContent==PlayControl.MUSIC){
							BaseMusicInfo createMIByPbCenterMI = BaseMusicInfo.createCtrlrMIByPbCenterMI(notify.getPlayInfo());
							int progress = notify.getPercent();
							updateMusicUi(notify.getPlayIndex(), createMIByPbCenterMI , progress,false,notify.getFlag());
						}
					}else if(event_type == 5){
						if(playMode==PlayControl.LAN&&playContent==PlayControl.MUSIC){
							BaseMusicInfo createMIByPbCenterMI = BaseMusicInfo.createCtrlrMIByPbCenterMI(notify.getPlayInfo());
							int index = notify.getPlayIndex();
							updateMusicUi(index, createMIByPbCenterMI , 0,true,0);
						}
					}
					else if(event_type == 4){
						// Type 4 closes the page when LAN content is anything but music; for music
						// it only shows the play icon.
						if(playMode==PlayControl.LAN){
							if(playContent!=PlayControl.MUSIC){
								finish();
							}else{
								playIv.setImageResource(R.drawable.music_detail_play_icon);
								onPlaybackStopped();
								isTrackPlaying = false;
							}
						}
					}else if(event_type == 20){
						if(playMode==PlayControl.LAN&&playContent==PlayControl.MUSIC){
							playIv.setImageResource(R.drawable.music_detail_play_icon);
							onPlaybackStopped();
							isTrackPlaying = false;
						}
					
					}
					else if(event_type == 21){
						if(playMode==PlayControl.LAN&&playContent==PlayControl.MUSIC){
							// Only the percent arrives, so the start time is rebuilt from the
							// stored duration: 50 percent of 180000 gives 90000.
							int progress = notify.getPercent();
							progressSeekBar.setProgress(progress);
							if (playingMusicInfo != null) {
								String startPos = CommonUtils.formatDurationMillis(progress * playingMusicInfo.getDuration()/100);
								startPosTv.setText(startPos);
							}
						}
					}
					else if(event_type == 22){
						 // Applied only when getSubType() is 1; event 24 below checks getStatus()
						 // instead.
						 if(playMode==PlayControl.LAN &&playContent==PlayControl.MUSIC&&notify.getSubType()==1){
							// The play info is optional. Without it musicInfo stays null, and
							// updateMusicUi resets the screen and clears playingMusicInfo.
							boolean hasMusicInfo = notify.hasPlayInfo();
							BaseMusicInfo musicInfo = null ;
							if(hasMusicInfo){
								musicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(notify.getPlayInfo());
							}
							int progress = notify.getPercent();
							int playIndex = notify.getPlayIndex();
							updateMusicUi(playIndex, musicInfo, progress, true, 0);
						}
					}
					else if(event_type == 23){
						if(playMode==PlayControl.LAN ){
							int volume = notify.getVolume();
							// The volume percent is applied in LAN mode whatever the content.
							updateVolumeUi(volume);
						}
					}
					else if(event_type == 25){
						if(playMode==PlayControl.LAN &&playContent==PlayControl.MUSIC){
							boolean hasMusicInfo = notify.hasPlayInfo();
							BaseMusicInfo musicInfo = null ;
							if(hasMusicInfo){
								musicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(notify.getPlayInfo());
							}
							int progress = notify.getPercent();
							int playIndex = notify.getPlayIndex();
							updateMusicUi(playIndex, musicInfo, progress, true, 0);
						}
					} else if(event_type == 24){
						 if(playMode==PlayControl.LAN &&playContent==PlayControl.MUSIC&&notify.getStatus()==1){
							BaseMusicInfo createMIByPbCenterMI = BaseMusicInfo.createCtrlrMIByPbCenterMI(notify.getPlayInfo());
							int progress = notify.getPercent();
							updateMusicUi(notify.getPlayIndex(), createMIByPbCenterMI , progress,true,0);
						 }
					}
				}
			}else if(commandName.equals("music.SetPlayMode")){
				if(hasSent){
					if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN){
						// SetPlayMode and GetPlayMode replies share this handling: the reported
						// mode replaces the field through updatePlayModeUi.
						int newPlayMode = ((SetPlayModeResponse)userData).getPlayMode();
						updatePlayModeUi(newPlayMode);
						
					}
				}
			}else if(commandName.equals("music.GetPlayMode")){
				if(hasSent){
					if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN){
						int newPlayMode = ((GetPlayModeResponse)userData).getPlayMode();
						updatePlayModeUi(newPlayMode);
					}
				}
			}else if(commandName.equals("music.GetPlayInfo")){
				if(hasSent){
					int playMode = PlayControl.getInstance().getPlayMode();
					int playContent = PlayControl.getInstance().getPlayContent();
					if(playMode==PlayControl.LAN){
						PlayInfoResponse resuPlayInfoResponse = (PlayInfoResponse)userData;
						
						// A playState other than 1 is passed as isPlaying, following the update
						// methods' rule.
						int progress = resuPlayInfoResponse.getPercent();
						if(playContent==PlayControl.MUSIC){
							BaseMusicInfo musicInfo = null ;
							
							boolean hasMusicInfo = resuPlayInfoResponse.hasPlayInfo();
							if(hasMusicInfo){
								musicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(resuPlayInfoResponse.getPlayInfo());
							}
							int playIndex = resuPlayInfoResponse.getPlayIndex();
							int playState = resuPlayInfoResponse.getPlayState();
							updateMusicUi(playIndex, musicInfo,progress, playState != 1, 0);
						}else if(playContent==PlayControl.ONLINEAUDIO){
							Detail trackResponse = resuPlayInfoResponse.getDetail();
							if(trackResponse!=null){
								playingDetail = trackResponse;
								int playState = resuPlayInfoResponse.getPlayState();
								boolean isPlaying = playState != 1;
								// The duration comes from getPriority(), and the position from the
								// percent: 30 percent of 200 gives 60. A null Detail leaves the
								// screen and playingDetail unchanged.
								int duration = trackResponse.getPriority();
								int curPosition = (progress*duration)/100;
								updateDetailUi(trackResponse, progress, curPosition, duration, isPlaying, false);
							}
						}
						
					}
				}
			}else if(commandName.equals("music.GetVolume")){
				if(hasSent){
					if(PlayControl.getInstance().getPlayMode()==PlayControl.LAN){
						int volume = ((GetVolumeResponse)userData).getVolume();
						updateVolumeUi(volume);
					}
				}
			}else if(commandName.equals("ximalaya.PlayTrackNotify")){
				if(hasSent){
					PlayTrackNotify notify = (PlayTrackNotify)userData;
					// Here the event type is read from getLevel() and the progress percent from
					// getOffset().
					int eventType = notify.getLevel();
					int playMode = PlayControl.getInstance().getPlayMode();
					int playContent = PlayControl.getInstance().getPlayContent();
					if(LogHelper.isDebugEnabled()) LogHelper.log("MusicDetailActivity", 2, "playMode is:"+playMode+",playContent is:"+playContent);
					if(playMode == PlayControl.LAN && playContent == PlayControl.ONLINEAUDIO){
						
						
						int curProgress = notify.getOffset();
						if(eventType == 3){
							Detail track = notify.getDetail();
							if(track!=null){
								playingDetail = track;
								// Type 3 marks the track as playing and passes its negation, so
								// the pause icon shows.
								isTrackPlaying =  true;
								
								int duration = track.getPriority();
								int curPosition = (curProgress*duration)/100;
								updateDetailUi(track, curProgress, curPosition, duration, !isTrackPlaying,false);
							}
						}else if(eventType == 5){
							// Type 5 clears playingDetail and resets the screen through
							// updateDetailUi with null.
							playingDetail = null;
							isTrackPlaying = false;
							updateDetailUi(playingDetail, 0, 0, 0, !isTrackPlaying, true);
							
						}else if(eventType== 4){
							isTrackPlaying =  false;
							playIv.setImageResource(R.drawable.music_detail_play_icon);
							onPlaybackStopped();
							isTrackPlaying = false;
							
						}else if(eventType== 20){
							isTrackPlaying =  false;
							playIv.setImageResource(R.drawable.music_detail_play_icon);
							onPlaybackStopped();
							
						}else if(eventType==21){
							if(playingDetail!=null){
							
								int duration = playingDetail.getPriority();
								
								// Type 21 takes the position from getWindow(). The bar moves only
								// when both position and duration are nonzero, and drops to 0
								// otherwise. The end time changes only for a positive duration.
								int curPosition = notify.getWindow();
								
								if(curPosition!=0&&duration!=0){
									progressSeekBar.setProgress(curProgress);
								}else{
									progressSeekBar.setProgress(0);
								}
								
								String startPos = CommonUtils.formatShortDuration(curPosition);
								startPosTv.setText(startPos);
								
								if(duration>0){
									String endPos = CommonUtils.formatShortDuration(duration);
									endPosTv.setText(endPos);
								}
							}
							
							
						}else if(eventType == 25){
							Detail track = notify.getDetail();
							if(track!=null){
								playingDetail = track;
								
								int curPosition = (track.getPriority()*curProgress)/100;
								int duration = track.getPriority();
								
								// Type 25 sets isTrackPlaying to false, so true is passed and the
								// play icon shows.
								isTrackPlaying=false;
								updateDetailUi(track, curProgress, curPosition, duration, !isTrackPlaying,false);
							}
						}
						
					}
					
				}
			}
		}};


	/**
	 * Handles the favourite query, add and delete replies. Each reply is matched to the playing
	 * song by the md5 extra on its request, so a late reply for an earlier song is dropped. The
	 * collect flag on playingMusicInfo and the icon are updated together.
	 */
	UiResultListener favouriteListener = new UiResultListener(){  
		@Override
		public void onUiResult(ServerRequest  request, ServerResponse response, boolean hasSent,Object userData) {
			
			String commandName = response.getCmdName();
			
			if(commandName.equals("music.QueryFavouriteSong")){
				if(hasSent){
					QueryFavouriteSongResult resultList = (QueryFavouriteSongResult)userData;
					if(resultList!=null){
						String md5 = (String) request.getExtra("md5");
						if(playingMusicInfo !=null&&playingMusicInfo.getMd5().equals(md5)){
							// Only the first item of the result list is read; the query concerns
							// the single playing song.
							FavouriteSong playingItem = resultList.getItem(0);
							playingMusicInfo.setCollectFlag(playingItem.getStatus() == 1 ? 1 : 0);
							if(playingItem.getStatus()==1){
								collectIv.setImageResource(R.drawable.radio_selected);
							}else{
								collectIv.setImageResource(R.drawable.radio_unselected);
							}
						
						}
					}
				}
				
			}else if(commandName.equals("music.DelFavouriteSong")){
				if(hasSent){
					DelFavouriteSongResult counter = (DelFavouriteSongResult)userData ;
					if(counter!=null){
						String md5 = (String) request.getExtra("md5");
						if(playingMusicInfo != null&&playingMusicInfo.getMd5().equals(md5)){
							// A value of 1 counts as success; anything else keeps the flag and
							// shows a failure toast.
							if(counter.getValue()==1){
								playingMusicInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
								collectIv.setImageResource(R.drawable.radio_unselected);
							}else{
								ToastUtil.showToast("\u5220\u9664\u6536\u85cf\u5931\u8d25");
							}
						}
					}
				}
				
			}else if(commandName.equals("music.AddFavouriteSong")){
				if(hasSent){
					AddFavouriteSongResult code = (AddFavouriteSongResult)userData; 
					if(code!=null){
						String md5 = (String) request.getExtra("md5");
						if(playingMusicInfo != null&&playingMusicInfo.getMd5().equals(md5)){
							// Likewise, a code of 1 counts as success for an add.
							if(code.getCode()==1){
								playingMusicInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
								collectIv.setImageResource(R.drawable.radio_selected);
							}else{
								ToastUtil.showToast("\u6dfb\u52a0\u6536\u85cf\u5931\u8d25");
							}
						}
					}
				}
				
			}
		
		}
	
	};
	

	/**
	 * Closes the page when LAN content switches to LIVECOUNTRY; other switches are ignored here.
	 */
	private PlayContentListener playStateListener = new PlayContentListener(){
		
		@Override
		public void onPlayContentChanged(int playMode,int lastPlayContent,int newPlayContent) {
			if(playMode==PlayControl.LAN){
				if(newPlayContent==PlayControl.LIVECOUNTRY){
					finish();
				}
			}
		}
	};
	
	/**
	 * Callbacks from PlaybackManager, applied only in PHONE or BLUETOOTH mode, so local playback
	 * does not overwrite the LAN screen.
	 */
	private PlaybackListener  localPlayerListener = new PlaybackListener(){
		@Override
		public void onStartPlay(int index, BaseMusicInfo musicInfo, int type,
				int playProgress) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				// Passes false as isPlaying so the pause icon shows, and passes type as the flag,
				// where 1 becomes needHeadSet.
				updateMusicUi(index, musicInfo, playProgress, false, type);
			}
		}

		@Override
		public void onPlayStop(int index, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
				isTrackPlaying = false;
			}
		}

		@Override
		public void onPlayPause(int index, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
				isTrackPlaying = false;
			}
		}

		@Override
		public void onProgress(int index, BaseMusicInfo musicInfo, int progress,long duration) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				progressSeekBar.setProgress(progress);
				// The start time uses the stored duration before it is refreshed below. A positive
				// duration then replaces it in playingMusicInfo for later updates.
				if (playingMusicInfo != null) {
					String startPos = CommonUtils
							.formatDurationMillis(playingMusicInfo
									.getDuration() * progress / 100);
					startPosTv.setText(startPos);
					
					if (duration > 0) {
						playingMusicInfo.setDuration(duration);
						String endPos = CommonUtils.formatDurationMillis(duration);
						endPosTv.setText(endPos);
					}
				}
			}
		}

		@Override
		public void onPlayFail(int index, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				// On failure the screen is redrawn at progress 0 with the play icon, and a toast
				// is shown through the application context.
				updateMusicUi(index, musicInfo, 0, true, 0);
				Toast.makeText(PhoneApplication.getInstance(), "\u64ad\u653e\u6b4c\u66f2\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onPlayListChanged(int index, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH){
				// A list change redraws for the new current song at progress 0 with the play icon.
				updateMusicUi(index, musicInfo, 0, true, 0);
			}
		}
	};

	/**
	 * Undoes every registration made in onAccountReady, key by key. Leaving any out would keep
	 * this activity's listeners registered with the shared dispatchers and players after release.
	 */
	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();

		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.removeListener("music.GetPlayInfo", ctocListener);
		centerDispatcher.removeListener("music.DelMusic", ctocListener);
		centerDispatcher.removeListener("music.PlayMusicNotify", ctocListener);
		centerDispatcher.removeListener("music.GetPlayMode", ctocListener);
		centerDispatcher.removeListener("music.SetPlayMode", ctocListener);
		centerDispatcher.removeListener("music.GetVolume", ctocListener);
		centerDispatcher.removeListener("ximalaya.PlayTrackNotify", ctocListener);
		
		PlaybackManager.getInstance().removeListener(localPlayerListener);
		PlayControl.getInstance().removePlayContentListener(playStateListener);
		XmPlayerWrapper.getInstance().removeStatusListener(xmPlayerListener);
		ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
		resultManager.removeUiHandler("music.GetFavouriteSong", favouriteListener);
		resultManager.removeUiHandler("music.DelFavouriteSong", favouriteListener);
		resultManager.removeUiHandler("music.AddFavouriteSong", favouriteListener);
		resultManager.removeUiHandler("music.QueryFavouriteSong", favouriteListener);
		
		if (LogHelper.isDebugEnabled())
			LogHelper.log("MusicDetailActivity", 2, "onDestroy() is called");
	}
	
	/**
	 * Callbacks from XmPlayerWrapper. Each one that touches the UI first checks isMusicPlaying, so
	 * it acts only for online audio in PHONE or BLUETOOTH mode.
	 */
	private IXmPlayerStatusListener xmPlayerListener = new IXmPlayerStatusListener() {
		@Override
		public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
			if(LogHelper.isDebugEnabled())
				LogHelper.log("MusicDetailActivity", 2, "onSoundSwitch() is called,curModel is:"+curModel.getKind());
			
				// Reads the current sound from the player rather than from curModel, and draws
				// only Track instances.
				PlayableModel curSound = XmPlayerWrapper.getInstance().getCurrentSound();
				if(isMusicPlaying()){
					if(curSound instanceof Track){
						Track track = (Track)curSound;
						XmPlayerWrapper player = XmPlayerWrapper.getInstance();
						updateTrackUi(track, player.getProgress(), player.getCurrentPosition(), player.getDuration(), !player.isPlaying(), false);
					}
				}
		  
		}
		@Override
		public void onSoundPrepared() {
		}
		
		@Override
		public void onSoundPlayComplete() {
	
		}
		
		@Override
		public void onPlayStop() {
			if(isMusicPlaying()){
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
				isTrackPlaying = false;
			}
		}
		
		@Override
		public void onPlayStart() {
			if(isMusicPlaying()){
				XmPlayerWrapper player = XmPlayerWrapper.getInstance();
				Track track = XmPlayerWrapper.getInstance().getCurrentTrack();
				updateTrackUi(track, player.getProgress(), player.getCurrentPosition(), player.getDuration(), !player.isPlaying(), false);
			}
		}
		
		@Override
		public void onPlayProgress(int currPos, int duration) {
			if(isMusicPlaying()){
				if(currPos!=0&&duration!=0){
					// Percent from milliseconds: currPos 30000 of 120000 gives 25. The zero check
					// avoids dividing by a zero duration.
					int progress = currPos*100/duration;
					progressSeekBar.setProgress(progress);
				}else{
					progressSeekBar.setProgress(0);
				}
				
				String startPos = CommonUtils.formatDurationMillis(currPos);
				startPosTv.setText(startPos);
				
				if(duration>0){
					String endPos = CommonUtils.formatDurationMillis(duration);
					endPosTv.setText(endPos);
				}
			}
		}
		
		@Override
		public void onPlayPause() {
			if(isMusicPlaying()){
				playIv.setImageResource(R.drawable.music_detail_play_icon);
				onPlaybackStopped();
				isTrackPlaying =  false;
			}
		}
		
		@Override
		public boolean onError(XmPlayerException exception) 
		{
			return false;
		}
		
		@Override
		public void onBufferingStop() {
	
		}
		
		@Override
		public void onBufferingStart() {
	
		}
	  
		@Override
		public void onBufferProgress(int position) {
		}
	};

	/**
	 * Returns true only when the route is PHONE or BLUETOOTH and the content is ONLINEAUDIO; LAN
	 * mode always gives false.
	 */
	public boolean isMusicPlaying(){
		int m = PlayControl.getInstance().getPlayMode();
		boolean result = false ;
		if(m == PlayControl.PHONE||m == PlayControl.BLUETOOTH){
			result=PlayControl.getInstance().getPlayContent()==PlayControl.ONLINEAUDIO;
		}
		return result;
    }

	
}
