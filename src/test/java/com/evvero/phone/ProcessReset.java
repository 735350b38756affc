package com.evvero.phone;

import android.os.HandlerThread;

import com.evvero.util.BackgroundTask;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What ends with the app's process on a phone and outlives a test under Robolectric, which keeps
 * the classes (and their static fields) for the whole JVM but makes the Application anew for
 * every test: the threads the app started, its singletons and the other static state it sets while
 * running. end() puts them back to how a fresh process finds them. Every name here is checked:
 * a renamed field fails the next test instead of being skipped.
 */
final class ProcessReset {
    private ProcessReset() {
    }

    /** Singletons made on first use (static field "instance"): the new process makes them anew. */
    private static final String[] SINGLETONS = {
        "com.evvero.net.channel.SendManager", "com.evvero.net.channel.QtfApiManager",
        "com.evvero.net.request.MessageDispatcher", "com.evvero.net.request.RequestManager",
        "com.evvero.net.request.ServerResultDispatcher", "com.evvero.util.NetworkStateManager",
        "com.evvero.image.ImageDecodeQueue", "com.evvero.db.DatabaseManager", "com.evvero.download.TransportManager",
        "com.evvero.download.DownloadManager", "com.evvero.phone.util.LaunchAdManager",
        "com.evvero.phone.util.EventDispatcher", "com.evvero.phone.util.ObserverRegistry",
        "com.evvero.phone.config.PlayControl", "com.evvero.phone.config.PlayMusicManager",
        "com.evvero.phone.cache.ClockInfoCache", "com.evvero.phone.ctoc.wifi.WifiDiscovery",
        "com.evvero.phone.ctoc.wifi.WifiConnector", "com.evvero.phone.ctoc.handler.CenterResultDispatcher",
        "com.evvero.phone.ctoc.center.CenterMsgDispatcher", "com.evvero.phone.autochange.AutoChangeMusicDownloadManager",
        "com.evvero.phone.player2.PlaybackManager", "com.evvero.phone.mini.device.HeadsetMusicManager",
        "com.evvero.phone.mini.device.FmController", "com.evvero.phone.mini.device.BluetoothState",
        "com.evvero.phone.mini.device.MiniCMDUtil", "com.evvero.phone.mini.device.state.BatteryMonitor",
        "com.evvero.phone.mini.mode.PlayModeManager", "com.evvero.phone.sync.SyncStatusManager",
        "com.evvero.phone.sync.CenterConnector", "com.evvero.phone.sync.BottomBarNotifier",
        "com.evvero.phone.player3.QtRadioPlayer", "com.evvero.phone.player.PlayerManager",
        "com.evvero.phone.player4.PlayController", "com.evvero.phone.player4.XmPlayerWrapper",
        "com.evvero.phone.ctos.push.PushRegistrar", "fm.qingting.PlayerManager",
        "com.ximalaya.ting.android.opensdk.player.XmPlayerManager",
        "com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil", "com.tencent.wxop.stat.u_2",
        "com.actions.ibluz.manager.BluzManager",
    };

    /** Singletons made with their class (field "instance"): they get the fields of a new one. */
    private static final String[] EAGER_SINGLETONS = {
        "com.evvero.phone.ActivityLifecycleTracker", "fm.qingting.ProgramSchedule", "fm.qingting.ConfigCache",
        "fm.qingting.AudioFocusManager", "fm.qingting.sdk.QTPlayerAgent", "fm.qingting.sdk.QtOpenApiAgent",
        "fm.qingting.MediaCenterManager",
    };

