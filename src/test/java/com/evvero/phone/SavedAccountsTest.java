/*
 * Fills the saved account list by logging in three times, then checks the login screen's drop-down
 * list and the removal of an entry through its confirmation dialog.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The accounts that logged in on this phone (AccountStorage): the login screen lists them, the
 * latest first, and the user removes one from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Test
    public void loginScreenListsAndRemovesSavedAccounts() throws Exception {
        AccountSteps.savedLogin("13900000081", "first123");
        AccountSteps.savedLogin("13900000082", "second12");
        // Logging in again with the first number keeps two accounts, with that number now the
        // latest.
        AccountSteps.savedLogin("13900000081", "first123");
        AccountStorage storage = PhoneApplication.getInstance().getAccountStorage();
        // Sets the login state to 0 rather than the 1 a login leaves, before the login screen is
        // reached.
        storage.setLoginState(0);

        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);
        run.click(R.id.login_username_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.login_more_user_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("13900000081", ((Account) list.getAdapter().getItem(0)).getMobilePhoneNum());

        // getView builds the first row's view so its delete button can be clicked.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.login_more_user_delete).performClick();
        AccountSteps.clickDialogButton(run, run.top().getString(R.string.dialog_delete_user_submit));
        // Only the second number is left in storage.
        List<Account> left = storage.getAccounts();
        assertEquals(1, left.size());
        assertEquals("13900000082", left.get(0).getMobilePhoneNum());
        // the removed account was the one to log in automatically: no saved login is left
        assertEquals(-1, storage.getSavedAccount().getUserId());
        // The popup stays open after the removal and its list shrinks to one row.
        assertTrue(popup.isShowing());
        assertEquals(1, list.getAdapter().getCount());
    }
}
