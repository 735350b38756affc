package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.ctoc.bluetooth.BluetoothChannel;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.WifiChannel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Connect to the bound center (survey job 10): after login MainActivity finds the bound center,
 * holds the send gate and starts CenterConnector's first-connect checks; the stand-in answers the
 * handshake, the gate opens and the commands the center tab queued meanwhile go out.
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
