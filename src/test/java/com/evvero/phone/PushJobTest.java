package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.messages2.Messages.PositionInfo;

import com.evvero.net.channel.SendManager;
import com.evvero.phone.activity.LocationActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server pushes: after a login the app registers with the push service and reports its
 * device token to the server; a push the server sends through the push service (here the fence
 * alert) reaches XGMessageReceiver, which logs the saved account in first when the app is not
 * running, and its handler shows the alert notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private static final String PHONE = "13900000071";
    /** Reports its token in this test only. */
    private static final String REPORTER = "13900000072";
    private static final String PASSWORD = "push1234";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Test
    public void deviceTokenIsReportedAfterLogin() throws Exception {
        AccountSteps.savedLogin(REPORTER, PASSWORD);
        AppRunner run = new AppRunner(null);
        run.launch();
        run.settle(2);
        assertNotNull(PhoneApplication.getInstance().getAccountRuntime());
        // the auto-login's reply gives the channel its session
        assertTrue(run.waitFor(() -> SendManager.getInstance().getAccount().getSessionId() != null, 10000));
        // the push registration is retried on the system's minute tick
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(run.waitFor(() -> XGPushConfig.getToken(app) != null
                && XGPushConfig.getToken(app).equals(AppRunner.server.push().deviceToken(REPORTER)), 10000));
    }

    @Test
    public void pushedFenceAlertIsShownAfterAutoLogin() throws Exception {
        AccountSteps.savedLogin(PHONE, PASSWORD);
        int sessions = AppRunner.server.accounts().sessionCount(PHONE);
        PositionInfo alert = new PositionInfo().setColumn(7).setLabel("center-1").setRow(42);
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                        AppRunner.server.push().pushContent("location.PushGuardAlert", alert));
        app.sendBroadcast(push);

        AppRunner run = new AppRunner(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(run.waitFor(() -> shadowOf(nm).getNotification(1025) != null, 10000));
        assertNotNull(PhoneApplication.getInstance().getAccountRuntime());
        assertTrue(run.waitFor(() -> AppRunner.server.accounts().sessionCount(PHONE) > sessions, 10000));

        Notification notification = shadowOf(nm).getNotification(1025);
        assertEquals("音箱离开了电子围栏", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LocationActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(7, opens.getIntExtra("alert_id", -1));
        assertEquals("center-1", opens.getStringExtra("center_id"));
        assertEquals(42, opens.getIntExtra("transaction_id", -1));
    }
}
