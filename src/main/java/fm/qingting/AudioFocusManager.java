/*
 * Connects Android audio focus to the shared PlayerManager, and init must run before requestFocus
 * or abandonFocus because it sets up the AudioManager and the focus listener. Every focus change
 * the system sends is forwarded to the player as a TYPE_AUDIOFOCUS_CHANGE event, and so is the
 * outcome of each request or abandon. Transient losses pause or duck playback and set
 * pausedByFocusLoss. A later gain resumes or unducks according to which transient loss came last.
 */
package fm.qingting;

import android.content.Context;
import android.media.AudioManager;

import fm.qingting.sdk.QTPlayerAgent.OnPlayEventListener;

class AudioFocusManager {
    private PlayerManager playerController;
    private AudioManager audioManager;
    /**
     * When false, requestFocus returns true and abandonFocus does nothing, and AudioManager is
     * never called.
     */
    boolean enabled = true;
    /**
     * Set by either kind of transient loss and cleared only in abandonFocus, so it stays true
     * after focus is regained.
     */
    boolean pausedByFocusLoss;
    private static final AudioFocusManager instance = new AudioFocusManager();
    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * The payload is either a raw AudioManager focus-change code or one of the OnPlayEventListener
     * request constants, so listeners get both kinds through one event type.
     */
    private void reportFocusEvent(int focusDelta) {
        playerController.dispatchEvent(OnPlayEventListener.TYPE_AUDIOFOCUS_CHANGE, focusDelta);
    }

    private AudioFocusManager() {
    }

    static AudioFocusManager getInstance() {
        return instance;
    }

    void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playerController = PlayerManager.getInstance();
        // The same listener object must be passed to both requestAudioFocus and abandonAudioFocus
        // so the system can match the abandon to the request.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            // Only the two transient-loss cases write this, so a permanent loss leaves the
            // previous transient value in place.
            int lastFocusChange;

            @Override
            public void onAudioFocusChange(int focusChange) {
                reportFocusEvent(focusChange);
                //update the stage of audio focus.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        //gain focus
                        if (pausedByFocusLoss) {
                            // For example, a phone call causes LOSS_TRANSIENT and playback is
                            // paused; the following GAIN restarts it with playInternal, while a
                            // ducked loss is undone with unduck instead.
                            if (lastFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//暂时失去焦点
                                playerController.playInternal();
                            } else if (lastFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {//可以减低音量
                                playerController.unduck();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        //lose focus
                        playerController.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点
                        playerController.applyPause();
                        pausedByFocusLoss = true;
                        lastFocusChange = focusChange;
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://可以减低音量
                        playerController.duck();
                        pausedByFocusLoss = true;
                        lastFocusChange = focusChange;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Request the audio focus.
     */
    boolean requestFocus() {
        if (enabled) {
            // Asks for long-lived focus on the music stream; any result other than GRANTED is
            // reported and makes the method return false.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
                reportFocusEvent(OnPlayEventListener.AUDIOFOCUS_REQUEST_GRANTED);
            } else {
                reportFocusEvent(OnPlayEventListener.AUDIOFOCUS_REQUEST_FAILED);
                return false;
            }
        }
        return true;
    }

    /**
     * Give up the audio focus.
     */
    void abandonFocus() {
        if (enabled) {
            // Cleared before abandoning so a gain arriving later does not resume playback.
            pausedByFocusLoss = false;
            audioManager.abandonAudioFocus(focusListener);
            reportFocusEvent(OnPlayEventListener.AUDIOFOCUS_ABANDONED);
        }
    }
}
