// Stand-in for the Ximalaya open SDK's XmPlayerManager: the player of catalogue tracks and live
// stations. It really plays, through android.media.MediaPlayer (shadowed under Robolectric), the
// URL each Track/Radio carries (made from CommonRequest's media base URL, a local server), keeps
// the play list and index, moves to the next track when one completes, and reports every change to
// the IXmPlayerStatusListeners the app registers, on the main looper: onSoundSwitch, onBuffering*,
// onSoundPrepared, onPlayStart/Pause/Stop, onSoundPlayComplete, onPlayProgress (each second while
// playing, in milliseconds) and onError.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;
    private static final int COMPLETED = 5;
    private static final int ERROR = 6;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private static XmPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();

    private MediaPlayer mediaPlayer;
    private int state = IDLE;
    private List<Track> playList = new ArrayList<>();
    private int currentIndex = -1;
    private Radio radio;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state == PLAYING) {
                final int position = mediaPlayer.getCurrentPosition();
                final int duration = mediaPlayer.getDuration();
                for (IXmPlayerStatusListener l : listeners) {
                    l.onPlayProgress(position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private XmPlayerManager() {
    }

    /**
     * The context argument is ignored here, unlike the real SDK, whose manager uses it to connect
     * to its player service; this stub plays in-process with MediaPlayer.
     */
    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /** Makes the player ready; calling it again keeps the current list and state. */
    public void init() {
        // The player is ready at once here; the real SDK's init() connects to its player service
        // asynchronously, which is why it offers a connected-listener callback.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onMediaPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onMediaCompleted();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fail(what, extra, "playback failed");
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        notifyBuffering(true);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        notifyBuffering(false);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, final int percent) {
                    dispatch(new Runnable() {
                        @Override
                        public void run() {
                            for (IXmPlayerStatusListener l : listeners) {
                                l.onBufferProgress(percent);
                            }
                        }
                    });
                }
            });
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    // ---- what is playing ----

    /** The live station being played, else the current track of the list, else null. */
    public PlayableModel getCurrSound() {
        if (radio != null) {
            return radio;
        }
        return getTrack(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public Track getTrack(int index) {
        if (index < 0 || index >= playList.size()) {
            return null;
        }
        return playList.get(index);
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** Milliseconds; 0 until the sound is prepared. */
    public int getDuration() {
        return hasSound() ? mediaPlayer.getDuration() : 0;
    }

    /** Milliseconds; 0 until the sound is prepared. */
    public int getPlayCurrPositon() {
        return hasSound() ? mediaPlayer.getCurrentPosition() : 0;
    }

    // ---- commands ----

    public void playList(List<Track> tracks, int startIndex) {
        radio = null;
        playList = tracks == null ? new ArrayList<Track>() : new ArrayList<>(tracks);
        if (startIndex < 0 || startIndex >= playList.size()) {
            stop();
            currentIndex = playList.isEmpty() ? -1 : 0;
            return;
        }
        playIndex(startIndex);
    }

    /** Plays a live station in place of the list; false when it has no stream to play. */
    public boolean playRadio(Radio station) {
        if (station == null || station.getPlayUrl() == null) {
            return false;
        }
        PlayableModel last = getCurrSound();
        playList = new ArrayList<>();
        currentIndex = -1;
        radio = station;
        notifySwitch(last, station);
        return open(station.getPlayUrl());
    }

    public void play() {
        init();
        if (state == PAUSED) {
            mediaPlayer.start();
            state = PLAYING;
            notifyPlayStart();
        } else if (state != PLAYING && state != PREPARING) {
            if (radio != null) {
                open(radio.getPlayUrl());
            } else if (getTrack(currentIndex) != null) {
                open(getTrack(currentIndex).getPlayUrl());
            }
        }
    }

    public void pause() {
        if (state == PLAYING) {
            mediaPlayer.pause();
            state = PAUSED;
            handler.removeCallbacks(progressTick);
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (IXmPlayerStatusListener l : listeners) {
                        l.onPlayPause();
                    }
                }
            });
        }
    }

    public void stop() {
        if (state == PLAYING || state == PAUSED || state == PREPARING || state == COMPLETED) {
            if (state == PREPARING) {
                mediaPlayer.reset();
            } else {
                mediaPlayer.stop();
            }
            state = STOPPED;
            handler.removeCallbacks(progressTick);
            dispatch(new Runnable() {
                @Override
                public void run() {
                    for (IXmPlayerStatusListener l : listeners) {
                        l.onPlayStop();
                    }
                }
            });
        }
    }

    public void playNext() {
        if (radio == null && currentIndex + 1 < playList.size()) {
            playIndex(currentIndex + 1);
        }
    }

    public void playPre() {
        if (radio == null && currentIndex > 0) {
            playIndex(currentIndex - 1);
        }
    }

    /** Seeks to a fraction (0..1) of the current sound. */
    public void seekToByPercent(float percent) {
        if (hasSound()) {
            float p = Math.max(0f, Math.min(1f, percent));
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * p));
        }
    }

    // ---- inside ----

    private boolean hasSound() {
        return mediaPlayer != null && (state == PLAYING || state == PAUSED || state == COMPLETED);
    }

    private void playIndex(int index) {
        PlayableModel last = getCurrSound();
        currentIndex = index;
        Track track = playList.get(index);
        notifySwitch(last, track);
        open(track.getPlayUrl());
    }

    private boolean open(String url) {
        init();
        handler.removeCallbacks(progressTick);
        mediaPlayer.reset();
        state = IDLE;
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "can't open " + url + ": " + e);
            return false;
        }
        state = PREPARING;
        notifyBuffering(true);
        mediaPlayer.prepareAsync();
        return true;
    }

    private void onMediaPrepared() {
        if (state != PREPARING) {
            return;
        }
        mediaPlayer.start();
        state = PLAYING;
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    l.onBufferingStop();
                }
                for (IXmPlayerStatusListener l : listeners) {
                    l.onSoundPrepared();
                }
            }
        });
        notifyPlayStart();
    }

    private void onMediaCompleted() {
        if (state != PLAYING) {
            return;
        }
        state = COMPLETED;
        handler.removeCallbacks(progressTick);
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    l.onSoundPlayComplete();
                }
            }
        });
        // A finished track moves on to the next one of the list; the last one stays completed.
        if (radio == null && currentIndex + 1 < playList.size()) {
            // This is always the following index, with no wrap-around: this stub has no play
            // modes, unlike the real SDK, whose setPlayMode can loop the list, repeat one track or
            // shuffle.
            playIndex(currentIndex + 1);
        }
    }

    private void fail(int what, int extra, String message) {
        state = ERROR;
        handler.removeCallbacks(progressTick);
        final XmPlayerException exception = new XmPlayerException(message + " (what " + what + ", extra " + extra + ")");
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    l.onError(exception);
                }
            }
        });
    }

    private void notifyPlayStart() {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    l.onPlayStart();
                }
            }
        });
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private void notifySwitch(final PlayableModel last, final PlayableModel current) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    l.onSoundSwitch(last, current);
                }
            }
        });
    }

    private void notifyBuffering(final boolean start) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    if (start) {
                        l.onBufferingStart();
                    } else {
                        l.onBufferingStop();
                    }
                }
            }
        });
    }

    /** Listeners are called on the main looper: at once from it, else posted to it. */
    private void dispatch(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            handler.post(call);
        }
    }
}
