/*
 * Shows one live radio station and controls its playback through the shared radio player, playback
 * mode manager and the phone's music volume. Once the account is ready, it reads the station from
 * the launching intent and finishes if there is none. It then builds the views, wires click, seek,
 * slide and size handlers, registers three listeners with shared singletons and requests the
 * station's programme list. That response fills in the media id and the length of the programme on
 * air, starts playback and redraws the panel. Later player events redraw it through updateInfo,
 * which swaps icons, cover and rotation. Volume is handled as a 0–100 percentage mapped onto the
 * music stream's own range.
 */
package com.evvero.phone.mini.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.List;

import com.evvero.image.ImageLoadListener;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.LiveProgramInfo;
import com.evvero.phone.mini.control.MiniPlayControl;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.mini.player.PlayerListener;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.widget.PausableAnimation;
import com.evvero.phone.widget.RotateAnimation;
import com.evvero.phone.widget.ActionCallback;
import com.evvero.phone.widget.ListenChangeSizeImageView;
import com.evvero.phone.widget.MusicDetailCoverGroup;

/**
 * 迷你播放控制界面
 * 播放直播，电台
 */

public class MiniLiveDetailActivity  extends AbsActivityLogin implements View.OnClickListener {
    /**
     * Shows the formatted `position` while a station is set, and "00:00" when updateInfo gets no
     * station.
     */
    private TextView endPosTv;
    MusicDetailCoverGroup coverGroup;
    private ImageView collectIv;
    private ImageView playPrevIv;
    ImageView playIv;
    private ImageView playNextIv;
    private ImageView playModeIv;
    private ImageView minVolumeIv;
    private ImageView maxVolumeIv;
    private ViewGroup volumePanel;
    private TextView titleTv;
    private ImageView backIv;
    private ImageView volumePanelIv;

    ListenChangeSizeImageView coverIv;
    ImageView coverMaskIv;

    private ViewGroup volumeGroup;
    SeekBar volumeSeekBar;
    private ProgressBar progressBar;

    private TextView startPosTv;

    private AudioManager audioManager;

    /**
     * Station on screen: set from the intent, replaced on every updateInfo call, and given its
     * media id by ProgramListener. Null means no station, which turns most buttons into a toast.
     */
    LiveCountryInfo playingRadioInfo;
    /**
     * Set only by updateInfo, to the inverse of its paused flag, and false when there is no
     * station.
     */
    boolean isPlaying = false;
    /**
     * Length in milliseconds of the programme on air, set by ProgramListener. It stays 0 until
     * then, so the first redraw shows a zero length.
     */
    long position;

    /**
     * Entry point once the base class has an account; runs the whole setup in a fixed order.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.setContentView(R.layout.mini_live_detail);

        // Finishing and returning here skips view setup, listener registration and the request, so
        // nothing below may run without a station.
        playingRadioInfo = (LiveCountryInfo) getIntent().getSerializableExtra("playingRadioInfo");
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("LiveMusicPlayActivity", Log.VERBOSE, "mPlayingRadioInfo is:"+playingRadioInfo);
        }
        if (playingRadioInfo == null) {
            Toast.makeText(PhoneApplication.getInstance(), "无电台信息", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // initViews assigns the fields bindListeners attaches handlers to, so it must run first or
        // bindListeners would hit null views.
        initViews();
        bindListeners();

        // Each listener added here must be removed in onReleaseWithAccount with the same topic string and
        // the same instance.
        RequestManager.getInstance().getDispatcher().register("qt.GetLivePrograms", programListener);
        QtRadioPlayer.getInstance().addListener(playerListener);
        PlayModeManager.getInstance().addListener(modeListener);

        // The answer comes back through programListener, so the registration above must happen
        // before this request is sent.
        ServerRequests.getLivePrograms(account.getAccount(), playingRadioInfo.getId());
    }
    /**
     * Looks up every view once and puts the volume bar, progress bar, cover and mode icon into
     * their starting state.
     */
    private void initViews() {
        //init volume panel
        volumePanel = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.volume_change_bar, null);
        volumeSeekBar = (SeekBar) volumePanel.findViewById(R.id.volume_size_seek_bar);
        minVolumeIv = (ImageView) volumePanel.findViewById(R.id.min_volume_iv);
        maxVolumeIv = (ImageView) volumePanel.findViewById(R.id.max_volume_iv);

        //init activity title bar
        ViewGroup titleRootGroup = (ViewGroup) findViewById(R.id.title_root_group);

