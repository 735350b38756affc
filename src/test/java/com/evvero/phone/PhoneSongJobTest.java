package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.widget.PlayCirclePopup;
import com.evvero.phone.widget.PlayQueueWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Play mode 1 (the phone plays a song): the center is switched off and the user says he is away
 * from it; a song of a server list (RadioMusicListActivity, from the Home tab) then plays on the
 * phone from the media file server. The play circle opens the song's screen (MusicDetailActivity):
 * pause and play, next, seek; the queue popup (PlayQueueWindow) plays another song of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSongJobTest extends PlaybackTestBase {

    @Test
    public void aListSongPlaysOnThePhoneAndIsControlledFromItsScreen() throws Exception {
        centerOutOfReach();
        MainActivity main = toMainScreen("13800001201");
        awayFromCenter();
        View home = ContentJobBase.homePage(main, HomeRecommendFragment.class);
        await("the song lists show", () -> ContentJobBase.text(home, "华语热歌榜") != null);
        ((View) ContentJobBase.text(home, "华语热歌榜").getParent()).performClick();
        await("the list opens", () -> run.top() instanceof RadioMusicListActivity);
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        await("its songs show", () -> ContentJobBase.text(list, "流行金曲 01") != null);
        ContentJobBase.row(list, ContentJobBase.text(list, "流行金曲 01")).performClick();

        ShadowMediaPlayer first = awaitPlaying(song(10101));
        assertEquals(PlayControl.PHONE, PlayControl.getInstance().getPlayMode());
        assertEquals(PlayControl.MUSIC, PlayControl.getInstance().getPlayContent());
        PlayCirclePopup circle = circle();
        assertEquals(View.INVISIBLE, circle.getContentView().findViewById(R.id.play_pause_iv).getVisibility());

        circle.getContentView().findViewById(R.id.cover_iv).performClick();
        await("the song's screen opens", () -> run.top() instanceof MusicDetailActivity);
        assertEquals("流行金曲 01", text(R.id.title_tv));
        assertEquals(R.drawable.music_detail_pause_icon, image(R.id.play_music_iv));

        run.click(R.id.play_music_iv);
        await("the song pauses", () -> first.getState() == ShadowMediaPlayer.State.PAUSED);
        assertEquals(R.drawable.music_detail_play_icon, image(R.id.play_music_iv));
        run.click(R.id.play_music_iv);
        await("the song plays on", () -> first.getState() == ShadowMediaPlayer.State.STARTED);

        SeekBar progress = (SeekBar) run.top().findViewById(R.id.play_progress_bar);
        progress.setProgress(50);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        await("the song plays from its middle", () -> first.getCurrentPositionRaw() >= SOUND_MS / 2);

        // the queue is the list's songs in the list's order
        List<BaseMusicInfo> queue = PlaybackManager.getInstance().getMusicList();
        assertEquals("流行金曲 01", queue.get(0).getTitle());
        run.click(R.id.play_next_music_iv);
        awaitPlaying(queue.get(1).getMusicUrl());
        await("the next song shows", () -> queue.get(1).getTitle().equals(text(R.id.title_tv)));

        run.click(R.id.title_right_iv);
        PlayQueueWindow popup = (PlayQueueWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.playing_list_refresh_internal_lv);
        // the list's first row is the pull-to-refresh header; the third song is row 3
        View third = rows.getAdapter().getView(3, null, rows);
        assertEquals(queue.get(2).getTitle(), ((TextView) third.findViewById(R.id.playing_list_item_name)).getText().toString());
        rows.performItemClick(third, 3, 3);
        awaitPlaying(queue.get(2).getMusicUrl());
        await("the chosen song shows", () -> queue.get(2).getTitle().equals(text(R.id.title_tv)));
    }

    /** The media file server's address of a song of the content stand-in. */
    private static String song(int fileId) {
        return AppRunner.media.getFileDownloadUrl() + "?name=song_" + fileId + ".mp3";
    }

    private ShadowMediaPlayer awaitPlaying(String source) throws InterruptedException {
        await("plays " + source, () -> playerOf(source) != null
                && playerOf(source).getState() == ShadowMediaPlayer.State.STARTED);
        return playerOf(source);
    }

    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }
}
