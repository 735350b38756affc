/*
 * Tests the center tab against the center over Wi-Fi, one job per test. Each test seeds the
 * center's library with title/singer pairs, binds the Wi-Fi center, logs in and waits for the
 * first connect. It then works the tab, the song's screen, dialogs or the settings screen. Most
 * checks poll both the center's state and the shown views. Tests that change the center's volume,
 * play mode or battery level restore them in a finally block, because the center outlives each
 * test.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.entity.RadioFileInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of MainActivity's center tab (CenterFragment) against the stand-in center over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CenterTabJobsTest extends CenterTestBase {

    @Test
    public void centerTabListsTheCentersSongs() throws Exception {
        // Six strings form three title/singer pairs, so the library holds three songs.
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing", "Night Drive", "The Carriers");
        bindWifiCenter();
        connectedMain();
        assertEquals(3, songCount());
        // Index 1 skips the header rows inside rowText, so this is the second song.
        assertEquals("River Road", rowText(1, R.id.name_tv));
        assertEquals("Lin Qing", rowText(1, R.id.singer_tv));
        // The shown text is passed as the failure message, so a mismatch reports what was actually
        // on screen.
        assertTrue(text(R.id.total_music_count_tv), text(R.id.total_music_count_tv).contains("3"));
    }

    @Test
    public void playPauseNextPreviousFromTheTab() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing", "Night Drive", "The Carriers");
        bindWifiCenter();
        connectedMain();
        clickSong(1);
        // The wait also requires the play flag on the clicked row, so the tab must mark the
        // center's current song.
        assertTrue(waitFor(() -> center().isPlaying() && "River Road".equals(center().getCurrentSong().getTitle())
                && rowView(1).findViewById(R.id.play_flag_iv).getVisibility() == View.VISIBLE));

        // the play circle opens the playing song's screen: next, previous, pause go to the center
        main.findViewById(R.id.play_music_circle).findViewById(R.id.cover_iv).performClick();
        assertTrue(waitFor(() -> run.top() instanceof MusicDetailActivity && "River Road".equals(detailText(R.id.title_tv))));
        // The library order is Morning Light, River Road, Night Drive, so next from River Road
        // gives Night Drive, and previous brings back River Road.
        run.click(R.id.play_next_music_iv);
        assertTrue(waitFor(() -> "Night Drive".equals(center().getCurrentSong().getTitle())
                && "Night Drive".equals(detailText(R.id.title_tv))));
        run.click(R.id.play_prev_music_iv);
        assertTrue(waitFor(() -> "River Road".equals(center().getCurrentSong().getTitle())
                && "River Road".equals(detailText(R.id.title_tv))));
        // The song is playing here, so this toggle pauses it.
        run.click(R.id.play_music_iv);
        assertTrue(waitFor(() -> !center().isPlaying()));
    }

    @Test
    public void volumeAndPlayModeOfTheCenter() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        // The volume is set before the connect, so the song's screen must learn it from the
        // center.
        center().setVolume(40);
        try {
            bindWifiCenter();
            connectedMain();
            clickSong(0);
            assertTrue(waitFor(() -> center().isPlaying()));
            main.findViewById(R.id.play_music_circle).findViewById(R.id.cover_iv).performClick();
            assertTrue(waitFor(() -> run.top() instanceof MusicDetailActivity));
            SeekBar volume = (SeekBar) run.top().findViewById(R.id.volume_size_seek_bar);
            assertTrue(waitFor(() -> volume.getProgress() == 40));

            // The max button is reached through the volume panel, so the panel is opened first.
            run.click(R.id.control_volume_panel_iv);
            run.click(R.id.max_volume_iv);
            assertTrue(waitFor(() -> center().getVolume() == 100 && volume.getProgress() == 100));
            // the mode button moves the center on: list cycle 3 -> single cycle 2 -> random 4 -> 3
            int before = center().getPlayMode();
            // For example, before = 3 expects 2, and before = 2 expects 4; any other value expects
            // 3.
            int next = before == 3 ? 2 : before == 2 ? 4 : 3;
            run.click(R.id.set_play_mode_iv);
            assertTrue(waitFor(() -> center().getPlayMode() == next));
        } finally {
            // This restores the volume and list-cycle mode for the tests that run next.
            center().setVolume(50);
            center().setPlayMode(3);
        }
    }

    @Test
    public void collectAndCancelCollectASong() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        bindWifiCenter();
        connectedMain();
        View row = rowView(1);
        // The collect label starts in its not-collected text.
        assertEquals("收藏", ((TextView) row.findViewById(R.id.center_music_item_collect_text)).getText().toString());
        // The row's more button reveals the collect and delete actions.
        row.findViewById(R.id.center_music_list_more).performClick();
        row.findViewById(R.id.center_music_item_collect_layout).performClick();
        // rowText rebuilds the row on each call, so the poll sees the adapter's current data.
        assertTrue(waitFor(() -> "已收藏".equals(rowText(1, R.id.center_music_item_collect_text))));

        // A fresh row is taken again, because the earlier one still shows the old state.
        rowView(1).findViewById(R.id.center_music_item_collect_layout).performClick();
        assertTrue(waitFor(() -> "收藏".equals(rowText(1, R.id.center_music_item_collect_text))));
    }

    @Test
    public void deleteASongFromTheCenter() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing", "Night Drive", "The Carriers");
        bindWifiCenter();
        connectedMain();
        View row = rowView(1);
        row.findViewById(R.id.center_music_list_more).performClick();
        row.findViewById(R.id.center_music_item_delete_layout).performClick();
        // Deleting asks for confirmation in a dialog.
        clickInDialog(R.id.dialog_confirm_btn);
        // River Road is removed, leaving two songs, and the wait checks both the tab and the
        // center.
        assertTrue(waitFor(() -> songCount() == 2 && center().getSongs().size() == 2));
        // Night Drive moves up into index 1.
        assertEquals("Night Drive", rowText(1, R.id.name_tv));
        assertTrue(text(R.id.total_music_count_tv), text(R.id.total_music_count_tv).contains("2"));
    }

    @Test
    public void centerBatteryShowsInTheTabHeader() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        center().setBatteryLevel(65);
        try {
            bindWifiCenter();
            connectedMain();
            // After the connect, the tab header has no battery value yet and shows its placeholder
            // text.
            assertEquals("未知", text(R.id.tv_battery));
            // the center's settings ask the center for its battery and memory
            main.findViewById(R.id.lly_device_settings).performClick();
            assertTrue(waitFor(() -> run.top() instanceof SettingsActivity));
            // text reads the main screen, so opening the settings fills the main screen's header
            // with the center's 65.
            assertTrue(waitFor(() -> "65%".equals(text(R.id.tv_battery))));
        } finally {
            center().setBatteryLevel(80);
        }
    }

    @Test
    public void newAudioOnTheCenterReachesTheList() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindWifiCenter();
        connectedMain();
        // The new song shows at row 0, ahead of the older one.
        center().receiveSong("Harbour Lights", "Mei Lan", 180000);
        assertTrue(waitFor(() -> songCount() == 2 && "Harbour Lights".equals(rowText(0, R.id.name_tv))));
        // This is the new-audio mark on the center tab's item.
        View newAudioMark = main.findViewById(R.id.tvTipItem2);
        assertTrue(waitFor(() -> newAudioMark.getVisibility() == View.VISIBLE));
        // looking at the center tab tells the center the new audio was seen
        main.findViewById(R.id.rlTabItem2).performClick();
        // Both must happen: the center's new-audio flag clears, and the mark hides.
        assertTrue(waitFor(() -> !center().hasNewAudio() && newAudioMark.getVisibility() != View.VISIBLE));
    }

    /**
     * A song the phone downloaded earlier (status 7, not yet on the center, as the downloader
     * stores it): at the next start the connect checks offer to sync it; the user agrees and the
     * song goes over the center's transfer port and shows in the center tab.
     */
    @Test
    public void phoneSongsSyncToTheCenterAtConnect() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindWifiCenter();
        connectedMain();
        PhoneAccountRuntime runtime = PhoneApplication.getInstance().getAccountRuntime();
        RadioFileInfo song = new RadioFileInfo();
        song.setFileId(5001);
        song.setUrl("phone-song-5001");
        song.setFileName("Phone Song.mp3");
        song.setSongName("Phone Song");
        song.setSinger("Phone Singer");
        song.setMd5("0123456789abcdef0123456789abcdef");
        // The size matches the 4096 bytes written to the file below.
        song.setFileSize(4096);
        song.setStatus(7);
        song.setFileSyncFlag(0);
        runtime.getDbHelper().insert(song);
        // The path comes from makeSavePath for this user, so the app finds the file where it
        // stores songs.
        File file = new File(song.makeSavePath(userId()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[4096]);
        // Closing and relaunching makes a new start, and the sync check runs at that connect.
        run.close();

        run.launch();
        run.settle(2);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "歌曲同步".equals(dialogTitle())));
        // The relaunch made a new MainActivity, and songCount reads from main, so main is found
        // again.
        main = (MainActivity) run.activities().stream().filter(a -> a instanceof MainActivity).findFirst().get();
        clickInDialog(R.id.dialog_confirm_btn);
        // The transfer over the center's port gets a longer 20-second wait.
        assertTrue(run.waitFor(() -> center().getSongs().stream().anyMatch(s -> "Phone Song".equals(s.getTitle())), 20000));
        assertTrue(waitFor(() -> songCount() == 2));
    }

    private String dialogTitle() {
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.left_title_tv);
        // Returns an empty string when the latest dialog has no such view, so the wait does not
        // throw on another dialog.
        return title == null ? "" : title.getText().toString();
    }

    private String detailText(int id) {
        // Unlike text, this reads the top activity, such as the song's screen.
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }

    private void clickSong(int index) {
        ListView list = songList();
        // The list position counts header rows, so index 0 maps to position 1 when there is one
        // header.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(rowView(index), position, 0);
    }

    /** The row of the song at this index, as the list shows it. */
    private View rowView(int index) {
        ListView list = songList();
        int position = index + list.getHeaderViewsCount();
        // A null convertView makes the adapter build a new row, which holds its current data.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int index, int viewId) {
        return ((TextView) rowView(index).findViewById(viewId)).getText().toString();
    }
}
