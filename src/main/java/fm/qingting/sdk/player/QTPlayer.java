/*
 * Plays audio through the player-control interface by forwarding each control call to a media
 * engine via the native_ wrappers, and relays engine events to a handler. setDataSource does not
 * reach the engine directly: it drops the URL into a one-slot queue, and a background thread hands
 * the newest URL to the engine. URLs replaced before the thread takes them are skipped. release
 * clears the handler and stops that thread, which releases the engine as its last step.
 */
package fm.qingting.sdk.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import fm.qingting.LogUtil;
import fm.qingting.QTPlayerControl;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

public class QTPlayer implements QTPlayerControl {

    /**
     * Static, so every player instance shares one track, and each call to getAudioTrack replaces
     * it.
     */
    private static AudioTrack audioTrack;
    private IQTPlayerHandler handler;
    private UrlQueue urlQueue;

    public long mNativeLongContext;

    /**
     * The native decoder libqtplayer.so can't be had: the native_* calls below that QTPlayer
     * makes are served by this MediaPlayer engine, which reports through postEventFromNative.
     */
    private final MediaPlayerEngine mediaEngine = new MediaPlayerEngine(this::postEventFromNative);

    /**
     * The sample rate is clamped to the range 4000 to 48000 Hz: 8000 stays 8000, 96000 becomes
     * 48000, and 2000 becomes 4000. A channel count of 1 maps to mono and any other count to the
     * stereo constant. "u8" selects 8-bit PCM and any other format 16-bit. The buffer is five
     * times the platform minimum, and the track is stored for setVolume to use.
     */
    private static AudioTrack getAudioTrack(int sampleRate, int channels, String sampleFormat) {
        LogUtil.debug("QTPlayer", "sampleRate: " + sampleRate + " channels: " + channels + " sampleFmt: " + sampleFormat);
        int rateInHz = 4000;
        if (sampleRate >= 4000) {
            rateInHz = sampleRate > 48000 ? 48000 : sampleRate;
        }
        int channelConfig;
        int audioFormat;
        // 根据声道数设置声道设置
        switch (channels) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            default:
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
        }
        // 根据采样点数据大小设置采样点数据大小设置
        if ("u8".equals(sampleFormat)) {
            audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else {
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        int bufferSize = AudioTrack.getMinBufferSize(rateInHz, channelConfig, audioFormat);

        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                rateInHz,
                channelConfig,
                audioFormat,
                5 * bufferSize,
                AudioTrack.MODE_STREAM
        );
        return audioTrack;
    }

    @Override
    public void setTimeout(int timeout, int startTimeout, int retryTimeout) {
        native_setTimeout(timeout, startTimeout, retryTimeout);
    }

    @Override
    public void pause() {
        native_pause();
    }

    @Override
    public void seekTo(int msec) {
        native_seekTo(msec);
    }

