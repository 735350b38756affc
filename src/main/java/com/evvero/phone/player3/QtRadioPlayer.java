/*
 * Plays live radio channels through the QTPlayerAgent SDK as one process-wide instance. It tracks
 * the selected radio, a browse list and a favourites list, and reports start, pause, stop and
 * failure to registered PlayStateListener objects on the main thread. A play request first checks
 * the network and the radio. It then starts the channel at once when the agent is ready and the
 * radio has a media id; otherwise it queues a PlayQtRadioTask that can fetch favourites,
 * re-initialise the agent and look up the media id, waiting up to 20 seconds for each reply. Task
 * failures come back as handler message 1 with a numeric code that becomes onPlayFail, and
 * playStatus gates play, pause and stop. init is expected to run first, since it supplies the
 * context and agent that playCurrent reads.
 */
package com.evvero.phone.player3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.LiveProgramInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.util.BackgroundTask;
import com.evvero.util.BackgroundTask.SerialExecutor;
import com.evvero.util.NetworkUtil;

import fm.qingting.exception.QtException;
import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTPlayerAgent;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import app.proto.records.RecordProtos.Item;
import app.proto.records.RecordProtos.ItemList;

/**
 * qtradio播放管理类
 */

public class QtRadioPlayer implements PlayControl.PlayContentListener,
        PlayControl.PlayModeListener {
    //单例引用
    private static volatile QtRadioPlayer instance;

    /**
     * Log tag for every debug message written by this class and its task.
     */
    private String tag = "play.netradio";

    //当前电台列表来源，-2 表示收藏列表
    private int collectMode = -1;

    //当前播放的电台
    private LiveCountryInfo currentRadio;

    //电台列表
    private List<LiveCountryInfo> radioList = new ArrayList<LiveCountryInfo>();

    //收藏电台列表
    private List<LiveCountryInfo> collectRadioList = new ArrayList<LiveCountryInfo>();

    /**
     * Most recently started background play task; startPlayTask replaces it on each call and
     * cancelPlayTask cancels it.
     */
    private PlayQtRadioTask playTask;

    /**
     * Agent registration result: -1 until an init callback succeeds, then okCode; the task
     * re-initialises the agent whenever this is not okCode or the agent is not ready.
     */
    private int registerStatus = -1;

    /**
     * Value that marks a successful agent init in registerStatus.
     */
    private final int okCode = 200;

    /**
     * Context from init, used for the network check in playCurrent and for agent re-initialisation
     * in the task.
     */
    private Context context;

    /**
     * Account runtime from setHost; the task reads host.getAccount() for the favourites and
     * program requests, so it has to be set before a task needs either.
     */
    private PhoneAccountRuntime host;

    /**
     * Static executor shared by every PlayQtRadioTask in the process.
     */
    private static SerialExecutor taskExecutor = new SerialExecutor();

    /**
     * Agent instance taken in init; playCurrent, startChannel and the pause and stop paths call
     * it.
     */
    private QTPlayerAgent player;

    //电台播放状态监听类
    public interface PlayStateListener {
        //停止播放
        public void onPlayStop(LiveCountryInfo radioInfo);

        //播放失败
        public void onPlayFail(LiveCountryInfo radioInfo, int errorCode);

        //开始播放
        public void onPlayStart(LiveCountryInfo radioInfo);

        //暂停播放
        public void onPlayPause(LiveCountryInfo radioInfo);
        ;
    }

    //电台播放状态监听列表
    private ArrayList<PlayStateListener> listeners;

    /*
     * 当前播放状态：0 初始，1 播放，2 暂停，3 停止，4 出错
     */
    private int playStatus = 0;

    /**
     * 获取play实例
     *
     * @return
     */
    public static QtRadioPlayer getInstance() {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // the second check inside the lock keeps two threads from both constructing, and volatile
        // on the field makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (QtRadioPlayer.class) {
                if (instance == null) {
                    instance = new QtRadioPlayer();
                }
            }
        }
        return instance;

    }

    /**
     * Private, so the only instance comes from getInstance; the listener list exists before anyone
     * can call addListener.
     */
    private QtRadioPlayer() {
        listeners = new ArrayList<PlayStateListener>();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {

        this.context = context;
        if (LogHelper.isDebugEnabled())
            LogHelper.log(tag, Log.VERBOSE, "QTPlayManager.init() is called");

        // Registers for mode and content changes so that onPlayModeChanged and
        // onPlayContentChanged can stop playback.
        PlayControl.getInstance().addPlayModeListener(this);
        PlayControl.getInstance().addPlayContentListener(this);
        // Keeps collectRadioList in step with any favourites reply the dispatcher delivers,
        // including replies requested outside the play task.
        CenterResultDispatcher.getInstance().addListener(
                "live.GetCollectLiveRadio", collectCallback);
        player = QTPlayerAgent.getInstance();
        // Hooks playEventListener onto the agent; that listener only logs.
        player.setOnPlayEventListener(playEventListener);
        // After a failed init with a radio already chosen, a play task is started, which retries
        // initialisation and then plays currentRadio. After a successful init registerStatus
        // becomes 200, which lets the task skip re-initialisation.
        QTPlayerAgent.getInstance().init(this.context, new QTCallback() {
            @Override
            public void onQTCallback(QTResponse response) {
                if (response.isSuccessful()) {
                    registerStatus = okCode;
                } else if (currentRadio != null) {
                    startPlayTask(false, false);
                }
            }
        });
    }

    /**
     * 设置宿主
     * @param host
     */
    public void setHost(PhoneAccountRuntime host) {

        this.host = host;

    }


    /**
     * 添加电台播放状态监听
     *
     * @param listener
     */
    public void addListener(PlayStateListener listener) {
        // A null listener is ignored and one already present is not added again, so each listener
        // receives each event once.
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

    }

    /**
     * 移除电台播放状态监听
     *
     * @param listener
     */
    public void removeListener(PlayStateListener listener) {
        if (listener != null) {
            // Removing a null or absent listener does nothing.
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 通知监听开始播放
     */
    private void notifyPlayStart(final LiveCountryInfo radioInfo) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "notifyPlayStart() is called,radioInfo is:"
                    + radioInfo);
        }
        // Listeners always run on the main thread: when called there, delivery happens at once;
        // from any other thread, such as the play task, the same loop is posted through the
        // main-looper handler.
        if (Thread.currentThread() == PhoneApplication.getInstance()
                .getMainThread()) {
            // Copying under the lock lets a listener add or remove listeners during its callback
            // without changing the list being iterated.
            ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
            synchronized (listeners) {
                backupList.addAll(listeners);
            }
            int count = backupList.size();
            for (int i = 0; i < count; i++) {
                PlayStateListener listener = backupList.get(i);
                listener.onPlayStart(radioInfo);
            }
        } else {
            // Posted delivery runs later, so listeners get the radioInfo passed here, not whatever
            // currentRadio holds by then.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
                    synchronized (listeners) {
                        backupList.addAll(listeners);
                    }
                    int count = backupList.size();
                    for (int i = 0; i < count; i++) {
                        PlayStateListener listener = backupList.get(i);
                        listener.onPlayStart(radioInfo);
                    }
                }
            });
        }
    }

    /**
     * 通知停止播放
     */
    private void notifyPlayStop(final LiveCountryInfo radioInfo) {
        if (LogHelper.isDebugEnabled())
            LogHelper.log(tag, Log.VERBOSE, "notifyPlayStop() is called,radioInfo is:"
                    + radioInfo);

        // Same main-thread dispatch and list snapshot as notifyPlayStart, calling onPlayStop.
        if (Thread.currentThread() == PhoneApplication.getInstance()
                .getMainThread()) {
            ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
            synchronized (listeners) {
                backupList.addAll(listeners);
            }
            int count = backupList.size();
            for (int i = 0; i < count; i++) {
                PlayStateListener listener = backupList.get(i);
                listener.onPlayStop(radioInfo);
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
                    synchronized (listeners) {
                        backupList.addAll(listeners);
                    }
                    int count = backupList.size();
                    for (int i = 0; i < count; i++) {
                        PlayStateListener listener = backupList.get(i);
                        listener.onPlayStop(radioInfo);
                    }
                }
            });
        }

    }

    /**
     * 通知暂停播放
     */
    private void notifyPlayPause(final LiveCountryInfo radioInfo) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "notifyPlayPause() is called,radioInfo is:"
                    + radioInfo);
        }
        // Same main-thread dispatch and list snapshot as notifyPlayStart, calling onPlayPause.
        if (Thread.currentThread() == PhoneApplication.getInstance()
                .getMainThread()) {
            ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
            synchronized (listeners) {
                backupList.addAll(listeners);
            }
            int count = backupList.size();
            for (int i = 0; i < count; i++) {
                PlayStateListener listener = backupList.get(i);
                listener.onPlayPause(radioInfo);
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
                    synchronized (listeners) {
                        backupList.addAll(listeners);
                    }
                    int count = backupList.size();
                    for (int i = 0; i < count; i++) {
                        PlayStateListener listener = backupList.get(i);
                        listener.onPlayPause(radioInfo);
                    }
                }
            });
        }

    }

    /**
     * 通知播放出错
     *
     * @param radioInfo 电台对象
     * @param errorCode 错误码
     */
    private void notifyPlayFail(final LiveCountryInfo radioInfo, final int errorCode) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE,
                    "notifyPlayFail() is called,radioInfo is:" + radioInfo
                            + ",errorCode is:" + errorCode);
        }

        // Same main-thread dispatch and list snapshot as notifyPlayStart, passing errorCode
        // through to onPlayFail.
        if (Thread.currentThread() == PhoneApplication.getInstance()
                .getMainThread()) {
            ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
            synchronized (listeners) {
                backupList.addAll(listeners);
            }
            int count = backupList.size();
            for (int i = 0; i < count; i++) {
                PlayStateListener listener = backupList.get(i);
                listener.onPlayFail(radioInfo, errorCode);
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PlayStateListener> backupList = new ArrayList<PlayStateListener>();
                    synchronized (listeners) {
                        backupList.addAll(listeners);
                    }
                    int count = backupList.size();
                    for (int i = 0; i < count; i++) {
                        PlayStateListener listener = backupList.get(i);
                        listener.onPlayFail(radioInfo, errorCode);
                    }
                }
            });
        }

    }

    /**
     * 播放电台
     *
     * @param radioInfo
     */
    public void playRadio(LiveCountryInfo radioInfo) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "playQTRadio() is called, ri is:" + radioInfo);
        }
        // currentRadio is replaced before any check, so a null or invalid radio stays current
        // after the failure report.
        currentRadio = radioInfo;
        playCurrent();
    }

    private void playCurrent() {
        // Failure codes here: 2 for no network, 3 for no radio, 4 for a radio id of 0; each sets
        // status 4 and starts nothing.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            notifyPlayFail(currentRadio, 2);
            setPlayStatus(4);
        } else {
            if (currentRadio == null) {
                notifyPlayFail(currentRadio, 3);
                setPlayStatus(4);
            } else
            if (currentRadio.getId() == 0) {
                notifyPlayFail(currentRadio, 4);
                setPlayStatus(4);
            } else {

                if (LogHelper.isDebugEnabled())
                    LogHelper.log(tag, Log.VERBOSE, "play radio,mediaId is:"
                            + currentRadio.getMediaId());

                // Cancels any previous task and drops its queued failure message, so an earlier
                // request cannot report over this one.
                cancelPlayTask();

                // Fast path: with the agent ready and a media id known, the channel starts on the
                // calling thread; otherwise the task does init and the media lookup first.
                if (player.isReady()
                        && currentRadio.getMediaId() != 0) {

                    LiveChannelInfo channel = new LiveChannelInfo();
                    MediaInfo media = new MediaInfo();
                    // The long ids are cast to int, which keeps only their low 32 bits, so ids
                    // have to fit in an int to name the right channel.
                    media.setId((int)currentRadio.getMediaId());
                    channel.setId((int)currentRadio.getId());
                    channel.setMediaInfo(media);
                    startChannel(channel);

                } else
                {
                    // Neither a favourites fetch nor a direction is wanted here; the task only
                    // re-initialises if needed and resolves the media id for currentRadio.
                    startPlayTask(false, false);
                }

                // Start is reported and status set to 1 right away, even on the task path; a later
                // task failure arrives as onPlayFail with status 4.
                notifyPlayStart(currentRadio);

                setPlayStatus(1);
            }
        }
    }

    private void startChannel(LiveChannelInfo channel)
    {
        // Turns a QtException into onPlayFail with the SDK error code narrowed to int, then sets
        // status 4; this runs on the main thread or inside the task, depending on the caller.
        try {
            player.playLiveRadio(channel, Bitrate.HIGH);
        } catch (QtException e) {
            int errorCode = (int) e.getErrorCode();
            if (LogHelper.isDebugEnabled())
                LogHelper.log(tag, Log.VERBOSE, "play qt radio failed,exception is:",
                        e);

            notifyPlayFail(currentRadio, errorCode);
            setPlayStatus(4);
        }
    }

    private void setPlayStatus(int status) {
        if (LogHelper.isDebugEnabled())
            LogHelper.log(tag, Log.VERBOSE, "setPlayStatus() is called,new status is:"
                    + status + ",old status is:" + playStatus);
        // Stored before the switch. Only pause (2) and stop (3) cancel the task; error (4) and
        // play (1) leave it running.
        playStatus = status;

        switch (status) {
            // 暂停或停止时取消播放任务
            case 2:
            case 3:
                cancelPlayTask();
                break;
        }
    }

    private void startPlayTask(boolean autoCollect, boolean isNext) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "startPlayQTRadioTask() is called");
        }

        // Each call builds a new task, so its wait flags, fetched list and mediaId start fresh;
        // autoCollect becomes fetchCollect and isNext becomes playNextFlag.
        playTask = new PlayQtRadioTask(autoCollect, isNext);
        playTask.executeOnExecutor(taskExecutor, (Object[]) null);

    }

    private void cancelPlayTask() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "cancelPlayQTRadioTask() is called");
        }
        // Calls cancel(true) on the BackgroundTask; the task checks isCancelled after each wait
        // and returns without playing.
        if (playTask != null && !playTask.isCancelled()) {
            playTask.cancel(true);
            ;
        }

        // Message 1 carries task failures; removing it keeps a cancelled task's queued failure
        // from reaching listeners.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    /**
     * 播放或者暂停
     */
    public void playOrPause() {

        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE,
                    "playOrPauseQTRadio() is called,mPlayStatus is:" + playStatus);
        }
        // Toggles on playStatus alone: agent.pause runs only if the agent reports playing, but
        // listeners hear a pause and status becomes 2 either way. Any other status replays
        // currentRadio through the full checks in playCurrent.
        if (playStatus == 1) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            notifyPlayPause(currentRadio);
            setPlayStatus(2);
        } else {
            playCurrent();
        }
    }

    /**
     * 播放
     */
    public void play() {

        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE,
                    "playQTRadio() is called,mPlayStatus is:" + playStatus);
        }
        // Does nothing while already playing; from the initial, paused, stopped or error status it
        // reruns playCurrent, which issues a new playLiveRadio call.
        if (playStatus != 1) {
            playCurrent();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE,
                    "pauseQTRadio() is called,mPlayStatus is:" + playStatus);
        }

        // Acts only in status 1, so a second pause, or a pause in the error status, notifies
        // nothing.
        if (playStatus == 1) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            notifyPlayPause(currentRadio);
            setPlayStatus(2);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Acts only in status 1; in any other status, paused included, nothing is stopped or
        // notified.
        if (playStatus == 1) {
            if (player != null) {
                player.stop();
            }

            notifyPlayStop(currentRadio);

            setPlayStatus(3);
        }
    }

    /**
     * 播放下一个
     */
    public void playNext() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "playNextRadio() is called");
        }
        // An empty list leaves currentRadio and the status untouched.
        if (radioList == null || radioList.size() == 0) {
            return;
        }
        // Steps forward with wrap-around: with ids [5, 8, 9] and current 9, index 2 is the last,
        // so next is 5; a current radio not in the list gives the first entry.
        LiveCountryInfo next = findNextRadio(currentRadio, radioList);

        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "nextRadio is:" + next);
        }
        currentRadio = next;

        playCurrent();
    }

    /**
     * 播放上一个
     */
    public void playPrev() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "playPrevRadio() is called");
        }

        if (radioList == null || radioList.size() == 0) {
            return;
        }

        LiveCountryInfo prev = findPrevRadio(currentRadio, radioList);
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "prevRadio is:" + prev);
        }
        currentRadio = prev;

        playCurrent();
    }

    private void playCollect(boolean isNext) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            notifyPlayFail(currentRadio, 2);
            setPlayStatus(4);
        } else {
            cancelPlayTask();
            startPlayTask(true, isNext);
            notifyPlayStart(currentRadio);
            setPlayStatus(1);
        }
    }

    /**
     * 播放下一个收藏的电台
     */
    public void playNextCollect() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "playNextCollectRadio() is called");
        }
        // Marks the list source as favourites before either path runs.
        collectMode = -2;

        // With favourites already cached, they replace radioList and a normal playNext steps
        // through them; with none cached, the task fetches them and picks the next one.
        if (collectRadioList != null && collectRadioList.size() > 0) {
            radioList.clear();
            radioList.addAll(collectRadioList);
            playNext();
        } else {
            playCollect(true);
        }
    }

    /**
     * 播放上一个收藏的电台
     */
    public void playPrevCollect() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "playPrevCollectRadio() is called");
        }

        // Same as playNextCollect, but it steps backward or asks the task for the previous
        // favourite.
        collectMode = -2;
        if (collectRadioList != null && collectRadioList.size() > 0) {
            radioList.clear();
            radioList.addAll(collectRadioList);
            playPrev();
        } else {
            playCollect(false);
        }
    }

    /**
     * Matches by id, not object identity, and takes the first entry with that id; it returns null
     * only when the list is empty.
     */
    private LiveCountryInfo findNextRadio(LiveCountryInfo currentRadio,
                                          List<LiveCountryInfo> list) {
        if (currentRadio != null) {

            int index = -1;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == currentRadio.getId()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                if (index == (list.size() - 1)) {
                    return list.get(0);
                } else {
                    return list.get(index + 1);
                }
            } else {
                if (list.size() > 0) {
                    return list.get(0);
                } else {
                    return null;
                }
            }
        } else {
            if (list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Mirror of findNextRadio stepping backward: with ids [5, 8, 9] and current 5, index 0 wraps
     * to 9. An unknown or null current still gives the first entry, not the last.
     */
    private LiveCountryInfo findPrevRadio(LiveCountryInfo currentRadio,
                                          List<LiveCountryInfo> list) {
        if (currentRadio != null) {

            int index = -1;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == currentRadio.getId()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                if (index == 0) {
                    return list.get(list.size() - 1);
                } else {
                    return list.get(index - 1);
                }
            } else {
                if (list.size() > 0) {
                    return list.get(0);
                } else {
                    return null;
                }
            }
        } else {
            if (list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * 是否正在播放
     *
     * @return 是否正在播放 true:正在播放 false:停止播放或者暂停播放
     */
    public boolean isPlaying() {
        // Reads only the status field, not the agent, so it is true as soon as a play request
        // passes its checks, even while the task is still resolving.
        return playStatus == 1;
    }

    /**
     * 获取当前电台
     *
     * @return 当前电台
     */
    public LiveCountryInfo getCurrentRadio() {
        return currentRadio;
    }

    private String responseToString(final QTResponse response) {
        // Builds a one-line debug description of a response; a null response gives an empty
        // string, and a missing request or result shows as null or empty parts.
        if (null == response) {
            return "";
        }
        String info = "QTResponse{";
        info += "RequestType=" + (response.getRequest() != null ? response.getRequest()
                .getRequestType() : null);
        info += ",URL" + (response.getRequest() != null ? response.getRequest().getApiURL() : "");
        info += ",RESP_CODE=" + response.getDetailResultCode();
        info += ",RESPONSE="
                + (response.getResult() != null ? response.getJsonRaw() : "");
        info += "}";
        return info;
    }

    /**
     * Runs the slow steps of a play request off the main thread. Each step blocks on its own lock
     * until a callback sets its flag or 20 seconds pass, and the task ends in startChannel or in a
     * failure code posted to the handler.
     */
    class PlayQtRadioTask extends BackgroundTask<Object, Object, Object> {

        /**
         * Wait and notify pair for the agent init callback; initDone records a callback that
         * arrives before the wait begins.
         */
        private Object initLock = new Object();
        private boolean initDone = false;

        private QTCallback initCallback = new QTCallback() {
            @Override
            public void onQTCallback(QTResponse response) {

                boolean qtPlayerInited = QTPlayerAgent.getInstance().isReady();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(tag, Log.VERBOSE, "qtPlayerInited is:" + qtPlayerInited);
                }

                if (response.isSuccessful()) {
                    // A failed init is only logged here; after the wait, doInBackground reads
                    // registerStatus to decide on code 5.
                    registerStatus = okCode;
                } else {
                    if (LogHelper.isDebugEnabled()) {
                        String respStr = responseToString(response);
                        LogHelper.log(tag, Log.VERBOSE,
                                "onQTCallback() is called,respStr is:" + respStr);
                    }
                }

                // Signals whatever the outcome, so the waiting thread resumes at once instead of
                // running out the timeout.
                synchronized (initLock) {
                    initDone = true;
                    initLock.notifyAll();
                }
            }
        };

        /**
         * Set by the listener once the favourites reply arrives; list stays null when the reply
         * failed or never came.
         */
        private boolean collectDone = false;
        private List<LiveCountryInfo> list;

        private Object collectLock = new Object();
        private CenterResultListener listener = new CenterResultListener() {

            @Override
            public void onCenterResult(ToCenterMsg request, CenterMsg response,
                                       boolean result, Object data) {

                // Only the favourites command is handled; other replies neither fill the list nor
                // wake the waiter.
                if (response.getCmd().equals("live.GetCollectLiveRadio")) {

                    if (result) {
                        // Converts each protobuf Item into a LiveCountryInfo in order, and that
                        // order decides next and previous stepping.
                        List<Item> items = ((ItemList) data).getItems();
                        int size = items.size();
                        list = new ArrayList<LiveCountryInfo>();
                        for (int i = 0; i < size; i++) {
                            LiveCountryInfo info = LiveCountryInfo
                                    .createLiveCountryInfoByPbLiveRadioInfo(items.get(i));
                            list.add(info);
                        }
                    }

                    // Wakes the task even after a failed reply, leaving list null so that
                    // doInBackground reports code 8.
                    synchronized (collectLock) {
                        collectDone = true;
                        collectLock.notifyAll();
                    }
                }
            }
        };

        /**
         * True to fetch favourites first and choose currentRadio from them.
         */
        private boolean fetchCollect;

        /**
         * Used only with fetchCollect: true steps forward through the fetched favourites, false
         * steps back.
         */
        private boolean playNextFlag;

        public PlayQtRadioTask(boolean fetchCollect, boolean playNextFlag) {
            this.fetchCollect = fetchCollect;
            this.playNextFlag = playNextFlag;
        }

        private boolean programDone = false;

        private Object programLock = new Object();
        /**
         * Media id from the program lookup; it stays 0 if the lookup fails, which doInBackground
         * reports as code 7.
         */
        private long mediaId = 0;
        private UiResultListener programListener = new UiResultListener() {

            @Override
            public void onUiResult(ServerRequest request, ServerResponse response,
                                   boolean result, Object data) {

                // Only qt.GetLivePrograms replies are handled, and the media id comes from the
                // first program in the list.
                if (response.getCmdName().equals("qt.GetLivePrograms")) {
                    if (result && data != null) {
                        try {
                            List<LiveProgramInfo> list = (List<LiveProgramInfo>) data;
                            if (!list.isEmpty() && list.size() > 0) {
                                LiveProgramInfo programInfo = list.get(0);
                                mediaId = programInfo.getMediainfo().getId();
                            }
                        } catch (Exception e) {
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log(tag, Log.VERBOSE, "parse live program list failed",
                                        e);
                            }
                        }

                    }

                    // Signalled on success, on an empty list and on a parse failure alike, so the
                    // task never waits out the timeout once a reply has come.
                    synchronized (programLock) {
                        programDone = true;
                        programLock.notifyAll();
                    }
                }
            }
        };

        @Override
        protected Object doInBackground(Object... params) {
            // 失败时通过 handler 回报的错误码
            int resultCode = 0;

            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(tag, Log.VERBOSE,
                        "PlayQTRadioTask.doInBackground() is called,playLiveInfo is:"
                                + currentRadio + ",registResult is:" + registerStatus
                                + ",player is:" + player);
            }
            // A task cancelled while still queued on the executor stops here before sending any
            // request.
            if (isCancelled()) {
                return null;
            }

            try {
                // Step 1, favourites only: register the listener, send the request, wait, then
                // unregister.
                if (fetchCollect) {
                    collectDone = false;
                    CenterResultDispatcher managaer = CenterResultDispatcher
                            .getInstance();

                    // The listener is added before the request is sent so that a fast reply is not
                    // missed.
                    managaer.addListener("live.GetCollectLiveRadio", listener);
                    PhoneCommands.sendGetCollectLiveRadio(host.getAccount());
                    try {
                        // Waits only if the reply has not already set collectDone; a timeout or
                        // interrupt just carries on with whatever list holds.
                        synchronized (collectLock) {
                            if (!collectDone) {
                                collectLock.wait(20000);
                            }
                        }
                    } catch (InterruptedException exception) {
                    }
                    // Unregistered after the wait, so this task no longer receives later
                    // favourites replies.
                    managaer.removeListener("live.GetCollectLiveRadio", listener);

                    // Returns 1 without posting anything; cancelPlayTask has already cleared
                    // pending failure messages.
                    if (isCancelled()) {
                        return 1;
                    }

                    // Each throw sets resultCode first, so the catch posts that exact code; here
                    // it is 8, for a missing or empty favourites list.
                    if (list == null || list.size() <= 0) {
                        resultCode = 8;
                        throw new RuntimeException("get collect radio list failed");
                    }

                    // Steps from the current radio within the fresh list; for a radio not in it,
                    // both directions give the first favourite.
                    if (playNextFlag) {
                        currentRadio = findNextRadio(currentRadio, list);
                    } else {
                        currentRadio = findPrevRadio(currentRadio, list);
                    }

                    // Same checks and codes as playCurrent: 3 for no radio, 4 for a radio id of 0.
                    if (currentRadio == null) {
                        resultCode = 3;
                        throw new RuntimeException("radio info is empty");
                    } else if (currentRadio.getId() == 0) {
                        resultCode = 4;
                        throw new RuntimeException("radio info is illegal");
                    }

                    // Both cached lists are replaced only after a valid choice, so a later
                    // playNextCollect steps through this set without fetching.
                    collectRadioList.clear();
                    collectRadioList.addAll(list);
                    radioList.clear();
                    radioList.addAll(list);
                }

                // Step 2 re-initialises the agent when registration never succeeded or the agent
                // reports not ready, waiting up to 20 seconds for initCallback.
                if (registerStatus != okCode || !player.isReady()) {
                    try {
                        // Reset before calling init so the wait below sees only this call's
                        // callback.
                        initDone = false;
                        QTPlayerAgent.getInstance().init(context, initCallback);
                        try {
                            synchronized (initLock) {
                                if (!initDone) {
                                    initLock.wait(20000);
                                }
                            }
                        } catch (InterruptedException exception) {
                        }
                        // A timeout leaves registerStatus unchanged, so if it never reached okCode
                        // the result is code 5.
                        if (registerStatus != okCode) {
                            resultCode = 5;
                            throw new RuntimeException("reg failed");
                        }
                    } catch (Exception e) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(tag, Log.VERBOSE, "init qt open api agent failed",
                                    e);
                        }
                        // Any exception during init, including the throw just above, ends up as
                        // code 5.
                        resultCode = 5;
                        throw new RuntimeException("reg failed");
                    }
                }

                // Without an agent from init this step is skipped and code 6 is reported.
                if (player != null) {

                    if (isCancelled()) {
                        return null;
                    }

                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(tag, Log.VERBOSE, "play radio,mediaId is:"
                                + currentRadio.getMediaId());
                    }

                    // Step 3: a radio without a media id asks the server for its live programs and
                    // adopts the first program's media id.
                    if (currentRadio.getMediaId() == 0) {
                        programDone = false;
                        ServerResultDispatcher managaer = MessageDispatcher.getInstance()
                                .getResultManager();

                        // The handler is registered before the request for this radio's id is
                        // sent, so a quick reply is caught.
                        managaer.addUiHandler("qt.GetLivePrograms",
                                programListener);
                        ServerRequests.getLivePrograms(host.getAccount(), currentRadio.getId());

                        try {
                            synchronized (programLock) {
                                if (!programDone) {
                                    programLock.wait(20000);
                                }
                            }
                        } catch (InterruptedException exception) {
                        }
                        managaer.removeUiHandler("qt.GetLivePrograms",
                                programListener);

                        // Checked before mediaId is used, so a cancelled task neither changes
                        // currentRadio nor starts playback.
                        if (isCancelled()) {
                            return 1;
                        }

                        // The resolved id is stored on currentRadio, so the next playCurrent of
                        // this radio can take the fast path.
                        if (mediaId != 0) {
                            currentRadio.setMediaId(mediaId);
                        } else {
                            resultCode = 7;
                            throw new RuntimeException("get media id failed");
                        }
                    }

                    // Builds the channel the same way as the fast path in playCurrent;
                    // startChannel runs on this background thread and reports its own QtException
                    // failures.
                    LiveChannelInfo channel = new LiveChannelInfo();
                    MediaInfo media = new MediaInfo();
                    media.setId((int)currentRadio.getMediaId());
                    channel.setId((int)currentRadio.getId());
                    channel.setMediaInfo(media);
                    startChannel(channel);

                } else {
                    resultCode = 6;
                    throw new RuntimeException("create qt player failed");
                }
                // 0 means the play call was made; a failure inside startChannel has already been
                // reported through notifyPlayFail.
                return 0;

            } catch (Exception e) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(tag, Log.VERBOSE, "play qt radio failed", e);
                }

                // Message 1 carries {resultCode, null channel} to the main-thread handler, which
                // turns it into onPlayFail and status 4; if an unexpected exception struck before
                // any code was set, the code posted is 0.
                Message message = handler.obtainMessage(1);
                message.obj = new Object[]{resultCode, null};
                handler.sendMessage(message);

                return resultCode;
            }

        }

    }

    /**
     * Bound to the main looper, so posted listener notifications and message 1 both run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // msg.obj holds {resultCode, channel}. Code 0 with a channel starts that channel; any
            // other result is reported as a failure.
            if (msg.what == 1) {
                // Unpacks the array built by the task; the task's messages hold a null channel, so
                // they take the failure branch.
                Object[] result = (Object[]) msg.obj;
                int resultCode = (Integer) result[0];
                if (resultCode == 0 && result[1] != null) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(tag, Log.VERBOSE, "playRadio() mediaInfo id:" + currentRadio.getMediaId());
                    }
                    LiveChannelInfo channel = (LiveChannelInfo) result[1];
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(tag, Log.VERBOSE, "playRadio() mediaInfo id:" + currentRadio.getMediaId());
                    }
                    startChannel(channel);
                } else {
                    // Reports with currentRadio as it stands on the main thread, which may be the
                    // radio the task chose from favourites.
                    notifyPlayFail(currentRadio, resultCode);
                    setPlayStatus(4);
                }
            }
        }
    };

    /*
     * observer call back
     */
    QTPlayerAgent.OnPlayEventListener playEventListener = new QTPlayerAgent.OnPlayEventListener() {
        // Only logs the event; no branch changes playStatus or notifies listeners.
        @Override
        public void onPlayEvent(int eventType, int extra) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(tag, Log.VERBOSE, "onPlayEvent is called,statusCode is:" + extra +
                        ",type_play is:" + eventType);
            }
            if (eventType == 0) {
                switch (extra) {
                    case 0:
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(tag, Log.VERBOSE, "qt player is playing");
                        }
                        break;
                    case 1:
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(tag, Log.VERBOSE, "qt player is pausing");
                        }
                        break;
                    case 2:
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(tag, Log.VERBOSE, "qt player is pausing");
                        }
                        break;
                    case 3:
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(tag, Log.VERBOSE, "qt player is  completion");
                        }
                        break;
                }
            } else if (eventType == 3) {
                int duration = player.getDuration();
                if(duration != 0){
                }
            }
        }
    };

    /**
     * Logs each state change and does nothing else.
     */
    private QTPlayerAgent.OnPlayStateChangeListener stateListener = new QTPlayerAgent.OnPlayStateChangeListener() {
        @Override
        public void onPlayStateChange(int state) {

            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(tag, Log.VERBOSE, "state is:" + state);
            }
        }
    };

    /**
     * Keeps collectRadioList current from any favourites reply; unlike the task's listener it
     * leaves radioList and currentRadio alone, and a failed reply keeps the old cache.
     */
    private CenterResultListener collectCallback = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean result,
                                   Object data) {

            if (response.getCmd().equals("live.GetCollectLiveRadio")) {
                if (result) {
                    List<Item> items = ((ItemList) data).getItems();
                    int size = items.size();
                    List<LiveCountryInfo> list = new ArrayList<LiveCountryInfo>();
                    for (int i = 0; i < size; i++) {
                        LiveCountryInfo info = LiveCountryInfo
                                .createLiveCountryInfoByPbLiveRadioInfo(items.get(i));
                        list.add(info);
                    }

                    // A reply with zero items leaves the cache empty, so the next playNextCollect
                    // or playPrevCollect fetches again through the task.
                    collectRadioList.clear();
                    collectRadioList.addAll(list);
                }
            }
        }
    };

    /**
     * 播放内容变更观测者
     *
     * @see PlayControl.PlayContentListener
     */
    @Override
    public void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent) {
        // Stops only in phone or Bluetooth mode when the new content is not live radio, and stop
        // itself does nothing unless the status is 1.
        if ((playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) && newPlayContent != PlayControl.LIVECOUNTRY) {
            stop();
        }
    }

    /**
     * 播放模式变更观测者
     *
     * @see PlayControl.PlayModeListener
     */
    @Override
    public void onPlayModeChanged(int oldPlayMode, int newPlayMode) {
        // Switching to LAN mode stops radio playback whatever the content.
        if (newPlayMode == PlayControl.LAN) {
            stop();
        }
    }

}
