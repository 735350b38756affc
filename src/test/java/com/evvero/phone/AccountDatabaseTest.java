/*
 * Checks that each account gets its own SQLite database once the app knows who is logged in, and
 * that rows written through it are found again. The first test logs in through the screens, then
 * saves and reads messages through RadioDao. The second switches accounts directly on
 * PhoneApplication and checks that search history is kept per account and updated by its key. Both
 * tests rely on the server accounts created once in standIns.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvero.db.DatabaseManager;
import com.evvero.phone.entity.MessageInfo;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.sync.RadioDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's own SQLite database: the login opens it (PhoneAccountRuntime, named after the user
 * id, schema 3), and what the screens store there through DatabaseManager is found again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {
    private static final String PHONE = "13900000061";
    private static final String OTHER = "13900000062";
    private static final String PASSWORD = "data1234";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        for (String phone : new String[] { PHONE, OTHER }) {
            if (AppRunner.server.accounts().account(phone) == null) {
                AppRunner.server.accounts().createAccount(phone, PASSWORD);
            }
        }
    }

    @Test
    public void loginOpensTheAccountsDatabase() throws Exception {
        AppRunner run = new AppRunner(null);
        AccountSteps.toLoginScreen(run);
        AccountSteps.logIn(run, PHONE, PASSWORD);
        PhoneAccountRuntime runtime = PhoneApplication.getInstance().getAccountRuntime();
        DatabaseManager db = runtime.getDbHelper();
        assertTrue(db.isOpen());
        // The database file is named after the user id in decimal.
        assertTrue(PhoneApplication.getInstance().getDatabasePath(String.valueOf(runtime.getAccount().getUserId())).exists());

        // Two messages have type 2 and one has type 5, so loading type 2 must return exactly two.
        RadioDao.saveMessages(db, Arrays.asList(message(1, 2, "围栏"), message(2, 2, "升级"), message(3, 5, "其他")));
        List<MessageInfo> found = new ArrayList<MessageInfo>();
        RadioDao.loadMessagesByType(found, db, 2);
        assertEquals(2, found.size());
        // Of msgIds 1 and 2, the loaded list puts msgId 2 ("升级") first, and the type-5 message is
        // left out.
        assertEquals("升级", found.get(0).getTitle());
        assertEquals(2, found.get(0).getMsgId());
        // message() never sets an id, so a positive id shows the database gave the row one on
        // save.
        assertTrue(found.get(0).getId() > 0);
    }

    @Test
    public void rowsAreKeptPerAccountAndUpdatedByTheirKey() throws Exception {
        // No login screen here: setAccount switches the account runtime and its database directly.
        Account first = account(PHONE);
        PhoneApplication app = PhoneApplication.getInstance();
        app.setAccount(first);
        DatabaseManager db = app.getAccountRuntime().getDbHelper();
        // Rows are matched on the "key" column: "radio" at 100, then at 200, leaves one "radio"
        // row with 200, and "news" is a second row, so two rows in all.
        db.insertOrUpdate(search("radio", 100), "key");
        db.insertOrUpdate(search("radio", 200), "key");
        db.insertOrUpdate(search("news", 150), "key");
        List<SearchHistroy> history = new ArrayList<SearchHistroy>();
        RadioDao.loadSearchHistory(db, history);
        assertEquals(2, history.size());
        assertEquals(200, RadioDao.getSearchHistoryByKey(db, "radio").getLastTime());

        // another account logs in on this phone: its own database, without the first one's rows
        app.setAccount(account(OTHER));
        assertNull(RadioDao.getSearchHistoryByKey(app.getAccountRuntime().getDbHelper(), "radio"));

        // the first account's rows are there again when it comes back
        app.setAccount(first);
        SearchHistroy radio = RadioDao.getSearchHistoryByKey(app.getAccountRuntime().getDbHelper(), "radio");
        assertEquals(200, radio.getLastTime());
        radio.setLastTime(300);
        assertTrue(app.getAccountRuntime().getDbHelper().update(radio));
        assertEquals(300, RadioDao.getSearchHistoryByKey(app.getAccountRuntime().getDbHelper(), "radio").getLastTime());
    }

    private static Account account(String phone) {
        Account account = new Account();
        account.setMobilePhoneNum(phone);
        account.setUserId(AppRunner.server.accounts().account(phone).userId);
        return account;
    }

    private static MessageInfo message(int msgId, int type, String title) {
        MessageInfo m = new MessageInfo();
        m.setMsgId(msgId);
        m.setType(type);
        m.setTitle(title);
        return m;
    }

    private static SearchHistroy search(String key, long lastTime) {
        SearchHistroy s = new SearchHistroy();
        s.setKey(key);
        s.setLastTime(lastTime);
        return s;
    }
}
