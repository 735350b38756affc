/*
 * Browses the server's song lists starting from the Home tab's music page, one entry at a time:
 * categories, singers, ranks and scenes, and finally the children page. Each branch opens its
 * screens, waits until a known list title or song shows, and then calls back() once for every
 * screen it opened. That way the next branch starts again from the same music page view, which
 * stays referenced in music.
 */
package com.evvero.phone;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvero.phone.activity.CategoryMusicActivity;
import com.evvero.phone.activity.HotSingerActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MoreRadioListActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.RankMusicActivity;
import com.evvero.phone.activity.SceneMusicActivity;
import com.evvero.phone.activity.SingerListActivity;
import com.evvero.phone.fragment.home.HomeChildrenFragment;
import com.evvero.phone.fragment.home.HomeMusicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's song lists browsed from the Home tab's music page (categories, singers,
 * ranks, scenes) and its children page, down to the songs of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest extends ContentJobBase {

    @Test
    public void browseSongListsByCategorySingerRankSceneAndChildren() throws Exception {
        MainActivity main = (MainActivity) run.top();
        View music = homePage(main, HomeMusicFragment.class);
        // Waits for the page's own content before any entry is clicked, so the entries are loaded.
        waitText(() -> music, "热门歌单");

        // The category entries are clicked on the page view itself; each waitScreen confirms which
        // screen that entry opens.
        music.findViewById(R.id.lly_category_2).performClick();
        waitScreen(CategoryMusicActivity.class);
        waitText(this::screen, "古典");
        tap(this::screen, "钢琴小品");
        waitScreen(RadioMusicListActivity.class);
        waitText(this::screen, "钢琴曲 1");
        // Two backs undo the category screen and the list screen.
        back();
        back();

        music.findViewById(R.id.lly_category_4).performClick();
        waitScreen(HotSingerActivity.class);
        tap(this::screen, "华语女歌手");
        waitScreen(SingerListActivity.class);
        tap(this::screen, "苏晴");
        waitScreen(RadioMusicListActivity.class);
        // The list opened from a singer carries this extra as true, which tells it apart from the
        // category list that uses the same screen.
        assertTrue(run.top().getIntent().getBooleanExtra("isSingerRadioInfo", false));
        waitText(this::screen, "流行金曲 04"); // a song the singer sings
        // Three backs undo the singer-type screen, the singer screen and the list screen.
        back();
        back();
        back();

        music.findViewById(R.id.lly_category_3).performClick();
        waitScreen(RankMusicActivity.class);
        waitText(this::screen, "经典老歌");
        back();

        music.findViewById(R.id.lly_category_1).performClick();
        waitScreen(SceneMusicActivity.class);
        waitText(this::screen, "清晨");
        // From the scene screen, 更多 leads to the full list of that screen's entries.
        tap(this::screen, "更多");
        waitScreen(MoreRadioListActivity.class);
        waitText(this::screen, "清晨咖啡");
        back();
        back();

        // The children page belongs to the same MainActivity, so it is reached without leaving the
        // home screen.
        View children = homePage(main, HomeChildrenFragment.class);
        tap(() -> children, "睡前故事");
        waitScreen(RadioMusicListActivity.class);
        waitText(this::screen, "故事 1");
    }
}
