/*
 * Pauses local playback when a call starts and resumes it when the call ends, but only when the
 * pause came from a call. An outgoing-call broadcast pauses directly. Any other broadcast
 * registers stateListener with the TelephonyManager, and its ringing and idle callbacks then pause
 * or resume. The pausedByCall flag shared by these paths is set only when something was actually
 * playing at pause time, so ending a call never starts playback the user had stopped. LAN mode is
 * left alone, and only MUSIC through PlaybackManager and LIVECOUNTRY through QtRadioPlayer are
 * handled.
 */
package com.evvero.phone.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;

public class CallStateHandler {
    /**
     * True from a call-triggered pause until the next resumePlayback. It is cleared on every
     * resume path, LAN included, so a later idle state does not resume a second time.
     */
    private boolean pausedByCall = false;

    /**
     * Expects the intent to carry an action, because getAction() is dereferenced directly.
     */
    public void onPhoneEvent(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            pausePlayback();

        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The pause or resume happens later in stateListener's callback, not here.
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void resumePlayback() {
        int playMode = PlayControl.getInstance().getPlayMode();
        if (playMode == PlayControl.LAN) {
            this.pausedByCall = false;
            return;
        }
        // The content type picks which player resumes; any other type only clears the flag.
        int playType = PlayControl.getInstance().getPlayContent();
        if (playType == PlayControl.MUSIC) {
            if (this.pausedByCall) {
                PlaybackManager.getInstance().resumePlay();
            }
        } else if (playType == PlayControl.LIVECOUNTRY) {
            if (this.pausedByCall) {
                QtRadioPlayer.getInstance().play();
            }
        }
        this.pausedByCall = false;
    }

    /**
     * Example: with MUSIC content and PlaybackManager.isPlaying() returning 1, the flag is set and
     * playback pauses. Any other return value leaves both untouched, so the later resume does
     * nothing.
     */
    private void pausePlayback() {
        int playMode = PlayControl.getInstance().getPlayMode();
        if (playMode == PlayControl.LAN) {
            return;
        }
        int playType = PlayControl.getInstance().getPlayContent();
        if (playType == PlayControl.MUSIC) {
            if (PlaybackManager.getInstance().isPlaying() == 1) {
                this.pausedByCall = true;
                PlaybackManager.getInstance().pausePlay();
            }
        } else if (playType == PlayControl.LIVECOUNTRY) {
            if (QtRadioPlayer.getInstance().isPlaying()) {
                this.pausedByCall = true;
                QtRadioPlayer.getInstance().pause();
            }
        }

    }

    /**
     * Only RINGING and IDLE act. OFFHOOK only logs, so answering keeps the pause made at ringing,
     * and an outgoing call is paused through the NEW_OUTGOING_CALL branch instead.
     */
    PhoneStateListener stateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:  //电话呼入中 有铃声
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("PhoneBroadcastReceiver", Log.VERBOSE,
                                "PhoneBroadcastReceiver.onReceive() TelephonyManager.CALL_STATE_RINGING 响铃");
                    }
                    pausePlayback();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:    //挂断
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("PhoneBroadcastReceiver", Log.VERBOSE,
                                "PhoneBroadcastReceiver.onReceive() TelephonyManager.CALL_STATE_IDLE 挂断");
                    }
                    resumePlayback();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:  //主动打电话 静音 或 接听
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("PhoneBroadcastReceiver", Log.VERBOSE,
                                "PhoneBroadcastReceiver.onReceive() TelephonyManager.CALL_STATE_OFFHOOK 接听");
                    }
                    break;
            }
        }
    };
}
