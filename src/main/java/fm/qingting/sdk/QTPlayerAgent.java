/*
 * Singleton facade the app uses to play live, on-demand, replay and URL audio through one
 * PlayerManager, with the manager's events relayed to listener callbacks. init must run first, on
 * the UI thread, to obtain and wire the manager. isReady() stays false until the manager exists
 * and reports itself prepared. Until then most methods do nothing or return zero or false, while
 * playProgram, playLiveRadio and replayRadio throw QtException. Events arrive at onQTPlayerEvent
 * and go to the single OnPlayEventListener, or to the state and progress listeners if no event
 * listener is set. releaseInternalPlayer drops the manager so init can run again.
 */
package fm.qingting.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import fm.qingting.LogUtil;
import fm.qingting.PlayerManager;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.player.QTPlayerEvent;

import java.util.Calendar;
import java.util.Date;

public class QTPlayerAgent implements QTPlayerEvent.EventListener {

    /**
     * Each STATUS_* value is one more than the matching OnPlayEventListener.PLAY_STATE_* value.
     * For example, PLAY_STATE_STOP 2 becomes STATUS_STOP 3.
     */
    public static final int STATUS_PLAY = 1;

    public static final int STATUS_PAUSE = 2;

    public static final int STATUS_STOP = 3;

    public static final int STATUS_END = 4;

    public static final int STATUS_ERROR = 5;

    /**
     * Null before init and after releaseInternalPlayer. init acts only while this is null.
     */
    private PlayerManager player;

    private static QTPlayerAgent instance = new QTPlayerAgent();

    /**
     * When set, this listener takes every event, and the state and progress listeners below
     * receive nothing.
     */
    private OnPlayEventListener eventListener;

    private OnPlayStateChangeListener playStateListener;

    private OnPlayProgressChangeListener progressListener;

    private QTPlayerAgent() {
    }