    @Override
    public void setHandler(IQTPlayerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setDataSource(String path) {
        // The URL replaces any URL still waiting and is applied later on the consumer thread, so
        // the source is not yet set when this returns.
        urlQueue.putUrl(path);
    }

    @Override
    public void setLooping(boolean looping) {
        native_setLooping(looping);
    }

    @Override
    public void pauseRead() {
        native_pause_read();
    }

    @Override
    public void start() {
        native_start();
        // Every start resumes at full volume, undoing any earlier lowerVolume.
        raiseVolume();
    }

    @Override
    public int getDuration() {
        return native_getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return native_isPlaying();
    }

    @Override
    public void release() {
        LogUtil.debug("QTPlayer", "release");
        // The handler is cleared first so that postEventFromNative stops forwarding events raised
        // during shutdown.
        handler = null;
        // This only interrupts the consumer thread; the engine is released on that thread
        // afterwards, so release returns before the engine is released.
        urlQueue.stop();
    }

    @Override
    public void lowerVolume() {
        setVolume(0.3f);
    }

    @Override
    public void raiseVolume() {
        setVolume(1.0f);
    }

    /**
     * The gain goes to the engine first, then to the shared track if one exists. On Lollipop and
     * later the single-gain call is used; older releases set left and right separately.
     */
    private void setVolume(float volume) {
        mediaEngine.setVolume(volume);
        // There is no track unless a native decoder built one through getAudioTrack; the
        // engine above has already applied the change, so the missing track is only logged.
        if (audioTrack == null) {
            Log.e("QTPlayer", "AudioTrack is null.");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioTrack.setVolume(volume);
        } else {
            audioTrack.setStereoVolume(volume, volume);
        }
    }

    /**
     * Setup runs before the queue is created, because creating the queue starts the thread that
     * feeds URLs to the engine.
     */
    public QTPlayer() {
        native_setup();
        urlQueue = new UrlQueue();
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     */
    private void native_setDataSource(String path) { mediaEngine.setDataSource(path); }
    private void native_setup() { mediaEngine.setup(); }
    private void native_release() { mediaEngine.release(); }
    private void native_start() { mediaEngine.start(); }

    private void native_setTimeout(int timeout, int startTimeout, int retryTimeout) { mediaEngine.setTimeout(timeout, startTimeout, retryTimeout); }
    /**
     * Pauses playback. Call start() to resume.
     */
    private void native_pause() { mediaEngine.pause(); }

    /**
     * Pause reading loop only
     *
     */
    private void native_pause_read() { mediaEngine.pauseRead(); }

    /**
     * Gets the current playback position.
     *
     * @return the current position
     */
    private int native_getCurrentPosition() { return mediaEngine.getCurrentPosition(); }

    /**
     * Gets the duration of the file.
     *
     * @return the duration
     */
    private int native_getDuration() { return mediaEngine.getDuration(); }

    /**
     * Checks whether the player is playing.
     *
     * @return true if currently playing, false otherwise
     */
    private boolean native_isPlaying() { return mediaEngine.isPlaying(); }

    private native boolean native_isLooping();

    /**
     * Seeks to specified time position.
     *
     * @param msec the position to seek to
     */
    private void native_seekTo(int msec) { mediaEngine.seekTo(msec); }
    private native void native_removeOption(String key);
    private native void native_addOption(String key, String val);
    private native void native_removeAllOptions();
    private native String native_getDataSource();
    private void native_setLooping(boolean looping) { mediaEngine.setLooping(looping); }

    /**
     * The handler is read into a local once, so a concurrent release that nulls the field cannot
     * cause a null dereference after the check. Only what and extra reach the handler; msg is only
     * logged.
     */
    private void postEventFromNative(int what, int extra, String msg) {
        LogUtil.debug("QTPlayer", "status: " + what + "\terrorType: " + extra + "\terrorMsg: " + msg);
        IQTPlayerHandler currentHandler = handler;
        if (currentHandler != null) {
            try {
                currentHandler.sendMessage(what, extra);
            } catch (RemoteException e) {
                // Main process died.
                LogUtil.warn("QTPlayer", "Main process died.");
            }
        }
    }

    /**
     * A one-slot hand-off guarded by this queue's monitor: putUrl overwrites the slot and wakes
     * the waiter, and takeUrl blocks until the slot is full, then empties it. For example,
     * putUrl(a) followed by putUrl(b) before the thread wakes delivers only b.
     */
    class UrlQueue {
        private String pendingUrl;
        private final Thread consumerThread = new Thread() {
            @Override
            public void run() {
                // The loop ends on an interrupt, whether it is seen here or during the wait, and
                // the engine is then released once on this thread.
                while (!interrupted()) {
                    String consumedUrl = takeUrl();
                    if (consumedUrl == null) {
                        break;
                    }
                    native_setDataSource(consumedUrl);
                }
                native_release();
            }
        };

        private UrlQueue() {
            consumerThread.start();
        }

        private synchronized String takeUrl() {
            // A loop rather than an if, so that a spurious wakeup with an empty slot goes back to
            // waiting.
            while (pendingUrl == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // The exception clears the interrupt flag, so returning null is what makes run
                    // leave its loop.
                    return null;
                }
            }

            String consumedUrl = pendingUrl;
            LogUtil.debug("QTPlayer", "consumingUrl: " + consumedUrl);
            pendingUrl = null;
            return consumedUrl;
        }

        void stop() {
            consumerThread.interrupt();
        }

        synchronized void putUrl(String url) {
            LogUtil.debug("QTPlayer", "putting url: " + url);
            pendingUrl = url;
            // A single notify is enough because only the consumer thread ever waits on this
            // monitor.
            notify();
        }
    }
}
