package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.fragment.clock.ClockListFragment;
import com.evvero.phone.fragment.clock.ModifyClockFragment;
import com.evvero.phone.fragment.clock.SetClockInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.clock.messages.ClockInfoRequest;

/**
 * Alarm clocks on the center: from the center menu the user adds a clock (every day, the
 * default ring), changes its ring to a song of the center, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterClockJobTest extends SettingsJobBase {

    @Test
    public void userAddsModifiesAndDeletesAClock() throws Exception {
        home(2);
        menu();
        open(R.id.lly_clock, CenterClockActivity.class);
        ListView clocks = (ListView) inFragment(ClockListFragment.class, R.id.list_view);
        // The center starts with no clocks, so the list is empty before anything is added.
        assertTrue(run.waitFor(() -> clocks.getAdapter().getCount() == 0, 10000));

        inFragment(ClockListFragment.class, R.id.add_clock_tv).performClick();
        inFragment(ModifyClockFragment.class, R.id.set_clock_time_layout).performClick();
        // The first row of the time settings is chosen; the title's right icon then saves the
        // clock to the center.
        clickItem((ListView) inFragment(SetClockInfoFragment.class, R.id.list_view), 0);
        run.click(R.id.title_right_iv);
        // The center must store the clock first; the app's list shows it only afterwards.
        awaitState("clock added", () -> center().getClocks().size() == 1);
        assertTrue(run.waitFor(() -> clocks.getAdapter().getCount() == 1, 10000));
        // A new clock has ring type 1; choosing a song below changes it to 0.
        assertEquals(1, center().getClocks().get(0).getRingType());

        clickItem(clocks, 0);
        inFragment(ModifyClockFragment.class, R.id.set_clock_select_music_layout).performClick();
        ListView rings = (ListView) inFragment(SetClockInfoFragment.class, R.id.list_view);
        // The ring rows run one ahead of the center's songs. With no songs, one row is left, as
        // the second test shows, and row 2 is song index 1.
        assertTrue(run.waitFor(() -> rings.getAdapter().getCount() == 4, 10000));
        clickItem(rings, 2);
        run.click(R.id.title_right_iv);
        awaitState("ring changed", () -> center().getClocks().get(0).getRingType() == 0);
        ClockInfoRequest clock = center().getClocks().get(0);
        // The clock stores the md5 of the chosen song, here the center's second song.
        assertEquals(center().getSongs().get(1).getMd5(), clock.getSongMd5());

        clickItem(clocks, 0);
        // Deleting from the edit screen removes the clock from the center, and the list then goes
        // back to empty.
        inFragment(ModifyClockFragment.class, R.id.delete_tv).performClick();
        awaitState("clock deleted", () -> center().getClocks().isEmpty());
        assertTrue(run.waitFor(() -> clocks.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void aCenterWithoutSongsShowsTheRingDownloadLink() throws Exception {
        home(2);
        menu();
        // Songs are cleared before the clocks screen opens, so the ring chooser is built from an
        // empty center.
        center().clearSongs();
        open(R.id.lly_clock, CenterClockActivity.class);
        inFragment(ClockListFragment.class, R.id.add_clock_tv).performClick();
        inFragment(ModifyClockFragment.class, R.id.set_clock_select_music_layout).performClick();
        ListView rings = (ListView) inFragment(SetClockInfoFragment.class, R.id.list_view);
        // With no songs, the ring chooser holds a single row.
        assertTrue(run.waitFor(() -> rings.getAdapter().getCount() == 1, 10000));
        View download = inFragment(SetClockInfoFragment.class, R.id.download_tv);
        // The download link shows when the center has no songs to use as a ring.
        assertTrue("download link", run.waitFor(download::isShown, 10000));
    }
}
