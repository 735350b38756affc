// Stand-in for the native decoder libqtplayer.so of the live-radio player, which can't be had:
// a small working replacement on android.media.MediaPlayer.
package fm.qingting.sdk.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import fm.qingting.LogUtil;

import java.io.IOException;

/**
 * The decoding side of QTPlayer. The SDK's native decoder (libqtplayer.so) can't be had, so this
 * plays the file path or stream URL through android.media.MediaPlayer and reports the state
 * codes the native side reported to QTPlayer.postEventFromNative: 0 error, 1 idle, 2 preparing,
 * 3 prepared, 4 started, 5 paused, 6 completed, 7 end, 8 waiting for the network.
 * Events are delivered on the main looper, never under this object's lock, as the native
 * player delivered them from its own thread.
 */
class MediaPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    interface EventSink {
        void onEvent(int what, int extra, String msg);
    }

    /** Extra of an error event raised while opening the source (MediaPlayer threw). */
    static final int ERROR_OPEN = -1004;

    private final EventSink sink;
    private final Handler eventHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean looping;
    private String dataSource;

    MediaPlayerEngine(EventSink sink) {
        this.sink = sink;
    }

    private void post(final int what, final int extra, final String msg) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                sink.onEvent(what, extra, msg);
            }
        });
    }

    synchronized void setup() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        post(1, 0, "idle");
    }

    void setDataSource(String path) {
        String error = null;
        synchronized (this) {
            if (mediaPlayer == null) {
                return;
            }
            dataSource = path;
            prepared = false;
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(looping);
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e);
            }
        }
        if (error == null) {
            post(2, 0, path);
        } else {
            post(0, ERROR_OPEN, error);
        }
    }

    void start() {
        synchronized (this) {
            if (mediaPlayer == null || !prepared) {
                return;
            }
            mediaPlayer.start();
        }
        post(4, 0, "started");
    }

    void pause() {
        synchronized (this) {
            if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
                return;
            }
            mediaPlayer.pause();
        }
        post(5, 0, "paused");
    }

    /**
     * MediaPlayer reads the stream by itself; there is no separate read loop to hold.
     */
    void pauseRead() {
        LogUtil.debug("QTPlayer", "pauseRead: no separate read loop for " + dataSource);
    }

    synchronized void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    synchronized void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * MediaPlayer takes no network timeouts; they are only logged.
     */
    void setTimeout(int timeout, int startTimeout, int retryTimeout) {
        LogUtil.debug("QTPlayer", "timeouts " + timeout + "/" + startTimeout + "/" + retryTimeout + " not applied");
    }

    synchronized int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    synchronized int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    synchronized boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    synchronized void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    void release() {
        synchronized (this) {
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        post(7, 0, "end");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (this) {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
        }
        post(3, 0, "prepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        post(6, 0, "completed");
    }

    /**
     * The native player went on playing after a seek, so a paused player starts again here.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        synchronized (this) {
            if (mp != mediaPlayer || !prepared) {
                return;
            }
            if (!mp.isPlaying()) {
                mp.start();
            }
        }
        post(4, 0, "seek completed");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (this) {
            prepared = false;
        }
        post(0, what, "MediaPlayer error " + what + "/" + extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            post(8, 0, "buffering");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && isPlaying()) {
            post(4, 0, "buffered");
        }
        return false;
    }
}
