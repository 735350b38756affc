package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.widget.banner.BannerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: the Home tab's recommendation page shows the server's recommended song lists, the
 * catalogue's recommended albums and the server's banners; a banner that names a song list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends ContentJobBase {

    @Test
    public void recommendationsAndBannerOpenASongList() throws Exception {
        MainActivity main = (MainActivity) run.top();
        View page = homePage(main, HomeRecommendFragment.class);
        waitText(() -> page, "推荐歌单");
        waitText(() -> page, "华语热歌榜");
        // the catalogue's recommended albums follow, one row per category
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 2, 10000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitText(() -> page, "相声评书");
        list.scrollToPosition(0);

        // the server's first banner (jump type 1: a song list) replaces the default picture
        View[] banner = new View[1];
        assertTrue(run.waitFor(() -> (banner[0] = find(page, v -> v.getTag() instanceof BannerData.BannerItem
                && ((BannerData.BannerItem) v.getTag()).getJumpType() == 1)) != null, 10000));
        banner[0].performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof RadioMusicListActivity, 10000));
        RadioInfo opened = (RadioInfo) run.top().getIntent().getSerializableExtra("radioInfo");
        assertEquals(101, opened.getRadioId());
        waitText(this::screen, "华语热歌榜");
    }
}
