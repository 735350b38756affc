/*
 * Shows the currently playing item in a bottom bar, with title, second line, cover, progress, play
 * or pause icon, a connection status icon and a volume seek bar, and turns horizontal swipes
 * across the bar into previous or next requests. Every display update ends in playMusic, playLive,
 * playOndemand or playTrack (through updateBar), which write the shared isPlaying flag and the
 * current-item fields that playNext and playPrevious later check. The listener fields feed those
 * methods: the local player listeners act only in PHONE or BLUETOOTH play mode, while the center
 * result listener acts mostly in LAN mode, where next and previous go out as PhoneCommands
 * messages instead of local player calls. Stopping pauses the cover spin instead of removing it,
 * so a later resume continues from the same angle.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.BindCenterFirstActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.OndemandInfoResp;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.sync.ConnectCenterHeadsetThread;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import app.protocol.MusicNotify.PlayInfoResponse;
import app.protocol.MusicNotify.PlayMusicNotify;
import app.protocol.MusicNotify.GetVolumeResponse;
import app.proto.records.RecordProtos.Query;

import java.util.List;

/**
 * Play modes used here: 1 phone, 2 center, 3 headset.
 * Play contents used here: 1 audio file, 2 radio, 3 ximalaya sound.
 */
@Deprecated
public class PlayMusicBar extends FrameLayout {
	private static final String TAG = "PlayMusicBar";

	/**
	 * Constructor context, used for string resources and as the owner of the external connection
	 * error dialog; the toast paths use getContext() or the application instead.
	 */
	private Context context = null;

	private TextView titleView;
	/**
	 * Last info handed to playMusic, null after an empty update; in MUSIC content, playNext and
	 * playPrevious only act while it is non-null and otherwise show a toast.
	 */
	private BaseMusicInfo currentMusic;
	/**
	 * True while the bar shows the pause icon: each play method sets it to the inverse of its
	 * isPause argument, and every pause, stop, completion and failure path clears it together with
	 * swapping the icon.
	 */
	private boolean isPlaying = false;
	private ImageView coverImage;
	private ProgressBar progressBar;
	private ImageView playPauseButton;
	private ImageView connectStatusIcon;
	/**
	 * Static, so it is shared by every bar instance: it lets the PHONE state blink the connection
	 * icon, and once any instance sees LAN or BLUETOOTH mode it turns false, and no code here sets
	 * it back to true.
	 */
	private static boolean animateConnectIcon = true;

	/**
	 * Connection attempt that centerConnectionListener detaches itself from; the listener drops
	 * this reference on both success and failure so the attempt is not held afterwards.
	 */
	private ConnectCenterHeadsetThread centerConnection;
	/**
	 * Refetched from the application at the start of each LAN-mode next or previous request, so it
	 * reflects the runtime current at that call.
	 */
	private PhoneAccountRuntime centerClient;

	private SeekBar volumeBar;
	/**
	 * Last volume reported by the center, either from a type 23 play notify or a GetVolume reply,
	 * and copied straight into volumeBar's progress.
	 */
	private int volume;
	private TextView singerView;

	/**
	 * Set once a move passes the swipe thresholds and consumed on ACTION_UP; onInterceptTouchEvent
	 * clears it on each ACTION_DOWN it sees so a previous gesture cannot trigger a skip.
	 */
	private boolean isSwipingHorizontal = false;
	/**
	 * Origin of the gesture and the latest pointer position; distances are measured from the
	 * origin, and on release the sign of lastX minus downX picks the direction.
	 */
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	/**
	 * Swipe thresholds in pixels: horizontal travel must exceed the first while vertical travel
	 * stays below the second.
	 */
	private int minSwipeDistance;
	private int maxSwipeVerticalDistance;


	public PlayMusicBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Inflating with a null parent leaves the layout without parent params, so full width and
		// wrap-content height are given here when adding it to this FrameLayout.
		this.addView(LayoutInflater.from(context).inflate(R.layout.play_music_bar, null),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
		titleView = (TextView) findViewById(R.id.play_name_tv);
		singerView = (TextView) findViewById(R.id.play_singer_tv);
		coverImage = (ImageView) findViewById(R.id.cover_iv);
		progressBar = (ProgressBar) findViewById(R.id.play_progress_bar);
		playPauseButton = (ImageView) findViewById(R.id.play_pause_iv);
		connectStatusIcon = (ImageView) findViewById(R.id.play_mode_iv);
		volumeBar = (SeekBar) findViewById(R.id.volume_size_seek_bar);

		// Replaces any id given through the layout attributes, so the bar is found under
		// R.id.play_music_bar.
		this.setId(R.id.play_music_bar);

		Resources res = context.getResources();
		
		// Computed once at construction with ViewUtil.dpToPx from 20 and 15 on this display's
		// metrics, so both touch handlers compare against the same fixed values.
		minSwipeDistance = ViewUtil.dpToPx(res.getDisplayMetrics(), 20.0F);
		maxSwipeVerticalDistance = ViewUtil.dpToPx(res.getDisplayMetrics(), 15.0F);
	}

	/**
	 * Shows an online audio track: a null track resets the bar to the default strings and cover
	 * and marks it not playing; otherwise title, announcer nickname and small cover go to
	 * updateBar with the wrapper's current progress.
	 */
	public void playTrack(Track track, boolean isPause, int changeType) {
		titleView.requestFocus();
		if (track == null) {
			isPlaying = false;
			this.resetBar();
		} else {
			isPlaying = !isPause;
			String musicName = track.getTrackTitle();
			String singer = track.getAnnouncer().getNickname();
			String coverUrl = track.getCoverUrlSmall();

			// Only a changeType of 1 restarts the cover spin from zero; any other value lets an
			// already running spin continue, for example 0 when a listener refreshes the same
			// track.
			this.updateBar(musicName, singer, XmPlayerWrapper.getInstance().getProgress(), isPlaying,
					changeType == 1 ? true : false, coverUrl);
		}
	}

