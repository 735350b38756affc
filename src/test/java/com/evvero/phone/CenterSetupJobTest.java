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
 * Setting up a center (issue 7): the center type, binding over Bluetooth, unbinding, the "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterSetupJobTest extends SetupTestBase {

    /** Type 3 (Wi-Fi speaker) is refused with a toast; type 2 (3G) is stored and goes to binding. */
    @Test
    public void chooseCenterType() throws Exception {
        assertEquals(CenterTypeSelectActivity.class, login().getClass());
        run.click(R.id.normal_wifi_device_layout);
        assertEquals("暂不支持智能音箱 - WIFI版", ShadowToast.getTextOfLatestToast());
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
        assertEquals("已取消与" + CENTER_NAME + "的绑定", ShadowToast.getTextOfLatestToast());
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
        assertEquals("蓝牙配对已取消", ShadowToast.getTextOfLatestToast());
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

    private String text(int id) {
        return ((android.widget.TextView) run.top().findViewById(id)).getText().toString();
    }
}