    /** Other static fields the app sets while it runs, with the value they start with. */
    private static final Object[][] STATICS = {
        { "com.evvero.phone.PhoneApplication", "initialized", false },
        { "com.evvero.phone.PhoneApplication", "centerConnected", false },
        { "com.evvero.phone.PhoneApplication", "centerVersionIndex", 0 },
        { "com.evvero.phone.ctos.push.PushRegistrar", "sRegisterSuccess", false },
        { "com.evvero.phone.event.SyncMediaThread", "running", false },
        { "com.evvero.phone.upgrade.UpgradeThread", "running", false },
        { "com.evvero.phone.sync.ConnectCenterHeadsetThread", "running", false },
        { "com.evvero.phone.activity.MainActivity", "sRunning", true },
        { "com.evvero.phone.activity.MainActivity2", "isFirstLaunch", true },
        { "com.evvero.phone.activity.MainActivity2", "itemHeight", -1 },
        { "com.evvero.phone.fragment.main.CenterFragment", "expandHeight", -1 },
        { "com.evvero.phone.activity.SearchActivity", "searchActive", false },
        { "com.evvero.phone.activity.SearchActivity", "pendingSearch", false },
        { "com.evvero.phone.activity.RadioMusicListActivity", "downloadWarningShown", false },
        { "com.evvero.phone.activity.RadioMusicListActivity", "playWarningShown", false },
        { "com.evvero.phone.activity.MusicSearchActivity", "downloadWarningShown", false },
        { "com.evvero.phone.activity.MusicSearchActivity", "playWarningShown", false },
        { "com.evvero.phone.activity.MusicCollectListActivity", "downloadWarningShown", false },
        { "com.evvero.phone.activity.MusicCollectListActivity", "playWarningShown", false },
        { "com.evvero.phone.mini.activity.MiniLiveFragment", "requestCount", 0 },
        { "com.evvero.phone.mini.activity.MiniLiveFragment", "firstLaunch", true },
        { "com.evvero.phone.mini.dialog.PlayConfirmDialog", "shown", false },
        { "com.evvero.phone.BaseActivity", "currentActivity", null },
        { "com.evvero.phone.receiver.MusicIntentReceiver", "lastEventTime", 0L },
        { "com.evvero.phone.receiver.PhoneBroadcastReceiver", "callStateHandler", null },
        { "com.evvero.phone.sync.CoverPicker", "lastCoverIndex", 0 },
        { "com.evvero.phone.sync.CoverPicker", "currentCoverKey", "" },
        { "com.evvero.phone.sync.CoverPicker", "coverResId", R.drawable.ic_default_cover_1 },
        { "com.evvero.phone.state.StateHolder", "currentIndex", 0 },
        { "com.evvero.phone.state.StateHolder", "currentMode", 0 },
        { "com.evvero.phone.ctoc.center.CenterMsgSender", "deviceUuid", null },
        { "com.evvero.util.WifiApStateUtil", "wifiManager", null },
        { "com.evvero.db.DatabaseManager", "helper", null },
        { "com.evvero.log.FileLogger", "writeThread", null },
        { "fm.qingting.DeviceIdentifier", "uuid", null },
        { "fm.qingting.AppMetaData", "metaData", null },
        { "fm.qingting.sdk.player.QTPlayer", "audioTrack", null },
    };

    /** Static collections the app fills while it runs (listeners, what screens remember). */
    private static final String[][] COLLECTIONS = {
        { "com.evvero.phone.BaseActivity", "activityStack" },
        { "com.evvero.phone.ctoc.wifi.CenterAddressStore", "addresses" },
        { "com.evvero.phone.activity.LiveMainActivity", "countryInfoMap" },
        { "com.evvero.phone.fragment.main.FavouriteFragment", "liveCountryInfos" },
        { "com.evvero.phone.event.MusicSyncTask", "sListeners" },
        { "com.evvero.phone.event.MusicSyncPanel", "listeners" },
        { "com.evvero.download.AbstractDownloadTask", "listeners" },
    };

    /** The name of BackgroundTask's pool threads. */
    private static final String POOL_THREAD = "AsyncExecTask #";

    /** The looper threads the app starts (HandlerThread, named by the app). */
    private static final List<String> LOOPER_THREADS = Arrays.asList("AfterFirstConnectHandleThread",
            "MainThreadOnCrash", "mediaCenter");