	/**
	 * Wraps the single cover URL in a one-element array, which may hold null, so the cover logic
	 * lives only in updateBarWithCovers.
	 */
	public void updateBar(String title, String singer, int progress,
			boolean isPlaying, boolean startAnimate, String coverUrl) {
		this.updateBarWithCovers(title, singer, progress, isPlaying,
				startAnimate, new String[] { coverUrl });
	}

	/**
	 * Fills every bar element from the given values; a null title or singer shows the literal
	 * "unknown", and isPlaying selects the icon and whether the spin starts or pauses. This
	 * parameter shadows the field of the same name, which is not updated here.
	 */
	public void updateBarWithCovers(String title, String singer, int progress,
			boolean isPlaying, boolean startAnimate, String[] coverUrls) {
		// set title
		titleView.setText(title == null ? "unknown" : title);
		// set singer
		singerView.setText(singer == null ? "unknown" : singer);

		String coverUrl = null;
		if (coverUrls != null && coverUrls.length > 0) {
			// Only the first URL is used; a null or empty array falls through to the bundled
			// default cover.
			coverUrl = coverUrls[0];
		}

		// set cover
		Drawable coverDrawable = this.getResources().getDrawable(
				R.drawable.cover_example_small);

		// A blank or whitespace-only URL counts as missing; otherwise the default cover is passed
		// to ImageLoader.load for both of its drawable arguments and the returned loader drawable
		// is set on the image view.
		if (coverUrl != null && coverUrl.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(coverUrl, coverDrawable,
					coverDrawable);
			coverImage.setImageDrawable(loader);
		} else {
			coverImage.setImageDrawable(coverDrawable);
		}

		// set progress
		this.progressBar.setProgress(progress);

		// Pause icon while playing, play icon while stopped; startAnimate goes to
		// startCoverAnimation as its restart flag.
		if (isPlaying) {
			playPauseButton.setImageResource(R.drawable.bottom_bar_pause_icon);
			startCoverAnimation(startAnimate);
		} else {
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			stopCoverAnimation();
		}
	}

	/**
	 * Restores the placeholder title and singer strings, play icon, default cover and zero
	 * progress, and pauses any spin; it does not touch the isPlaying field, which playTrack sets
	 * before calling it.
	 */
	private void resetBar() {
		titleView.setText(context.getString(R.string.play_bar_music_title));
		singerView.setText(context.getString(R.string.play_bar_music_singer));
		playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);

