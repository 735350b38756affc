/*
 * Runs the phone-side playback path with no center reachable: the center is put out of reach
 * before login and the phone is marked away from it, so a tapped track has to play locally.
 * Playback is observed through Robolectric's media-player shadows in the inherited players
 * collection, matched by data source against the media server's track URL prefix. The second
 * track's source is kept and used to predict the next track's source. The title on the track
 * screen is checked after each control.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.fragment.home.HomeProgramFragment;
import com.evvero.phone.widget.PlayCirclePopup;
import com.evvero.phone.widget.PlayingWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Playing the catalogue's tracks (Ximalaya, content 3): the user is away from the center; an
 * album's track tapped in XmTrackListActivity plays on the phone through XmPlayerWrapper from the
 * media server; the play circle opens the track's screen (MusicDetailActivity), which pauses and
 * plays it and skips to the next track; its popup (PlayingWindow) plays another track of the album.
 */
@RunWith(RobolectricTestRunner.class)
public class XmTrackJobTest extends PlaybackTestBase {

    @Test
    public void anAlbumTrackPlaysOnThePhone() throws Exception {
        // Set before logging in, so the app's startup already meets an unreachable center.
        centerOutOfReach();
        MainActivity main = toMainScreen("13800001901");
        awayFromCenter();
        run.click(R.id.tv_tabitem3);
        View programme = ContentJobBase.homePage(main, HomeProgramFragment.class);
        tap(() -> programme, "音乐");
        run.click(R.id.title_name_tv);
        tap(this::screen, "民谣");
        tap(this::screen, "城市民谣精选");
        await("the album's tracks show", () -> run.top() instanceof XmTrackListActivity);
        tap(this::screen, "城市民谣精选 第2首");

        String tracks = AppRunner.media.getBaseUrl() + "/xm/track/";
        ShadowMediaPlayer player = awaitTrackPlaying(tracks);
        String second = source(player);
        // The app's play control must report the phone as the player and online audio as the
        // content.
        assertEquals(PlayControl.PHONE, PlayControl.getInstance().getPlayMode());
        assertEquals(PlayControl.ONLINEAUDIO, PlayControl.getInstance().getPlayContent());

        PlayCirclePopup circle = circle();
        // The play/pause icon is hidden while a track plays, so INVISIBLE is taken as the circle
        // showing the track playing.
        await("the circle shows it playing",
                () -> circle.getContentView().findViewById(R.id.play_pause_iv).getVisibility() == View.INVISIBLE);
        circle.getContentView().findViewById(R.id.cover_iv).performClick();
        await("the track's screen shows it", () -> run.top() instanceof MusicDetailActivity
                && "城市民谣精选 第2首".equals(text(R.id.title_tv)));

        // The same button pauses and resumes; each wait reads the shadow player's state.
        run.click(R.id.play_music_iv);
        await("the track pauses", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        run.click(R.id.play_music_iv);
        await("the track plays on", () -> player.getState() == ShadowMediaPlayer.State.STARTED);

        run.click(R.id.play_next_music_iv);
        await("the next track shows", () -> "城市民谣精选 第3首".equals(text(R.id.title_tv)));
        // Predicts the next source from the second: a source ending in 02.mp3 must be followed by
        // one ending in 03.mp3; replace changes every occurrence of 02.mp3 in the URL.
        assertEquals(second.replace("02.mp3", "03.mp3"), source(awaitTrackPlaying(tracks)));

        run.click(R.id.title_right_iv);
        PlayingWindow popup = (PlayingWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.playing_list_refresh_internal_lv);
        // row 0 is the pull-to-refresh header: row 1 is the first track
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("城市民谣精选 第1首", ((TextView) first.findViewById(R.id.playing_list_item_name)).getText().toString());
        // Position 1 and id 1 account for the header row, so the click lands on the first track.
        rows.performItemClick(first, 1, 1);
        await("the first track plays", () -> "城市民谣精选 第1首".equals(text(R.id.title_tv)));
    }

    /**
     * Polls every player the shadows have seen and returns the first one whose source starts with
     * the prefix and whose state is started; the one-slot array carries it out of the lambda.
     */
    private ShadowMediaPlayer awaitTrackPlaying(String prefix) throws InterruptedException {
        ShadowMediaPlayer[] found = new ShadowMediaPlayer[1];
        await("a track of the media server plays", () -> {
            for (ShadowMediaPlayer p : players) {
                String source = source(p);
                if (source != null && source.startsWith(prefix) && p.getState() == ShadowMediaPlayer.State.STARTED) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Reads a text view's content from whatever activity is on top at call time.
     */
    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }
}
