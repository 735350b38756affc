/*
 * Seeds an account's favourites on the server, then walks the Favourites tab. It checks the
 * counts, names and the covers the image loader fetched, removes one song through the song list,
 * and opens each kind of favourite in turn. The tab view is fetched once and kept across every
 * screen opened from it, so each run of back() calls must return to MainActivity before the next
 * tap on the tab. The song removal is checked both in the list and in the server's own favourites
 * for the account.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MoreFavouriteRadioActivity;
import com.evvero.phone.activity.MusicCollectListActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.xm.XmMoreFavouriteAlbumActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.fragment.main.FavouriteFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Favourites tab shows what the account keeps on the server (songs, song lists,
 * catalogue albums, live channels) and opens each; a song's star in the song list removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobTest extends ContentJobBase {

    /**
     * Seeds favourites under the account's id, so the tab's first load already sees them.
     */
    @Override
    void beforeLogin(long userId) {
        // Two songs make the tab's song count 2. Radios 101 and 202 appear in the tab under their
        // names 华语热歌榜 and 苏晴.
        AppRunner.server.content().addFavouriteSong(userId, 10101);
        AppRunner.server.content().addFavouriteSong(userId, 10201);
        AppRunner.server.content().addFavouriteRadio(userId, 101);
        AppRunner.server.content().addFavouriteRadio(userId, 202);
        // a cover the media server has no file for (404): the album keeps its default cover
        AppRunner.server.content().addFavouriteAlbum(userId, 301, "宝宝儿歌大全",
                AppRunner.media.getFileDownloadUrl() + "?name=no_such_cover.bin", 9900000);
        // The live channel 音乐之声 is the last favourite opened, leading to LiveDetailActivity.
        AppRunner.server.content().addFavouriteFM(userId, 1004, 5004, "音乐之声", "");
    }

    @Test
    public void favouritesOfTheAccountShowAndOpen() throws Exception {
        MainActivity main = (MainActivity) run.top();
        main.findViewById(R.id.rlTabItem3).performClick();
        View tab = tab(main, FavouriteFragment.class);
        TextView songCount = (TextView) tab.findViewById(R.id.tv_favourite_music);
        assertTrue(run.waitFor(() -> "2".equals(songCount.getText().toString()), 10000));
        waitText(() -> tab, "华语热歌榜");
        waitText(() -> tab, "苏晴");
        waitText(() -> tab, "宝宝儿歌大全");
        waitText(() -> tab, "音乐之声");
        // the song lists' covers come from the media server through com.evvero.image: the view
        // holds the decoded 200x200 picture the server makes for cover_101.jpg, not the default
        ImageLoader cover = cover(tab, "cover_101.jpg");
        // Both conditions are awaited together, so the picture is read only once a decoded bitmap
        // has replaced the placeholder.
        assertTrue(run.waitFor(() -> cover.getType() == 1 && cover.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap picture = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(200, 200), Arrays.asList(picture.getWidth(), picture.getHeight()));
        ImageLoader missing = cover(tab, "no_such_cover.bin");
        // For the missing file the loader reaches type 2, and the view shows the default cover
        // resource instead.
        assertTrue(run.waitFor(() -> missing.getType() == 2, 10000));
        assertEquals(R.drawable.music_default_cover, shadowOf(missing.getDrawable()).getCreatedFromResId());

        tab.findViewById(R.id.bar_favourite_music).performClick();
        waitScreen(MusicCollectListActivity.class);
        RecyclerView songs = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        View row = row(songs, waitText(() -> songs, "民谣 1"));
        waitText(() -> songs, "流行金曲 01");
        // The star on 民谣 1's row removes that favourite; the row leaves the list and the server
        // keeps only 流行金曲 01.
        row.findViewById(R.id.collect_iv).performClick();
        assertTrue(run.waitFor(() -> text(songs, "民谣 1") == null, 10000));
        long userId = AppRunner.server.accounts().account(phone).userId;
        assertEquals(Collections.singletonList("流行金曲 01"), AppRunner.server.content().favouriteSongs(userId));
        back();
        // The count read from the same tab view drops from 2 to 1 once the list screen is closed.
        assertTrue(run.waitFor(() -> "1".equals(songCount.getText().toString()), 10000));

        tap(() -> tab, "苏晴");
        waitScreen(RadioMusicListActivity.class);
        waitText(this::screen, "流行金曲 04");
        back();

        tab.findViewById(R.id.bar_favourite_radio).performClick();
        waitScreen(MoreFavouriteRadioActivity.class);
        tap(this::screen, "华语热歌榜");
        waitScreen(RadioMusicListActivity.class);
        back();
        // Two backs: first from the song list, then from the list of favourite radios.
        back();

        tab.findViewById(R.id.bar_favourite_album).performClick();
        waitScreen(XmMoreFavouriteAlbumActivity.class);
        tap(this::screen, "宝宝儿歌大全");
        waitScreen(XmTrackListActivity.class);
        waitText(this::screen, "宝宝儿歌大全 第1首");
        back();
        // Two backs again: from the track list, then from the album list.
        back();

        tap(() -> tab, "音乐之声");
        waitScreen(LiveDetailActivity.class);
    }

    /** The loader an image view of the tab shows for the url ending in name. */
    private static ImageLoader cover(View tab, String name) {
        // A cover is picked out by the end of its url, since the view ids alone don't tell which
        // list's image it is.
        View view = find(tab, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof ImageLoader
                && ((ImageLoader) ((ImageView) v).getDrawable()).getUrl().endsWith(name));
        assertNotNull("no cover " + name, view);
        return (ImageLoader) ((ImageView) view).getDrawable();
    }
}
