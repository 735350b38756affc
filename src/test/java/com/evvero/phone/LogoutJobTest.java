package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvero.net.channel.SendManager;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.activity.MenuActivity;
import com.evvero.phone.activity.UserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Log out: the center menu's portrait opens the user center, whose logout button ends the
 * server session, clears the saved login state and returns to the login screen. The account stays
 * in the login screen's list of saved accounts: picking it logs in again without typing.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private static final String PHONE = "13900000051";
    private static final String PASSWORD = "bye12345";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(PHONE) == null) {
            AppRunner.server.accounts().createAccount(PHONE, PASSWORD);
        }
    }

    @Test
    public void userLogsOutFromTheUserCenter() throws Exception {
        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);
        AccountSteps.logIn(run, PHONE, PASSWORD);
        assertTrue(run.waitFor(() -> AppRunner.server.accounts().sessionCount(PHONE) == 1, 10000));

        // the center menu (MainActivity's center tab opens it from its "switch to smart mode" prompt)
        run.start(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        run.click(R.id.iv_portrait);
        assertEquals(UserActivity.class, run.top().getClass());
        assertTrue(AppRunner.texts(run.top()), AppRunner.texts(run.top()).contains(PHONE));

        run.click(R.id.user_center_logout);
        run.settle(1);
        assertTrue(run.waitFor(() -> AppRunner.server.accounts().sessionCount(PHONE) == 0, 10000));
        assertEquals(LoginActivity.class, run.top().getClass());
        assertNull(PhoneApplication.getInstance().getAccountRuntime());
        assertNull(SendManager.getInstance().getAccount());
        assertEquals(0, PhoneApplication.getInstance().getAccountStorage().getLoginState());

        run.click(R.id.login_username_more);
        PopupWindow savedAccounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) savedAccounts.getContentView().findViewById(R.id.login_more_user_list);
        assertEquals(PHONE, ((Account) list.getAdapter().getItem(0)).getMobilePhoneNum());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        run.click(R.id.login_tv);
        assertTrue(run.waitFor(() -> run.top() instanceof CenterTypeSelectActivity, 10000));
        assertEquals(1, AppRunner.server.accounts().sessionCount(PHONE));
    }
}