    /**
     * Throws rather than returning, so init and releaseInternalPlayer fail at once when called off
     * the main Looper's thread.
     */
    private void checkCalledOnMainThread(String methodName) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Method QTPlayerAgent." + methodName
                    + " should be called within the Ui Thread");
        }
    }

    public static QTPlayerAgent getInstance() {
        return instance;
    }

    /**
     * Needs only the manager to exist, not isReady(), so it works right after init, before the
     * player is prepared.
     */
    public void dontManageAudioFocus() {
        if (player != null) {
            player.disableAutoDuck();
        }
    }

    public void duck() {
        if (isReady()) {
            player.duck();
        }
    }

    /**
     * 返回当前播放的音频的总时长。播放器未就绪时返回0。
     */
    public int getDuration() {
        return isReady() ? player.getDuration() : 0;
    }

    /**
     * 返回当前播放的音频的位置。播放器未就绪时返回0。
     */
    public int getPosition() {
        return isReady() ? player.getCurrentPosition() : 0;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * 初始化播放器，只有第一次调用生效，必须在UI线程调用
     * 
     * @param context
     * @param callback
     */
    public void init(Context context, QTCallback<Object> callback) {
        // Only the first call acts. Later calls skip even the thread check, and their callback is
        // not forwarded.
        if (player == null) {
            checkCalledOnMainThread("init");
            // The application context outlives any Activity passed in, so the manager holds
            // nothing tied to one screen's lifecycle.
            Context appContext = context.getApplicationContext();
            player = PlayerManager.getInstance();
            player.init(appContext, callback);
            // Registers this agent so the manager's events reach onQTPlayerEvent.
            this.player.setEventListener(this);
        }
    }

    public boolean isLive() {
        return isReady() && player.isLiveStream();
    }

    public boolean isPlaying() {
        return isReady() && player.isPlayRequested();
    }

    /*
     * 判断是否已经初始化
     * @return 已初始化返回true
     */
    public boolean isReady() {
        // Every guarded method below goes through here, so each call made before init logs this
        // error.
        if(player == null) {   
            Log.e("QTPlayerAgent", "播放器尚未初始化");
        }
        return player != null && player.isPrepared();
    }

    @Override
    public void onQTPlayerEvent(QTPlayerEvent event) {
        // Only play-state (0) and stream-state (1) events are logged. Progress (3) and audio-focus
        // (4) events are not.
        if (event.getType() < 2) {
            LogUtil.debug("QTPlayerAgent",
                    "onQTPlayerEvent " + event.getType() + " " + event.getValue());
        }
        // An event listener takes precedence. The state and progress listeners are consulted only
        // in the else branch.
        if (eventListener != null) {
            eventListener.onPlayEvent(event.getType(), event.getValue());
        }
        else {
            if (playStateListener != null && event.getType() == 0) {
                // Maps event values 0 to 4 onto STATUS_PLAY through STATUS_ERROR. For example,
                // value 1 (pause) becomes STATUS_PAUSE 2. Any other value is dropped.
                switch (event.getValue()) {
                    case 0:
                        playStateListener.onPlayStateChange(STATUS_PLAY);
                        break;
                    case 1:
                        playStateListener.onPlayStateChange(STATUS_PAUSE);
                        break;
                    case 2:
                        playStateListener.onPlayStateChange(STATUS_STOP);
                        break;
                    case 3:
                        playStateListener.onPlayStateChange(STATUS_END);
                        break;
                    case 4:
                        playStateListener.onPlayStateChange(STATUS_ERROR);
                        break;
                    default:
                        break;
                }
            }
            // Type 3 is the progress event, and its value is passed through unchanged as the
            // percentage.
            if (progressListener != null
                    && event.getType() == 3) {
                progressListener.onPlayProgressChanged(event.getValue());
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isReady()) {
            player.pausePlayback();
        }
    }

    /**
     * 播放音频
     */
    public void play() {
        if (isReady()) {
            player.start();
        }
    }

    public void playLiveRadio(LiveChannelInfo radio, int channelQuality)
            throws QtException {
        // Forwards to the Bitrate overload with MEDIUM, the level that Bitrate marks as its
        // default.
        playLiveRadio(radio, Bitrate.MEDIUM);
    }

    public void playLiveRadio(LiveChannelInfo radio, Bitrate channelQuality)
            throws QtException {
        // play and pause do nothing when the player is not ready. This method throws
        // PLAYER_NOT_INITIALIZED instead, so the caller learns the request never started.
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED,
                    "播放器未初始化");
        }
        player.playLive(radio, channelQuality);
    }

    public void playProgram(ProgramInfo program, int channelQuality)
            throws QtException {
        // Forwards to the Bitrate overload with MEDIUM.
        playProgram(program, Bitrate.MEDIUM);
    }

    /**
     * startPosition和updateProgress参数不起作用，请使用 {@link #playProgram(ProgramInfo program, int channelQuality)}
     * 
     * @param program
     * @param startPosition
     * @param updateProgress
     * @throws QtException
     */
    public void playProgram(ProgramInfo program, int startPosition,
            boolean updateProgress) throws QtException {
        playProgram(program, Bitrate.MEDIUM);
    }

    public void playProgram(ProgramInfo program, Bitrate channelQuality)
            throws QtException {
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED,
                    "播放器未初始化");
        }
        player.playProgram(program, channelQuality);
    }

    /**
     * 此API可以用来播放网络地址
     * 
     * @param url
     */
    public void playUrl(String url) {
        // When not initialized, this only logs a warning. A QtException from the manager is
        // printed and not rethrown, so the caller never sees it.
        if (isReady()) {
            try {
                player.playAudio(url);
            }
            catch (QtException e) {
                e.printStackTrace();
            }
        }
        else {
            LogUtil.warn("QTPlayerAgent", "播放器未初始化");
        }
    }

    /**
     * 释放内部的播放器。
     * 
     * 注意：调用此API后，如果想再次使用QTPlayerAgent来播放，那么需要重新init()一次。
     */
    public void releaseInternalPlayer() {
        // Checked before isReady, so an off-thread call throws even when nothing was initialized.
        checkCalledOnMainThread("releaseInternalPlayer");
        if (isReady()) {
            player.release();
        }
        // Cleared even when the player was never prepared, so the next init() fetches and wires
        // the manager again.
        player = null;
    }

    public void replayRadio(LiveChannelInfo radio, LiveProgramInfo program,
            int year, int monthOfYear, int dayOfMonth, int channelQuality)
            throws QtException {
        replayRadio(radio, program, year, monthOfYear, dayOfMonth,
                Bitrate.MEDIUM);
    }

    public void replayRadio(LiveChannelInfo radio, LiveProgramInfo program,
            int year, int monthOfYear, int dayOfMonth, Bitrate channelQuality)
            throws QtException {
        // getInstance starts from the current moment, so the hour, minute and second stay those of
        // now. Calendar.MONTH is zero-based: monthOfYear 0 means January and 11 means December.
        // Calendar is lenient by default, so month 1 with day 30 rolls into early March.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        replayRadio(radio, program, calendar.getTime(), channelQuality);
    }

    public void replayRadio(LiveChannelInfo radio, LiveProgramInfo program,
            Date dateInfo, Bitrate channelQuality) throws QtException {
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED,
                    "播放器未初始化");
        }
        player.playReplay(radio, program, dateInfo, channelQuality);
    }

    public boolean seek(int time) {
        // Returns false without seeking when the player is not ready. Otherwise it returns the
        // manager's own result.
        return isReady() && player.seekTo(time);
    }

    /**
     * 设置是否循环播放
     * 
     * @param value
     */
    public void setLooping(boolean value) {
        if (isReady()) {
            this.player.setLooping(value);
        }
    }

    /**
     * 设置所有的播放事件监听器
     * 
     * @param listener
     */
    public void setOnPlayEventListener(OnPlayEventListener listener) {
        // Replaces any previous listener. Passing null hands events back to the state and progress
        // listeners.
        this.eventListener = listener;
    }

    /**
     * 设置播放进度变化监听器，可用来更新UI中的音频播放显示进度。
     * 
     * @param listener
     */
    public void setOnPlayProgressChangeListener(
            OnPlayProgressChangeListener listener) {
        this.progressListener = listener;
    }

    /**
     * 设置播放状态监听器
     * 
     * @param listener
     */
    public void setPlayStatusListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    public void setTimeout(int connectTimeoutSeconds, int readTimeoutSeconds,
            int writeTimeoutSeconds) {
        // Converts seconds to milliseconds, so 10 becomes 10000. Inputs above 2147483 seconds wrap
        // around in the int multiplication.
        setTimeoutInMillis(connectTimeoutSeconds * 1000,
                readTimeoutSeconds * 1000, writeTimeoutSeconds * 1000);
    }

    /**
     * Sets the player's network timeouts in milliseconds.
     */
    public void setTimeoutInMillis(int connectTimeoutMillis,
            int readTimeoutMillis, int writeTimeoutMillis) {
        // Dropped when the player is not ready, so timeouts must be set after the player is
        // prepared.
        if (isReady()) {
            player.setNetworkTimeout(connectTimeoutMillis, readTimeoutMillis,
                    writeTimeoutMillis);
        }
    }

    public void stop() {
        if (isReady()) {
            player.stop();
        }
    }

    public void unduck() {
        if (isReady()) {
            player.unduck();
        }
    }

    /**
     * Receives the raw (type, value) pairs. The TYPE_* constants name the type argument, and each
     * group below names the values for one type.
     */
    public interface OnPlayEventListener {
        public static final int TYPE_PLAY_STATE = 0;

        public static final int TYPE_STREAM_STATE = 1;

        /**
         * onQTPlayerEvent has no branch for type 4, so only an OnPlayEventListener sees
         * audio-focus events.
         */
        public static final int TYPE_AUDIOFOCUS_CHANGE = 4;

        public static final int TYPE_PLAY_PROGRESS_CHANGE = 3;

        // PLAY_STATE
        public static final int PLAY_STATE_PLAY = 0;

        public static final int PLAY_STATE_STOP = 2;

        public static final int PLAY_STATE_PAUSE = 1;

        public static final int PLAY_STATE_END = 3;

        public static final int PLAY_STATE_ERROR = 4;

        // STREAM_STATE
        public static final int STREAM_STATE_IDLE = 1;

        public static final int STREAM_STATE_PAUSED = 5;

        public static final int STREAM_STATE_COMPLETED = 6;

        public static final int STREAM_STATE_END = 7;

        public static final int STREAM_STATE_ERROR = 0;

        public static final int STREAM_STATE_PREPARED = 3;

        public static final int STREAM_STATE_PREPARING = 2;

        public static final int STREAM_STATE_STARTED = 4;

        public static final int STREAM_STATE_WAITING_NETWORK = 8;

        // AUDIO_FOCUS
        public static final int AUDIOFOCUS_GAIN = 1;

        public static final int AUDIOFOCUS_LOSS = -1;

        public static final int AUDIOFOCUS_LOSS_TRANSIENT = -2;

        public static final int AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK = -3;

        public static final int AUDIOFOCUS_ABANDONED = 16;

        public static final int AUDIOFOCUS_REQUEST_FAILED = 18;

        public static final int AUDIOFOCUS_REQUEST_GRANTED = 17;

        void onPlayEvent(int type, int state);
    }

    public interface OnPlayProgressChangeListener {
        /**
         * Receives the unchanged value of each type 3 event.
         */
        void onPlayProgressChanged(int percentage);
    }

    public interface OnPlayStateChangeListener {
        void onPlayStateChange(int state);
    }
}