		Drawable defaultCoverDrawable = this.getResources().getDrawable(
				R.drawable.cover_example_small);
		coverImage.setImageDrawable(defaultCoverDrawable);
		progressBar.setProgress(0);
		this.stopCoverAnimation();
	}

	/**
	 * Spins the cover one full turn every 24000 ms, forever, at constant speed. When
	 * refreshAnimtate is true the new rotation replaces the current one and starts from 0 degrees;
	 * otherwise a running rotation is kept and only resumed if paused, and a new rotation starts
	 * only when none is running.
	 */
	private void startCoverAnimation(boolean refreshAnimtate) {
		// When PausableAnimation reports that pausing is unavailable, no spin is started, so
		// stopCoverAnimation then finds nothing to pause.
		if (!PausableAnimation.isPausable()) {
			return;
		}
		RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360.0F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(24000);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setInterpolator(new LinearInterpolator());

		if (refreshAnimtate) {
			coverImage.startAnimation(rotateAnim);
		} else {
			boolean hasStart = false;
			Animation currentCoverAnim = coverImage.getAnimation();
			// Reduces to: an animation is attached, has started and has not ended. A finished or
			// never-started animation is replaced by the fresh rotation.
			if (currentCoverAnim != null
					&& (currentCoverAnim == null || currentCoverAnim
							.hasStarted() && !currentCoverAnim.hasEnded())) {
				hasStart = true;
			}

			if (hasStart) {
				currentCoverAnim = coverImage.getAnimation();
				// Only a PausableAnimation can be resumed; any other running animation is left as
				// it is.
				if (currentCoverAnim instanceof PausableAnimation) {
					PausableAnimation pa = (PausableAnimation) currentCoverAnim;
					if (pa.isPaused()) {
						pa.resume();
					}
				}
			} else {
				coverImage.startAnimation(rotateAnim);
			}

		}
	}

	/**
	 * Pauses rather than clears, so the cover keeps its current angle and a later non-refresh
	 * start resumes from there; animations that are not PausableAnimation keep running.
	 */
	private void stopCoverAnimation() {
		Animation currentCoverAnimation = coverImage.getAnimation();
		if (currentCoverAnimation != null
				&& currentCoverAnimation instanceof PausableAnimation) {
			((PausableAnimation) currentCoverAnimation).pause();
		}

	}

	/**
	 * Removes the animation outright, which leaves the cover unrotated; the center notify types 22
	 * and 25 call this before showing a paused item, so the following pause in playMusic finds
	 * nothing to pause.
	 */
	private void clearCoverAnimation() {
		Animation curentCoverAnimation = coverImage.getAnimation();
		if (curentCoverAnimation != null) {
			coverImage.clearAnimation();
		}
	}

	/**
	 * Shows local or center music. A null musicInfo resets every element to the placeholders,
	 * marks the bar not playing and leaves currentMusic null, which blocks playNext and
	 * playPrevious in MUSIC content. Otherwise progress is applied as given and changeType 1
	 * restarts the spin from zero when playing.
	 */
	public void playMusic(BaseMusicInfo musicInfo, int progress,
			boolean isPause, int changeType) {
		this.currentMusic = musicInfo;
		titleView.requestFocus();
		if (currentMusic == null) {
			isPlaying = false;
			titleView.setText(context.getString(R.string.play_bar_music_title));
			singerView
					.setText(context.getString(R.string.play_bar_music_singer));
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.cover_example_small);
			coverImage.setImageDrawable(drawable);
			progressBar.setProgress(0);
			this.stopCoverAnimation();
			return;
		}
		isPlaying = !isPause;
		String musicName = musicInfo.getTitle();
		String singer = musicInfo.getSinger();

		titleView.setText(musicName == null ? "unknown" : musicName);
		singerView.setText(singer == null ? "unknown" : singer);

		String coverUrl = musicInfo.getSmallImageUrl();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.cover_example_small);

		if (coverUrl != null && coverUrl.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(coverUrl, drawable, drawable);
			coverImage.setImageDrawable(loader);
		} else {
			coverImage.setImageDrawable(drawable);
		}

		// Progress is set even when paused, so a paused item can show its saved position, as the
		// center notify types 22, 24 and 25 do with their percent.
		this.progressBar.setProgress(progress);
		if (isPause) {
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			this.stopCoverAnimation();
		} else {
			playPauseButton.setImageResource(R.drawable.bottom_bar_pause_icon);
			startCoverAnimation(changeType == 1 ? true : false);
		}

	}

	/**
	 * At most one of currentLive and currentOndemand is non-null after a play call, since each of
	 * playLive and playOndemand clears the other.
	 */
	private LiveCountryInfo currentLive;
	private OndemandInfo currentOndemand;
	/**
	 * Whichever of the live or on-demand item was shown last, or null; in LAN mode next and
	 * previous choose the command from its runtime type.
	 */
	private Object currentItem;
	/**
	 * On-demand list taken from the center's on-demand notify; playLive clears and drops it, while
	 * playOndemand leaves it in place.
	 */
	private List<OndemandInfo> ondemandList;

	/**
	 * Shows a live radio. Unlike playMusic, the current item fields and the on-demand list are
	 * updated before the null check, so a null radio also clears currentItem, and next or previous
	 * in LAN mode then only toast.
	 */
	public void playLive(LiveCountryInfo live, boolean isPause, int changeType) {
		titleView.requestFocus();

		this.currentLive = live;
		this.currentItem = live;
		this.currentOndemand = null;
		if (ondemandList != null) {
			ondemandList.clear();
			ondemandList = null;
		}

		String musicName = null;
		String singer = null;
		String coverUrl = null;

		if (currentLive == null) {
			titleView.setText(context.getString(R.string.play_bar_music_title));
			singerView
					.setText(context.getString(R.string.play_bar_music_singer));
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			isPlaying = false;
			progressBar.setProgress(0);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.cover_example_small);
			coverImage.setImageDrawable(drawable);
			this.stopCoverAnimation();
			return;
		}

		isPlaying = !isPause;

		musicName = currentLive.getTitle();
		// The second line gets a fixed label string instead of an artist, so the unknown fallback
		// below does not apply here.
		singer = "正在直播:";
		coverUrl = currentLive.getSmallCoverUrl();

		titleView.setText(musicName == null ? "unknown" : musicName);
		singerView.setText(singer == null ? "unknown" : singer);

		Drawable drawable = this.getResources().getDrawable(
				R.drawable.cover_example_small);

		if (coverUrl != null && coverUrl.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(coverUrl, drawable, drawable);
			coverImage.setImageDrawable(loader);
		} else {
			coverImage.setImageDrawable(drawable);
		}

		// A live stream has no position, so progress is always shown as 0.
		progressBar.setProgress(0);
		if (isPause) {
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			this.stopCoverAnimation();
		} else {
			playPauseButton.setImageResource(R.drawable.bottom_bar_pause_icon);
			startCoverAnimation(changeType == 1 ? true : false);
		}

	}

	/**
	 * Shows an on-demand radio item with the same layout as playLive: fixed label on the second
	 * line, small thumbnail as cover and progress held at 0. It clears currentLive, so in local
	 * mode next and previous treat radio content as having nothing to play.
	 */
	public void playOndemand(OndemandInfo ondemand, boolean isPause,
			int changeType) {
		titleView.requestFocus();

		this.currentItem = ondemand;
		this.currentOndemand = ondemand;
		this.currentLive = null;

		String musicName = null;
		String singer = null;
		String coverUrl = null;

		if (currentOndemand == null) {
			titleView.setText(context.getString(R.string.play_bar_music_title));
			singerView
					.setText(context.getString(R.string.play_bar_music_singer));
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			isPlaying = false;
			progressBar.setProgress(0);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.cover_example_small);
			coverImage.setImageDrawable(drawable);
			this.stopCoverAnimation();
			return;
		}

		isPlaying = !isPause;

		musicName = currentOndemand.getTitle();
		singer = "正在直播:";
		coverUrl = currentOndemand.getSmallThumb();

		titleView.setText(musicName == null ? "unknown" : musicName);
		singerView.setText(singer == null ? "unknown" : singer);

		Drawable drawable = this.getResources().getDrawable(
				R.drawable.cover_example_small);

		if (coverUrl != null && coverUrl.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(coverUrl, drawable, drawable);
			coverImage.setImageDrawable(loader);
		} else {
			coverImage.setImageDrawable(drawable);
		}

		progressBar.setProgress(0);
		if (isPause) {
			playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
			this.stopCoverAnimation();
		} else {
			playPauseButton.setImageResource(R.drawable.bottom_bar_pause_icon);
			startCoverAnimation(changeType == 1 ? true : false);
		}
	}

	/**
	 * Updates the connection icon from the new mode: 2 cannot connect, 1 can connect (blinking),
	 * 3 connected. In states 1 and 3 the bar is also redrawn from the local player that matches
	 * the current play content.
	 */
	private PlayControl.PlayModeListener headsetStatusListener = new PlayControl.PlayModeListener() {

		@Override
		public void onPlayModeChanged(int oldPlayMode, int newPlayMode) {

			if (newPlayMode == PlayControl.LAN) {
				// cannot connect
				connectStatusIcon
						.setImageResource(R.drawable.connect_headset_status_can_not_connect);
				// Leaving the blink disabled from here on means later PHONE states show a steady
				// icon.
				animateConnectIcon = false;
				connectStatusIcon.clearAnimation();
			} else if (newPlayMode == PlayControl.PHONE) {
				// can connect
				connectStatusIcon
						.setImageResource(R.drawable.connect_headset_status_can_connect);

				// Blinks only until LAN or BLUETOOTH mode has been seen once; after that the icon
				// is shown still.
				if (animateConnectIcon) {
					Animation connectAnim = BindCenterFirstActivity
							.createBlinkAnimation(400L, 0.4F);
					connectStatusIcon.startAnimation(connectAnim);
				} else {
					connectStatusIcon.clearAnimation();
				}

				// Redraws from the local players because this mode takes its state from them; in
				// this state only MUSIC and LIVECOUNTRY content are refreshed, and progress is
				// reset to 0.
				int playContent = PlayControl.getInstance().getPlayContent();
				if (playContent == PlayControl.MUSIC) {
					// PlaybackManager reports playing as an int; only 1 counts as playing, so any
					// other value shows the item paused.
					int isPlaying = PlaybackManager.getInstance().isPlaying();
					PlaybackManager.getInstance().getProgressPercent();
					BaseMusicInfo currentInfo = PlaybackManager.getInstance()
							.getPlayingMusic();
					playMusic(currentInfo, 0,
							isPlaying == 1 ? false : true,
							0);
				} else if (playContent == PlayControl.LIVECOUNTRY) {
					LiveCountryInfo currentRadio = QtRadioPlayer.getInstance()
							.getCurrentRadio();
					boolean isPlaying = QtRadioPlayer.getInstance().isPlaying();
					playLive(currentRadio, isPlaying ? false : true, 0);
				}

			} else if (newPlayMode == PlayControl.BLUETOOTH) {
				// connected
				connectStatusIcon
						.setImageResource(R.drawable.connect_headset_status_success);
				animateConnectIcon = false;
				connectStatusIcon.clearAnimation();

				// Same refresh as the PHONE branch, plus ONLINEAUDIO content, which goes through
				// playTrack with the wrapper's current track.
				int playContent = PlayControl.getInstance().getPlayContent();
				if (playContent == PlayControl.MUSIC) {
					int isPlaying = PlaybackManager.getInstance().isPlaying();
					PlaybackManager.getInstance().getProgressPercent();
					BaseMusicInfo currentInfo = PlaybackManager.getInstance()
							.getPlayingMusic();
					playMusic(currentInfo, 0,
							isPlaying == 1 ? false : true,
							0);
				} else if (playContent == PlayControl.LIVECOUNTRY) {
					LiveCountryInfo currentRadio = QtRadioPlayer.getInstance()
							.getCurrentRadio();
					boolean isPlaying = QtRadioPlayer.getInstance().isPlaying();
					playLive(currentRadio, isPlaying ? false : true, 0);
				} else if (playContent == PlayControl.ONLINEAUDIO) {
					Track currentTrack = XmPlayerWrapper
							.getInstance().getCurrentTrack();
					// Here isPlaying is the bar's field, not a local as in the other branches;
					// playTrack then sets it again from the same wrapper state.
					isPlaying = XmPlayerWrapper.getInstance().isPlaying();
					playTrack(currentTrack, XmPlayerWrapper.getInstance().isPlaying() ? false : true, 0);
				}
			}

		}

	};

	/**
	 * Redraws the bar when the play content changes, reading the matching local player for the new
	 * content.
	 */
	private PlayControl.PlayContentListener playStateListener = new PlayControl.PlayContentListener() {

		@Override
		public void onPlayContentChanged(int playMode, int oldPlayContent,
				int playContent) {
			// In LAN mode the center result listener owns the display, so local player state is
			// not shown.
			if (playMode == PlayControl.LAN) {
				return;
			}

			if (playContent == PlayControl.MUSIC) {
				int isPlaying = PlaybackManager.getInstance().isPlaying();
				PlaybackManager.getInstance().getProgressPercent();
				BaseMusicInfo currentInfo = PlaybackManager.getInstance()
						.getPlayingMusic();
				playMusic(currentInfo, 0,
						isPlaying == 1 ? false : true, 0);
			} else if (playContent == PlayControl.LIVECOUNTRY) {
				LiveCountryInfo currentRadio = QtRadioPlayer.getInstance()
						.getCurrentRadio();
				boolean isPlaying = QtRadioPlayer.getInstance().isPlaying();
				playLive(currentRadio, isPlaying ? false : true, 0);
			} else if (playContent == PlayControl.ONLINEAUDIO) {
				Track currentTrack = XmPlayerWrapper
						.getInstance().getCurrentTrack();
				isPlaying = XmPlayerWrapper.getInstance().isPlaying();
				playTrack(currentTrack, XmPlayerWrapper.getInstance().isPlaying() ? false : true, 0);
			}

		}

	};

	/**
	 * Listener for an attempt to connect to the center headset. Both outcomes first detach it and
	 * drop centerConnection, so a later attempt starts with no stale listener.
	 */
	private ConnectCenterHeadsetThread.ConnectListener centerConnectionListener = new ConnectCenterHeadsetThread.ConnectListener() {

		@Override
		public void onConnected() {
			if (centerConnection != null) {
				centerConnection.removeListener(this);
			}
			centerConnection = null;

			// Mode is set before content, and the content comes from the phone-side value held by
			// PlayControl.
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
			PlayControl
					.getInstance()
					.setPlayContent(
							PlayControl.getInstance().getPhonePlayContent());
		}

		@Override
		public void onConnectFailed(String msg, int exceptionCode) {
			if (centerConnection != null) {
				centerConnection.removeListener(this);
			}
			centerConnection = null;

			Toast.makeText(PhoneApplication.getInstance(), "传送声音失败",
					Toast.LENGTH_SHORT).show();

			// Failure shows a short toast and then the external connection error dialog with the
			// message from the attempt, using the constructor context.
			DialogUtil.showExternalConnectionError(context, msg);
		}
	};

	/**
	 * Routes center replies and notifications by command string. Nothing changes unless isSuccess
	 * is true, and most paths also require LAN play mode, since in PHONE and BLUETOOTH modes the
	 * local player listeners drive the bar.
	 */
	private CenterResultListener centerResultListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg toCenterMsg,
				CenterMsg centerMsg, boolean isSuccess, Object result) {

			BaseMusicInfo newMusicInfo = null;
			LiveCountryInfo newLiveInfo = null;
			OndemandInfo ondemandInfo = null;

			String centerCmd = centerMsg.getCmd();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2,
						"PlayMusicBar handleCenterResultOnUI() is called,centerCmd is:"
								+ centerCmd);
			}

			// The result is cast to PlayMusicNotify, and all notify types except 23 act only when
			// the content is MUSIC.
			if (centerCmd.equals("music.PlayMusicNotify")) {
				if (isSuccess) {
					PlayMusicNotify pbPlayMusicNotify = (PlayMusicNotify) result;

					int playNotifyType = pbPlayMusicNotify.getNotifyType();
					int playMode = PlayControl.getInstance().getPlayMode();
					int playContent = PlayControl.getInstance()
							.getPlayContent();

					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(
								TAG,
								2,
								"playMode is:" + playMode + ",playContent is:"
										+ playContent);
					}

					// For type 3 the notify's flag is passed as changeType, so a flag of 1
					// restarts the cover spin from 0. Types 4 and 20 only switch the bar to paused
					// and keep the current title and cover.
					if (playNotifyType == 3) {
						// Type 3 shows the notified music as playing from progress 0.
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							newMusicInfo = BaseMusicInfo
									.createCtrlrMIByPbCenterMI(pbPlayMusicNotify
											.getPlayInfo());
							pbPlayMusicNotify.getPercent();

							int mode = pbPlayMusicNotify.getFlag();
							playMusic(newMusicInfo, 0, false, mode);
						}
					} else if (playNotifyType == 5) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							newMusicInfo = BaseMusicInfo
									.createCtrlrMIByPbCenterMI(pbPlayMusicNotify
											.getPlayInfo());
							// Type 5 shows the notified music as paused at progress 0.
							playMusic(newMusicInfo, 0, true, 0);
						}
					} else if (playNotifyType == 4) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							// Types 4 and 20 change only the icon, spin and flag, so title, cover
							// and progress stay as they were.
							playPauseButton
									.setImageResource(R.drawable.bottom_bar_play_icon);
							stopCoverAnimation();
							isPlaying = false;
						}
					} else if (playNotifyType == 20) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							playPauseButton
									.setImageResource(R.drawable.bottom_bar_play_icon);
							stopCoverAnimation();
							isPlaying = false;
						}
					} else if (playNotifyType == 21) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							// The percent field is applied directly as the 0 to 100 progress
							// value.
							int progressPercent = pbPlayMusicNotify
									.getPercent();
							progressBar.setProgress(progressPercent);
						}
					} else if (playNotifyType == 22) {
						// Applies only when the notify sub type is 1. Without music info,
						// newMusicInfo stays null and playMusic resets the bar.
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC
								&& pbPlayMusicNotify.getSubType() == 1) {
							if (pbPlayMusicNotify.hasPlayInfo()) {
								newMusicInfo = BaseMusicInfo
										.createCtrlrMIByPbCenterMI(pbPlayMusicNotify
												.getPlayInfo());
							}

							// Removing the spin means the cover is shown unrotated at the notified
							// percent, rather than frozen at its last angle.
							clearCoverAnimation();
							int pos = pbPlayMusicNotify.getPercent();
							playMusic(newMusicInfo, pos, true, 1);
						}
					} else if (playNotifyType == 25) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							if (pbPlayMusicNotify.hasPlayInfo()) {
								newMusicInfo = BaseMusicInfo
										.createCtrlrMIByPbCenterMI(pbPlayMusicNotify
												.getPlayInfo());
							}

							clearCoverAnimation();
							int pos = pbPlayMusicNotify.getPercent();
							playMusic(newMusicInfo, pos, true, 0);
						}
					} else if (playNotifyType == 23) {
						// Volume applies in LAN mode regardless of content, so a radio session
						// also gets it.
						if (playMode == PlayControl.LAN) {
							int vol = pbPlayMusicNotify.getVolume();
							volume = vol;
							volumeBar.setProgress(volume);
							if (volume == 0) {
							}
						}
					} else if (playNotifyType == 24 && playMode == PlayControl.LAN
							&& playContent == PlayControl.MUSIC
							&& pbPlayMusicNotify.getStatus() == 1) {
						newMusicInfo = BaseMusicInfo
								.createCtrlrMIByPbCenterMI(pbPlayMusicNotify
										.getPlayInfo());
						// Type 24 acts only with status 1 and shows the notified music paused at
						// its percent.
						currentMusic = newMusicInfo;
						int pos = pbPlayMusicNotify.getPercent();
						playMusic(newMusicInfo, pos, true, 0);
					}
				}
			} else if (centerCmd.equals("music.GetPlayInfo")) {
				if (isSuccess) {
					int playMode = PlayControl.getInstance().getPlayMode();
					// Play info replies are ignored outside LAN mode.
					if (playMode == PlayControl.LAN) {
						int playContent = PlayControl.getInstance()
								.getPlayContent();
						PlayInfoResponse resp = (PlayInfoResponse) result;
						if (playContent == PlayControl.MUSIC) {
							if (resp.hasPlayInfo()) {
								newMusicInfo = BaseMusicInfo
										.createCtrlrMIByPbCenterMI(resp
												.getPlayInfo());
							}

							int playStatus = resp.getPlayState();
							int pos = resp.getPercent();
							// For music, only play state 1 counts as playing; for radio below,
							// only state 0 counts as paused. A state of 2, for example, shows
							// music paused but radio playing.
							playMusic(newMusicInfo, pos,
									playStatus == 1 ? false
											: true, 0);

						} else if (playContent == PlayControl.LIVECOUNTRY) {
							int playStatus = resp.getPlayState();
							if (resp.hasLiveRadio()) {
								newLiveInfo = LiveCountryInfo
										.createLiveCountryInfoByPbLiveRadioInfo(resp
												.getLiveRadio());

								playLive(newLiveInfo, playStatus == 0 ? true
										: false, 0);
							} else if (resp.hasOndemandRadio()) {
								ondemandInfo = OndemandInfo
										.createPbOndemandRadioInfo(resp
												.getOndemandRadio());

								playOndemand(ondemandInfo,
										playStatus == 0 ? true
												: false, 0);

							} else {
								// With neither a live nor an on-demand radio in the reply,
								// playLive(null) resets the bar and clears currentItem.
								playLive(null, playStatus == 0 ? true
										: false, 0);
							}
						}

					}
				}
			} else if (centerCmd.equals("music.GetVolume")) {
				if (isSuccess) {
					GetVolumeResponse resp = (GetVolumeResponse) result;
					volume = resp.getVolume();
					volumeBar.setProgress(volume);
					if (volume == 0) {
					}
				}
			} else if (centerCmd.equals("live.CollectLiveRadio")) {

			} else if (centerCmd.equals("live.PlayLiveRadio")) {
			} else if (centerCmd.equals("live.GetPlayLiveRadio")) {
			} else if (centerCmd.equals("live.PlayLiveRadioNotify")) {
				if (isSuccess) {
					int playMode = PlayControl.getInstance().getPlayMode();
					if (playMode == PlayControl.LAN) {
						int playContent = PlayControl.getInstance()
								.getPlayContent();
						if (playContent == PlayControl.LIVECOUNTRY) {
							Query query = (Query) result;
							// This notify arrives as a Query message: its offset carries the
							// notify type and its filter carries the live radio info. Offset 0
							// shows the radio playing and any other value paused; without a filter
							// the bar is reset.
							int playNotifyType = query.getOffset();
							if (query.hasFilter()) {
								newLiveInfo = LiveCountryInfo
										.createLiveCountryInfoByPbLiveRadioInfo(query
												.getFilter());

							}
							playLive(newLiveInfo,
									playNotifyType == 0 ? false : true, 0);
						}
					}

				}
			} else if (centerCmd.equals("ondemand.PlayOndemandRadio")) {

			} else if (centerCmd.equals("ondemand.GetPlayOndemandRadio")) {

			} else if (centerCmd.equals("ondemand.PlayOndemandRadioNotify")) {
				if (isSuccess) {
					int playMode = PlayControl.getInstance().getPlayMode();
					if (playMode == PlayControl.LAN) {
						int playContent = PlayControl.getInstance()
								.getPlayContent();
						if (playContent == PlayControl.LIVECOUNTRY) {
							OndemandInfoResp resp = (OndemandInfoResp) result;
							// Notify types 0 and 12 show the item playing, any other type paused.
							// A null ondemandRadioInfo leaves ondemandInfo null, so playOndemand
							// resets the bar.
							int notifyType = resp.notifyType;
							int status = resp.status;
							if (resp.ondemandRadioInfo != null) {
								ondemandInfo = resp.ondemandRadioInfo;
							}
							if (resp.ondemandInfos != null) {
								// A new list replaces the stored one only when the reply carries
								// one; otherwise the previous list is kept.
								ondemandList = resp.ondemandInfos;
							}

							playOndemand(ondemandInfo,
									notifyType == 0
											|| notifyType == 12 ? false
											: true, 0);
						}
					}
				}
			}

		}

	};

	/**
	 * Swipe-left action. In LAN mode it asks the center for the next item; otherwise it calls the
	 * local player for the content. Each branch first checks that something is shown and otherwise
	 * shows a short toast; content types other than MUSIC and LIVECOUNTRY do nothing.
	 */
	private void playNext() {
		int playContent = PlayControl.getInstance().getPlayContent();
		if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
			centerClient = PhoneApplication.getInstance().getAccountRuntime();
			if (playContent == PlayControl.MUSIC) {
				if (currentMusic != null) {
					// Operation 14 with empty text and 0; playPrevious sends 13 for the opposite
					// direction.
					PhoneCommands.sendOperCurrMusic(centerClient.getAccount(),
							14, "", 0);
				} else {
					Toast.makeText(getContext(), "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				}

			} else if (playContent == PlayControl.LIVECOUNTRY) {

				if (currentItem != null) {

					// Live and on-demand radios use different commands, both with code 3 here and
					// 2 in playPrevious.
					if (currentItem instanceof LiveCountryInfo) {
						PhoneCommands.sendPlayLiveRadio(
								centerClient.getAccount(),
								3,
								(LiveCountryInfo) currentItem);
					} else if (currentItem instanceof OndemandInfo) {
						PhoneCommands.sendPlayOndemandRadio(
								centerClient.getAccount(),
								3,
								(OndemandInfo) currentItem);
					} else {
						Toast.makeText(getContext(), "没有电台可以播放",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					Toast.makeText(getContext(), "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			if (playContent == PlayControl.MUSIC) {
				if (currentMusic != null) {
					PlaybackManager.getInstance().playNext();
				} else {
					Toast.makeText(PlayMusicBar.this.getContext(), "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				}

			} else if (playContent == PlayControl.LIVECOUNTRY) {
				// Local radio navigation checks currentLive, not currentItem, so an on-demand item
				// shown locally yields the toast.
				if (currentLive != null) {
					QtRadioPlayer.getInstance().playNextCollect();
				} else {
					Toast.makeText(PlayMusicBar.this.getContext(), "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Mirror of playNext for a swipe to the right, with the center codes 13, 2 and 2 and the local
	 * playPrev and playPrevCollect calls.
	 */
	private void playPrevious() {
		int playContent = PlayControl.getInstance().getPlayContent();
		if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
			centerClient = PhoneApplication.getInstance().getAccountRuntime();
			if (playContent == PlayControl.MUSIC) {
				if (currentMusic != null) {
					PhoneCommands.sendOperCurrMusic(centerClient.getAccount(),
							13, "", 0);
				} else {
					Toast.makeText(getContext(), "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				}

			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (currentItem != null) {
					if (currentItem instanceof LiveCountryInfo) {
						PhoneCommands.sendPlayLiveRadio(
								centerClient.getAccount(),
								2,
								(LiveCountryInfo) currentItem);
					} else if (currentItem instanceof OndemandInfo) {
						PhoneCommands.sendPlayOndemandRadio(
								centerClient.getAccount(),
								2,
								(OndemandInfo) currentItem);
					} else {
						Toast.makeText(getContext(), "没有电台可以播放",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			if (playContent == PlayControl.MUSIC) {
				if (currentMusic != null) {
					PlaybackManager.getInstance().playPrev();
				} else {
					Toast.makeText(PlayMusicBar.this.getContext(), "没有歌曲可以播放",
							Toast.LENGTH_SHORT).show();
				}

			} else if (playContent == PlayControl.LIVECOUNTRY) {
				if (currentLive != null) {
					QtRadioPlayer.getInstance().playPrevCollect();
				} else {
					Toast.makeText(PlayMusicBar.this.getContext(), "没有电台可以播放",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Watches gestures that start on child views: once a move qualifies as a horizontal swipe,
	 * returning true takes the rest of the gesture away from the child, so the release reaches
	 * onTouchEvent and triggers next or previous.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, 2,
					"onInterceptTouchEvent() is called,action is:" + action);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			isSwipingHorizontal = false;
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			lastX = ev.getX();
			lastY = ev.getY();
			float horDistance = Math.abs(lastX - downX);
			float verDistance = Math.abs(lastY - downY);

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2,
						"GESTURE_MIN_HOR_DISTANCE is:" + minSwipeDistance
								+ ",horDistance is:" + horDistance
								+ ",GESTURE_MAX_VER_DISTANCE is:"
								+ maxSwipeVerticalDistance
								+ ",verDistance is:" + verDistance);
			}

			// For example with minSwipeDistance 40 and maxSwipeVerticalDistance 30, moving from
			// (100, 50) to (150, 60) gives 50 and 10 and is a swipe, while reaching (150, 85)
			// gives 35 vertically and is not.
			if (horDistance > minSwipeDistance
					&& verDistance < maxSwipeVerticalDistance) {
				isSwipingHorizontal = true;
				return true;
			}
		}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Handles gestures that land on the bar itself or were taken by onInterceptTouchEvent. A swipe
	 * is decided on move and acted on at release; other events go to the FrameLayout handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;

		int action = event.getAction();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, 2,
					"onTouchEvent() is called,action is:" + action);
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			// Returning true for ACTION_DOWN keeps the move and up events of this gesture coming
			// to this view. The swipe flag is not cleared here; onInterceptTouchEvent does that on
			// the down events it sees.
			super.onTouchEvent(event);
			processed = true;
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (isSwipingHorizontal) {
				// Direction comes from the last recorded move: finishing to the right of the
				// origin plays the previous item, anywhere else the next.
				if (lastX > downX) {
					playPrevious();
				} else {
					playNext();
				}

				isSwipingHorizontal = false;
				processed = true;
				break;
			} else {
				// A release without a swipe is handled as a normal tap by FrameLayout.
				processed = super.onTouchEvent(event);
				break;
			}
		}

		case MotionEvent.ACTION_MOVE: {
			lastX = event.getX();
			lastY = event.getY();
			float horDistance = Math.abs(lastX - downX);
			float verDistance = Math.abs(lastY - downY);

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2,
						"GESTURE_MIN_HOR_DISTANCE is:" + minSwipeDistance
								+ ",horDistance is:" + horDistance
								+ ",GESTURE_MAX_VER_DISTANCE is:"
								+ maxSwipeVerticalDistance
								+ ",verDistance is:" + verDistance);
			}

			// A move that misses the thresholds has no break, so it falls through to default and
			// is passed to FrameLayout; a swipe flagged earlier stays set even if later moves fall
			// back under the thresholds.
			if (horDistance > minSwipeDistance
					&& verDistance < maxSwipeVerticalDistance) {
				isSwipingHorizontal = true;
				processed = true;
				break;
			}

		}

		default: {
			processed = super.onTouchEvent(event);
		}
		}

		return processed;
	}

	/**
	 * Local music player events, applied only in PHONE or BLUETOOTH mode; in LAN mode the center
	 * result listener updates the bar instead.
	 */
	private PlaybackManager.PlaybackListener playerListener = new PlaybackManager.PlaybackListener() {

		@Override
		public void onStartPlay(int playContent, BaseMusicInfo musicInfo,
				int playType, int progress) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				// playType is passed on as changeType, so only a type of 1 restarts the spin from
				// zero.
				playMusic(musicInfo, progress, false, playType);
			}
		}
		
		@Override
		public void onProgress(int playContent, BaseMusicInfo musicInfo,
				int percent, long current) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				// percent goes straight to the progress bar; current is not used.
				progressBar.setProgress(percent);
			}
		}

		@Override
		public void onPlayStop(int playContent, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				playPauseButton
						.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayPause(int playContent, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				playPauseButton
						.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayFail(int playContent, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				// The failed item stays on screen in the paused state before the toast.
				playMusic(musicInfo, 0, true, 0);
				Toast.makeText(PhoneApplication.getInstance(), "播放歌曲失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPlayListChanged(int playContent, BaseMusicInfo musicInfo) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				// A changed play list shows its given item paused at 0, or resets the bar when
				// that item is null.
				playMusic(musicInfo, 0, true, 0);
			}
		}

	};

	/**
	 * Local radio player events with the same mode guard; start passes changeType 1, so each start
	 * restarts the spin from zero.
	 */
	private QtRadioPlayer.PlayStateListener liveRadioListener = new QtRadioPlayer.PlayStateListener() {

		@Override
		public void onPlayStop(LiveCountryInfo radio) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayStart(LiveCountryInfo radio) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				playLive(radio, false, 1);
			}
		}

		@Override
		public void onPlayPause(LiveCountryInfo radio) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayFail(LiveCountryInfo radio, int ex) {
			int playMode = PlayControl.getInstance().getPlayMode();
			if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
				// A failed radio stays on screen as paused; no toast is shown here, unlike the
				// music failure path.
				playLive(radio, true, 0);
			}
		}

	};
	
	/**
	 * Online audio player events. Every handler that changes the bar first checks isPlayerActive,
	 * so the bar reacts only when playing locally or over BLUETOOTH with ONLINEAUDIO content.
	 */
	private IXmPlayerStatusListener xmPlayerListener = new IXmPlayerStatusListener(){
		// True only in PHONE or BLUETOOTH mode with ONLINEAUDIO content; LAN mode, or any other
		// content, returns false.
		public boolean isPlayerActive(){
			int playMode = PlayControl.getInstance().getPlayMode();
			if(playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH){
				if(PlayControl.getInstance().getPlayContent() == PlayControl.ONLINEAUDIO){
					return true;
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}

		@Override
		public void onPlayStart() {
			if(isPlayerActive()){
				Track currentTrack = XmPlayerWrapper.getInstance().getCurrentTrack();
				// The pause flag is read back from the wrapper rather than assumed, so a start
				// event while the player is not playing shows the paused state.
				playTrack(currentTrack, XmPlayerWrapper.getInstance().isPlaying() ? false : true, 0);
			}
		}

		@Override
		public void onPlayPause() {
			if(isPlayerActive()){
				playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onPlayStop() {
			if(isPlayerActive()){
				playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onSoundPlayComplete() {
			if(isPlayerActive()){
				playPauseButton.setImageResource(R.drawable.bottom_bar_play_icon);
				stopCoverAnimation();
				isPlaying = false;
			}
		}

		@Override
		public void onSoundPrepared() {
			
		}

		@Override
		public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "onSoundSwitch() is called,curModel is:" + curModel.getKind());
			}
			
			// The new sound is read from the wrapper rather than from curModel, and only a Track
			// is shown; other playable kinds leave the bar unchanged.
			PlayableModel curSound = XmPlayerWrapper.getInstance().getCurrentSound();
			if(isPlayerActive()){
				if(curSound instanceof Track){
					Track track = (Track)curSound;
					playTrack(track, XmPlayerWrapper.getInstance().isPlaying() ? false : true, 0);
				}
			}
			
		}

		@Override
		public void onBufferingStart() {
			
		}

		@Override
		public void onBufferingStop() {
			
		}

		@Override
		public void onBufferProgress(int progress) {
			
		}

		@Override
		public void onPlayProgress(int currPos, int duration) {
			if(isPlayerActive()){
				// A zero duration would divide by zero below, so either zero shows 0.
				if(currPos == 0 || duration == 0){
					progressBar.setProgress(0);
				}
				else{
					// The integer result is the percent rounded down, for example 45000 of 180000
					// gives 25 and 1999 of 4000 gives 49.
					int percent = currPos * 100 / duration;
					progressBar.setProgress(percent);
				}
			}
		}

		@Override
		public boolean onError(XmPlayerException ex) {
			// Errors leave the bar unchanged.
			return false;
		}
		
	};
}
