package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evvero.phone.activity.ConfirmFarFromCenterActivity;
import com.evvero.phone.ctoc.bluetooth.BluetoothChannel;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.WifiChannel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Connect to the bound center: after login MainActivity finds the bound center,
 * holds the send gate and starts CenterConnector's first-connect checks; the stand-in answers the
 * handshake, the gate opens and the commands the center tab queued meanwhile go out. Over Wi-Fi
 * (type 3) and over Bluetooth (types 1/2, Robolectric's Bluetooth socket with the stand-in behind
 * its streams).
 */
@RunWith(RobolectricTestRunner.class)
public class CenterConnectTest extends CenterTestBase {

    @Test
    public void wifiCenterConnects() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        bindWifiCenter();
        connectedMain();
        assertTrue(CenterMsgDispatcher.getInstance() instanceof WifiChannel);
        assertConnectedInOrder();
    }

    @Test
    public void bluetoothCenterConnects() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        bindBluetoothCenter(1);
        connectedMain();
        assertTrue(CenterMsgDispatcher.getInstance() instanceof BluetoothChannel);
        assertConnectedInOrder();
    }

    /**
     * The center is out of reach (the Bluetooth connect fails): the app asks the user to confirm
     * (ConfirmFarFromCenterActivity); with the center back in reach, 重新连接 connects again.
     */
    @Test
    public void farFromCenterAsksToReconnect() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        // out of reach: the socket to the center cannot connect
        bindBluetoothCenter(1).close();
        loginToMain();
        assertTrue(waitFor(() -> run.top() instanceof ConfirmFarFromCenterActivity));
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.left_title_tv);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("连接不到"));

        bluetoothCenterInReach();
        clickInDialog(R.id.dialog_cancel_btn);
        assertTrue(waitFor(() -> !(run.top() instanceof ConfirmFarFromCenterActivity)));
        assertTrue(waitFor(() -> songCount() == 1));
    }

    /** The handshake goes first; the tab's song list only after the connect checks opened the gate. */
    private void assertConnectedInOrder() {
        List<String> received = centerReceived();
        int detect = received.lastIndexOf("DetectUserPermissionAndVer");
        int list = received.lastIndexOf("music.GetMusicList");
        assertTrue(received.toString(), detect >= 0 && list > received.lastIndexOf("GetIccId")
                && received.lastIndexOf("GetIccId") > detect);
        assertEquals(2, songCount());
        assertTrue(text(R.id.total_music_count_tv), text(R.id.total_music_count_tv).contains("2"));
    }
}
