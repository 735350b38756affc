/*
 * Shows a full-width mini player with cover, title, artist, progress bar, play/pause, next and
 * play-mode icon. It turns taps and horizontal swipes into PlayActionListener calls. Through
 * PlayBarView, playing state swaps the play/pause icon and spins or pauses the cover, track info
 * fills the texts and cover, and progress goes to the bar. onInterceptTouchEvent spots a
 * horizontal swipe and takes the gesture from the child buttons, then onTouchEvent turns the
 * finished swipe into previous or next. A separately inflated volume bar reports its buttons and
 * seek bar to a VolumeChangeListener.
 */
package com.evvero.phone.widget.musicbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.AnimationUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.PausableAnimation;
import com.evvero.phone.widget.PopupWindowController;
import com.evvero.phone.widget.RotateAnimation;

public class EvveroPlayMusicBar extends FrameLayout implements PlayBarView {

	private Context context = null;

	private ImageView coverView;
	private ImageView playPauseView;
	private ImageView nextView;
	private ImageView playModeView;
	private ProgressBar progressBar;
	private TextView nameView;
	private TextView singerView;
	private SeekBar volumeSeekBar;
	private ImageView maxVolumeView;
	private ImageView minVolumeView;
	private ViewGroup volumeBar;
	PopupWindowController popupController;
	/**
	 * Static, so every instance shares it: once any bar sees PLAY_ON_CENTER or BT_HEADSET,
	 * PLAY_ON_PHONE stops fading on all bars, and nothing in this class sets it back to true.
	 */
	private static boolean animateModeIcon = true; 
	

	
	/**
	 * Gesture state written by both touch methods: the down point, the latest move point and
	 * whether the current gesture has passed the swipe thresholds.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private boolean swiping = false;
	private int minHorDistance;
	private int maxVerDistance;

	public EvveroPlayMusicBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EvveroPlayMusicBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private PlayActionListener playActionListener;
	private VolumeChangeListener volumeChangeListener;

	public void setPlayActionListener(PlayActionListener playActionListener) {
		this.playActionListener = playActionListener;
	}

	@Override
	public void setPlayMode(PlayMode mode) {
		// Version index 2 always shows the playing-list icon and ignores mode; in that case the
		// mode icon opens a popup instead of calling onModeClick.
		if (PhoneApplication.getCenterVersionIndex() == 2) {
			playModeView.setImageResource(R.drawable.playing_list_normal);
		} else {
			switch (mode) {
			case PLAY_ON_CENTER:
				playModeView.setImageResource(R.drawable.connect_headset_status_can_not_connect);
				animateModeIcon = false;
				playModeView.clearAnimation();
				break;
			// Only the phone mode may fade, and only while animateModeIcon is still true; the
			// other two modes clear any running fade.
			case PLAY_ON_PHONE:
				playModeView.setImageResource(R.drawable.connect_headset_status_can_connect);
				if (animateModeIcon) {
					Animation ani = AnimationUtil.createFadeAnimation(400, 0.4f);
					playModeView.startAnimation(ani);
				} else {
					playModeView.clearAnimation();
				}
				break;
			case BT_HEADSET:
				playModeView.setImageResource(R.drawable.connect_headset_status_success);
				animateModeIcon = false;
				playModeView.clearAnimation();
				break;
			}
		}
	}

	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.evvero_play_music_bar, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, layoutParams);
		setId(R.id.play_music_bar);
		Resources res = context.getResources();
		// A move counts as a swipe only when it is more than 20 dp sideways and less than 15 dp up
		// or down, both converted to pixels once here.
		minHorDistance = ViewUtil.dpToPx(res.getDisplayMetrics(), 20);
		maxVerDistance = ViewUtil.dpToPx(res.getDisplayMetrics(), 15);

		if (!isInEditMode()) {
			// The volume bar is inflated without a parent and is not added to this view; only its
			// controls are wired here.
			volumeBar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.volume_change_bar, null);
			volumeSeekBar = (SeekBar) volumeBar.findViewById(R.id.volume_size_seek_bar);
			minVolumeView = (ImageView) volumeBar.findViewById(R.id.min_volume_iv);
			maxVolumeView = (ImageView) volumeBar.findViewById(R.id.max_volume_iv);

			coverView = (ImageView) findViewById(R.id.cover_iv);
			nameView = (TextView) findViewById(R.id.play_name_tv);
			singerView = (TextView) findViewById(R.id.play_singer_tv);
			playPauseView = (ImageView) findViewById(R.id.play_pause_iv);
			nextView = (ImageView) findViewById(R.id.play_next_music_iv);
			progressBar = (ProgressBar) findViewById(R.id.play_progress_bar);

			playModeView = (ImageView) findViewById(R.id.play_mode_iv);

			if (PhoneApplication.getCenterVersionIndex() == 2) {
				playModeView.setImageResource(R.drawable.playing_list_normal);
			}

			popupController = new PopupWindowController(context, playModeView);

			playPauseView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playActionListener != null) {
						playActionListener.onPlayClick();
					}
				}
			});

			nextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playActionListener != null) {
						playActionListener.onNextClick();
					}
				}
			});

			playModeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PhoneApplication.getCenterVersionIndex() == 2) {
						popupController.show();
					} else {
						if (playActionListener != null) {
							playActionListener.onModeClick();
						}
					}
				}
			});

			minVolumeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A step down is requested only while the seek bar is above 0, so presses at
					// the bottom end are dropped.
					if (volumeSeekBar.getProgress() > 0) {
						if (volumeChangeListener != null) {
							volumeChangeListener.onVolumeDown();
						}
					}
				}
			});

			maxVolumeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A step up is requested only while the seek bar is below 100, so presses at
					// that end are dropped.
					if (volumeSeekBar.getProgress() < 100) {
						if (volumeChangeListener != null) {
							volumeChangeListener.onVolumeUp();
						}
					}
				}
			});

			volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int progress = volumeSeekBar.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Every progress change is forwarded, including ones set through setVolumn,
					// because fromUser is not checked.
					if (volumeChangeListener != null) {
						volumeChangeListener.onVolumeChanged(progress);
					}
				}
			});

			// A tap on the bar outside the child buttons opens the player; after a swipe this does
			// not fire, because onTouchEvent consumes the up event without passing it to super.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playActionListener != null) {
						playActionListener.onPlayBarClick(context);
					}
				}
			});
		}
	}

	@Override
	public void onPlay() {
		// Both onPlay and onPause show the play icon and pause the spin; the pause icon appears
		// only through setPlayingState(true, ...).
		playPauseView.setImageResource(R.drawable.bottom_bar_play_icon);
		stopRotation();
	}

	@Override
	public void onPause() {
		playPauseView.setImageResource(R.drawable.bottom_bar_play_icon);
		stopRotation();
	}

	@Override
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	private void startRotation(boolean animate) {
		if (PausableAnimation.isPausable()){	
			RotateAnimation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// One full turn takes 24000 ms, slower than the circle's 8000 ms. The restart and
			// resume rules are the same as in EvveroPlayCircle.
			animation.setDuration(24000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			
			if (animate) {
				coverView.startAnimation(animation);
			} else {
				Animation a = coverView.getAnimation();
				if (a != null && (a != null && a.hasStarted() && !a.hasEnded())) {
					Animation an = coverView.getAnimation();
					if(an instanceof PausableAnimation) {
						PausableAnimation myAn = (PausableAnimation)an; 
						if (myAn.isPaused()) {
							myAn.resume( );
						}
					} 
				} else {
					coverView.startAnimation(animation);
				}
			}
		} 
	}

	/**
	 * Same pause-not-clear rule as the circle: a paused PausableAnimation can later resume at its
	 * angle, and other animations keep running.
	 */
	private void stopRotation() {
		Animation a = coverView.getAnimation();
		if (a != null) {
			if(a instanceof PausableAnimation) {
				PausableAnimation myAn = (PausableAnimation)a; 
				myAn.pause();
			}
		}
	}

