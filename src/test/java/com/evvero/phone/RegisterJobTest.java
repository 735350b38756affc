package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.RegistFirstStepActivity;
import com.evvero.phone.activity.RegistSecondStepActivity;
import com.evvero.standin.AppServerAccounts;
import com.evvero.util.Md5Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register a new account from the login screen: phone number, the SMS code the server sends, the
 * password twice; the new account is logged in and asked for its center type.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String PHONE = "13900000011";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Test
    public void newAccountRegistersAndIsLoggedIn() throws Exception {
        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);
        run.click(R.id.regist_tv);
        assertEquals(RegistFirstStepActivity.class, run.top().getClass());

        run.type(R.id.regist_first_phone_edit, PHONE);
        run.click(R.id.regist_first_get_val);
        // The SMS code is only read from the server once the app shows the sent-confirmation
        // dialog.
        assertTrue(run.waitFor(() -> AccountSteps.dialogTexts().contains("短信已经发送"), 10000));
        String smsCode = AppRunner.server.accounts().smsCode(PHONE);
        run.type(R.id.regist_first_val_edit, smsCode);
        run.click(R.id.regist_first_next_step);
        assertEquals(RegistSecondStepActivity.class, run.top().getClass());

        // The password goes into val_code_el and its repeat into password_el.
        run.type(R.id.val_code_el, "newpw123");
        run.type(R.id.password_el, "newpw123");
        run.click(R.id.confirm_regist_tv);
        assertTrue(run.waitFor(() -> run.top() instanceof CenterTypeSelectActivity, 10000));

        AppServerAccounts.Account registered = AppRunner.server.accounts().account(PHONE);
        assertNotNull(registered);
        // The server keeps the MD5 of the password, so the hash of the typed text must match.
        assertEquals(Md5Utils.md5String("newpw123"), registered.getMd5Password());
        Account account = PhoneApplication.getInstance().getAccountRuntime().getAccount();
        assertEquals(registered.userId, account.getUserId());
        AccountStorage storage = PhoneApplication.getInstance().getAccountStorage();
        // A login state of 1 and the new number as the saved account show that the registration
        // also logged the user in.
        assertEquals(1, storage.getLoginState());
        assertEquals(PHONE, storage.getSavedAccount().getMobilePhoneNum());
        // the register screens and the login screen are gone
        assertEquals(1, run.activities().size());
    }
}
