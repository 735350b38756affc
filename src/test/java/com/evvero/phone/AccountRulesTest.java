package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.activity.RegistFirstStepActivity;
import com.evvero.phone.activity.RegistSecondStepActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The refusals the login and register screens check before anything reaches the server, and the
 * ones that follow the server's answer (a registered phone, an unknown phone).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private static final String REGISTERED = "13900000031";
    private static final String UNKNOWN = "13900000039";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(REGISTERED) == null) {
            AppRunner.server.accounts().createAccount(REGISTERED, "abc12345");
        }
    }

    @Test
    public void screensRefuseBadInput() throws Exception {
        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);

        // login: an empty phone number goes nowhere
        run.type(R.id.password_el, "abc12345");
        run.click(R.id.login_tv);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());

        // register, first step: a number that is not a mobile number gets no SMS code
        run.click(R.id.regist_tv);
        int sent = AppRunner.server.receivedCommands().size();
        run.type(R.id.regist_first_phone_edit, "1380000");
        run.click(R.id.regist_first_get_val);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppRunner.server.receivedCommands().size());

        // a code other than the one the SMS brought is refused
        run.type(R.id.regist_first_phone_edit, REGISTERED);
        run.click(R.id.regist_first_get_val);
        assertTrue(run.waitFor(() -> AccountSteps.dialogTexts().contains("短信已经发送"), 10000));
        String code = AppRunner.server.accounts().smsCode(REGISTERED);
        run.type(R.id.regist_first_val_edit, code.equals("000000") ? "111111" : "000000");
        run.click(R.id.regist_first_next_step);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(RegistFirstStepActivity.class, run.top().getClass());

        // the right code for a phone that is registered: the screen offers the password reset instead
        run.type(R.id.regist_first_val_edit, code);
        run.click(R.id.regist_first_next_step);
        assertTrue(AccountSteps.dialogTexts(), AccountSteps.dialogTexts().contains("该手机号已注册"));
        AccountSteps.clickDialogButton(run, "确定");
        assertEquals(RegistSecondStepActivity.class, run.top().getClass());

        // second step: the password is typed twice, 6-16 letters or digits
        sent = AppRunner.server.receivedCommands().size();
        run.click(R.id.confirm_regist_tv);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        run.type(R.id.val_code_el, "abc12345");
        run.type(R.id.password_el, "abc12346");
        run.click(R.id.confirm_regist_tv);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        run.type(R.id.val_code_el, "abc");
        run.type(R.id.password_el, "abc");
        run.click(R.id.confirm_regist_tv);
        assertEquals("密码不符合要求，请输入6-16位字母数字", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppRunner.server.receivedCommands().size());

        // find password for a phone without account: the screen says so and stays
        run.click(R.id.title_left_iv);
        run.click(R.id.title_left_iv);
        assertEquals(LoginActivity.class, run.top().getClass());
        run.click(R.id.forget_password_tv);
        run.type(R.id.regist_first_phone_edit, UNKNOWN);
        run.click(R.id.regist_first_get_val);
        assertTrue(run.waitFor(() -> AccountSteps.dialogTexts().contains("短信已经发送"), 10000));
        run.type(R.id.regist_first_val_edit, AppRunner.server.accounts().smsCode(UNKNOWN));
        run.click(R.id.regist_first_next_step);
        assertTrue(AccountSteps.dialogTexts(), AccountSteps.dialogTexts().contains("该号码尚未注册"));
        assertEquals(RegistFirstStepActivity.class, run.top().getClass());
        assertNull(PhoneApplication.getInstance().getAccountRuntime());
    }
}
