package com.evvero.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.standin.AppServer;
import com.evvero.standin.CenterStandIn;
import com.evvero.standin.MediaFileServer;
import com.evvero.standin.QtCatalogue;
import com.evvero.standin.QtOpenApiServer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import fm.qingting.configuration.Constants;

/**
 * Runs the app under Robolectric as a user starts it: the stand-ins on loopback, the manifest's
 * MAIN/LAUNCHER activity, then every activity the app starts, with the main looper and the clock
 * run between them. Each screen that shows (and each toast) is printed when an output is given.
 * <p>Each test may assume a new process of the app (newProcess: no thread, singleton or static
 * state of an earlier test), a new center stand-in in its first state, Robolectric's fresh system,
 * and a Bluetooth address once an AppRunner is made. The server stand-ins (accounts, favourites,
 * refusals, launch ad) last for the JVM: use accounts of your own and restore what you set (@After).
 */
final class AppRunner {
    /** The manifest's qt_clientid / qt_client_secret meta-data, which the QingTing stand-in must match. */
    static final String QT_CLIENT_ID = "local-client-id";
    static final String QT_CLIENT_SECRET = "local-client-secret";

    static AppServer server;
    static MediaFileServer media;
    static QtOpenApiServer qt;
    static CenterStandIn center;
    /** The QingTing stand-in's channels and schedules. */
    static QtCatalogue catalogue;

    /**
     * Starts the stand-ins once and points the app's settings at them. Call before the app is
     * created (@BeforeClass): PhoneApplication reads the server settings in onCreate.
     */
    static synchronized void startStandIns() throws IOException {
        if (server == null) {
            server = new AppServer(0);
            server.start();
            catalogue = new QtCatalogue();
            media = new MediaFileServer(0, catalogue);
            media.start();
            server.content().useMedia(media);
            qt = new QtOpenApiServer(0, catalogue, media.getHostPort(), QT_CLIENT_ID, QT_CLIENT_SECRET);
            qt.start();
            center = new CenterStandIn();
            center.start();
            center.device().useCatalogue(server.content());
        }
        server.exportSettings();
        Constants.setOpenApiDomain(qt.getBaseUrl());
        CommonRequest.setMediaBaseUrl(media.getBaseUrl() + "/xm/");
        System.setProperty("evvero.media.download.url", media.getFileDownloadUrl());
        center.useForApp();
    }

    private static final AtomicInteger phones = new AtomicInteger();

