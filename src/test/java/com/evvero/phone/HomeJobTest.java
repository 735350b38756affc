/*
 * Checks the Home tab's two pages against the server. The recommendation page shows its song
 * lists, albums and a banner that opens a song list, and the music page shows its banner carousel.
 * Banner views are found by the BannerData.BannerItem in their tag. Jump type 1 marks a banner
 * from the server, because the saved banners written before login all have type 2.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.fragment.home.HomeMusicFragment;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.util.HexUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.widget.banner.BannerData;

import java.time.Duration;

import app.protocol.ProtoMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Home tab's recommendation page shows the server's recommended song lists, the
 * catalogue's recommended albums and the server's banners; a banner that names a song list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends ContentJobBase {

    /** An earlier run saved the music page's banners, which show until the server answers. */
    @Override
    void beforeLogin(long userId) {
        // Two saved items with jump type 2 and an empty url are stored hex-encoded under the
        // preference key. Because none has type 1, a type 1 banner can only come from the server.
        ProtoMessages.BannerResponse saved = new ProtoMessages.BannerResponse();
        for (int i = 0; i < 2; i++) {
            saved.addItems(new ProtoMessages.BannerResponseItem().setJumpType(2).setTitle("saved").setUrl(""));
        }
        PrefsUtils.setStringPref(RuntimeEnvironment.getApplication(), "scroll_img_music_pics_result",
                HexUtils.bytesToHex(saved.toByteArray()));
    }

    @Test
    public void recommendationsAndBannerOpenASongList() throws Exception {
        MainActivity main = (MainActivity) run.top();
        View page = homePage(main, HomeRecommendFragment.class);
        waitText(() -> page, "推荐歌单");
        waitText(() -> page, "华语热歌榜");
        // the catalogue's recommended albums follow, one row per category
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        // More than two items means album rows follow the first ones; scrolling to the last item
        // draws its category title.
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 2, 10000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitText(() -> page, "相声评书");
        // Scrolls back to the top before looking for the banner.
        list.scrollToPosition(0);

        // the server's first banner (jump type 1: a song list) replaces the default picture
        View[] banner = new View[1];
        assertTrue(run.waitFor(() -> (banner[0] = find(page, v -> v.getTag() instanceof BannerData.BannerItem
                && ((BannerData.BannerItem) v.getTag()).getJumpType() == 1)) != null, 10000));
        banner[0].performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof RadioMusicListActivity, 10000));
        // The opened screen's intent carries the RadioInfo, and its id must be 101, the list named
        // 华语热歌榜.
        RadioInfo opened = (RadioInfo) run.top().getIntent().getSerializableExtra("radioInfo");
        assertEquals(101, opened.getRadioId());
        waitText(this::screen, "华语热歌榜");
    }

    @Test
    public void serversBannerReplacesTheSavedOneAndTurnsOncePerInterval() throws Exception {
        View page = homePage((MainActivity) run.top(), HomeMusicFragment.class);
        assertTrue(run.waitFor(() -> find(page, v -> v.getTag() instanceof BannerData.BannerItem
                && ((BannerData.BannerItem) v.getTag()).getJumpType() == 1) != null, 10000));
        ViewPager banner = (ViewPager) page.findViewById(R.id.bannerViewPager);
        int shown = banner.getCurrentItem();
        // Advancing the main looper by four seconds, without waiting in real time, moves the pager
        // on by exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown + 1, banner.getCurrentItem());
    }
}
