package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.LiveListActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player3.QtRadioPlayer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import app.messages.MessageTypes;

/**
 * Play mode 3 (the center as the phone's Bluetooth headset, ConnectCenterHeadsetThread): the
 * center's input is switched to Bluetooth, so the phone plays (mode 1); a live channel plays on
 * the phone and its headset icon hands the sound to the center over Bluetooth: the center gives
 * its Bluetooth address, takes the phone's audio, and the headset profile connects (mode 3); a
 * second tap hands the sound back to the phone. Robolectric's Bluetooth shadows stand for the
 * phone's Bluetooth: the center was paired before, and the link is reported when the headset
 * profile connects.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterHeadsetJobTest extends PlaybackTestBase {

    @Test
    public void theCenterBecomesThePhonesHeadsetAndHandsTheSoundBack() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("A0:B1:C2:D3:E4:F5");
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        BluetoothDevice centerBt = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(centerBt).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(centerBt));

        toMainScreen("13800001204");
        // the center's input is switched to Bluetooth on the device: it tells the phone
        AppRunner.center.device().setInputSrc(1);
        AppRunner.center.push("device.NotifyInputSrc", new MessageTypes.InputSrcNotify().setValue(1).toByteArray());
        await("the phone plays from now on", () -> PlayControl.getInstance().getPlayMode() == PlayControl.PHONE);

        run.click(R.id.tv_tabitem3);
        run.click(R.id.live_layout);
        run.click(R.id.feedback_btn_country);
        await("the national channels show", () -> run.top() instanceof LiveListActivity
                && ((ListView) run.top().findViewById(R.id.live_city_list_view)).getAdapter().getCount() > 0);
        clickItem(R.id.live_city_list_view, 0);
        await("the channel plays on the phone", () -> run.top() instanceof LiveDetailActivity
                && QtRadioPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.connect_headset_status_can_connect, modeIcon());

        run.click(R.id.set_play_mode_iv);
        await("the headset profile connects to the center", () -> headset.getConnectedDevices().contains(centerBt));
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, centerBt));
        await("the center is the phone's headset", () -> PlayControl.getInstance().getPlayMode() == PlayControl.BLUETOOTH
                && modeIcon() == R.drawable.connect_headset_status_success);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(AppRunner.center.device(), "audioMode"));
        assertTrue(QtRadioPlayer.getInstance().isPlaying());

        run.click(R.id.set_play_mode_iv);
        await("the sound is back on the phone", () -> PlayControl.getInstance().getPlayMode() == PlayControl.PHONE
                && modeIcon() == R.drawable.connect_headset_status_can_connect
                && ReflectionHelpers.<Integer>getField(AppRunner.center.device(), "audioMode") == 0);
    }

    private int modeIcon() {
        return shadowOf(((ImageView) run.top().findViewById(R.id.set_play_mode_iv)).getDrawable()).getCreatedFromResId();
    }
}
