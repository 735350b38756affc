/*
 * Drives the app's content screens through the ContentJobBase helpers against the server that
 * AppRunner runs, and checks both the views and the commands the server recorded. Command counts
 * are taken before an action and compared after it, so requests from login or earlier tests do not
 * count. A test that makes the server refuse a command does so before it opens the screen.
 * liftRefusals then resets all three refused commands after each test, so later tests get normal
 * answers.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.HotSingerActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MoreRadioListActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.SceneMusicActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.activity.SingerListActivity;
import com.evvero.phone.adapter.MusicListAdapter;
import com.evvero.phone.fragment.home.HomeMusicFragment;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.fragment.main.CenterFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules the online-content jobs rest on: a song list loads page by page to its end, an empty
 * search word is refused, the search history keeps one entry per word and the five latest, and
 * a song list the server refuses shows the failure tip; a refused singer list or list of radios
 * loads when the user taps the tip's retry link.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest extends ContentJobBase {

    /**
     * Runs after every test, passed or failed; passing 0 is also what the retry tests do to let a
     * command through again.
     */
    @After
    public void liftRefusals() {
        AppRunner.server.content().refuse("music.GetFileIdListOfRadioV2", 0);
        AppRunner.server.content().refuse("music.GetSingerList", 0);
        AppRunner.server.content().refuse("music.GetRadioByCategoryId", 0);
    }

    @Test
    public void songListPagesToItsEnd() throws Exception {
        openSongList("华语热歌榜");
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
        // The first page holds 20 songs, loaded before any scroll.
        assertTrue(run.waitFor(() -> adapter.getItems().size() == 20, 10000));
        // the user scrolls down to the footer again and again: 46 songs come in pages of 20
        int songs = AppRunner.server.content().radio(101).songs.size();
        // The second scroll brings the count to 40 and the third to the whole list; each pass's
        // loaded value is captured by its own lambda.
        for (int loaded : new int[] {40, songs}) {
            scrollDown(list);
            assertTrue(run.waitFor(() -> adapter.getItems().size() == loaded, 10000));
        }
        // Past the last page the footer shows the end text instead of asking the server for more.
        scrollDown(list);
        waitText(() -> list, "数据已加载完！");
        scrollDown(list);
        // Only gives a request that must not come 300 ms to arrive; the result is ignored because
        // the condition is never true.
        run.waitFor(() -> false, 300);
        assertEquals(songs, adapter.getItems().size());
        // Subtracting the count taken in openSongList leaves only this list's page requests: with
        // 46 songs, pages of 20, 20 and 6 make three.
        assertEquals(3, Collections.frequency(AppRunner.server.receivedCommands(), "music.GetFileDetailList")
                - detailRequestsBefore);
    }

    @Test
    public void emptySearchWordIsRefused() throws Exception {
        openSearch();
        // Baseline counts, so only a search or toast caused by this tap would change them.
        int searches = Collections.frequency(AppRunner.server.receivedCommands(), "music.SearchSongListFromMetReq");
        int toasts = run.toastCount();
        // A word of spaces only must be treated as empty: a toast, no server request and no
        // history row.
        run.type(R.id.main_search_edittext, "   ");
        run.click(R.id.main_search_submit);
        assertTrue(run.waitFor(() -> run.toastCount() > toasts, 10000));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, Collections.frequency(AppRunner.server.receivedCommands(), "music.SearchSongListFromMetReq"));
        assertEquals(0, ((ListView) run.top().findViewById(R.id.main_search_history_list)).getAdapter().getCount());
    }

    @Test
    public void searchHistoryKeepsOneEntryPerWordAndTheFiveLatest() throws Exception {
        openSearch();
        for (String word : new String[] {"民谣", "钢琴", "民谣"}) {
            search(word);
        }
        // Newest first: searching 民谣 again moves its single row back above 钢琴 instead of adding a
        // second one.
        assertEquals(Arrays.asList("民谣", "钢琴"), history());
        // Four more words make six distinct words. 钢琴 is now the oldest, because 民谣 was searched
        // again after it, so 钢琴 is the one dropped.
        for (String word : new String[] {"晴天", "故事", "儿歌", "老歌"}) {
            search(word);
        }
        // the sixth word pushes out the one searched longest ago
        assertEquals(Arrays.asList("老歌", "儿歌", "故事", "晴天", "民谣"), history());
    }

    @Test
    public void refusedSongListShowsTheFailureTip() throws Exception {
        // Refused before the screen opens, so the list's first load already fails.
        AppRunner.server.content().refuse("music.GetFileIdListOfRadioV2", -1);
        openSongList("经典老歌");
        View failed = run.top().findViewById(R.id.radio_music_list_failed_layout);
        assertTrue(run.waitFor(() -> failed.getVisibility() == View.VISIBLE, 10000));
        waitText(() -> failed, "数据获取失败，点击重新连接");
        // The data group stays hidden while the failure tip is shown.
        assertFalse(run.top().findViewById(R.id.data_group).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedSingerListLoadsWhenTheUserRetries() throws Exception {
        AppRunner.server.content().refuse("music.GetSingerList", -1);
        // Waiting for the page's own heading makes sure the category row is loaded before the tap.
        View music = homePage((MainActivity) run.top(), HomeMusicFragment.class);
        waitText(() -> music, "热门歌单");
        music.findViewById(R.id.lly_category_4).performClick();
        waitScreen(HotSingerActivity.class);
        tap(this::screen, "华语女歌手");
        waitScreen(SingerListActivity.class);
        View failed = run.top().findViewById(R.id.radio_list_failed_layout);
        // The tip's TextView is kept because its clickable span is the retry link.
        TextView link = waitText(() -> failed, "数据获取失败，点击重新连接");

        // The refusal is lifted first, so the request the link starts gets an answer.
        AppRunner.server.content().refuse("music.GetSingerList", 0);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // A singer name from the server's list proves the retry loaded it.
        waitText(this::screen, "苏晴");
    }

    @Test
    public void refusedMoreListLoadsOnRetry() throws Exception {
        // Only the list of radios on the more screen is refused; the scene page that leads there
        // still loads.
        AppRunner.server.content().refuse("music.GetRadioByCategoryId", -1);
        homePage((MainActivity) run.top(), HomeMusicFragment.class).findViewById(R.id.lly_category_1).performClick();
        waitScreen(SceneMusicActivity.class);
        tap(this::screen, "更多");
        waitScreen(MoreRadioListActivity.class);
        TextView link = waitText(this::screen, "数据获取失败，点击重新连接");
        AppRunner.server.content().refuse("music.GetRadioByCategoryId", 0);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // A radio name from the server shows that the retried list arrived.
        waitText(this::screen, "清晨咖啡");
    }

    /**
     * Number of detail requests recorded before the song list opened; openSongList sets it and
     * songListPagesToItsEnd subtracts it.
     */
    private int detailRequestsBefore;

    /** The user scrolls the list down as far as it goes, once it is drawn. */
    private void scrollDown(RecyclerView list) throws InterruptedException {
        assertTrue(run.waitDrawn(list));
        // A distance far longer than any list scrolls to the bottom, where the footer asks for the
        // next page.
        list.scrollBy(0, 100000);
    }

    private void openSongList(String name) throws InterruptedException {
        // Taken before the list screen opens, so every request the list makes is counted from here
        // on.
        detailRequestsBefore = Collections.frequency(AppRunner.server.receivedCommands(), "music.GetFileDetailList");
        View page = homePage((MainActivity) run.top(), HomeRecommendFragment.class);
        tap(() -> page, name);
        waitScreen(RadioMusicListActivity.class);
    }

    private void openSearch() throws InterruptedException {
        MainActivity main = (MainActivity) run.top();
        // The second tab hosts CenterFragment, whose search icon opens the search screen.
        main.findViewById(R.id.rlTabItem2).performClick();
        tab(main, CenterFragment.class).findViewById(R.id.iv_search).performClick();
        waitScreen(SearchActivity.class);
    }

    private void search(String word) {
        // a second passes between the searches, as between a user's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        run.type(R.id.main_search_edittext, word);
        run.click(R.id.main_search_submit);
    }

    /** The history list as shown once the search field is emptied. */
    private List<String> history() throws InterruptedException {
        // Emptying the field is what brings the history list into view.
        run.type(R.id.main_search_edittext, "");
        ListView list = (ListView) run.top().findViewById(R.id.main_search_history_list);
        assertTrue(run.waitFor(list::isShown, 10000));
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter instead of read from the ListView's children, so
            // positions outside the visible area are read too.
            View row = list.getAdapter().getView(i, null, list);
            words.add(((TextView) row.findViewById(R.id.search_history_item_title)).getText().toString());
        }
        return words;
    }
}