    /** A phone number no account of this JVM has yet: a test's own account on the server stand-in. */
    static String newPhone() {
        return String.format("137%08d", phones.incrementAndGet());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities paused (and stopped) since they last resumed: no lifecycle step runs twice. */
    private final Set<Activity> paused = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    private String shownText = "";
    private int toastsSeen = ShadowToast.shownToastCount();

    AppRunner(PrintStream out) {
        this.out = out;
        // every phone's Bluetooth has an address (since Android 6 apps read 02:00:00:00:00:00)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
    }

    /**
     * A new process of the app starts (NewProcessPlugin, before Robolectric makes the Application):
     * the earlier test's process ends (ProcessReset) and the center stand-in is a new one with its
     * first state.
     */
    static synchronized void newProcess() {
        ProcessReset.end();
        if (center != null) {
            center.stop();
            center = new CenterStandIn();
            try {
                center.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            center.device().useCatalogue(server.content());
            center.useForApp();
        }
    }

    /** The phone's storage: one mounted primary volume with room (downloads check the space first). */
    static void phoneStorage() {
        File volume = Environment.getExternalStorageDirectory();
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", volume, "phone",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ShadowStatFs.registerStats(volume, 4_000_000, 2_000_000, 2_000_000);
    }

    /** Starts the activity the package manager names for the manifest's MAIN/LAUNCHER intent. */
    Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print("start " + intent.getComponent().getClassName());
        show(intent);
        step();
        return top();
    }

    /** The system starts an activity of the app: a task restored in a new process, a notification's intent. */
    Activity start(Intent intent) {
        print("start " + intent.getComponent().getClassName());
        show(intent);
        step();
        return top();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The activities open now, bottom first. */
    List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        stack.descendingIterator().forEachRemaining(c -> list.add(c.get()));
        return list;
    }

    /** The user leaves the app: every open activity is finished and destroyed. */
    void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            c.get().finish();
            end(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
        print("closed");
    }

    void click(int viewId) {
        View view = top().findViewById(viewId);
        print("click " + name(view) + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        view.performClick();
        step();
    }

    void type(int viewId, String text) {
        ((TextView) top().findViewById(viewId)).setText(text);
    }

    /**
     * Runs the main looper, advancing the clock a second at a time (the splash counts down this way),
     * until nothing changes for quietSeconds (at most a minute of the app's time).
     */
    void settle(int quietSeconds) {
        for (int quiet = 0, seconds = 0; quiet < quietSeconds && seconds < 60; quiet++, seconds++) {
            if (step()) {
                quiet = -1;
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (step()) {
                quiet = -1;
            }
        }
    }

    /**
     * Waits, in real time up to timeoutMs, for a condition that other threads bring about (server
     * replies come on the app's dispatch threads and are posted to the main looper).
     */
    boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits, up to 10 s of real time, until the view is shown and laid out with a size, letting
     * the app's frames come (16 ms of its clock at a time): a user touches only what is drawn.
     */
    boolean waitDrawn(View view) throws InterruptedException {
        return waitFor(() -> {
            if (view.isShown() && !view.isLayoutRequested() && view.getHeight() > 0) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return false;
        }, 10000);
    }

    /**
     * Waits, up to 10 s of real time, until the app's center channel has been quiet for 200 ms:
     * no connect flow running, no command queued, parked or waiting for the center's reply, no
     * reply waiting to be handled (a screen may act on its own default until the center answers;
     * what the app sends can stop a Bluetooth scan, as on a phone).
     */
    boolean waitCenterQuiet() throws InterruptedException {
        long[] quietSince = { 0 };
        return waitFor(() -> {
            if (!centerQuietNow()) {
                quietSince[0] = 0;
                return false;
            }
            if (quietSince[0] == 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] >= 200;
        }, 10000);
    }

    private static boolean centerQuietNow() {
        try {
            Field connectorField = CenterConnector.class.getDeclaredField("instance");
            connectorField.setAccessible(true);
            CenterConnector connector = (CenterConnector) connectorField.get(null);
            if (connector != null && (connector.isConnectStarted() || connector.isSyncStarted())) {
                return false;
            }
            Field dispatcherField = CenterMsgDispatcher.class.getDeclaredField("instance");
            dispatcherField.setAccessible(true);
            Object dispatcher = dispatcherField.get(null);
            if (dispatcher == null) {
                return true;
            }
            for (String queue : new String[] { "dispatchQueue", "pendingQueue", "sentMap", "resultQueue" }) {
                Field f = CenterMsgDispatcher.class.getDeclaredField(queue);
                f.setAccessible(true);
                Object value = f.get(dispatcher);
                synchronized (value) {
                    if (value instanceof Map ? !((Map<?, ?>) value).isEmpty() : !((Collection<?>) value).isEmpty()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int toastCount() {
        return ShadowToast.shownToastCount();
    }

    /**
     * Idles the main looper, then shows the activities the app started and closes the ones that
     * finished. True when the screens or their texts changed.
     */
    private boolean step() {
        boolean changed = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                show(next);
                changed = true;
                continue;
            }
            ActivityController<? extends Activity> finished = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().isFinishing()) {
                    finished = c;
                    break;
                }
            }
            if (finished == null) {
                break;
            }
            boolean wasTop = finished == stack.peek();
            stack.remove(finished);
            end(finished);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.peek();
                deliverResult(finished.get(), top.get());
                if (stopped.remove(top.get())) {
                    top.restart();
                }
                paused.remove(top.get());
                top.resume();
            }
            changed = true;
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            print("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        return printScreen() || changed;
    }

    /** A screen the one below started for a result hands it over as it finishes. */
    private static void deliverResult(Activity finished, Activity below) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (NullPointerException notStartedForResult) {
            // started with startActivity: no result to hand over
        }
    }

    /** Pauses and stops the activity unless done already, then destroys it. */
    private void end(ActivityController<? extends Activity> c) {
        if (paused.add(c.get())) {
            c.pause();
        }
        if (stopped.add(c.get())) {
            c.stop();
        }
        c.destroy();
        paused.remove(c.get());
        stopped.remove(c.get());
    }

    private void show(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            print("(leaves the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.peek();
        // the shown activity pauses first, also when it is finishing
        if (below != null && paused.add(below.get())) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        stack.push(c);
        if (c.get().isFinishing()) {
            printScreen();
            return;
        }
        c.start().postCreate(null).resume().visible();
        if (below != null && !below.get().isFinishing() && stopped.add(below.get())) {
            below.stop();
        }
        printScreen();
    }

    /** Prints the top screen when it or its texts differ from what was printed last. */
    private boolean printScreen() {
        ActivityController<? extends Activity> c = stack.peek();
        String text = c == null ? "" : c.get().getClass().getName() + "\n" + texts(c.get());
        if (text.endsWith("\n")) {
            text += "(no texts)";
        }
        if (text.equals(shownText)) {
            return false;
        }
        shownText = text;
        if (c != null) {
            print("screen " + text.replace("\n", "\n    "));
        }
        return true;
    }

    /** The visible texts of the activity's views, one line each: view id, then text or [hint]. */
    static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                sb.append(name(view)).append(view instanceof EditText ? " (field)" : "")
                        .append(view.isClickable() && !(view instanceof EditText) ? " (button)" : "").append(": ")
                        .append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private void print(String line) {
        if (out != null) {
            out.println("[app] " + line);
        }
    }
}