	@Override
	public void onReset() {
		// Restores placeholder title and artist from string resources, the play icon, a fixed
		// small cover and an empty progress bar.
		nameView.setText(context.getString(R.string.play_bar_music_title));
		singerView.setText(context.getString(R.string.play_bar_music_singer));
		playPauseView.setImageResource(R.drawable.bottom_bar_play_icon);
		Drawable image = getResources().getDrawable(R.drawable.cover_example_small);
		coverView.setImageDrawable(image);
		progressBar.setProgress(0);
		stopRotation();
	}

	@Override
	public void setTrackInfo(String trackTitle, String trackArtist, int index, int total, int bitrate, String smallCoverUrl, String largeCoverUrl) {
		// Only smallCoverUrl is used as the cover; largeCoverUrl, total and bitrate are not passed on.
		updateTrackInfo(trackTitle, trackArtist, index, new String[] {smallCoverUrl});
	}

	@Override
	public void setPlayingState(boolean isPlaying, boolean animate) {
		if (isPlaying) {
			playPauseView.setImageResource(R.drawable.bottom_bar_pause_icon);
			startRotation(animate);
		} else {
			playPauseView.setImageResource(R.drawable.bottom_bar_play_icon);
			stopRotation();
		}
	}

	/**
	 * The third argument goes to the progress bar; setTrackInfo passes the track index there, so
	 * for example index 3 sets progress to 3.
	 */
	public void updateTrackInfo(String tTitle, String tArtist, int max, String[] covers) {
		nameView.requestFocus();
		// A null title or artist shows the literal text unknown; an empty string stays empty.
		nameView.setText(tTitle == null ? "unknown" : tTitle);
		singerView.setText(tArtist == null ? "unknown" : tArtist);
		String coverUrl = null; 
		// Only the first entry of covers is used; a null or empty array, or a null or
		// whitespace-only first entry, shows the bundled small cover.
		if(covers != null && covers.length > 0) {
			coverUrl = covers[0];
		}

		Drawable image = getResources().getDrawable(R.drawable.cover_example_small);
		if (coverUrl != null && coverUrl.trim().length() > 0) {
			// The bundled cover is passed as both the current and the fallback drawable, whereas
			// EvveroPlayCircle passes its current image.
			Drawable cover = ImageLoader.load(coverUrl, image, image);
			coverView.setImageDrawable(cover);
		} else {
			coverView.setImageDrawable(image);
		}
		progressBar.setProgress(max);
	}

