/*
 * Shows a round cover image with a play/pause overlay and reacts to PlayBarView state calls. While
 * playing, the overlay is hidden and the cover spins. Pausing, resetting or a stopped state shows
 * the overlay again and pauses the spin, so the spin can resume at the same angle. Tapping the
 * overlay sends a play action followed by a play-bar click, while tapping the cover sends only the
 * play-bar click.
 */
package com.evvero.phone.widget.musicbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.sync.CoverPicker;
import com.evvero.phone.widget.PausableAnimation;
import com.evvero.phone.widget.RotateAnimation;

public class EvveroPlayCircle extends FrameLayout implements PlayBarView {
	
	private Context context = null;
	private ImageView coverView;
	private ImageView playPauseView;

	public EvveroPlayCircle(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public EvveroPlayCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private PlayActionListener playActionListener;
	
	public void setPlayActionListener(PlayActionListener playActionListener) {
		this.playActionListener = playActionListener;
	}
	
	@Override
	public void setPlayMode(PlayMode mode) {
		
	}

	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.evvero_play_circle, null);
		FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, rlParams);
		setId(R.id.play_music_circle);
		
		// Child lookups and listeners are skipped in the layout editor, so both image fields stay
		// null there.
		if (!isInEditMode()) {
			coverView = (ImageView) findViewById(R.id.cover_iv);
			playPauseView = (ImageView) findViewById(R.id.play_pause_iv);
			
			playPauseView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playActionListener != null) {
						// The overlay fires both callbacks in this order: play first, then the
						// play-bar click with this view's context.
						playActionListener.onPlayClick();
						playActionListener.onPlayBarClick(context);
					}
				}
			});
			
			coverView.setOnClickListener(new OnClickListener() {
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
		playPauseView.setVisibility(View.VISIBLE);
		stopRotation();
	}

	@Override
	public void onPause() {
		playPauseView.setVisibility(View.VISIBLE);
		stopRotation();
	}
	
	@Override
	public void setProgress(int progress) {		
	}
	
	private void startRotation(boolean animate) {
		// When PausableAnimation reports it cannot pause, no rotation is started at all.
		if (PausableAnimation.isPausable()){	
			// Rotates about the view's center (pivot at half width and half height); 360 degrees
			// in 8000 ms is 45 degrees per second, repeating until cleared.
			RotateAnimation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(8000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			
			// With animate true the spin always restarts from 0 degrees. With false, a running
			// animation is resumed if paused and otherwise left alone, and a new one starts only
			// when none is running, so repeated state updates do not reset the angle.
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
	
	private void stopRotation() {
		// Pauses rather than clears, so startRotation(false) can resume from the same angle; an
		// animation that is not a PausableAnimation keeps running.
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
		playPauseView.setVisibility(View.VISIBLE);
		// The reset cover comes from CoverPicker, the same source setTrackInfo uses as its
		// fallback.
		Drawable image = getResources().getDrawable(CoverPicker.getCoverResId());
		coverView.setImageDrawable(image);
		stopRotation();
	}
	
	@Override
	public void setTrackInfo(String trackTitle, String trackArtist, int index, int total, int bitrate, String smallCoverUrl, String largeCoverUrl) {
		// smallCoverUrl is preferred and largeCoverUrl is used only when smallCoverUrl is null or
		// empty. A whitespace-only smallCoverUrl is not empty, so largeCoverUrl is skipped and the
		// default cover is shown.
		String coverUrl = smallCoverUrl;
		if (!TextUtils.isEmpty(coverUrl)) {
			coverUrl = smallCoverUrl;
		} else {
			coverUrl = largeCoverUrl;
		}
		Resources res = getResources();
		Drawable d = coverView.getDrawable();
		Drawable defaultDrawale = res.getDrawable(CoverPicker.getCoverResId());
		// A null or whitespace-only URL shows the default cover; otherwise ImageLoader receives
		// the URL together with the current drawable and the default.
		if (coverUrl != null && coverUrl.trim().length() > 0) {
			Drawable cover = ImageLoader.load(coverUrl, d, defaultDrawale);
			coverView.setImageDrawable(cover);
		} else {
			coverView.setImageDrawable(defaultDrawale);
		}
	}

	@Override
	public void setPlayingState(boolean isPlaying, boolean animate) {
		if (isPlaying) {
			// INVISIBLE keeps the overlay's layout space while the cover spins.
			playPauseView.setVisibility(View.INVISIBLE);
			startRotation(animate);
		} else {
			playPauseView.setVisibility(View.VISIBLE);
			stopRotation();
		}
	}
	
	public void setVolumn(int volumn) {

	}
}