    /** The process ends: its threads stop, its static state goes back to a fresh process's. */
    static void end() {
        try {
            endThreads();
            for (String cls : SINGLETONS) {
                set(cls, "instance", null);
            }
            for (String cls : EAGER_SINGLETONS) {
                renew(field(cls, "instance").get(null));
            }
            for (Object[] s : STATICS) {
                set((String) s[0], (String) s[1], s[2]);
            }
            for (String[] c : COLLECTIONS) {
                Object value = field(c[0], c[1]).get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else {
                    ((Collection<?>) value).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every thread of the app's own classes stops as its owner would stop it (its "stopped" flag),
     * its socket closes (a read blocked on it ends, the center sees the link go) and its wait is
     * interrupted; the app's looper threads quit. They are given a few seconds to end, and the
     * app's task pool to finish what is queued, before the next process makes its singletons. A
     * thread that was still busy may start another (a sender connects once more): rounds go on
     * until none is left. What they touched of the system after Robolectric's reset of the last
     * test is reset again: the main looper's queue and the Bluetooth socket Robolectric hands out.
     */
    private static void endThreads() throws ReflectiveOperationException {
        Field reporter = field("fm.qingting.ProgressReporter", "reporter");
        if (reporter.get(null) != null) {
            Method stop = Class.forName("fm.qingting.ProgressReporter").getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(null);
        }
        // the center connect flow waits on its looper thread until cancelled (a handler, no flag)
        Object connector = field("com.evvero.phone.sync.CenterConnector", "instance").get(null);
        if (connector != null) {
            connector.getClass().getMethod("stopHandler").invoke(connector);
        }
        long end = System.currentTimeMillis() + 10000;
        boolean ended = false;
        for (List<Thread> threads = appThreads(); !threads.isEmpty(); threads = appThreads()) {
            if (System.currentTimeMillis() > end) {
                System.err.println("[ProcessReset] threads of the earlier test still run: " + threads);
                break;
            }
            ended = true;
            for (Thread t : threads) {
                for (Field f : instanceFields(t.getClass(), Thread.class)) {
                    if (f.getType() == boolean.class && (f.getName().equals("stopped") || f.getName().equals("stopRequested"))) {
                        f.setBoolean(t, true);
                    }
                }
            }
            for (Thread t : threads) {
                if (t instanceof HandlerThread) {
                    ((HandlerThread) t).quit();
                }
                for (Field f : instanceFields(t.getClass(), Thread.class)) {
                    if (Closeable.class.isAssignableFrom(f.getType()) && f.get(t) != null) {
                        try {
                            ((Closeable) f.get(t)).close();
                        } catch (IOException e) {
                            // gone already
                        }
                    }
                }
                t.interrupt();
            }
            // a thread that catches the interrupt and waits again is interrupted again next round
            for (Thread t : threads) {
                join(t, Math.min(end, System.currentTimeMillis() + 100));
            }
        }
        if (poolStarted()) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.THREAD_POOL_EXECUTOR;
            // a task of the ended process may wait for an answer that no one gives any more
            for (int i = 0; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end; i++) {
                if (i % 50 == 0) {
                    for (Thread t : Thread.getAllStackTraces().keySet()) {
                        if (t.getName().startsWith(POOL_THREAD)) {
                            t.interrupt();
                        }
                    }
                }
                join(Thread.currentThread(), System.currentTimeMillis() + 10);
            }
            if (pool.getActiveCount() > 0) {
                System.err.println("[ProcessReset] tasks of the earlier test still run: " + pool);
            }
        }
        if (ended) {
            ShadowPausedLooper.resetLoopers();
            ShadowBluetoothDevice.reset();
        }
    }

    /** The live threads of the app's own classes (and its looper threads). */
    private static List<Thread> appThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getClass().getName();
            if (t instanceof HandlerThread ? LOOPER_THREADS.contains(t.getName())
                    : (name.startsWith("com.evvero.") || name.startsWith("fm.qingting."))
                            && !name.startsWith("com.evvero.standin.")) {
                threads.add(t);
            }
        }
        return threads;
    }

    /**
     * Whether BackgroundTask's pool has threads, so the class is made: its start needs the app's
     * main looper and must not happen here, before Robolectric has made it.
     */
    private static boolean poolStarted() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(POOL_THREAD)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for t to end, at most until the time end (for the current thread: sleeps until then). */
    private static void join(Thread t, long end) {
        try {
            if (t == Thread.currentThread()) {
                Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
            } else {
                t.join(Math.max(1, end - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The instance fields of cls and its superclasses below top, accessible. */
    private static List<Field> instanceFields(Class<?> cls, Class<?> top) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != top && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field field(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String cls, String name, Object value) throws ReflectiveOperationException {
        field(cls, name).set(null, value);
    }

    /** The object takes the instance fields of one its class's constructor makes now. */
    private static void renew(Object target) throws ReflectiveOperationException {
        Constructor<?> make = target.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        Object fresh = make.newInstance();
        for (Field f : instanceFields(target.getClass(), Object.class)) {
            f.set(target, f.get(fresh));
        }
    }
}
