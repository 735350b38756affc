package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import com.evvero.phone.activity.BindCenterFirstActivity;
import com.evvero.phone.activity.BindCenterForthActivity;
import com.evvero.phone.activity.BindCenterSecondActivity;
import com.evvero.phone.activity.BindCenterThirdActivity;
import com.evvero.phone.activity.BtSettingActivity;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.CenterWifiSettingActivity;
import com.evvero.phone.activity.WifiSmartConfigCannotFindDeviceActivity;
import com.evvero.phone.activity.WifiSmartConfigFirstActivity;
import com.evvero.phone.activity.WifiSmartConfigSecondActivity;
import com.evvero.phone.activity.WifiSmartConfigSettingActivity;
import com.evvero.phone.activity.WifiSmartConfigThirdActivity;
import com.evvero.standin.CenterWifiBeacon;
import com.evvero.phone.activity.FmSettingActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.SettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting up a center: the center type, binding over Bluetooth, unbinding, the "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterSetupJobTest extends SetupTestBase {

    /** Type 3 (Wi-Fi speaker) is refused with a toast; type 2 (3G) is stored and goes to binding. */
    @Test
    public void chooseCenterType() throws Exception {
        assertEquals(CenterTypeSelectActivity.class, login().getClass());
        run.click(R.id.normal_wifi_device_layout);
        assertTrue(ShadowToast.showedToast("暂不支持智能音箱 - WIFI版"));
        run.click(R.id.normal_3g_device_layout);
        run.click(R.id.btn_next);
        assertEquals(BindCenterFirstActivity.class, run.top().getClass());
        assertEquals(2, userPrefs().getInt("center_type", 0));
        assertEquals(2, PhoneApplication.getCenterVersionIndex());
    }

    /**
     * Pair the speaker, enter its serial number, set its FM frequency, finish: the main screen
     * accepts the stored bond and talks to the center over Bluetooth.
     */
    @Test
    public void bindCenterOverBluetooth() throws Exception {
        BluetoothDevice device = center();
        login();
        run.click(R.id.normal_device_layout);
        run.click(R.id.btn_next);
        pairOnFirstStep(device);
        JSONObject stored = new JSONObject(userPrefs().getString("center_addr", ""));
        assertEquals(CENTER_MAC, stored.getString("addr"));
        assertEquals(1, stored.getInt("type"));

        run.click(R.id.next_step_tv);
        assertEquals(BindCenterSecondActivity.class, run.top().getClass());
        run.type(R.id.center_sn_et, "M501A0001");
        run.click(R.id.next_step_tv);
        assertEquals(BindCenterThirdActivity.class, run.top().getClass());
        // the center answers GetFrequency
        assertTrue(run.waitFor(() -> "97.5".equals(text(R.id.freq_value_tv)), 10000));

        run.click(R.id.jump_to_set_fm_tv);
        assertEquals(FmSettingActivity.class, run.top().getClass());
        run.type(R.id.fm_setting_text, "98.8");
        run.click(R.id.fm_setting_set);
        // "save and return": set, read back, then the screen closes
        assertTrue(run.waitFor(() -> run.top() instanceof BindCenterThirdActivity, 10000));
        assertEquals(98.8f, app.messages.MessageTypes.FloatValue.parseFrom(
                AppRunner.center.device().handle("GetFrequency", new byte[0]).payload).getValue(), 0.01f);

        run.click(R.id.enable_next_step_tv);
        assertEquals(BindCenterForthActivity.class, run.top().getClass());
        run.click(R.id.complete_tv);
        assertEquals(MainActivity.class, run.top().getClass());
        assertEquals(1, run.activities().size());
        assertTrue(PhoneApplication.initialized);
        // connected to the center over the bond: its song count is shown on the center tab
        assertTrue(run.waitFor(() -> AppRunner.texts(run.top()).contains("音箱上共有"), 10000));
    }

    /** Settings -> Bluetooth: unbind the center; the app asks for the center type again. */
    @Test
    public void unbindCenterInBluetoothSettings() throws Exception {
        BluetoothDevice device = boundCenter(1);
        MainActivity main = loginToMain();
        clickTab(main, 1);
        run.click(R.id.lly_device_settings);
        assertEquals(SettingsActivity.class, run.top().getClass());
        run.click(R.id.set_sys_btconnection);
        assertEquals(BtSettingActivity.class, run.top().getClass());
        assertEquals(CENTER_NAME, text(R.id.bt_setting_name));

        run.click(R.id.bt_setting_cancel);
        clickDialog(R.id.dialog_confirm_btn);
        assertTrue(ShadowToast.showedToast("已取消与" + CENTER_NAME + "的绑定"));
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertFalse(userPrefs().contains("center_addr"));
        assertFalse(userPrefs().contains("center_type"));
        assertEquals(CenterTypeSelectActivity.class, run.top().getClass());
        assertEquals(1, run.activities().size());
    }

    /**
     * The speaker is unpaired in the system while the app is in the background: the app forgets
     * it and ends; started again, it asks for the center type.
     */
    @Test
    public void unpairInSystemForgetsCenter() throws Exception {
        BluetoothDevice device = boundCenter(1);
        loginToMain();
        run.close();
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));

        bondChanged(device, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE);
        run.settle(1);
        assertTrue(ShadowToast.showedToast("蓝牙配对已取消"));
        assertFalse(userPrefs().contains("center_addr"));
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

        run.launch();
        run.settle(3);
        assertEquals(CenterTypeSelectActivity.class, run.top().getClass());
    }

    /**
     * The speaker lost its pairing while the app was open (another device stays paired): Settings
     * -> Bluetooth drops the stale center and opens binding, where the speaker is paired again.
     */
    @Test
    public void rebindFromBluetoothSettings() throws Exception {
        BluetoothDevice device = boundCenter(1);
        MainActivity main = loginToMain();
        bondChanged(device, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE);
        BluetoothDevice headset = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(headset));
        clickTab(main, 1);
        run.click(R.id.lly_device_settings);
        run.click(R.id.set_sys_btconnection);
        run.settle(2);
        assertEquals(BindCenterFirstActivity.class, run.top().getClass());
        assertFalse(userPrefs().contains("center_addr"));

        pairOnFirstStep(device);
        assertEquals(CENTER_MAC, new JSONObject(userPrefs().getString("center_addr", "")).getString("addr"));
        assertTrue(run.top().findViewById(R.id.next_step_tv).isShown());
    }

    /** The "my" tab of the main screen (MyFragment) shows its page. */
    @Test
    public void myTabShows() throws Exception {
        boundCenter(1);
        MainActivity main = loginToMain();
        clickTab(main, 3);
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        com.evvero.phone.fragment.main.MyFragment my = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evvero.phone.fragment.main.MyFragment) {
                my = (com.evvero.phone.fragment.main.MyFragment) f;
            }
        }
        assertTrue(my.getView().isShown());
        assertTrue(AppRunner.texts(main).contains("我的"));
    }

    /**
     * Center tab -> network (CenterWifiSettingActivity, Bluetooth center): the center lists the
     * networks it sees; the user picks one, gives its password, and the center joins it.
     */
    @Test
    public void centerJoinsHomeNetwork() throws Exception {
        boundCenter(1);
        MainActivity main = loginToMain();
        clickTab(main, 1);
        run.click(R.id.lly_network);
        assertEquals(CenterWifiSettingActivity.class, run.top().getClass());
        android.widget.ListView list = (android.widget.ListView) run.top().findViewById(R.id.wifi_list_view);
        assertTrue(run.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals("Office-5G", list.getAdapter().getItem(1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        run.settle(1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.wifi_setting_pwd)).setText("office2024");
        clickDialog(R.id.dialog_confirm_btn);
        assertTrue(run.waitFor(() -> text(R.id.wifi_info_tv_tip).endsWith("Office-5G"), 10000));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.wifi_setting_setting_success)));
    }

    /**
     * Wi-Fi speaker (type 3, chosen before the app refused it): smart config finds the speaker's
     * access point, the phone joins it and the speaker answers there; the user sends the home
     * network, the phone goes back to it, finds the speaker announcing itself there, and the main
     * screen opens on the speaker.
     */
    @Test
    public void wifiSmartConfig() throws Exception {
        String ap = "M31_A1B2";
        PhoneWifi wifi = new PhoneWifi("HomeNet", ap, "HomeNet", "Neighbour");
        userPrefs().edit().putInt("center_type", 3).commit();
        login();
        assertEquals(CenterTypeSelectActivity.class, run.top().getClass());
        run.click(R.id.btn_next);
        assertEquals(WifiSmartConfigFirstActivity.class, run.top().getClass());
        run.click(R.id.cannot_find_any_device_tv);
        assertEquals(WifiSmartConfigCannotFindDeviceActivity.class, run.top().getClass());
        run.top().onBackPressed();
        run.settle(1);

        run.click(R.id.connect_center_tv);
        // the phone joins the speaker's access point; the speaker confirms the user
        assertTrue(waitRunning(wifi, () -> run.top().findViewById(R.id.connect_success_group).isShown(), 30000));
        assertEquals("\"" + ap + "\"", wifi.joined());
        assertEquals(ap, new JSONObject(userPrefs().getString("center_addr", "")).getString("addr"));

        run.click(R.id.next_step_tv);
        assertEquals(WifiSmartConfigThirdActivity.class, run.top().getClass());
        run.settle(1);
        assertEquals("HomeNet", ((android.widget.TextView) run.top().findViewById(R.id.et_wifi_name)).getText().toString());
        // a password the screen refuses (6 to 16 letters or digits)
        run.type(R.id.wifi_setting_pwd, "pw 1!");
        run.click(R.id.connect_center_tv);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.wifi_setting_illegal_tip4)));
        assertFalse(run.top().findViewById(R.id.after_connect_center_group).isShown());
        run.type(R.id.wifi_setting_pwd, "home2024");
        CenterWifiBeacon beacon = new CenterWifiBeacon(ap);
        beacon.start();
        try {
            run.click(R.id.connect_center_tv);
            // the next-step button turns into "finish" on success, "back and retry" on failure
            assertTrue(waitRunning(wifi, () -> run.top().findViewById(R.id.next_step_tv).isEnabled(), 30000));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.finish), text(R.id.next_step_tv));
        } finally {
            beacon.stop();
        }
        assertEquals("\"HomeNet\"", wifi.joined());

        run.click(R.id.next_step_tv);
        assertEquals(MainActivity.class, run.top().getClass());
        assertTrue(PhoneApplication.initialized);
        // the center tab's network entry shows the network the speaker was given
        clickTab((MainActivity) run.top(), 1);
        run.click(R.id.lly_network);
        assertEquals(WifiSmartConfigSettingActivity.class, run.top().getClass());
        assertEquals("HomeNet", text(R.id.tv_wifi_name));
    }

    /**
     * The Wi-Fi speaker is still in access-point mode (smart config left after its first step):
     * the main screen sends the user to configure its network.
     */
    @Test
    public void speakerStillInAccessPointMode() throws Exception {
        new PhoneWifi("HomeNet", "M31_A1B2", "HomeNet");
        JSONObject addr = new JSONObject().put("ver", "1.0").put("type", 3).put("name", "M31_A1B2").put("addr", "M31_A1B2");
        userPrefs().edit().putInt("center_type", 3).putString("center_addr", addr.toString()).commit();
        login();
        assertEquals(WifiSmartConfigSecondActivity.class, run.top().getClass());
        run.click(R.id.set_wifi_tv);
        assertEquals(WifiSmartConfigThirdActivity.class, run.top().getClass());
        run.settle(1);
        assertEquals("HomeNet", text(R.id.et_wifi_name));
    }

    private String text(int id) {
        return ((android.widget.TextView) run.top().findViewById(id)).getText().toString();
    }
}
