/*
 * Wraps the XmPlayerManager SDK player as a lazily created singleton and reacts to PlayControl
 * changes. Construction initialises the SDK player with PhoneApplication.getInstance() as its
 * context. It then registers this object with PlayControl as both a play-mode listener and a
 * play-content listener. Most methods pass straight through to the manager. getProgress derives a
 * percentage, and the radio given to playRadio is remembered for getRadio. The listener callbacks
 * stop SDK playback in two cases: when the mode switches to LAN, or when content changes in phone
 * or Bluetooth mode to something other than online audio or radio.
 */
package com.evvero.phone.player4;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.MediaButtonHelper;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.List;

public class XmPlayerWrapper implements PlayControl.PlayContentListener, PlayControl.PlayModeListener {

    private String tag = "XmPlayer";
    private XmPlayerManager playerManager;
    private static XmPlayerWrapper instance;

    /**
     * Set only by playRadio. It stays null until then and is not cleared when a track list plays.
     */
    private Radio currentRadio;

    /**
     * The constructor is public, so each instance made here initialises the manager again and adds
     * another pair of PlayControl listeners.
     */
    public XmPlayerWrapper() {
        initPlayer();
    }

    private void initPlayer() {
        playerManager = XmPlayerManager.getInstance(PhoneApplication.getInstance());
        playerManager.init();
        PlayControl.getInstance().addPlayModeListener(this);
        PlayControl.getInstance().addPlayContentListener(this);
    }

    public static XmPlayerWrapper getInstance() {
        if (instance == null) {
            instance = new XmPlayerWrapper();
        }
        return instance;
    }

    /**
     * Returns a whole-number percent through integer division: position 45000 of duration 180000
     * gives 25. A duration below 1, for example before anything is loaded, returns 0 so there is
     * no division by zero.
     */
    public int getProgress() {
        int duration = playerManager.getDuration();
        if (duration < 1) {
            return 0;
        }
        return playerManager.getPlayCurrPositon() * 100 / playerManager.getDuration();
    }

    public void addStatusListener(IXmPlayerStatusListener listener) {
        playerManager.addPlayerStatusListener(listener);
    }

    public void removeStatusListener(IXmPlayerStatusListener listener) {
        playerManager.removePlayerStatusListener(listener);
    }

    public PlayableModel getCurrentSound() {
        return playerManager.getCurrSound();
    }

    public int getDuration() {
        return playerManager.getDuration();
    }

    public List<Track> getPlayList() {
        return playerManager.getPlayList();
    }

    public int getCurrentPosition() {
        return playerManager.getPlayCurrPositon();
    }

    /**
     * Looks up the track at the manager's current index; what comes back for an out-of-range index
     * depends on the SDK.
     */
    public Track getCurrentTrack() {
        int currentIndex = this.playerManager.getCurrentIndex();
        return this.playerManager.getTrack(currentIndex);
    }

    public Radio getRadio() {
        return currentRadio;
    }

    public boolean playRadio(Radio radio) {
        // The radio is stored before the call, so getRadio reports it even when playRadio returns
        // false.
        this.currentRadio = radio;
        return playerManager.playRadio(radio);
    }

    public boolean isPlaying() {
        return playerManager.isPlaying();
    }

    public void play() {
        playerManager.play();
    }

    public void pause() {
        playerManager.pause();
    }

    public void playList(List<Track> trackList, int currentIndex) {
        playerManager.playList(trackList, currentIndex);
    }

    public void playNext() {
        playerManager.playNext();
    }

    public void playPrevious() {
        playerManager.playPre();
    }

    public void seekToPercent(float percent) {
        playerManager.seekToByPercent(percent);
    }

    @Override
    public void onPlayContentChanged(int playMode, int from, int to) {
        // Returns early unless the mode is PHONE or BLUETOOTH and the new content is neither
        // ONLINEAUDIO nor RADIO. For example, BLUETOOTH switching to MUSIC stops the SDK player
        // and registers the media button, while BLUETOOTH switching to RADIO leaves it playing.
        // The from value is not consulted.
        if ((playMode != PlayControl.PHONE && playMode != PlayControl.BLUETOOTH) || to == PlayControl.ONLINEAUDIO || to == PlayControl.RADIO) {
            return;
        }
        playerManager.stop();
        MediaButtonHelper.registerMediaButton();
    }

    @Override
    public void onPlayModeChanged(int oldMode, int newMode) {
        // Only a switch into LAN stops the player; other mode changes leave it untouched.
        if (newMode == PlayControl.LAN) {
            playerManager.stop();
        }
    }
}
