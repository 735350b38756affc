/*
 * Drives one center-played song through the phone from the Center tab to the song's screen and the
 * queue popup. The test first snapshots the center's library, and later checks use indices 0, 1
 * and 2 of that snapshot, so the center needs at least three songs. Each step clicks a real view
 * and then awaits two things: the center reaching the new state, and the phone's views showing it.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.widget.PlayQueueWindow;
import com.evvero.standin.CenterStandInDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.protocol.MusicNotify.PlayInfo;

/**
 * Play mode 2 (the center plays): the user plays a song of the center from the Center tab;
 * the main screen's play circle follows the center and opens the song's screen
 * (MusicDetailActivity), which pauses and plays it, seeks, skips to the next song and plays
 * another from the center's queue (PlayQueueWindow) on the center, through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterSongJobTest extends PlaybackTestBase {

    @Test
    public void aCenterSongIsControlledFromThePhone() throws Exception {
        CenterStandInDevice center = AppRunner.center.device();
        List<PlayInfo> songs = center.getSongs();
        MainActivity main = toMainScreen("13800001203");
        run.click(R.id.rlTabItem2);
        ListView list = (ListView) main.findViewById(R.id.center_music_list_refresh_internal_lv);
        // The adapter also counts the pull-to-refresh header, so three songs show as four rows or
        // more.
        await("the center's songs show", () -> list.getAdapter().getCount() >= songs.size() + 1);
        // row 0 is the pull-to-refresh header
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Clicking row 1 plays the first song of the snapshot, because row 0 is the header.
        await("the center plays the song", () -> center.isPlaying()
                && songs.get(0).getTitle().equals(center.getCurrentSong().getTitle()));
        // LAN is the mode in which the center, not the phone, plays the audio.
        assertEquals(PlayControl.LAN, PlayControl.getInstance().getPlayMode());
        View circle = main.findViewById(R.id.play_music_circle);
        // The play/pause overlay on the circle is hidden while a song plays.
        await("the circle shows it playing",
                () -> circle.findViewById(R.id.play_pause_iv).getVisibility() == View.INVISIBLE);

        circle.findViewById(R.id.cover_iv).performClick();
        await("the song's screen shows it", () -> run.top() instanceof MusicDetailActivity
                && songs.get(0).getTitle().equals(text(R.id.title_tv)));

        // The same button toggles, and its icon shows the next action: play when paused, pause
        // when playing.
        run.click(R.id.play_music_iv);
        await("the center pauses", () -> !center.isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_play_icon);
        run.click(R.id.play_music_iv);
        await("the center plays on", () -> center.isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_pause_icon);

        SeekBar progress = (SeekBar) run.top().findViewById(R.id.play_progress_bar);
        // Setting the progress alone only moves the bar, so the stop-tracking callback is fired by
        // hand, as the end of a drag would fire it.
        progress.setProgress(50);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // The center keeps its position in a private field, read here by reflection.
        await("the center plays from the middle",
                () -> ReflectionHelpers.<Integer>getField(center, "percent") == 50);

        run.click(R.id.play_next_music_iv);
        await("the center plays the next song", () -> songs.get(1).getTitle().equals(center.getCurrentSong().getTitle())
                && songs.get(1).getTitle().equals(text(R.id.title_tv)));

        run.click(R.id.title_right_iv);
        // The queue opens as a popup window, not an activity, so it is found as the application's
        // latest popup.
        PlayQueueWindow queue = (PlayQueueWindow) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        ListView rows = (ListView) queue.getContentView().findViewById(R.id.playing_list_refresh_internal_lv);
        await("the center's queue shows", () -> rows.getAdapter().getCount() >= songs.size() + 1);
        // Position 3 is the header plus index 2, so the third song of the snapshot is chosen.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        await("the center plays the chosen song", () -> songs.get(2).getTitle().equals(center.getCurrentSong().getTitle())
                && songs.get(2).getTitle().equals(text(R.id.title_tv)));
        assertTrue(center.isPlaying());
    }

    /**
     * Reads from whichever activity is on top, here the song's screen.
     */
    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }
}
