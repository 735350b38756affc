/*
 * Drives the whole upgrade through the app's screens, then plays the part of the operating system.
 * Once the app has enabled the center's access point, the test fills in Robolectric's Wi-Fi and
 * connectivity shadows so the phone looks joined to it. It then rebroadcasts the connectivity
 * change while polling for the result dialog. The release is registered on the server and the
 * package published on the media server before any screen opens, so the first version check
 * already sees 1.1.0. The center's version is read before and after, and the about page is
 * reopened to show the new one.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import android.view.View;
import android.widget.TextView;

import com.evvero.phone.activity.AboutEvveroActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.activity.UpgradeActivity;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.standin.AppServerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Upgrade of the center app: from the settings' about page the user checks the center's
 * version; the server offers a newer one, the phone downloads the package from the media server,
 * joins the center's Wi-Fi access point, sends the package to the center and the center restarts
 * on the new version, which the about page then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest extends SettingsJobBase {

    @Test
    public void userUpgradesTheCenter() throws Exception {
        // A fixed seed gives the same 262,144-byte package on every run.
        byte[] pkg = new byte[256 * 1024];
        new java.util.Random(7).nextBytes(pkg);
        AppRunner.media.publish("EvveroCenter_1.1.0.apk", pkg);
        services().support().release(null, new AppServerSupport.Release("1.1.0", "EvveroCenter_1.1.0.apk"));
        String before = center().getAppVersion();
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        awaitText(R.id.set_center_version_show, before);
        open(R.id.set_center_version_layout, UpgradeActivity.class);
        assertTrue("upgrade offered", run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        // the phone's Wi-Fi joins the access point the app enables, and the system keeps saying
        // so (connectivity broadcasts) until the package is on the center
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // getLastEnabledNetwork stays null until the app enables a network; its first element is
        // the network id, used below to look up that network's configuration.
        assertTrue("center network enabled", run.waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 20000));
        WifiConfiguration ap = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertTrue(ap.SSID.contains("EvveroCenterAP"));
        // Connection info and the active network are set before any broadcast, so a receiver that
        // queries the managers when the broadcast arrives finds Wi-Fi connected to the center's
        // SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ap.SSID);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected);
        // A one-slot array is used because the lambda can only capture effectively final locals;
        // starting at 0 makes the first poll broadcast at once.
        long[] lastBroadcast = { 0 };
        assertTrue("upgraded", run.waitFor(() -> {
            // Rebroadcasts at most once a second: polls at 0, 400 and 1200 ms send only at 0 and
            // 1200.
            if (System.currentTimeMillis() - lastBroadcast[0] > 1000) {
                lastBroadcast[0] = System.currentTimeMillis();
                app.sendBroadcast(change);
            }
            // findViewById gives null while the latest dialog is not the result dialog, and the
            // instanceof check counts that as not yet done.
            View title = ShadowDialog.getLatestDialog().findViewById(R.id.result_title_tv);
            return title instanceof TextView && "升级成功".equals(((TextView) title).getText().toString());
        }, 40000));
        assertEquals("1.1.0", center().getAppVersion());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof AboutEvveroActivity, 10000));
        back(SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        awaitText(R.id.set_center_version_show, "1.1.0");
        // Reached only when every check above passed; a failed assertion leaves the 1.1.0 release
        // on the server.
        services().support().release(null, null);
    }
}
