package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.AboutEvveroActivity;
import com.evvero.phone.activity.DownloadSettingActivity;
import com.evvero.phone.activity.FeedBackActivity;
import com.evvero.phone.activity.LocationActivity;
import com.evvero.phone.activity.LocationSettingActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.SetAutoChangeMusicActivity;
import com.evvero.phone.activity.SetAutoChangeMusicFreqActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.activity.SimManageActivity;
import com.evvero.phone.activity.UpgradeActivity;
import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.fragment.clock.ClockListFragment;
import com.evvero.phone.fragment.clock.ModifyClockFragment;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.standin.AppServerLocation;
import com.evvero.standin.AppServerServices;
import com.evvero.standin.AppServerSim;
import com.evvero.standin.AppServerSupport;

import app.protocol.MusicNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the settings and services jobs rest on: inputs the screens refuse, and what they show
 * when the server or a download says no.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends SettingsJobBase {

    private void awaitToast(int before, String text) throws Exception {
        assertTrue(text, run.waitFor(() -> run.toastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** A custom number of songs above the frequency's limit is refused on the screen. */
    @Test
    public void customChangeCountAboveTheLimitIsRefused() throws Exception {
        AppServerServices.AutoChange a = services().autoChange(userId());
        a.open = 1;
        a.manner = 1;
        a.randomFreq = 2;
        a.randomNum = 10;
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.music_auto_change_layout, SetAutoChangeMusicActivity.class);
        assertTrue(run.waitFor(() -> view(R.id.change_music_freq_layout).isShown(), 10000));
        open(R.id.change_music_freq_layout, SetAutoChangeMusicFreqActivity.class);
        run.click(R.id.change_music_num_custom_layout);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_music_num_custom_et)).setText("99");
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        run.waitFor(() -> false, 300);
        TextView tip = (TextView) dialog.findViewById(R.id.change_music_num_error_tip_tv);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("请输入1~30数字", tip.getText().toString());
        assertEquals(10, a.randomNum);
    }

    /** A new clock needs its days: the save is refused before anything reaches the center. */
    @Test
    public void clockWithoutDaysIsRefused() throws Exception {
        home(2);
        menu();
        open(R.id.lly_clock, CenterClockActivity.class);
        inFragment(ClockListFragment.class, R.id.add_clock_tv).performClick();
        int toasts = run.toastCount();
        run.click(R.id.title_right_iv);
        awaitToast(toasts, "请选择闹铃日期");
        assertTrue(center().getClocks().isEmpty());
        assertTrue(inFragment(ModifyClockFragment.class, R.id.set_clock_time_layout).isShown());
    }

    /** The server refuses to activate a SIM card bound to another account. */
    @Test
    public void simBoundToAnotherAccountIsNotActivated() throws Exception {
        AppServerSim.Card card = services().sim().card(ICC_ID);
        card.type = 1;
        card.activation = 0;
        card.ownerUserId = 1;
        home(2);
        menu();
        open(R.id.lly_sim_manager, SimManageActivity.class);
        awaitText(R.id.card_state_tv, "未激活");
        int toasts = run.toastCount();
        run.click(R.id.activate_card_tv);
        awaitToast(toasts, "此卡已绑定其他设备，无法激活");
        assertEquals(0, card.activation);
        card.ownerUserId = -1;
    }

    /** A phone the car's administrator has not let in cannot locate the car. */
    @Test
    public void locatingACarNotSharedWithTheUserIsRefused() throws Exception {
        AppServerLocation.Center car = services().location().center(LocationJobTest.CENTER_ID);
        car.adminPhone = PHONE;
        home(1);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_sys_account, LocationSettingActivity.class);
        run.waitFor(() -> ((android.widget.ListView) view(R.id.location_setting_list)).getAdapter().getCount() > 0, 10000);
        clickItem(R.id.location_setting_list, 0);
        back(SettingsActivity.class);
        back(MainActivity.class);
        car.adminPhone = "13900009999";
        menu();
        open(R.id.lly_gps, LocationActivity.class);
        awaitText(R.id.location_tip_where, "你没有该音箱的定位权限");
        car.adminPhone = PHONE;
    }

    /** The server has nothing newer: the upgrade screen says so and closes. */
    @Test
    public void noNewerVersionClosesTheUpgrade() throws Exception {
        services().support().release(null, null);
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        int toasts = run.toastCount();
        run.click(R.id.set_center_version_layout);
        awaitToast(toasts, "当前版本已经是最新版本");
        assertTrue(run.waitFor(() -> run.top() instanceof AboutEvveroActivity, 10000));
    }

    /** A package the media server doesn't have fails the download; the upgrade reports it. */
    @Test
    public void failedPackageDownloadFailsTheUpgrade() throws Exception {
        services().support().release(null, new AppServerSupport.Release("9.9.9", "EvveroCenter_missing.apk"));
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        open(R.id.set_center_version_layout, UpgradeActivity.class);
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue("upgrade failed", run.waitFor(() -> {
            View title = ShadowDialog.getLatestDialog().findViewById(R.id.result_title_tv);
            return title instanceof TextView && "升级失败".equals(((TextView) title).getText().toString());
        }, 20000));
        assertEquals("1.0.0", center().getAppVersion());
        services().support().release(null, null);
    }

    /** A blank question is not sent. */
    @Test
    public void blankQuestionIsNotSent() throws Exception {
        int asked = services().support().questionsOf(PHONE).size();
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        open(R.id.set_other_feedback, FeedBackActivity.class);
        int received = AppRunner.server.receivedCommands().size();
        run.type(R.id.feedback_mine_input, "   ");
        run.click(R.id.feedback_mine_submit);
        run.waitFor(() -> false, 500);
        assertEquals(asked, services().support().questionsOf(PHONE).size());
        assertTrue(!AppRunner.server.receivedCommands().subList(received, AppRunner.server.receivedCommands().size())
                .contains("AskQuestion"));
    }

    /**
     * The center goes out of reach before it answers a switch of the download device: the screen
     * shows the device in use again.
     */
    @Test
    public void downloadDeviceSwitchLostWithTheCenterShowsTheDeviceInUse() throws Exception {
        int inUse = ask("music.GetDownloadDevice", new MusicNotify.GetDeviceResponse()).getDevice() == 1 ? 0 : 1;
        home(2);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.music_donwload_device_layout, DownloadSettingActivity.class);
        ListView rows = (ListView) view(R.id.config_list);
        assertTrue(run.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && rows.getChildCount() == 2
                && rows.getChildAt(inUse).findViewById(R.id.item_select).isShown(), 10000));
        center().withholdReply("music.SetDownloadDevice", true);
        int toasts = run.toastCount();
        clickItem(R.id.config_list, 1 - inUse);
        assertTrue(run.waitFor(() -> center().receivedCommands().contains("music.SetDownloadDevice"), 10000));
        dropCenterLink();
        awaitToast(toasts, "设置下载位置失败");
        assertTrue("the device in use is chosen", run.waitFor(() -> rows.getChildAt(inUse).findViewById(R.id.item_select).isShown()
                && !rows.getChildAt(1 - inUse).findViewById(R.id.item_select).isShown(), 10000));
    }
}
