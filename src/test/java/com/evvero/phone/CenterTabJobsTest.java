package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of MainActivity's center tab (CenterFragment) against the stand-in center over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CenterTabJobsTest extends CenterTestBase {

    @Test
    public void centerTabListsTheCentersSongs() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing", "Night Drive", "The Carriers");
        bindWifiCenter();
        connectedMain();
        assertEquals(3, songCount());
        assertEquals("River Road", rowText(1, R.id.name_tv));
        assertEquals("Lin Qing", rowText(1, R.id.singer_tv));
        assertTrue(text(R.id.total_music_count_tv), text(R.id.total_music_count_tv).contains("3"));
    }

    @Test
    public void playPauseNextPreviousFromTheTab() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing", "Night Drive", "The Carriers");
        bindWifiCenter();
        connectedMain();
        clickSong(1);
        assertTrue(waitFor(() -> center().isPlaying() && "River Road".equals(center().getCurrentSong().getTitle())
                && rowView(1).findViewById(R.id.play_flag_iv).getVisibility() == View.VISIBLE));

        // the play circle opens the playing song's screen: next, previous, pause go to the center
        main.findViewById(R.id.play_music_circle).findViewById(R.id.cover_iv).performClick();
        assertTrue(waitFor(() -> run.top() instanceof MusicDetailActivity && "River Road".equals(detailText(R.id.title_tv))));
        run.click(R.id.play_next_music_iv);
        assertTrue(waitFor(() -> "Night Drive".equals(center().getCurrentSong().getTitle())
                && "Night Drive".equals(detailText(R.id.title_tv))));
        run.click(R.id.play_prev_music_iv);
        assertTrue(waitFor(() -> "River Road".equals(center().getCurrentSong().getTitle())
                && "River Road".equals(detailText(R.id.title_tv))));
        run.click(R.id.play_music_iv);
        assertTrue(waitFor(() -> !center().isPlaying()));
    }

    @Test
    public void volumeAndPlayModeOfTheCenter() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        center().setVolume(40);
        bindWifiCenter();
        connectedMain();
        clickSong(0);
        assertTrue(waitFor(() -> center().isPlaying()));
        main.findViewById(R.id.play_music_circle).findViewById(R.id.cover_iv).performClick();
        assertTrue(waitFor(() -> run.top() instanceof MusicDetailActivity));
        SeekBar volume = (SeekBar) run.top().findViewById(R.id.volume_size_seek_bar);
        assertTrue(waitFor(() -> volume.getProgress() == 40));

        run.click(R.id.control_volume_panel_iv);
        run.click(R.id.max_volume_iv);
        assertTrue(waitFor(() -> center().getVolume() == 100 && volume.getProgress() == 100));
        // the mode button moves the center on: list cycle 3 -> single cycle 2 -> random 4 -> 3
        int before = center().getPlayMode();
        int next = before == 3 ? 2 : before == 2 ? 4 : 3;
        run.click(R.id.set_play_mode_iv);
        assertTrue(waitFor(() -> center().getPlayMode() == next));
    }

    @Test
    public void collectAndCancelCollectASong() throws Exception {
        centerSongs("Morning Light", "Evvero Band", "River Road", "Lin Qing");
        bindWifiCenter();
        connectedMain();
        View row = rowView(1);
        assertEquals("收藏", ((TextView) row.findViewById(R.id.center_music_item_collect_text)).getText().toString());
        row.findViewById(R.id.center_music_list_more).performClick();
        row.findViewById(R.id.center_music_item_collect_layout).performClick();
        assertTrue(waitFor(() -> "已收藏".equals(rowText(1, R.id.center_music_item_collect_text))));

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
        clickInDialog(R.id.dialog_confirm_btn);
        assertTrue(waitFor(() -> songCount() == 2 && center().getSongs().size() == 2));
        assertEquals("Night Drive", rowText(1, R.id.name_tv));
        assertTrue(text(R.id.total_music_count_tv), text(R.id.total_music_count_tv).contains("2"));
    }

    @Test
    public void centerBatteryShowsInTheTabHeader() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        center().setBatteryLevel(65);
        bindWifiCenter();
        connectedMain();
        assertEquals("未知", text(R.id.tv_battery));
        // the center's settings ask the center for its battery and memory
        main.findViewById(R.id.lly_device_settings).performClick();
        assertTrue(waitFor(() -> run.top() instanceof SettingsActivity));
        assertTrue(waitFor(() -> "65%".equals(text(R.id.tv_battery))));
    }

    @Test
    public void newAudioOnTheCenterReachesTheList() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindWifiCenter();
        connectedMain();
        center().receiveSong("Harbour Lights", "Mei Lan", 180000);
        assertTrue(waitFor(() -> songCount() == 2 && "Harbour Lights".equals(rowText(0, R.id.name_tv))));
        View newAudioMark = main.findViewById(R.id.tvTipItem2);
        assertTrue(waitFor(() -> newAudioMark.getVisibility() == View.VISIBLE));
        // looking at the center tab tells the center the new audio was seen
        main.findViewById(R.id.rlTabItem2).performClick();
        assertTrue(waitFor(() -> !center().hasNewAudio() && newAudioMark.getVisibility() != View.VISIBLE));
    }

    private String detailText(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }

    private void clickSong(int index) {
        ListView list = songList();
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(rowView(index), position, 0);
    }

    /** The row of the song at this index, as the list shows it. */
    private View rowView(int index) {
        ListView list = songList();
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int index, int viewId) {
        return ((TextView) rowView(index).findViewById(viewId)).getText().toString();
    }
}
