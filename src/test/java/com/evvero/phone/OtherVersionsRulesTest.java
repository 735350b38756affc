package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.MainActivity2;
import com.evvero.phone.mini.activity.MiniFmSettingActivity;
import com.evvero.phone.mini.activity.MiniMusicSearchActivity;
import com.evvero.phone.mini.activity.MiniStandbyTimeSettingActivity;
import com.evvero.phone.mini.activity.MiniTFCardMusicActivity;
import com.evvero.phone.mini.device.state.BatteryMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks the other versions' jobs rest on: refused input, no device, no center. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsRulesTest extends OtherVersionsBase {

    @Test
    public void olderHomeWithoutACenterAsksForTheCenterType() throws Exception {
        CenterTypeSelectActivity choice = (CenterTypeSelectActivity) run.top();
        // The login stopped at the type choice, so no center is bound when this home starts.
        choice.startActivity(new Intent(choice, MainActivity2.class)
                .putExtra("FromWhere", "SysCreateActivity").putExtra("TaskId", 1));
        run.settle(1);
        // the home closed at once and opened the type choice again
        assertTrue(run.top() instanceof CenterTypeSelectActivity && run.top() != choice);
        // noneMatch proves the home finished rather than just sitting beneath the new choice
        // screen.
        assertTrue(run.activities().stream().noneMatch(a -> a instanceof MainActivity2));
    }

    @Test
    public void fmFrequencyOutOfRangeIsRefused() throws Exception {
        // The headset holds 9850 before the link comes up, so the check below shows the refused
        // value never reached it.
        headset.fm(9850);
        linkUp();
        open(MiniFmSettingActivity.class, new Intent().putExtra("FromWhere", "FromSet"));
        // 120 is outside the range the screen accepts, so it must answer with the illegal-value
        // toast.
        run.type(R.id.fm_setting_text, "120");
        run.click(R.id.fm_setting_set);
        assertEquals(run.top().getString(R.string.fm_setting_illegal_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(9850, headset.getFmFrequency());
    }

    @Test
    public void withoutTheHeadsetLinkTheCardIsMissingAndStandbyUnchanged() throws Exception {
        // linkUp is never called here, so the phone has no headset link.
        MiniTFCardMusicActivity card = open(MiniTFCardMusicActivity.class);
        assertTrue(AppRunner.texts(card).contains("没有检测到TF卡"));
        card.finish();
        run.settle(1);
        open(MiniStandbyTimeSettingActivity.class);
        run.click(R.id.layout_60_minutes);
        // The standby time stays -1, so the 60-minute choice was not taken without a link.
        assertEquals(-1, BatteryMonitor.getInstance().getStandbyTime());
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        // The server's command log spans every test, so only the commands after this count are
        // checked.
        int commands = AppRunner.server.receivedCommands().size();
        open(MiniMusicSearchActivity.class);
        // A field of only spaces must be refused just like an empty one.
        run.type(R.id.edittext, "  ");
        run.click(R.id.main_search_submit);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppRunner.server.receivedCommands().subList(commands, AppRunner.server.receivedCommands().size())
                .contains("music.SearchSongListFromMetReq"));
    }
}
