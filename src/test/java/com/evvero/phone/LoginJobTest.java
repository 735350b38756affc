package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in from the launcher against the app server stand-in: the user leaves the intro pages, types
 * the phone number and password into the login screen and taps its button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "abc12345";

    private final AppRunner run = new AppRunner(null);

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(PHONE) == null) {
            AppRunner.server.accounts().createAccount(PHONE, PASSWORD);
        }
    }

    @Before
    public void toLoginScreen() throws Exception {
        run.launch();
        // Lets the launch finish so the top activity is the intro screen before its class is
        // checked.
        run.settle(2);
        assertEquals(IntroduceActivity.class, run.top().getClass());
        ViewPager pages = (ViewPager) run.top().findViewById(R.id.viewPager);
        // Moves the pager to its last page before the start button is clicked.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        run.click(R.id.start_tv);
        assertEquals(LoginActivity.class, run.top().getClass());
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        run.type(R.id.user_name_el, PHONE);
        run.type(R.id.password_el, PASSWORD);
        run.click(R.id.login_tv);
        // no center type chosen yet for this account: the app asks for it
        assertTrue(run.waitFor(() -> run.top() instanceof CenterTypeSelectActivity, 10000));
        Account account = PhoneApplication.getInstance().getAccountRuntime().getAccount();
        assertEquals(AppRunner.server.accounts().account(PHONE).userId, account.getUserId());
        // A login state of 1 marks a saved, successful login; the logout test expects 0 after
        // logging out.
        assertEquals(1, PhoneApplication.getInstance().getAccountStorage().getLoginState());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The count is read first so the wait below catches only a toast raised by this failed
        // login.
        int toasts = run.toastCount();
        run.type(R.id.user_name_el, PHONE);
        run.type(R.id.password_el, "wrong999");
        run.click(R.id.login_tv);
        assertTrue(run.waitFor(() -> run.toastCount() > toasts, 10000));
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, run.top().getClass());
        // A refused login leaves no account runtime behind.
        assertNull(PhoneApplication.getInstance().getAccountRuntime());
    }
}
