package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.standin.CenterStandInDevice;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import protocol.music.messages.DelDownloadHistoryRequest;
import protocol.music.messages.DelMusicRequest;

/**
 * One song list of the server (RadioMusicListActivity, opened from the Home tab): its
 * songs show; the download button sends a song to the center (the center's download device),
 * which fetches it; a tap then plays it on the center; the song's star and the list's star keep
 * them as favourites on the server. With the center playing, a tapped song plays on it whether it
 * holds the song or not, and its next song is the list's next.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListJobTest extends ContentJobBase {

    /** The center the other tests share gets its own library back (the song off it, no download). */
    @After
    public void centerForgetsTheSong() throws Exception {
        String md5 = AppRunner.server.content().song(10101).md5;
        AppRunner.center.device().handle("music.DelMusic", new DelMusicRequest().addMusicKey(md5).toByteArray());
        AppRunner.center.device().handle("music.DelDownloadHistory",
                new DelDownloadHistoryRequest().addKey(md5).toByteArray());
    }

    @Test
    public void downloadPlayAndFavouriteSongsOfAList() throws Exception {
        View page = homePage((MainActivity) run.top(), HomeRecommendFragment.class);
        ((View) waitText(() -> page, "华语热歌榜").getParent()).performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof RadioMusicListActivity, 10000));
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        View row = row(list, waitText(() -> list, "流行金曲 01"));

        CenterStandInDevice center = AppRunner.center.device();
        // the list learns from the center where its downloads go (until then: to the phone)
        assertTrue(run.waitCenterQuiet() && run.waitDrawn(list));
        // a song of a list the center holds none of plays on it from the server
        row(list, waitText(() -> list, "晴天")).performClick();
        assertTrue(run.waitFor(() -> center.isPlaying() && "晴天".equals(center.getCurrentSong().getTitle()), 10000));
        View download = row.findViewById(R.id.oper_iv);
        assertTrue("no download button", download.isShown());
        download.performClick();
        assertTrue(run.waitFor(() -> !center.getDownloads().isEmpty() && center.getDownloads().get(0).getStatus() == 7, 10000));
        assertEquals(10101, center.getSongs().get(0).getFileId());

        waitText(() -> row, "已同步"); // the center tells the phone, the row shows the song on it
        row.performClick();
        assertTrue(run.waitFor(() -> center.isPlaying() && "流行金曲 01".equals(center.getCurrentSong().getTitle()), 10000));

        long userId = AppRunner.server.accounts().account(phone).userId;
        int toasts = run.toastCount();
        row.findViewById(R.id.collect_iv).performClick();
        assertTrue(run.waitFor(() -> run.toastCount() > toasts, 10000));
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("流行金曲 01"), AppRunner.server.content().favouriteSongs(userId));

        run.top().findViewById(R.id.title_right_iv).performClick();
        assertTrue(run.waitFor(() -> AppRunner.server.content().favouriteRadios(userId).contains(101), 10000));

        // next on the center: the list's next song, which the center doesn't hold
        back();
        run.top().findViewById(R.id.play_music_circle).findViewById(R.id.cover_iv).performClick();
        waitScreen(MusicDetailActivity.class);
        run.click(R.id.play_next_music_iv);
        assertTrue(run.waitFor(() -> center.isPlaying() && "晴天".equals(center.getCurrentSong().getTitle()), 10000));
    }
}
