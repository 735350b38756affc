package com.evvero.phone;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvero.phone.activity.MainActivity;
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

    @Test
    public void browseCatalogueFavouriteAnAlbumAndPlayATrack() throws Exception {
        MainActivity main = (MainActivity) run.top();
        main.findViewById(R.id.tv_tabitem3).performClick();
        View page = homePage(main, HomeProgramFragment.class);

        tap(() -> page, "音乐");
        waitScreen(XmCategoryAlbumListActivity.class);
        run.click(R.id.title_name_tv);
        waitScreen(XmCategoryAlbumTagActivity.class);
        tap(this::screen, "民谣");
        waitScreen(XmCategoryAlbumListActivity.class);
        tap(this::screen, "城市民谣精选");
        waitScreen(XmTrackListActivity.class);
        run.click(R.id.title_right_iv);
        long userId = AppRunner.server.accounts().account(phone).userId;
        assertTrue(run.waitFor(() -> AppRunner.server.content().favouriteAlbums(userId).contains(101L), 10000));
        AppRunner.center.device().setCurrentSong(0, false);
        tap(this::screen, "城市民谣精选 第2首");
        assertTrue(run.waitFor(() -> AppRunner.center.device().isPlaying(), 10000));
        back();
        back();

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
}
