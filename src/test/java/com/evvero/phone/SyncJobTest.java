package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.SyncManageActivity;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.standin.CenterStandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import protocol.music.messages.SetDownloadDeviceRequest;

/**
 * Sync from a song list: the center keeps downloads on the phone, so a song of a list
 * (RadioMusicListActivity, from the Home tab) downloads to the phone and waits there ("待同步");
 * tapping it opens the sync list (SyncManageActivity), where the user checks it and syncs it: it
 * goes over the center's transfer port into the center's library and leaves the list. Then the
 * center's refusal the sync checks first: too little room left on the center.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest extends ContentJobBase {
    private static final String SONG = "流行金曲 01";

    @Override
    void beforeLogin(long userId) {
        center().handle("music.SetDownloadDevice", new SetDownloadDeviceRequest().setEnabled(0).toByteArray());
        AppRunner.phoneStorage();
    }

    @Test
    public void aSongDownloadedToThePhoneSyncsToTheCenterFromTheSyncList() throws Exception {
        RecyclerView waiting = syncListWithADownloadedSong();
        row(waiting, waitText(() -> waiting, SONG)).performClick();
        assertEquals("共1首歌曲待同步", ((TextView) run.top().findViewById(R.id.sync_download_number_tip)).getText().toString());
        run.click(R.id.sync_bottom_sync);

        assertTrue(run.waitFor(() -> centerHasTheSong(), 20000));
        assertTrue(run.waitFor(() -> dialogSays("同步成功"), 10000));
        assertTrue(run.waitFor(() -> text(waiting, SONG) == null, 10000));
    }

    @Test
    public void aCenterWithoutRoomRefusesTheSync() throws Exception {
        center().setStorageTotal(1024L * 1024 * 1024); // all of it taken by the center's own system
        RecyclerView waiting = syncListWithADownloadedSong();
        row(waiting, waitText(() -> waiting, SONG)).performClick();
        run.click(R.id.sync_bottom_sync);

        assertTrue(run.waitFor(() -> dialogSays("音箱存储空间不足，请少同步几首歌曲"), 10000));
        assertFalse(centerHasTheSong());
        assertTrue(run.waitFor(() -> text(waiting, SONG) != null, 10000));
    }

    /** The user downloads a song of a Home list to the phone and taps it: the sync list opens. */
    private RecyclerView syncListWithADownloadedSong() throws Exception {
        View page = homePage((MainActivity) run.top(), HomeRecommendFragment.class);
        ((View) waitText(() -> page, "华语热歌榜").getParent()).performClick();
        waitScreen(RadioMusicListActivity.class);
        RecyclerView songs = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        View song = row(songs, waitText(() -> songs, SONG));
        // the list learns from the center where its downloads go: here, to the phone
        assertTrue(run.waitCenterQuiet());
        song.findViewById(R.id.oper_iv).performClick();
        // the phone is on mobile data: the user accepts the download's cost
        assertTrue(run.waitFor(() -> dialogSays("下载确认"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        waitText(() -> song, "待同步");
        // the download done, the app offers to sync it at once: the user declines and opens the list
        assertTrue(run.waitFor(() -> dialogSays("有1首歌曲需要同步到音箱，是否同步？"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();

        song.performClick();
        waitScreen(SyncManageActivity.class);
        return (RecyclerView) run.top().findViewById(R.id.sync_download_listview);
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView(), text) != null;
    }

    private static boolean centerHasTheSong() {
        return center().getSongs().stream().anyMatch(s -> SONG.equals(s.getTitle()));
    }

    private static CenterStandInDevice center() {
        return AppRunner.center.device();
    }
}
