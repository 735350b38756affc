package com.evvero.phone;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evvero.phone.activity.ExternalPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The center as the phone's Bluetooth speaker (the normal center): from the center menu
 * the user opens the external connection; the app lists the players the server recommends, and a
 * player that is not installed on the phone is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerJobTest extends SettingsJobBase {

    @Test
    public void userOpensTheExternalPlayers() throws Exception {
        home(1);
        menu();
        run.click(R.id.lly_bluetooth);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof ExternalPlayerActivity, 10000));
        ListView players = (ListView) view(R.id.external_player_list_lv);
        assertTrue("players listed", run.waitFor(() -> players.getAdapter() != null
                && players.getAdapter().getCount() > players.getHeaderViewsCount() + players.getFooterViewsCount(), 10000));
        int toasts = run.toastCount();
        clickItem(players, players.getHeaderViewsCount());
        assertTrue(run.waitFor(() -> run.toastCount() > toasts
                && ShadowToast.getTextOfLatestToast().equals("你没有安装音乐播放器，请安装后使用"), 10000));
    }
}
