package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.util.LaunchAdManager;
import com.evvero.standin.GeneratedMedia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the app starts from its manifest launcher against the stand-ins and prints
 * each screen that shows. First start: the splash fetches the launch ad and, with no ad image yet,
 * goes on to the login screen (no saved account), with the intro pages on top on first use. Second
 * start: the splash shows the downloaded ad, counts down and goes on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        AppRunner.media.publish("ad.png", GeneratedMedia.image("launch-ad", 480, "png"));
        AppRunner.server.base().setLaunchAd(AppRunner.media.getFileDownloadUrl() + "?name=ad.png",
                AppRunner.media.getBaseUrl() + "/");
    }

    /** The later tests' server gives out no launch ad. */
    @AfterClass
    public static void noLaunchAd() {
        AppRunner.server.base().setLaunchAd(null, null);
    }

    @Test
    public void launcherReachesLoginWithoutSavedAccount() throws Exception {
        AppRunner run = new AppRunner(System.out);
        run.launch();
        run.settle(3);
        Activity login = run.activities().get(0);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(IntroduceActivity.class, run.top().getClass());
        String texts = AppRunner.texts(login);
        assertTrue(texts, texts.contains("user_name_el (field)") && texts.contains("password_el (field)")
                && texts.contains("login_tv (button)"));

        // the launch ad the splash asked for is downloaded in the background
        assertTrue(run.waitFor(() -> LaunchAdManager.getInstance().isAdExist(RuntimeEnvironment.getApplication()), 10000));
        run.close();

        run.launch();
        assertEquals(AdLaunchActivity.class, run.top().getClass());
        run.settle(3);
        assertEquals(LoginActivity.class, run.top().getClass());
    }
}