        Resources res = getResources();
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);

        //init music cover
        coverIv = (ListenChangeSizeImageView) findViewById(R.id.cover_iv);
        coverMaskIv = (ImageView) findViewById(R.id.cover_mask_iv);

        coverGroup = (MusicDetailCoverGroup) findViewById(R.id.cover_group);
        //init progress bar
        progressBar = (ProgressBar) findViewById(R.id.play_progress_bar);
        startPosTv = (TextView) findViewById(R.id.start_pos_tv);
        endPosTv = (TextView) findViewById(R.id.end_pos_tv);

        //init play control
        volumePanelIv = (ImageView) findViewById(R.id.live_control_volume_panel_iv);
        playModeIv = (ImageView) findViewById(R.id.set_play_mode_iv);
        collectIv = (ImageView) findViewById(R.id.collect_music_iv);
        playPrevIv = (ImageView) findViewById(R.id.play_prev_music_iv);
        playIv = (ImageView) findViewById(R.id.play_music_iv);
        playNextIv = (ImageView) findViewById(R.id.play_next_music_iv);

        // These lookups replace the references taken from the inflated panel, so from here on the
        // seek bar and the two volume icons are those in the activity's own layout.
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_size_seek_bar);
        minVolumeIv = (ImageView) findViewById(R.id.min_volume_iv);
        maxVolumeIv = (ImageView) findViewById(R.id.max_volume_iv);
        volumeGroup = (ViewGroup) findViewById(R.id.volume_group);
        // Volume controls start hidden; the volume panel icon toggles them in onClick.
        volumeGroup.setVisibility(View.GONE);

        // A range of 0–100 lets the bar's progress be used directly as the percentage from
        // getVolumePercent and setVolumePercent.
        volumeSeekBar.setMax(100);
        // setVolumeUi also sets volumePanelIv, so it must run after that field is looked up above.
        setVolumeUi(getVolumePercent());
        progressBar.setMax(100);
        progressBar.setProgress(0);
        coverIv.setScaleType(ScaleType.CENTER_INSIDE);

        //判断当前的播放模式
        int playMode = PlayModeManager.getInstance().getPlayMode();
        updateModeIcon(playMode);
    }

    /**
     * Sends every button click to onClick and attaches the small listener classes below, each
     * holding this activity.
     */
    private void bindListeners() {
        //直播时间表设置
        Button timeBtn =(Button)findViewById(R.id.live_time_set);
        timeBtn.setOnClickListener(this);
        coverIv.setAsyncLoadImageViewListener(new CoverLoadListener(this));
        backIv.setOnClickListener(this);

        collectIv.setOnClickListener(this);
        playPrevIv.setOnClickListener(this);
        playIv.setOnClickListener(this);
        playNextIv.setOnClickListener(this);

        volumePanelIv.setOnClickListener(this);
        playModeIv.setOnClickListener(this);

        minVolumeIv.setOnClickListener(this);
        maxVolumeIv.setOnClickListener(this);

        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        coverIv.setChangeSizeListener(new CoverSizeListener(this));
        coverGroup.setHorSlideListener(new HorSlideListener(this));
    }
    /**
     * PlayControl.LAN, PHONE and BLUETOOTH each get their own icon; any other mode value leaves
     * the current icon as it is.
     */
    private void updateModeIcon(int playMode) {
        if (playMode == PlayControl.LAN) {
            playModeIv.setImageResource(R.drawable.connect_headset_status_can_not_connect);
        } else if (playMode == PlayControl.PHONE) {
            playModeIv.setImageResource(R.drawable.connect_headset_status_can_connect);
        } else if (playMode == PlayControl.BLUETOOTH) {
            playModeIv.setImageResource(R.drawable.connect_headset_status_success);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            this.finish();
        }
        //直播音量设置
        else if (id == R.id.live_control_volume_panel_iv) {
            if (volumeGroup.getVisibility() == View.VISIBLE) {//hide
                volumeGroup.setVisibility(View.GONE);
            } else {//show
                volumeGroup.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.set_play_mode_iv) {
            // In PlayControl.LAN the mode icon does nothing. PHONE and BLUETOOTH pass the tap to
            // MiniPlayControl.
            int playMode = PlayModeManager.getInstance().getPlayMode();
            if(playMode == PlayControl.LAN){
                return;
            }
            if (playMode == PlayControl.PHONE) {
                MiniPlayControl.onConnectableClick();
            } else if (playMode == PlayControl.BLUETOOTH) {
                MiniPlayControl.onConnectedClick();
            }
        } else if (id == R.id.collect_music_iv) {
            if (playingRadioInfo == null) {
                Toast.makeText(this, "没有电台可以收藏", Toast.LENGTH_SHORT).show();
                return;
            }
            PlayModeManager.getInstance().getPlayMode();
            Toast.makeText(PhoneApplication.getInstance(), "暂不支持收藏手机端播放的电台", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.play_prev_music_iv) {
            // In PlayControl.LAN the tap never switches stations and can only toast. In other
            // modes it needs a station and a collected one before asking the player for the
            // previous station.
            int playMode = PlayModeManager.getInstance().getPlayMode();
            if (playMode == PlayControl.LAN) {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                }
                else if (!isCollected(playingRadioInfo)) {
                    Toast.makeText(this, "只有收藏的电台才能切换播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                }
                else if (!isCollected(playingRadioInfo)) {
                    Toast.makeText(this, "只有收藏的电台才能切换播放", Toast.LENGTH_SHORT).show();
                }
                else {
                    QtRadioPlayer.getInstance().playPrev();
                }
            }
        } else if (id == R.id.play_music_iv) {
            // In PlayControl.LAN only the missing-station toast can appear. Otherwise the player
            // toggles, and the play icon is redrawn later by PlayerEventListener, not here.
            int playMode = PlayModeManager.getInstance().getPlayMode();
            if (playMode == PlayControl.LAN) {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                } else {
                    QtRadioPlayer.getInstance().playOrPause();
                }
            }
        } else if (id == R.id.play_next_music_iv) {
            int playMode = PlayModeManager.getInstance().getPlayMode();
            if (playMode == PlayControl.LAN) {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                } else if (!isCollected(playingRadioInfo)) {
                    Toast.makeText(this, "只有收藏的电台才能切换播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (playingRadioInfo == null) {
                    Toast.makeText(this, "没有电台可以播放", Toast.LENGTH_SHORT).show();
                } else if (!isCollected(playingRadioInfo)) {
                    Toast.makeText(this, "只有收藏的电台才能切换播放", Toast.LENGTH_SHORT).show();
                } else {
                    QtRadioPlayer.getInstance().playNext();
                }
            }
        } else if (id == R.id.min_volume_iv) {
            // Compares against the seek bar's progress rather than the stream, and mutes only when
            // that is above 0. In PlayControl.LAN it does nothing.
            int playMode = PlayModeManager.getInstance().getPlayMode();
            int lastVol = volumeSeekBar.getProgress();
            if (playMode == PlayControl.LAN) {
            } else {
                if (lastVol > 0) {
                    setVolumePercent(0);
                }
            }
        } else if (id == R.id.max_volume_iv) {
            // Mirror of the mute branch: raises the stream to its maximum only when the bar is
            // below 100, and is ignored in PlayControl.LAN.
            int lastVol = volumeSeekBar.getProgress();
            int playMode = PlayModeManager.getInstance().getPlayMode();
            if (playMode == PlayControl.LAN) {
            } else {
                if (lastVol < 100) {
                    setVolumePercent(100);
                }
            }
        }
    }

    /**
     * Redraws title, length, collect icon, cover and play state for a station. paused chooses the
     * play or pause icon and pauses or runs the rotation. from 1 restarts the rotation from zero,
     * while other values resume a paused one. ProgramListener and onPlayerPrepared pass 1, and the
     * other player events pass 0.
     */
    private void updateInfo(LiveCountryInfo countryInfo, boolean paused, int from) {
        playingRadioInfo = countryInfo;
        // With no station, every part of the panel goes back to placeholders and the rotation is
        // paused.
        if (playingRadioInfo == null) {
            isPlaying =false;
            titleTv.setText(getString(R.string.play_bar_music_title));
            playIv.setImageResource(R.drawable.music_detail_play_icon);
            endPosTv.setText("00:00");
            collectIv.setImageResource(R.drawable.radio_unselected);
            Resources resources = this.getResources();
            Drawable coverDrawable = resources.getDrawable(R.drawable.cover_example);
            coverIv.setScaleType(ScaleType.CENTER_INSIDE);

            coverIv.setImageDrawable(coverDrawable);
            stopCoverRotation();

        } else {
            isPlaying = !paused;
            String name= countryInfo.getTitle();
            titleTv.setText(name==null?"unknown":name);
            // Uses the field `position`, not the player's progress, so the text stays at the
            // programme length that ProgramListener last found.
            String position_str=CommonUtils.formatDurationMillis(position);
            endPosTv.setText(position_str);
            //如果collected的话，就是变成 选中；否则就是非选中的；
            if (isCollected(playingRadioInfo)) {
                collectIv.setImageResource(R.drawable.radio_selected);
            } else {
                collectIv.setImageResource(R.drawable.radio_unselected);
            }

            String coverUrl = countryInfo.getBigCoverUrl();
            final Resources res = getResources();
            Drawable defaultCoverDrawable = res.getDrawable(R.drawable.cover_example);

            // A null, empty or whitespace-only URL falls through to the default cover.
            if (coverUrl != null && coverUrl.trim().length() > 0) {
                ImageLoader drawable = ImageLoader.load(coverUrl, defaultCoverDrawable, defaultCoverDrawable);
                // A loader of type 1 is cropped to fill the frame, and any other type is centred
                // inside; CoverLoadListener changes this again when loading ends.
                if (drawable.getType() == 1) {
                    coverIv.setScaleType(ScaleType.CENTER_CROP);
                } else {
                    coverIv.setScaleType(ScaleType.CENTER_INSIDE);
                }
                coverIv.setImageDrawable(drawable);
            } else {
                coverIv.setScaleType(ScaleType.CENTER_INSIDE);
                coverIv.setImageDrawable(defaultCoverDrawable);
            }
            if (paused) {
                playIv.setImageResource(R.drawable.music_detail_play_icon);
                stopCoverRotation();
            } else {
                playIv.setImageResource(R.drawable.music_detail_pause_icon);
                if(from == 1){
                    startCoverRotation(true);
                } else {
                    startCoverRotation(false);
                }
            }
        }
    }

    private boolean isCollected(LiveCountryInfo radio) {
        return false;
    }

    /**
     * Moves the bar and swaps two icons: at 0 both the min icon and the panel icon show silence.
     * setProgress from code reports fromUser as false, so VolumeSeekListener does not write the
     * value back to the stream.
     */
    private void setVolumeUi(int vol) {
        volumeSeekBar.setProgress(vol);
        if (vol == 0) {
            minVolumeIv.setImageResource(R.drawable.music_detail_silence_icon);
            volumePanelIv.setImageResource(R.drawable.music_detail_silence_icon);
        } else {
            minVolumeIv.setImageResource(R.drawable.music_detail_min_volume_icon);
            volumePanelIv.setImageResource(R.drawable.music_detail_open_volume_panel_icon);
        }
    }

    /**
     * Integer arithmetic truncates, so stream volume 7 of 15 gives 700 / 15 = 46. A maximum of 0
     * returns 0 instead of dividing by zero.
     */
    final int getVolumePercent() {
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("LiveMusicPlayActivity", Log.VERBOSE, "getVolume() is called,maxVol is:" + maxVol + ",vol is:" + vol);
        }
        int vol_percent;
        if (maxVol > 0) {
            vol_percent = vol * 100 / maxVol;
        } else {
            vol_percent = 0;
        }
        return vol_percent;
    }

    /**
     * Truncates the other way: 50 percent of a 15-step stream is 750 / 100 = 7. The bar keeps
     * showing 50, but a later getVolumePercent would read 46. Flag 0 asks for no system volume UI.
     */
    final void setVolumePercent(int vol_percent) {
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol =maxVol * vol_percent / 100;
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("LiveMusicPlayActivity", Log.VERBOSE, "setVolume() is called,volPercent is:" + vol_percent + ",maxVol is:" + maxVol + ",vol is:" + vol);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        setVolumeUi(vol_percent);
    }

    /**
     * Does nothing unless PausableAnimation.isPausable(). Each new rotation turns once every 24
     * seconds about the cover's centre, without end and at constant speed. With roundUnsame true
     * it always starts over at 0 degrees. With false it starts only if no rotation is running, and
     * otherwise resumes a paused one.
     */
    private void startCoverRotation(boolean roundUnsame) {
        if (!PausableAnimation.isPausable()) {
            return;
        }

        RotateAnimation animation = new RotateAnimation(0.0f,360.0f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(24000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        if (roundUnsame) {
            coverIv.startAnimation(animation);
        }else{
            Animation anim = coverIv.getAnimation();
            if(anim == null || (anim!=null && (!anim.hasStarted() || anim.hasEnded()))){
                coverIv.startAnimation(animation);
            }else if(anim != null){
                // a rotation is already running: resume it if it was paused
                anim = coverIv.getAnimation();
                if(anim instanceof PausableAnimation){
                    PausableAnimation oldAnim = (PausableAnimation) anim;
                    if(oldAnim.isPaused()){
                        oldAnim.resume();
                    }
                }
            }
        }
    }
    /**
     * Pauses instead of clearing, so a later startCoverRotation(false) continues from the current
     * angle. Only a started, unfinished PausableAnimation is affected.
     */
    final void stopCoverRotation() {
        Animation anim = coverIv.getAnimation();
        if (anim != null && anim.hasStarted() && !anim.hasEnded() && anim instanceof PausableAnimation) {
            PausableAnimation oldAnim = (PausableAnimation) anim;

            oldAnim.pause();
        }
    }

    //播放控制监听器
    private PlayerListener playerListener = new PlayerEventListener(this);

    private ResponseListener programListener = new ProgramListener(this);

	private PlayModeManager.MiniMusicDownloadListener modeListener = new ModeChangeListener(this);

	@Override
    public void onCenterType(int nRet) {
    }
    /**
     * Shared entry for starting a station on the phone.
     */
    public static void playRadio(Account context, LiveCountryInfo selCountry){
        // The phone plays the station: mode 2 (the headset plays) drops to mode 1 first, and
        // either way the content becomes 2, live radio.
        if(PlayModeManager.getInstance().getPlayMode() == PlayControl.LAN){
            PlayModeManager.getInstance().switchPlayMode(PlayControl.PHONE);
            PlayModeManager.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
        }else{
            PlayModeManager.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
        }
        // The player announces readiness through onPlayerPrepared, which redraws from the player's
        // current radio.
        QtRadioPlayer.getInstance().playRadio(selCountry);
    }

    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        //解除绑定监听器
        RequestManager.getInstance().getDispatcher().unregister("qt.GetLivePrograms", this.programListener);
        QtRadioPlayer.getInstance().removeListener(this.playerListener);
        PlayModeManager.getInstance().removeListener(this.modeListener);
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("LiveMusicPlayActivity", Log.VERBOSE, "onDestroy() is called");
        }
    }
    /**
     * True only in PlayControl.PHONE or BLUETOOTH; PlayControl.LAN and any other value give false.
     */
    final boolean isMusicActive() {
        int playMode = PlayModeManager.getInstance().getPlayMode();
        return playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH;
    }
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /** A loaded cover fills its frame. */
    static class CoverLoadListener implements ImageLoadListener {
        private final MiniLiveDetailActivity activity;

        CoverLoadListener(MiniLiveDetailActivity activity) {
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
            activity.coverIv.setScaleType(ScaleType.CENTER_CROP);
        }

        @Override
        public void onLoadFailed(View view, ImageLoader loader, Throwable cause) {
            // On failure the placeholder is centred inside the frame, not cropped.
            activity.coverIv.setScaleType(ScaleType.CENTER_INSIDE);
        }
    }

    /** The mask over the cover takes the cover's size. */
    static class CoverSizeListener implements ListenChangeSizeImageView.ChangeSizeListener {
        private final MiniLiveDetailActivity activity;

        CoverSizeListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(boolean firstTime, View v, int w, int h) {
            ViewGroup.LayoutParams params = activity.coverMaskIv.getLayoutParams();
            // Skips the layout pass when the size has not changed, and does nothing if the mask
            // has no layout params yet.
            if (params != null && (params.width != w || params.height != h)) {
                params.width = w;
                params.height = h;
                activity.coverMaskIv.setLayoutParams(params);
            }
        }
    }

    /** A slide over the cover works like the next (confirm) and previous (cancel) buttons. */
    static class HorSlideListener implements ActionCallback {
        private final MiniLiveDetailActivity activity;

        HorSlideListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {
            // Looks up the real button so onClick's id checks apply unchanged, including the mode
            // and station toasts.
            activity.onClick(activity.findViewById(R.id.play_prev_music_iv));
        }

        @Override
        public void onConfirm() {
            activity.onClick(activity.findViewById(R.id.play_next_music_iv));
        }
    }

    /** The volume bar sets the phone's music volume, except in mode 2. */
    static class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final MiniLiveDetailActivity activity;

        VolumeSeekListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser test keeps programmatic setProgress calls from setVolumeUi from feeding
            // back into the stream. In PlayControl.LAN dragging moves only the bar.
            if (fromUser && PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN) {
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

    /** The radio player's state redraws the station panel. */
    static class PlayerEventListener extends PlayerListener {
        private final MiniLiveDetailActivity activity;

        PlayerEventListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPlayerPrepared(int type, long rid) {
            // Reads the station from the player rather than from the activity, and passes from 1
            // so the cover rotation starts from zero.
            activity.updateInfo(QtRadioPlayer.getInstance().getCurrentRadio(), false, 1);
        }

        @Override
        public void onPlayPause(LiveCountryInfo radioInfo) {
            // Pause and stop are drawn alike: play icon shown and rotation paused.
            activity.updateInfo(radioInfo, true, 0);
        }

        @Override
        public void onPlayStop(LiveCountryInfo radioInfo) {
            activity.updateInfo(radioInfo, true, 0);
        }

        @Override
        public void onNoNetWork(int type, long rid) {
            // Keeps the current station on screen but shows it as paused.
            activity.updateInfo(activity.playingRadioInfo, true, 0);
            Toast.makeText(PhoneApplication.getInstance(), "网络不可用", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDisplayMsg(String msg) {
            activity.updateInfo(activity.playingRadioInfo, true, 0);
            Toast.makeText(PhoneApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The station's programme list: the first programme's media id plays the station, and the
     * programme on air now gives the length shown.
     */
    static class ProgramListener implements ResponseListener {
        private final MiniLiveDetailActivity activity;

        ProgramListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String command, int resultCode, Object result) {
            // Ignores other commands, non-zero result codes, non-list results, and answers
            // arriving when no station is set.
            if (!"qt.GetLivePrograms".equals(command) || resultCode != 0 || !(result instanceof List)
                    || activity.playingRadioInfo == null) {
                return;
            }
            List<?> programs = (List<?>) result;
            if (programs.isEmpty() || !(programs.get(0) instanceof LiveProgramInfo)) {
                return;
            }
            // Only the first programme's media id is used to play the whole station.
            long mediaId = ((LiveProgramInfo) programs.get(0)).getMediainfo().getId();
            // A media id of 0 is treated as unplayable: the panel shows paused, a toast appears,
            // and nothing is played.
            if (mediaId == 0L) {
                activity.updateInfo(activity.playingRadioInfo, true, 0);
                Toast.makeText(PhoneApplication.getInstance(), "获取电台信息错误，播放失败", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.playingRadioInfo.setMediaId(mediaId);
            // the program list is in Beijing time (UTC+8), whatever the phone's time zone
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            // Milliseconds since midnight; at 14:30:15 this is ((14 × 60 + 30) × 60 + 15) × 1000 =
            // 52,215,000.
            long nowInDay = ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60L
                    + now.get(Calendar.SECOND)) * 1000L;
            for (Object o : programs) {
                long start = timeInDay(((LiveProgramInfo) o).getStart_time());
                long end = timeInDay(((LiveProgramInfo) o).getEnd_time());
                // Takes the first programme strictly around now. For 08:00:00–09:00:00 at 08:30
                // this gives 3,600,000. The end > start test skips programmes that cross midnight,
                // and unreadable times give -1 and are skipped too. If nothing matches, the
                // previous position is kept.
                if (start >= 0 && end > start && nowInDay > start && nowInDay < end) {
                    activity.position = end - start;
                    break;
                }
            }
            // Playback starts before the redraw, and from 1 restarts the cover rotation.
            playRadio(activity.account.getAccount(), activity.playingRadioInfo);
            activity.updateInfo(activity.playingRadioInfo, false, 1);
        }

        /** "HH:mm:ss" as milliseconds since midnight, -1 when unreadable. */
        private static long timeInDay(String hms) {
            try {
                String[] parts = hms.split(":");
                return ((Long.parseLong(parts[0]) * 60L + Long.parseLong(parts[1])) * 60L
                        + (parts.length > 2 ? Long.parseLong(parts[2]) : 0L)) * 1000L;
            } catch (Exception e) {
                return -1L;
            }
        }
    }

    /** Mode changes redraw the headset icon. */
    static class ModeChangeListener implements PlayModeManager.MiniMusicDownloadListener, PlayModeManager.MiniMusicStateListener {
        private final MiniLiveDetailActivity activity;

        ModeChangeListener(MiniLiveDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Both callbacks only redraw the mode icon; the content and previous-mode arguments are
         * not used.
         */
        @Override
        public void onModeChanged(int curMode, int lastContent, int content) {
            activity.updateModeIcon(curMode);
        }

        @Override
        public void onModeChanged(int curMode, int lastMode) {
            activity.updateModeIcon(curMode);
        }
    }
}
