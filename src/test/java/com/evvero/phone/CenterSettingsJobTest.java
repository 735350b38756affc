/*
 * Drives the settings screens reachable from the main screen against a simulated center. It checks
 * that values the center reports, such as the battery level and the storage total, appear on
 * screen, and that choices on the standby, download-device and wake-sensitivity lists change the
 * center's state when it is read back with a named request through ask. A second test opens the
 * account screen by intent, adds a common user and removes it, checking both the center's user
 * list and the list on screen. The base-class helpers open, back, clickItem, awaitText and
 * awaitState handle navigation and polling, while the two private helpers here query the center's
 * users and find a drawn list row.
 */
package com.evvero.phone;

import static org.junit.Assert.assertTrue;

import app.messages.BleProtocol;
import app.protocol.MusicNotify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.AccountManageActivity;
import com.evvero.phone.activity.AddAccountActivity;
import com.evvero.phone.activity.BatteryActivity;
import com.evvero.phone.activity.DownloadSettingActivity;
import com.evvero.phone.activity.SetDeviceActivity;
import com.evvero.phone.activity.SetSpeechConfigActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.activity.StandbySettingActivity;
import com.evvero.phone.activity.StorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.music.messages.SetDownloadDeviceRequest;
import protocol.speechconfig.msg.SpeechConfigInfoResult;

/**
 * Center settings: from the center tab the user opens the settings, reads the device
 * details, storage and battery the center reports, and sets the standby time and the wake
 * sensitivity on the center.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterSettingsJobTest extends SettingsJobBase {

    @Test
    public void userReadsAndSetsTheCenter() throws Exception {
        // The level is set before any screen opens, so the device details screen and the battery
        // screen should both show 64%.
        center().setBatteryLevel(64);
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_sys_device_detail, SetDeviceActivity.class);
        awaitText(R.id.set_battery_show, "64%");
        open(R.id.set_music_stroge_layout, StorageActivity.class);
        awaitText(R.id.stroge_total_size, "8.59 GB");
        // Each back names the activity expected on top, so returning from storage and from battery
        // must land on the device details screen before the test leaves for settings.
        back(SetDeviceActivity.class);
        open(R.id.set_battery_layout, BatteryActivity.class);
        awaitText(R.id.battery_show_level, "64%");
        back(SetDeviceActivity.class);
        back(SettingsActivity.class);

        open(R.id.set_standby_layout, StandbySettingActivity.class);
        // Item 2 of the standby list is expected to make the center report a standby time of 60.
        // awaitState polls the center with the condition instead of checking once.
        clickItem(R.id.standby_setting_list, 2);
        awaitState("standby 60", () -> ask("GetStandbyTime", new BleProtocol.StandbyTimeResponse()).getStandbyTime() == 60);
        back(SettingsActivity.class);

        // where downloads go: the other device than the center's current one
        int device = ask("music.GetDownloadDevice", new MusicNotify.GetDeviceResponse()).getDevice();
        // Both the tip and the list position depend on the device read above. If the center
        // reports 1, the first tip is expected, item 1 is clicked, and the wait lasts until
        // GetDownloadDevice no longer returns 1; for any other value, item 0 is clicked.
        open(R.id.music_donwload_device_layout, DownloadSettingActivity.class);
        awaitText(R.id.set_config_tip, device == 1 ? "歌曲将下载到音箱" : "歌曲将下载到手机");
        clickItem(R.id.config_list, device == 1 ? 1 : 0);
        awaitState("download device switched", () -> ask("music.GetDownloadDevice",
                new MusicNotify.GetDeviceResponse()).getDevice() != device);
        back(SettingsActivity.class);
        // Sends the value read at the start straight to the center's handler, so the download
        // device ends as it began before the next screen is tested.
        center().handle("music.SetDownloadDevice", new SetDownloadDeviceRequest().setEnabled(device).toByteArray());

        open(R.id.speech_wake_sensitivity_value_tv, SetSpeechConfigActivity.class);
        // Item 0 of the sensitivity list is expected to set the center's wake sensitivity to 5,
        // which is read back from the config info.
        clickItem(R.id.config_list, 0);
        awaitState("sensitivity 5", () -> ask("speech.GetSpeechConfigInfo", new SpeechConfigInfoResult())
                .getConfigInfo().getSpeechWakeSensitivity() == 5);
    }

    /**
     * The center's common users (AccountManageActivity, which nothing in the app starts: started
     * by intent): a user added from the title bar, then removed through the row's drop-down.
     */
    @Test
    public void userAddsAndRemovesACommonUser() throws Exception {
        String user = "13800000799";
        home(2);
        // The top activity serves as the context for the intent; the wait of up to 10000 ms
        // confirms the account screen actually came to the front.
        Activity main = run.top();
        main.startActivity(new Intent(main, AccountManageActivity.class));
        assertTrue(run.waitFor(() -> run.top() instanceof AccountManageActivity, 10000));
        // title_right_tv opens the add screen. Typing the number and confirming should add the
        // user on the center and return the app to the account list.
        open(R.id.title_right_tv, AddAccountActivity.class);
        run.type(R.id.phone_num_el, user);
        run.click(R.id.confirm_tv);
        awaitState("added", () -> hasUser(user));
        assertTrue(run.waitFor(() -> run.top() instanceof AccountManageActivity, 10000));
        ListView list = (ListView) view(R.id.accout_list_lv);
        // The one-element array lets the lambda store the row it finds, because a lambda can
        // capture only effectively final locals; the wait retries row() until a drawn row shows
        // the number.
        View[] row = new View[1];
        assertTrue("row", run.waitFor(() -> (row[0] = row(list, user)) != null, 10000));
        View dropDown = row[0].findViewById(R.id.drop_down_iv);
        // The drop-down icon is clicked only once it has been drawn, and that single click is
        // expected to remove the user from the center.
        assertTrue(run.waitDrawn(dropDown));
        dropDown.performClick();
        awaitState("removed", () -> !hasUser(user));
        // The adapter's items are scanned rather than the row views, so this checks the list's
        // data. Each item is cast to CommonUser, and the wait passes once no item carries the
        // number.
        assertTrue("gone from the list", run.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (user.equals(((BleProtocol.CommonUser) list.getAdapter().getItem(i)).getPhoneNum())) {
                    return false;
                }
            }
            return true;
        }, 10000));
    }

    /**
     * Asks the center for all common users and returns true on the first phone number equal to the
     * given one; an empty user list gives false. phone must not be null, because equals is called
     * on it.
     */
    private static boolean hasUser(String phone) {
        for (BleProtocol.CommonUser u : ask("GetAllCommonUser", new BleProtocol.CommonUserResponse()).getUsers()) {
            if (phone.equals(u.getPhoneNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the ListView's current child views, that is, the rows laid out now, comparing
     * their phone_num_tv text. Children without that view are skipped, and null means no drawn row
     * matches yet, which the caller's wait treats as a reason to keep retrying.
     */
    private static View row(ListView list, String phone) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.phone_num_tv);
            if (text != null && phone.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
