package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.OndemandRadioDetail;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.widget.OndemandPlayingListWindow;
import com.evvero.standin.CenterStandInDevice;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.ondemand.OndemandMessages.OndemandRadioInfo;
import protocol.ondemand.messages.PlayOndemandRequest;

/**
 * On-demand radio on the center: the center is asked (on the device itself) for an
 * on-demand channel and plays its first programme; the main screen's circle opens the programme's
 * screen (OndemandRadioDetail), which pauses and plays it, skips to the next programme and, from
 * its programme list (OndemandPlayingListWindow), plays another, all on the center.
 */
@RunWith(RobolectricTestRunner.class)
public class OndemandRadioJobTest extends PlaybackTestBase {

    @Test
    public void theCentersProgrammeIsControlledFromItsScreenAndList() throws Exception {
        MainActivity main = toMainScreen("13800001801");
        List<OndemandRadioInfo> programmes = Arrays.asList(programme(1), programme(2), programme(3));
        centerPlaysOnItsOwn(programmes);
        await("the phone follows the center", () -> PlayControl.getInstance().getPlayMode() == PlayControl.LAN
                && PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY);
        View circle = main.findViewById(R.id.play_music_circle);
        await("the circle shows it playing",
                () -> circle.findViewById(R.id.play_pause_iv).getVisibility() == View.INVISIBLE);

        circle.findViewById(R.id.cover_iv).performClick();
        await("the programme's screen shows it", () -> run.top() instanceof OndemandRadioDetail
                && "相声集锦 第1集".equals(text(R.id.title_tv)));

        int toasts = run.toastCount();
        run.click(R.id.play_music_iv);
        await("the center pauses", () -> !center().isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_play_icon);
        assertEquals("pausing is no failure", toasts, run.toastCount());
        run.click(R.id.play_music_iv);
        await("the center plays on", () -> center().isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_pause_icon);

        run.click(R.id.play_next_music_iv);
        await("the center plays the next programme", () -> "相声集锦 第2集".equals(onCenter())
                && "相声集锦 第2集".equals(text(R.id.title_tv)));

        run.click(R.id.ondemand_radio_list_iv);
        OndemandPlayingListWindow list = (OndemandPlayingListWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) list.getContentView().findViewById(R.id.playing_list_refresh_internal_lv);
        // the programmes between the pull-to-refresh header and footer rows
        assertEquals(programmes.size() + 2, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        await("the center plays the chosen programme", () -> "相声集锦 第3集".equals(onCenter())
                && "相声集锦 第3集".equals(text(R.id.title_tv)));
    }

    private static OndemandRadioInfo programme(int n) {
        return new OndemandRadioInfo().setId(30100 + n).setTitle("相声集锦 第" + n + "集").setChannelTitle("相声集锦")
                .setDuration(900 + n * 60).setUpdateTime("2017-07-1" + n + " 10:40:00")
                .setSmallThumb("").setLargeThumb("");
    }

    /**
     * The center is asked on the device for the channel: its player takes the programmes in turn
     * and stays on the first, and the center tells the phone what it plays.
     */
    private void centerPlaysOnItsOwn(List<OndemandRadioInfo> programmes) {
        for (OndemandRadioInfo p : programmes) {
            center().handle("ondemand.PlayOndemandRadio", new PlayOndemandRequest().setType(0).setInfo(p).toByteArray());
        }
        CenterStandInDevice.Outcome outcome = center().handle("ondemand.PlayOndemandRadio",
                new PlayOndemandRequest().setType(0).setInfo(programmes.get(0)).toByteArray());
        for (CenterStandInDevice.Push push : outcome.pushes) {
            AppRunner.center.push(push.cmd, push.payload);
        }
    }

    private static CenterStandInDevice center() {
        return AppRunner.center.device();
    }

    private static String onCenter() {
        OndemandRadioInfo playing = ReflectionHelpers.getField(center(), "ondemandRadio");
        return playing == null ? null : playing.getTitle();
    }

    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }
}
