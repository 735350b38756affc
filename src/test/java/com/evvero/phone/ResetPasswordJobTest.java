/*
 * Resets the password of an existing account through the register screens, then proves the reset
 * by logging in with the new password on the login screen.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.activity.RegistFirstStepActivity;
import com.evvero.phone.activity.RegistSecondStepActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reset a forgotten password: the login screen's "forgot password" link runs the register screens
 * in their find-password mode (is_find_pwd); the user then logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {
    private static final String PHONE = "13900000021";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(PHONE) == null) {
            AppRunner.server.accounts().createAccount(PHONE, "oldpw111");
        }
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);
        // The forgot-password link opens the same first register screen that registering does.
        run.click(R.id.forget_password_tv);
        assertEquals(RegistFirstStepActivity.class, run.top().getClass());

        run.type(R.id.regist_first_phone_edit, PHONE);
        run.click(R.id.regist_first_get_val);
        assertTrue(run.waitFor(() -> AccountSteps.dialogTexts().contains("短信已经发送"), 10000));
        run.type(R.id.regist_first_val_edit, AppRunner.server.accounts().smsCode(PHONE));
        run.click(R.id.regist_first_next_step);
        assertEquals(RegistSecondStepActivity.class, run.top().getClass());

        run.type(R.id.val_code_el, "newpw222");
        run.type(R.id.password_el, "newpw222");
        run.click(R.id.confirm_regist_tv);
        // Success returns to the login screen with every register screen closed, so it is the only
        // activity left.
        assertTrue(run.waitFor(() -> run.top() instanceof LoginActivity && run.activities().size() == 1, 10000));
        assertEquals("重置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());

        run.type(R.id.user_name_el, PHONE);
        run.type(R.id.password_el, "newpw222");
        run.click(R.id.login_tv);
        // Reaching the center type screen means the new password was accepted.
        assertTrue(run.waitFor(() -> run.top() instanceof CenterTypeSelectActivity, 10000));
        // The logged-in user id must be the server's id for this number.
        assertEquals(AppRunner.server.accounts().account(PHONE).userId,
                PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId());
    }
}
