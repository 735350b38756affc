package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.adapter.XmTrackListAdapter;
import com.evvero.phone.activity.xm.XmCategoryAlbumListActivity;
import com.evvero.phone.activity.xm.XmCategoryAlbumTagActivity;
import com.evvero.phone.activity.xm.XmGuessYouLikeActivity;
import com.evvero.phone.activity.xm.XmHighQualityDetailActivity;
import com.evvero.phone.activity.xm.XmHighQualityListActivity;
import com.evvero.phone.activity.xm.XmRankAlbumListActivity;
import com.evvero.phone.activity.xm.XmRankListActivity;
import com.evvero.phone.activity.xm.XmRankTrackListActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.fragment.home.HomeProgramFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The catalogue from the Home tab's programme page: a category narrowed to a tag, an
 * album's tracks (the album kept as a favourite on the server, a track played on the center),
 * the ranks, guess-you-like and the high-quality columns.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobTest extends ContentJobBase {

    /** The center the other tests share stops the track again. */
    @After
    public void centerStops() {
        AppRunner.center.device().setCurrentSong(0, false);
    }

    /** From the Home tab's programme page, music narrowed to folk, the album 城市民谣精选; returns the page. */
    private View openTheFolkAlbum() throws Exception {
        MainActivity main = (MainActivity) run.top();
        // The third tab item brings up the programme page that homePage then looks up.
        main.findViewById(R.id.tv_tabitem3).performClick();
        View page = homePage(main, HomeProgramFragment.class);
        tap(() -> page, "音乐");
        waitScreen(XmCategoryAlbumListActivity.class);
        // Tapping the title opens the tag chooser; picking a tag returns to the album list with
        // only that tag's albums.
        run.click(R.id.title_name_tv);
        waitScreen(XmCategoryAlbumTagActivity.class);
        tap(this::screen, "民谣");
        waitScreen(XmCategoryAlbumListActivity.class);
        tap(this::screen, "城市民谣精选");
        waitScreen(XmTrackListActivity.class);
        return page;
    }

    @Test
    public void browseCatalogueFavouriteAnAlbumAndPlayATrack() throws Exception {
        View page = openTheFolkAlbum();
        run.click(R.id.title_right_iv);
        // The user id comes from the server's account for the phone number, because the favourites
        // are stored per user id.
        long userId = AppRunner.server.accounts().account(phone).userId;
        // Tapping the title's right icon keeps the album as a favourite, and the wait ends when
        // album 101 is in the server's list.
        assertTrue(run.waitFor(() -> AppRunner.server.content().favouriteAlbums(userId).contains(101L), 10000));
        // The center is reset just before the tap, so isPlaying then reflects this tap and not an
        // earlier one.
        AppRunner.center.device().setCurrentSong(0, false);
        tap(this::screen, "城市民谣精选 第2首");
        assertTrue(run.waitFor(() -> AppRunner.center.device().isPlaying(), 10000));
        back();
        back();

        // The rank, guess-you-like and high-quality entries are all tapped on the page view the
        // helper returned.
        tap(() -> page, "热门声音榜");
        waitScreen(XmRankTrackListActivity.class);
        waitText(this::screen, "深夜悬疑故事 第1集");
        back();
        tap(() -> page, "更多榜单");
        waitScreen(XmRankListActivity.class);
        tap(this::screen, "新品专辑榜");
        waitScreen(XmRankAlbumListActivity.class);
        back();
        back();

        tap(() -> page, "猜你喜欢");
        waitScreen(XmGuessYouLikeActivity.class);
        waitText(this::screen, "钢琴古典入门");
        back();

        tap(() -> page, "精品");
        waitScreen(XmHighQualityListActivity.class);
        tap(this::screen, "周末放松听单");
        waitScreen(XmHighQualityDetailActivity.class);
        waitText(this::screen, "钢琴古典入门");
    }

    /** The network drops as the album's second page loads; back online, the tip's tap loads that page. */
    @Test
    public void aFailedLaterPageOfTracksLoadsOnRetry() throws Exception {
        openTheFolkAlbum();
        waitText(this::screen, "城市民谣精选 第1首");
        // The current network is saved so the same object can be put back later.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the app sees no connection when it asks for the next page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.lv_music);
        // The list has to be laid out before scrollBy can reach its end.
        assertTrue(run.waitDrawn(list));
        // Scrolling far past the end asks for the next page; offline, that request fails and the
        // tip shows 网络未连接.
        list.scrollBy(0, 100000);
        waitText(this::screen, "网络未连接");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the tip retries the failed page now that the network is back.
        run.click(R.id.tip_layout);
        XmTrackListAdapter tracks = (XmTrackListAdapter) list.getAdapter();
        // More than 20 items means a later page was appended after the first.
        assertTrue(run.waitFor(() -> tracks.getItems().size() > 20, 10000));
        // Exactly 25 items, with track 25 last, shows the retry added the missing tracks once and
        // in order.
        assertEquals(25, tracks.getItems().size());
        assertEquals("城市民谣精选 第25首", tracks.getItems().get(24).getTrackTitle());
    }
}
