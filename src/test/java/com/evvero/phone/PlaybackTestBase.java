package com.evvero.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.evvero.phone.activity.ConfirmFarFromCenterActivity;
import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.widget.PlayCirclePopup;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The playback jobs start where a user does: an account whose Wi-Fi center was bound in an earlier
 * session logs in, and the main screen shows. Sounds play under Robolectric's media shadows
 * (PlaybackApplication).
 */
@Config(application = PlaybackApplication.class)
abstract class PlaybackTestBase {
    /** The Wi-Fi name the center was bound under; CenterAddressStore maps it to the stand-in. */
    static final String CENTER_WIFI = "EvveroCenter";
    static final int SOUND_MS = PlaybackApplication.SOUND_MS;

    /** Every media player the app created, oldest first. */
    protected final List<ShadowMediaPlayer> players = PlaybackApplication.players;
    protected final AppRunner run = new AppRunner(Boolean.getBoolean("play.print") ? System.out : null);

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @After
    public void leave() throws IOException {
        run.close();
        AppRunner.center.start();
        AppRunner.center.useForApp();
    }

    /**
     * The account's earlier session chose a Wi-Fi center (type 3) and bound it; the user starts the
     * app, leaves the intro pages and logs in. The main screen connects to the center.
     */
    MainActivity toMainScreen(String phone) throws Exception {
        // the phone is on the home Wi-Fi (no mobile-data prompt before a song plays)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (Boolean.getBoolean("play.log")) {
            ShadowLog.stream = System.out;
        }
        if (AppRunner.server.accounts().account(phone) == null) {
            AppRunner.server.accounts().createAccount(phone, "abc12345");
        }
        long userId = AppRunner.server.accounts().account(phone).userId;
        RuntimeEnvironment.getApplication().getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE).edit()
                .putInt("center_type", 3)
                .putString("center_addr", "{\"ver\":\"1.0\",\"type\":3,\"addr\":\"" + CENTER_WIFI + "\"}")
                .commit();
        CenterAddressStore.saveAddress(CENTER_WIFI, "127.0.0.1");
        logIn(phone);
        await("the main screen shows", () -> run.activities().stream().anyMatch(a -> a instanceof MainActivity));
        return (MainActivity) run.activities().stream().filter(a -> a instanceof MainActivity).findFirst().get();
    }

    /** The user starts the app, leaves the intro pages and logs in. */
    void logIn(String phone) {
        run.launch();
        run.settle(2);
        if (run.top() instanceof IntroduceActivity) {
            AccountSteps.leaveIntro(run);
        }
        run.type(R.id.user_name_el, phone);
        run.type(R.id.password_el, "abc12345");
        run.click(R.id.login_tv);
    }

    /** The center is switched off: its connections end and its address answers no more. */
    static void centerOutOfReach() {
        AppRunner.center.stop();
    }

    /**
     * The center is out of reach: the app asks whether to reconnect and the user answers that he is
     * away from it (取消连接), so from now on the phone plays.
     */
    void awayFromCenter() throws InterruptedException {
        await("the app asks about the center", () -> run.top() instanceof ConfirmFarFromCenterActivity);
        clickDialogButton(R.id.dialog_confirm_btn);
        await("the question is closed", () -> !(run.top() instanceof ConfirmFarFromCenterActivity));
    }

    /** The user taps row `position` of the list view `listId` on the top screen. */
    void clickItem(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) run.top().findViewById(listId);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        run.settle(1);
    }

    /** The user taps a button of the dialog on top (R.id.dialog_confirm_btn / dialog_cancel_btn). */
    void clickDialogButton(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        run.settle(1);
    }

    /**
     * The user taps the shown text under root: the nearest clickable view holding it takes the tap
     * (a list row's tap is the list's item click).
     */
    void tap(Supplier<View> root, String text) throws InterruptedException {
        await("shows " + text, () -> ContentJobBase.text(root.get(), text) != null);
        View v = ContentJobBase.text(root.get(), text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                // a row of a list: the list takes the tap as an item click
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                run.settle(1);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        run.settle(1);
    }

    /**
     * The play circle over the top screen (a screen with the bottom bar): it shows when the
     * screen's window gets the focus, as Android gives it when the screen shows. (AppRunner gives
     * no focus: the circle's turning cover would draw frames, and Robolectric's Choreographer
     * moves the clock on by itself for each.)
     */
    PlayCirclePopup circle() {
        run.top().onWindowFocusChanged(true);
        return (PlayCirclePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The top screen's content. */
    View screen() {
        return run.top().getWindow().getDecorView();
    }

    void await(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, run.waitFor(condition, 10000));
    }

    /** The drawable resource that the top screen's image view shows. */
    int image(int id) {
        return shadowOf(((ImageView) run.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The source the player was given (a URL or file path), or null. */
    static String source(ShadowMediaPlayer player) {
        DataSource source = player.getDataSource();
        return source == null ? null : ReflectionHelpers.getField(source, "dataSource");
    }

    /** The player that was given this source last, or null. */
    ShadowMediaPlayer playerOf(String source) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (source.equals(source(players.get(i)))) {
                return players.get(i);
            }
        }
        return null;
    }
}
