package com.evvero.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.standin.MiniHeadsetStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;


/**
 * Shared start of the other versions' jobs (MainActivity2 and mini/): nothing in the main version
 * starts their screens, so each test logs an account in from the launcher as a user does and then
 * starts the screen by the intent its caller sends (or, with no caller in the tree, a plain one).
 */
abstract class OtherVersionsBase {
    static final String PHONE = "13800000031";
    static final String PASSWORD = "abc12345";

    final AppRunner run = new AppRunner(Boolean.getBoolean("app.print") ? System.out : null);
    /** The mini version's headset. */
    final MiniHeadsetStandIn headset = new MiniHeadsetStandIn();

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(PHONE) == null) {
            AppRunner.server.accounts().createAccount(PHONE, PASSWORD);
        }
    }

    /** The launcher, the intro pages, then the login screen: the account ends at the center type choice. */
    @Before
    public void logIn() throws Exception {
        run.launch();
        run.settle(2);
        AccountSteps.leaveIntro(run);
        run.type(R.id.user_name_el, PHONE);
        run.type(R.id.password_el, PASSWORD);
        run.click(R.id.login_tv);
        assertTrue(run.waitFor(() -> run.top() instanceof CenterTypeSelectActivity, 10000));
    }

    /** The headset's link went away (the app's device state outlives a test). */
    @After
    public void linkDown() {
        headset.disconnect();
    }

    /** The phone's Bluetooth is on with the headset's A2DP link up; the headset reports its state. */
    void linkUp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("00:11:22:33:44:01");
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        headset.connect();
    }

    /** Starts the screen from the top one with the given intent (extras as its caller passes them). */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        Activity top = run.top();
        intent.setClass(top, cls);
        top.startActivity(intent);
        run.settle(1);
        return cls.cast(run.top());
    }

    <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** The row of an adapter view (a ListView, a RecyclerView) that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + list);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a view (in a row, a dialog...) and lets the app run. */
    void tap(View view) {
        assertTrue(view != null);
        view.performClick();
        run.settle(1);
    }

    /**
     * What the framework does when a screen started for a result finishes: the screen that started
     * it gets the result (AppRunner resumes it without one).
     */
    void resultReaches(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        run.settle(1);
    }

    /** The dialog on top (the app's CommonDialog and others). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The account's Wi-Fi center as the Wi-Fi setup screens leave it: center type 3, the center's
     * network saved as "center_addr", the center's network named to the center channel, and the
     * center's address on that network (the stand-in's).
     */
    void wifiCenterBound() throws Exception {
        String wifi = "EVVERO-CENTER";
        Context app = PhoneApplication.getInstance();
        long userId = PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId();
        JSONObject addr = new JSONObject().put("ver", "1.0").put("type", 3).put("name", wifi).put("addr", wifi);
        app.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE).edit()
                .putInt("center_type", 3).putString("center_addr", addr.toString()).commit();
        PhoneApplication.setCenterVersionIndex(3);
        CenterMsgDispatcher.getInstance().setCenterAddress(wifi);
        CenterAddressStore.saveAddress(wifi, "127.0.0.1");
    }
}
