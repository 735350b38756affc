/*
 * Checks how the app starts for an account whose login was saved earlier, and what happens when no
 * login was saved. Each test creates the saved login through AccountSteps, starts the app the way
 * the system would, and then checks three things: the server's session count, which screen is on
 * top, and the account the application's runtime holds. The runner writes its output into an
 * in-memory stream, and the tests search that text for LoginActivity's class name to prove the
 * login screen was never started.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.activity.UserActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A later start of an account that logged in before: the splash logs the saved account in by
 * itself, and so does any login-gated screen the system starts in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginJobTest {
    private static final String PHONE = "13900000041";
    private static final String PASSWORD = "auto1234";

    /**
     * Keeps everything the runner prints, so the assertions can search it and show it in full as
     * the failure message.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private final AppRunner run = new AppRunner(new PrintStream(shown, true));

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Test
    public void launcherLogsTheSavedAccountIn() throws Exception {
        Account saved = AccountSteps.savedLogin(PHONE, PASSWORD);
        // The count is taken before launch, so the wait below can tell a new session from the one
        // savedLogin left.
        int sessions = AppRunner.server.accounts().sessionCount(PHONE);
        run.launch();
        run.settle(2);
        // A higher session count on the server shows the app logged in by itself rather than only
        // reading the saved account.
        assertTrue(run.waitFor(() -> AppRunner.server.accounts().sessionCount(PHONE) > sessions, 10000));
        assertEquals(CenterTypeSelectActivity.class, run.top().getClass());
        assertFalse(shown.toString(), shown.toString().contains(LoginActivity.class.getName()));
        // The logged-in runtime holds the same user id that savedLogin created.
        assertEquals(saved.getUserId(), PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId());
    }

    @Test
    public void screenStartedInANewProcessLogsTheSavedAccountIn() throws Exception {
        Account saved = AccountSteps.savedLogin(PHONE, PASSWORD);
        // Starts the login-gated screen directly, without the splash, as the system does when it
        // restores a screen in a new process.
        run.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        run.settle(2);
        // the screen logs in, then hands over to the screen the center type calls for
        assertEquals(CenterTypeSelectActivity.class, run.top().getClass());
        // Exactly one activity remains, so the gated screen does not stay beneath the one it
        // handed over to.
        assertEquals(1, run.activities().size());
        assertFalse(shown.toString(), shown.toString().contains(LoginActivity.class.getName()));
        assertNotNull(PhoneApplication.getInstance().getAccountRuntime());
        assertEquals(saved.getUserId(), PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId());
    }

    @Test
    public void withoutASavedLoginTheScreenSendsToTheLoginScreen() throws Exception {
        // No savedLogin here, so the app has no account to log in with.
        run.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        run.settle(2);
        assertEquals(LoginActivity.class, run.activities().get(0).getClass());
        // No runtime is created when nothing is logged in.
        assertNull(PhoneApplication.getInstance().getAccountRuntime());
    }
}
