package com.evvero.phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.standin.AppServerAccounts;

import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared start of the online-content jobs: an account that chose and bound its Wi-Fi center
 * (type 3, the stand-in center) on an earlier run logs in from the login screen and lands on
 * MainActivity; then helpers to find, wait for and tap what a user sees.
 */
abstract class ContentJobBase {
    static final String PASSWORD = "abc12345";
    /** Each test logs in with an account of its own, so favourites don't mix. */
    final String phone = AppRunner.newPhone();
    static final String CENTER_WIFI = "EvveroCenter";

    final AppRunner run = new AppRunner(Boolean.getBoolean("app.print") ? System.out : null);

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Before
    public void toMainScreen() throws Exception {
        if (AppRunner.server.accounts().account(phone) == null) {
            AppRunner.server.accounts().createAccount(phone, PASSWORD);
        }
        AppServerAccounts.Account account = AppRunner.server.accounts().account(phone);
        beforeLogin(account.userId);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(String.valueOf(account.userId), Context.MODE_PRIVATE).edit()
                .putInt("center_type", 3)
                .putString("center_addr", "{\"ver\":\"1.0\",\"type\":3,\"addr\":\"" + CENTER_WIFI + "\"}")
                .commit();
        run.launch();
        run.settle(2);
        if (run.top() instanceof IntroduceActivity) {
            ViewPager pages = (ViewPager) run.top().findViewById(R.id.viewPager);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            run.click(R.id.start_tv);
        }
        CenterAddressStore.saveAddress(CENTER_WIFI, "127.0.0.1");
        run.type(R.id.user_name_el, phone);
        run.type(R.id.password_el, PASSWORD);
        run.click(R.id.login_tv);
        assertTrue(run.waitFor(() -> run.top() instanceof MainActivity, 10000));
        run.settle(2);
    }

    /** What the account holds on the server before it logs in (nothing by default). */
    void beforeLogin(long userId) {
    }

    /** The first shown view under root that matches, depth first, or null. */
    static View find(View root, Predicate<View> match) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The top screen's content. */
    View screen() {
        return run.top().getWindow().getDecorView();
    }

    /** Waits for a shown TextView with this text under the root the supplier gives. */
    TextView waitText(Supplier<View> root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        assertTrue("no text " + text, run.waitFor(() -> (found[0] = text(root.get(), text)) != null, 10000));
        return found[0];
    }

    /** Taps the text as a user would: the nearest clickable view that holds it takes the click. */
    void tap(Supplier<View> root, String text) throws InterruptedException {
        View v = waitText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                // a row of a list view: the list takes the tap as an item click
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                run.waitFor(() -> false, 100);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        run.waitFor(() -> false, 100);
    }

    /** The user presses back on the top screen; waits until it has gone. */
    void back() throws InterruptedException {
        Activity top = run.top();
        top.onBackPressed();
        assertTrue(run.waitFor(() -> run.top() != top, 10000));
    }

    /** Waits until the top screen is of this class. */
    void waitScreen(Class<? extends Activity> screen) throws InterruptedException {
        assertTrue("not shown: " + screen.getSimpleName(), run.waitFor(() -> screen.isInstance(run.top()), 10000));
    }

    /** The view of MainActivity's tab of this class. */
    static View tab(MainActivity main, Class<? extends Fragment> tabClass) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(tab)) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab " + tabClass.getSimpleName());
    }

    /** The view of the Home tab's page of this class (the pager keeps all four attached). */
    static View homePage(MainActivity main, Class<? extends Fragment> pageClass) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (pageClass.isInstance(page)) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /** The row of the list that holds the view. */
    static View row(RecyclerView list, View inRow) {
        View row = inRow;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
