package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.ConfirmFarFromCenterActivity;

import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CenterFarTest extends CenterTestBase {

    @Test
    public void farFromCenterAsksToReconnect() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindWifiCenter();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("evvero.center.port.9527", String.valueOf(closedPort));
        try {
            loginToMain();
            assertTrue(run.waitFor(() -> run.top() instanceof ConfirmFarFromCenterActivity, 15000));
        } finally {
            AppRunner.center.useForApp();
        }
        // the prompt asks to reconnect: the center is in reach again and the user taps 重新连接
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.left_title_tv);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("连接不到"));
        clickInDialog(R.id.dialog_cancel_btn);
        assertTrue(run.waitFor(() -> !(run.top() instanceof ConfirmFarFromCenterActivity), 15000));
        assertTrue(run.waitFor(() -> songCount() == 1, 15000));
    }
}
