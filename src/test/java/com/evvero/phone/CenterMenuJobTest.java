package com.evvero.phone;

import static org.junit.Assert.assertEquals;

import app.messages.MessageTypes;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evvero.phone.activity.CenterBtSearchActivity;
import com.evvero.phone.activity.MenuActivity;
import com.evvero.phone.activity.VoiceChannelSettingActivity;
import com.evvero.phone.activity.SetCenterConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Center menu: the center refuses to play its songs while it plays from its Bluetooth
 * input; the app offers its menu, where the user switches the input back and the FM output off.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterMenuJobTest extends SettingsJobBase {

    @Test
    public void userSwitchesInputAndFm() throws Exception {
        home(2);
        menu();
        awaitText(R.id.tv_bluetooth_value, "开");
        awaitText(R.id.tv_fm_switch_value, "开");
        open(R.id.bar_bluetooth_switch, SetCenterConfigActivity.class);
        clickItem(R.id.config_list, 0);
        awaitState("input 0", () -> ask("device.GetInputSrc", new MessageTypes.GetInputSrcResult()).getValue() == 0);
        back(MenuActivity.class);
        awaitText(R.id.tv_bluetooth_value, "关");

        open(R.id.bar_fm_switch, SetCenterConfigActivity.class);
        awaitText(R.id.set_music_fm_show, "97.5");
        clickItem(R.id.config_list, 0);
        awaitState("fm off", () -> ask("device.GetFmState", new MessageTypes.GetFmStateResult()).getValue() == 0);
        back(MenuActivity.class);
        awaitText(R.id.tv_fm_switch_value, "关");
        center().handle("device.SetFmState", new protocol.center.device.FmStateRequest().setValue(1).toByteArray());
    }

    /**
     * The normal center's voice channel: the user lets the center search for Bluetooth speakers
     * and plays through the first one it finds.
     */
    @Test
    public void userPairsTheCenterWithASpeaker() throws Exception {
        home(1);
        menu();
        open(R.id.bar_voice_channel, VoiceChannelSettingActivity.class);
        open(R.id.bt_setting_tv, CenterBtSearchActivity.class);
        run.click(R.id.search_btn);
        ListView speakers = (ListView) view(R.id.bt_device_list);
        assertTrue("speakers found", run.waitFor(() -> speakers.getAdapter().getCount() == 2, 10000));
        speakers.getAdapter().getView(0, null, speakers).performClick();
        awaitState("plays through the speaker", () -> ask("GetPlayChannel", new MessageTypes.IntDetailRatio()).getValue() == 1);
        back(VoiceChannelSettingActivity.class);
        back(MenuActivity.class);
        awaitText(R.id.tv_voice_channel, "蓝牙音箱");
        center().handle("SetPlayChannel", new MessageTypes.ValueAndDetail().setValue(0).toByteArray());
    }
}