	// Intercepts horizontal swipes so they can switch tracks
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("EvveroPlayMusicBar", 2, "onInterceptTouchEvent() is called,action is:" + action);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture clears swiping and records its start point here, because the down
			// event may go to a child and never reach onTouchEvent.
			swiping = false;
			downX = moveX = ev.getX();
			downY = moveY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			moveY = ev.getY();
			float horDistance = Math.abs(moveX - downX);
			float verDistance = Math.abs(moveY - downY);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("EvveroPlayMusicBar", 2, "GESTURE_MIN_HOR_DISTANCE is:" + minHorDistance + ",horDistance is:" + horDistance
						+ ",GESTURE_MAX_VER_DISTANCE is:" + maxVerDistance + ",verDistance is:" + verDistance);
			}
			// Example: with thresholds of 40 and 30 px, a move from (100, 50) to (150, 60) gives
			// 50 and 10, so the gesture is taken. Returning true sends later events to
			// onTouchEvent, and the child receives a cancel.
			if (horDistance > minHorDistance && verDistance < maxVerDistance) {
				swiping = true;
				return true;
			}
			break;
		}
		return false;
	}

	// A finished swipe to the right plays the previous track, to the left the next one
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean result = true;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("EvveroPlayMusicBar", 2, "onTouchEvent() is called,action is:" + action);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = moveX = ev.getX();
			downY = moveY = ev.getY();
			// When no child took the down, the start point is recorded here and super handles the
			// bar's pressed state; returning true keeps the rest of the gesture coming here.
			super.onTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			moveY = ev.getY();
			float horDistance = Math.abs(moveX - downX);
			float verDistance = Math.abs(moveY - downY);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("EvveroPlayMusicBar", 2, "GESTURE_MIN_HOR_DISTANCE is:" + minHorDistance + ",horDistance is:" + horDistance
						+ ",GESTURE_MAX_VER_DISTANCE is:" + maxVerDistance + ",verDistance is:" + verDistance);
			}
			if (horDistance > minHorDistance && verDistance < maxVerDistance) {
				swiping = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				// A finger ending right of the start plays the previous track; left or no net
				// horizontal movement plays the next. moveX is the last move position, since the
				// up event does not update it.
				if (moveX > downX) {
					if (playActionListener != null) {
						playActionListener.onPrevClick();
					}
				} else {
					if (playActionListener != null) {
						playActionListener.onNextClick();
					}
				}
				swiping = false;
				return true;
			}
			break;
		}
		// A tap that never became a swipe reaches the framework here, which fires the bar's own
		// click listener on up.
		result = super.onTouchEvent(ev);
		return result;
	}

	public void setVolumn(int volumn) {
		// Setting the seek bar triggers onProgressChanged, so the value is also passed to the
		// volume listener.
		volumeSeekBar.setProgress(volumn);
	}

}
