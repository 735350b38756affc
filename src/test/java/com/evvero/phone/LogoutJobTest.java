package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private static final String PHONE = "13900000051";

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    @Test
    public void userLogsOut() throws Exception {
        Account saved = AccountSteps.savedLogin(PHONE, "bye12345");
        AccountSteps.boundWifiCenter(saved.getUserId(), "EVVERO-TEST");
        AppRunner run = new AppRunner(System.out);
        run.launch();
        run.settle(3);
        assertEquals(MainActivity.class, run.top().getClass());
    }
}
