package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvero.phone.activity.SetAutoChangeMusicActivity;
import com.evvero.phone.activity.SetAutoChangeMusicFreqActivity;
import com.evvero.phone.activity.SetAutoDownloadMannerActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.standin.AppServerServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Auto change music: from the settings the user turns the center's auto change on, picks
 * random changes once a week and lets the phone download over Wi-Fi or mobile data; the server
 * keeps the account's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoChangeMusicJobTest extends SettingsJobBase {

    @Test
    public void userTurnsAutoChangeOn() throws Exception {
        AppServerServices.AutoChange saved = services().autoChange(userId());
        // Resetting open to 0 makes the settings row start from 关闭 and makes the switch tap turn
        // auto change on, whatever an earlier test left on the server.
        saved.open = 0;
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        awaitText(R.id.music_auto_change_value_tv, "关闭");
        open(R.id.music_auto_change_layout, SetAutoChangeMusicActivity.class);
        assertTrue(run.waitFor(() -> view(R.id.auto_change_music_set_group).isShown(), 10000));
        run.click(R.id.auto_change_music_open_or_close_switch);
        // Each awaitState waits until the server record shows the tapped choice before the next
        // step, so a later screen never reads a value that has not been stored yet.
        awaitState("open", () -> saved.open == 1);
        run.click(R.id.auto_change_music_manner_random_layout);
        awaitState("random", () -> saved.manner == 1);

        open(R.id.change_music_freq_layout, SetAutoChangeMusicFreqActivity.class);
        run.click(R.id.change_music_freq_week_layout);
        // One tap on the weekly row changes two fields, which are checked together; the label
        // 每周10首 confirms them once the screen is left.
        awaitState("weekly, 10 songs", () -> saved.randomFreq == 2 && saved.randomNum == 10);
        back(SetAutoChangeMusicActivity.class);
        awaitText(R.id.change_music_freq_value_tv, "每周10首");

        open(R.id.auto_download_music_net_layout, SetAutoDownloadMannerActivity.class);
        run.click(R.id.auto_download_manner_phone_wifi_mobile_layout);
        // This choice opens a confirm dialog, and the server record changes only after its confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        awaitState("download over mobile data", () -> saved.downloadManner == 2);
        back(SetAutoChangeMusicActivity.class);
        awaitText(R.id.auto_download_music_net_value_tv, "手机WiFi或3G/4G");
        back(SettingsActivity.class);
        // Back on settings, the row no longer shows 关闭 but the chosen manner.
        awaitText(R.id.music_auto_change_value_tv, "随机");
        // The open flag is still 1 after the frequency and download changes.
        assertEquals(1, saved.open);
    }
}
