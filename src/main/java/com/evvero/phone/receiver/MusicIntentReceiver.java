/*
 * Turns hardware media-button broadcasts into actions on the app's local players. onReceive drops
 * presses that arrive too close together, using a wall-clock time kept in a static field, and then
 * passes the intent to handleMediaKey. handleMediaKey reads the current PlayControl mode and
 * content type and sends each key to PlaybackManager for MUSIC or to QtRadioPlayer for
 * LIVECOUNTRY. In LAN mode, or with any other content type, keys are ignored.
 */
package com.evvero.phone.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;

@SuppressLint("InlinedApi")
public class MusicIntentReceiver extends BroadcastReceiver {
    /**
     * Static so the last-event time is kept across receiver instances.
     */
    static long lastEventTime = 0l;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Expects the extras to hold a KeyEvent; the log below reads its key code.
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("MusicIntentReceiver", Log.VERBOSE,
                        "MusicIntentReceiver.onReceive() " + Intent.ACTION_MEDIA_BUTTON
                                + " keycode:" + event.getKeyCode());
            }
            long currentEventime = System.currentTimeMillis();
            // Ignore key events arriving within 200 ms of the previous one
            if (currentEventime - MusicIntentReceiver.lastEventTime < 200) {
                // The timestamp is updated even when an event is dropped, so a steady burst with
                // gaps under 200 ms keeps being ignored: presses at 0, 150 and 300 ms handle only
                // the first.
                MusicIntentReceiver.lastEventTime = currentEventime;
                return;
            }
            MusicIntentReceiver.lastEventTime = currentEventime;
            // Both branches call handleMediaKey, so the center version does not change the
            // behaviour here.
            int phoneVer = PhoneApplication.getCenterVersionIndex();
            if (phoneVer == 1) {
                handleMediaKey(intent);
            } else
                handleMediaKey(intent);
        }
    }

    /**
     * Public and takes the raw intent, reading the KeyEvent again itself.
     */
    public void handleMediaKey(Intent intent) {
        int playMode = PlayControl.getInstance().getPlayMode();
        if (playMode == PlayControl.LAN) {
            return;
        }
        int playContent = PlayControl.getInstance().getPlayContent();
        // Android KeyEvent codes: 127 pause, 79 headset hook, 126 play, 87 next, 88 previous. Only
        // key-down events are handled, so each press acts once.
        KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case 127:
                // Pause
                if (playContent == PlayControl.MUSIC) {
                    PlaybackManager.getInstance().pausePlay();
                } else if (playContent == PlayControl.LIVECOUNTRY) {
                    QtRadioPlayer.getInstance().pause();
                }
                break;
            // Toggles, unlike 127 and 126, which force a single state.
            case 79:
                if (playContent == PlayControl.MUSIC) {
                    PlaybackManager.getInstance().playOrPause();
                } else if (playContent == PlayControl.LIVECOUNTRY) {
                    QtRadioPlayer.getInstance().playOrPause();
                }
                break;
            case 126:
                // Play
                if (playContent == PlayControl.MUSIC) {
                    PlaybackManager.getInstance().resumePlay();
                } else if (playContent == PlayControl.LIVECOUNTRY) {
                    QtRadioPlayer.getInstance().play();
                }
                break;
            // For radio, next and previous go through QtRadioPlayer's playNextCollect and
            // playPrevCollect rather than a track list.
            case 87:
                if (playContent == PlayControl.MUSIC) {
                    PlaybackManager.getInstance().playNext();
                } else if (playContent == PlayControl.LIVECOUNTRY) {
                    QtRadioPlayer.getInstance().playNextCollect();
                }
                break;
            case 88:
                if (playContent == PlayControl.MUSIC) {
                    PlaybackManager.getInstance().playPrev();
                } else if (playContent == PlayControl.LIVECOUNTRY) {
                    QtRadioPlayer.getInstance().playPrevCollect();
                }
        }
    }
}
