package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.standin.AppServerAccounts;
import com.evvero.util.Md5Utils;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the account jobs share: reaching the login screen, logging in, a login saved by an earlier
 * start, the dialog on screen.
 */
final class AccountSteps {
    private AccountSteps() {
    }

    /** First start: the launcher, then the user leaves the intro pages on top of the login screen. */
    static void toLoginScreen(AppRunner run) {
        run.launch();
        run.settle(2);
        leaveIntro(run);
        assertEquals(LoginActivity.class, run.top().getClass());
    }

    /** The user pages to the last intro page and taps its start button. */
    static void leaveIntro(AppRunner run) {
        assertEquals(IntroduceActivity.class, run.top().getClass());
        ViewPager pages = (ViewPager) run.top().findViewById(R.id.viewPager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        run.click(R.id.start_tv);
    }

    /** The user logs in from the login screen and waits for the next screen. */
    static void logIn(AppRunner run, String phone, String password) throws InterruptedException {
        run.type(R.id.user_name_el, phone);
        run.type(R.id.password_el, password);
        run.click(R.id.login_tv);
        assertTrue(run.waitFor(() -> !(run.top() instanceof LoginActivity), 10000));
    }

    /**
     * What a login on an earlier start left on the phone (LoginActivity: saved account, login state
     * 1), for an account the server has: the next start logs in automatically.
     */
    static Account savedLogin(String phone, String password) {
        AppServerAccounts accounts = AppRunner.server.accounts();
        AppServerAccounts.Account known = accounts.account(phone);
        if (known == null) {
            known = accounts.createAccount(phone, password);
        }
        Account account = new Account();
        account.setMobilePhoneNum(phone);
        account.setPassword(Md5Utils.md5String(password));
        account.setUserId(known.userId);
        AccountStorage storage = PhoneApplication.getInstance().getAccountStorage();
        storage.setLoginState(1);
        storage.updateAccount(account);
        return account;
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The user taps the button of the dialog shown last that reads text. */
    static void clickDialogButton(AppRunner run, String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button \"" + text + "\" in the dialog: " + dialogTexts());
        }
        button.performClick();
        run.settle(1);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
