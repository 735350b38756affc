/*
 * Controls audio playback through a player that runs in a bound service, as a process-wide
 * singleton. init binds the service; once it connects, the remote player is stored, a
 * NativeEventHandler is registered, and the callback reports the result on the main thread. The
 * play methods record the kind of source and open it, queuing URLs on other domains as fallbacks.
 * The service then reports player states to the handler, which records them and drives starting,
 * pausing and fallback. targetState holds what the caller asked for and playerState what the
 * service last reported; every listener event is posted to the main thread.
 */
package fm.qingting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTPlayerAgent.OnPlayEventListener;
import fm.qingting.sdk.QTPlayerService;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.player.QTPlayerEvent;
import fm.qingting.sdk.player.aidl.IQTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PlayerManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object;
     * release sets it back to null.
     */
    private static volatile PlayerManager instance;

    private Context context;
    /**
     * Path or URL of the last opened source, kept so start can reopen it after an error.
     */
    private String playPath;
    private Handler mainHandler;
    private ServiceConnection serviceConnection;

    /**
     * Guards playerState, targetState and seeking in the methods that lock it; the service
     * callback holds it for its whole dispatch.
     */
    final Object playerLock = new Object();

    /**
     * Remote player, null until onServiceConnected gets a valid interface; getPlayer throws while
     * it is null.
     */
    private IQTPlayer player;
    private QTPlayerEvent.EventListener eventListener;

    /**
     * Set by seekTo and cleared by the next started report, so at most one seek is pending.
     */
    private boolean seeking;
    /**
     * Object used to synchronize the fallback URL list.
     */
    private final Object fallbackLock = new Object();
    /**
     * The url list currently tried to fall back, going through the whole list when an
     * error is sent by the native player.
     */
    private final LinkedList<String> fallbackUrls = new LinkedList();
    // 0: none, 1: live, 2: on-demand program, 3: replay, 4: plain audio url
    private int sourceType = 0;
    /**
     * Last state code stored from the service by NativeEventHandler, which never stores code 8.
     * The handler maps 0 to error, 1 to idle, 2 to preparing, 3 to prepared, 4 to started, 5 to
     * paused, 6 to completed and 7 to end.
     */
    private int playerState = 1;
    // 0: stopped, 1: started, 2: paused
    private int targetState = 0;

    private PlayerManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * With domains, builds one http URL per domain, opens the first and queues the rest for
     * NativeEventHandler to try after player errors. With null domains the path is opened as given
     * and nothing is queued. playerLock is taken before fallbackLock.
     */
    private void openSources(List<String> domains, String playPath) {
        synchronized (playerLock) {
            synchronized (fallbackLock) {
                this.playPath = playPath;
                targetState = 1;
                notifyOperation(OnPlayEventListener.PLAY_STATE_PLAY);
                // Clearing before refilling drops fallbacks left over from the previous source, so
                // an error on the new source never falls back to an old URL.
                fallbackUrls.clear();
                if (domains == null) {
                    openUrl(playPath);
                } else {
                    for (String domain : domains) {
                        fallbackUrls.add("http://" + domain + playPath);
                    }
                    // poll removes the first URL, so the queue holds only the untried ones.
                    openUrl(fallbackUrls.poll());
                }
            }
        }
    }

    /**
     * Focus is dropped on every new source; start requests it again once the service reports the
     * source prepared. A remote failure triggers a rebind, which reports an error.
     */
    private void openUrl(String url) {
        AudioFocusManager.getInstance().abandonFocus();
        try {
            getPlayer().setDataSource(url);
        } catch (RemoteException e) {
            rebindService();
        }
    }

    private void notifyStatus(int status) {
        dispatchEvent(OnPlayEventListener.TYPE_STREAM_STATE, status);
    }

    private void notifyOperation(int operation) {
        dispatchEvent(OnPlayEventListener.TYPE_PLAY_STATE, operation);
    }

    /**
     * Any method that calls this throws IllegalStateException if it is used before the service has
     * connected.
     */
    private IQTPlayer getPlayer() {
        if (player == null) {
            throw new IllegalStateException("播放器初始化未完成或未初始化");
        }
        return player;
    }

    private boolean isLive() {
        return sourceType == 1;
    }

    /**
     * Does nothing once release has cleared serviceConnection. Otherwise it binds again and
     * reports operation 4 and status 0.
     */
    private void rebindService() {
        if (serviceConnection != null) {
            Intent intent = new Intent(context, QTPlayerService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            notifyOperation(OnPlayEventListener.PLAY_STATE_ERROR);
            notifyStatus(OnPlayEventListener.STREAM_STATE_ERROR);
        }
    }

    /**
     * Builds the event now but reads eventListener only when the main looper runs the post. Events
     * therefore arrive in posting order and go to whichever listener is set at that time. A
     * listener exception is logged and swallowed.
     */
    void dispatchEvent(final int eventType, final int eventCode) {
        final QTPlayerEvent event = new QTPlayerEvent(eventType, eventCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (eventListener != null) {
                        eventListener.onQTPlayerEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error("QTPlayerManager", "dispatchEvent exception");
                }
            }
        });
    }

    /**
     * Passes the three timeouts to the remote player unchanged and needs a connected service.
     */
    public void setNetworkTimeout(int connection, int data, int save) {
        try {
            getPlayer().setTimeout(connection, data, save);
        } catch (RemoteException e) {
            rebindService();
        }
    }

    /**
     * Binding is asynchronous, so when this returns player is still null and the callback has not
     * run. Callers should wait for the callback's code, 200 when connected or 1 when no player
     * interface came back, before using playback methods. A false return from bindService throws.
     */
    public void init(Context context, final QTCallback<Object> callback) {
        this.context = context;

        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.debug("QTPlayerManager", "PlayerService disconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                final IQTPlayer iin = IQTPlayer.Stub.asInterface(service);
                final QTResponse<Object> response = new QTResponse<Object>(null);

                if (iin != null) {

                    // The player is kept even if registering the handler below fails; that failure
                    // is only printed, and the result is still 200.
                    player = iin;
                    LogUtil.debug("QTPlayerManager", "iin not null");
                    try {
                        player.registerHandler(new NativeEventHandler());
                        player.setDebugMode(LogUtil.isEnabled());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    ProgressReporter.start();
                    response.setResultCode(200);
                } else {
                    LogUtil.error("QTPlayerManager", "iin is null");
                    response.setResultCode(1);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onQTCallback(response);
                        }
                    }
                });

            }
        };
        if (!context.bindService(new Intent(context, QTPlayerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE)) {
            throw new RuntimeException("绑定播放服务失败.请检查manifest是否注册了QTPlayerService.");
        }
        ConfigCache.getInstance().init(context);
        AudioFocusManager.getInstance().init(context);
        MediaCenterManager.getInstance().load();
    }

    /**
     * sourceType is set before opening so that isLive and start see the new kind. The channel id
     * goes to ProgramSchedule, whose remaining and elapsed seconds getDuration and
     * getCurrentPosition return for live sources.
     */
    public void playLive(LiveChannelInfo channelInfo, Bitrate bitrate) {
        sourceType = 1;
        String realPlayPath = channelInfo.getLivePlayPath(context, bitrate);
        openSources(MediaCenterManager.getInstance().getLiveDomains(), realPlayPath);
        ProgramSchedule.getInstance().setChannelId(channelInfo.getIdInt());
    }

    public void playReplay(LiveChannelInfo channelInfo, LiveProgramInfo programInfo, Date date, Bitrate bitrate) {
        sourceType = 3;
        String realPlayPath = channelInfo.getReplayPath(bitrate, date, programInfo.getStartTime(), programInfo.getEndTime());
        openSources(MediaCenterManager.getInstance().getLiveReplayDomains(), realPlayPath);
    }

    public void playProgram(ProgramInfo program, Bitrate bitrate) {
        sourceType = 2;
        String realPlayPath = program.getPlayPath(context, bitrate);
        openSources(MediaCenterManager.getInstance().getOndemandDomains(), realPlayPath);
    }

    public void setEventListener(QTPlayerEvent.EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Plain URLs skip domain fallback: openSources gets null domains, so an error on this URL is
     * reported at once.
     */
    public void playAudio(String url) throws QtException {
        if (TextUtils.isEmpty(url)) {
            throw new QtException(QtErrorCode.PLAY_URL_EMPTY, "Audio url is empty.");
        }
        sourceType = 4;
        openSources(null, url);
    }
    
    public void setLooping(boolean looping) {
        try {
            getPlayer().setLooping(looping);
        } catch (RemoteException e) {
            rebindService();
        }
    }

    /**
     * Seeks only in player states 4 or 5, only for non-live sources, only within 0 to
     * getDuration(), and only when no seek is pending. seeking is cleared when the service next
     * reports 4. Returns true even when the remote call fails.
     */
    public boolean seekTo(int msec) {
        synchronized (playerLock) {
            switch (playerState) {
                case 4:
                case 5:
                    // If getDuration returns 60000, seekTo(30000) in state 4 starts a seek and
                    // returns true. A second call before the service reports 4 again returns
                    // false, as does seekTo(70000) or any call while live.
                    if (!seeking && !isLive() && msec >= 0 && msec <= getDuration()) {
                        seeking = true;
                        try {
                            getPlayer().seek(msec);
                        } catch (RemoteException e) {
                            rebindService();
                        }
                        return true;
                    }
            }
            return false;
        }
    }

    int getState() {
        synchronized (playerLock) {
            return playerState;
        }
    }

    boolean isSeeking() {
        synchronized (playerLock) {
            return seeking;
        }
    }

    public void disableAutoDuck() {
        AudioFocusManager.getInstance().enabled = false;
    }

    /**
     * Unlike applyPause alone, a pause from the caller also clears pausedByFocusLoss on the focus
     * manager.
     */
    public void pausePlayback() {
        applyPause();
        AudioFocusManager.getInstance().pausedByFocusLoss = false;
    }

    /**
     * Records the pause as the target so a later prepared report does not auto-start. In states 2
     * and 3 nothing is playing yet, so only a paused status is sent. In state 4 the remote player
     * is paused and the service's state 5 report sends the status; other states only change the
     * target.
     */
    void applyPause() {
        synchronized (playerLock) {
            targetState = 2;
            notifyOperation(OnPlayEventListener.PLAY_STATE_PAUSE);
            switch (playerState) {
                case 2:
                case 3:
                    notifyStatus(OnPlayEventListener.STREAM_STATE_PAUSED);
                    break;
                case 4:
                    try {
                        getPlayer().pause();
                    } catch (RemoteException e) {
                        rebindService();
                    }
                    break;
            }
        }
    }

    public void duck() {
        try {
            getPlayer().duck();
        } catch (RemoteException e) {
            rebindService();
        }
    }

    public void unduck() {
        try {
            getPlayer().unduck();
        } catch (RemoteException e) {
            rebindService();
        }
    }

    /**
     * What start does depends on the last reported state; states not listed below are ignored.
     */
    public void start() {
        synchronized (playerLock) {
            switch (playerState) {
                // After an error, the source is reopened from playPath with a fresh fallback list
                // for its kind. With sourceType 0, either never set or set by stop, nothing
                // happens.
                case 0:
                    final List<String> domains;
                    switch (sourceType) {
                        case 1:
                            domains = MediaCenterManager.getInstance().getLiveDomains();
                            break;
                        case 3:
                            domains = MediaCenterManager.getInstance().getLiveReplayDomains();
                            break;
                        case 2:
                            domains = MediaCenterManager.getInstance().getOndemandDomains();
                            break;
                        case 4:
                            domains = null;
                            break;
                        default:
                            return;
                    }
                    openSources(domains, playPath);
                    break;

                // While preparing, only the target is set; the handler calls start again when the
                // service reports 3.
                case 2:
                    targetState = 1;
                    notifyOperation(OnPlayEventListener.PLAY_STATE_PLAY);
                    notifyStatus(OnPlayEventListener.STREAM_STATE_PREPARING);
                    break;

                // Prepared, paused or completed: playback needs audio focus. If focus is refused,
                // the target becomes paused, so a later prepared report does not retry.
                case 3:
                case 5:
                case 6:
                    if (AudioFocusManager.getInstance().requestFocus()) {
                        playInternal();
                    } else {
                        targetState = 2;
                    }
                    break;
            }
        }
    }

    /**
     * Sends the play operation only if play was not already the target, so a start after a play
     * request does not report it twice. The remote call is made outside the lock.
     */
    void playInternal() {
        synchronized (playerLock) {
            if(targetState != 1) {
                notifyOperation(OnPlayEventListener.PLAY_STATE_PLAY);
            }
            targetState = 1;
        }
        try {
            getPlayer().play();
        } catch (RemoteException e) {
            rebindService();
        }
    }

    /**
     * sourceType 0 makes a later start from error state do nothing and makes isLiveStream false.
     * In state 4 the remote player is paused, and its state 5 report, with target 0, becomes a
     * completed status. Focus is abandoned in every case.
     */
    public void stop() {
        sourceType = 0;
        synchronized (playerLock) {
            targetState = 0;
            notifyOperation(OnPlayEventListener.PLAY_STATE_STOP);
            switch (playerState) {
                case 2:
                case 3:
                    notifyStatus(OnPlayEventListener.STREAM_STATE_PAUSED);
                    break;
                case 4:
                case 8:
                    try {
                        getPlayer().pause();
                    } catch (RemoteException e) {
                        rebindService();
                    }
                    break;
            }
        }
            AudioFocusManager.getInstance().abandonFocus();
    }

    /**
     * For live sources the duration is ProgramSchedule's remaining seconds; otherwise it comes
     * from the remote player, or is 0 when the call fails. seekTo compares its argument with this
     * value.
     */
    public int getDuration() {
        if (isLiveStream()) {
            return ProgramSchedule.getInstance().getRemainingSeconds();
        } else {
            int duration = 0;
            try {
                duration = getPlayer().getDuration();
            } catch (RemoteException e) {
                rebindService();
            }
            return duration;
        }
    }

    /**
     * Same split as getDuration: elapsed schedule seconds for live sources, the player's position
     * otherwise, and 0 on a failed call.
     */
    public int getCurrentPosition() {
        if (isLiveStream()) {
            return ProgramSchedule.getInstance().getElapsedSeconds();
        } else {
            int position = 0;
            try {
                position = getPlayer().getCurrentPosition();
            } catch (RemoteException e) {
                rebindService();
            }
            return position;
        }
    }

    public boolean isLiveStream() {
        return sourceType == 1;
    }

    public boolean isPlayRequested() {
        synchronized (playerLock) {
            return targetState == 1;
        }
    }

    /**
     * True once the service has connected, not when a media source is prepared.
     */
    public boolean isPrepared() {
        return player != null;
    }

    /**
     * End events are posted first; then focus and progress reporting stop, the remote player is
     * released and the service is unbound. Clearing serviceConnection stops rebindService from
     * binding again. Clearing instance makes the next getInstance build a new manager that needs
     * init.
     */
    public void release() {
        notifyOperation(OnPlayEventListener.PLAY_STATE_END);
        notifyStatus(OnPlayEventListener.STREAM_STATE_END);
        AudioFocusManager.getInstance().abandonFocus();
        ProgressReporter.stop();
        try {
            if (player != null) {
                player.release();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        instance = null;
    }

    /**
     * Receives player state codes from the service through the binder. Each call holds playerLock
     * for its whole dispatch, so it never interleaves with the locked control methods.
     */
    class NativeEventHandler extends IQTPlayerHandler.Stub {

        private NativeEventHandler() {
        }

        @Override
        public void sendMessage(int msg, int ext) throws RemoteException {
            synchronized (playerLock) {
                LogUtil.debug("NativeEventHandler", "NativePlayerEvent: " + msg);
                // Code 8, waiting for network, is reported without replacing playerState, so the
                // prior state is kept.
                if(msg != 8) {
                    playerState = msg;
                }
                switch (msg) {
                    case 1:
                        notifyStatus(OnPlayEventListener.STREAM_STATE_IDLE);
                        break;

                    // Completion ends the play request and gives up audio focus.
                    case 6:
                        notifyOperation(OnPlayEventListener.PLAY_STATE_END);
                        targetState = 0;
                        notifyStatus(OnPlayEventListener.STREAM_STATE_COMPLETED);
                        AudioFocusManager.getInstance().abandonFocus();
                        break;

                    case 2:
                        notifyStatus(OnPlayEventListener.STREAM_STATE_PREPARING);
                        break;

                    case 7:
                        notifyStatus(OnPlayEventListener.STREAM_STATE_END);
                        break;

                    case 8:
                        notifyStatus(OnPlayEventListener.STREAM_STATE_WAITING_NETWORK);
                        break;

                    // Errors fall back only while play is requested. With domains a, b and c,
                    // openSources opened a and queued b and c; the first error opens b and the
                    // second opens c. The third error finds the queue empty, sets the target to
                    // stopped and reports the error.
                    case 0:
                        LogUtil.error("NativeEventHandler", "Player error captured. Code: " + ext);
                        if (targetState == 1) {
                            synchronized (fallbackLock) {
                                final String url = fallbackUrls.poll();
                                if (url == null) {
                                    Log.w("NativeEventHandler", "No url to fall back. Notify error.");
                                    targetState = 0;
                                    notifyOperation(OnPlayEventListener.PLAY_STATE_ERROR);
                                    notifyStatus(OnPlayEventListener.STREAM_STATE_ERROR);
                                } else {
                                    LogUtil.warn("NativeEventHandler", "Falling back to url: " + url);
                                    openUrl(url);
                                }
                            }
                        }
                        break;

                    // A pause reached after stop, with target 0, is reported as completed;
                    // otherwise it is reported as paused.
                    case 5:
                        if (targetState == 0) {
                            notifyStatus(OnPlayEventListener.STREAM_STATE_COMPLETED);
                        } else {
                            notifyStatus(OnPlayEventListener.STREAM_STATE_PAUSED);
                        }
                        break;

                    // With playerState already set to 3, start takes the focus branch and plays;
                    // PREPARED is posted after that attempt.
                    case 3:
                        if (targetState == 1) {
                            start();
                            notifyStatus(OnPlayEventListener.STREAM_STATE_PREPARED);
                        }
                        break;

                    // The first started report after a seek clears seeking. If the caller had
                    // paused, the seek resumes playback and reports play. The break leaves the
                    // switch and skips the checks below.
                    case 4:
                        if (seeking) {
                            seeking = false;
                            synchronized (playerLock) {
                                if (targetState == 2) {
                                    targetState = 1;
                                    notifyOperation(OnPlayEventListener.PLAY_STATE_PLAY);
                                    notifyStatus(OnPlayEventListener.STREAM_STATE_STARTED);
                                } else if (targetState == 1) {
                                    notifyStatus(OnPlayEventListener.STREAM_STATE_STARTED);
                                }
                                break;
                            }
                        }
                        // A start the caller no longer wants, with the target stopped or paused,
                        // is paused again on the remote player.
                        if (targetState == 1) {
                            notifyStatus(OnPlayEventListener.STREAM_STATE_STARTED);
                        } else {
                            getPlayer().pause();
                        }
                        break;
                }
            }
        }
    }
}
