package com.evvero.phone;


import android.view.View;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.fragment.main.CenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search from the Center tab: the server's hot words; a word searched over the songs
 * (the center's and the server's), the server's song lists, the catalogue and live radio; the
 * results open; the words searched are kept as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends ContentJobBase {

    @Test
    public void searchSongsListsCatalogueAndLiveRadio() throws Exception {
        MainActivity main = (MainActivity) run.top();
        main.findViewById(R.id.rlTabItem2).performClick();
        View centerTab = tab(main, CenterFragment.class);
        centerTab.findViewById(R.id.iv_search).performClick();
        waitScreen(SearchActivity.class);

        tap(this::screen, "民谣"); // a hot word
        View songs = run.top().findViewById(R.id.search_viewpager);
        waitText(() -> songs, "民谣 1");

        run.top().findViewById(R.id.tv_tabitem2).performClick();
        tap(this::screen, "民谣时光");
        waitScreen(RadioMusicListActivity.class);
        back();

        run.top().findViewById(R.id.tv_tabitem3).performClick();
        tap(this::screen, "城市民谣精选");
        waitScreen(XmTrackListActivity.class);
        back();

        // a tab searches the word when it opens: the word is searched first, then its tab opens
        // (a tab takes the first answer that comes as the answer to the word searched last)
        run.type(R.id.main_search_edittext, "音乐");
        run.click(R.id.main_search_submit);
        run.top().findViewById(R.id.tv_tabitem4).performClick();
        waitText(this::screen, "音乐之声");

        run.type(R.id.main_search_edittext, "Evvero");
        run.click(R.id.main_search_submit);
        run.top().findViewById(R.id.tv_tabitem1).performClick();
        waitText(this::screen, "Morning Light"); // on the center
        waitText(this::screen, "流行金曲 02"); // on the server

        run.type(R.id.main_search_edittext, "");
        View history = run.top().findViewById(R.id.main_search_history_list);
        waitText(() -> history, "Evvero");
        waitText(() -> history, "音乐");
        waitText(() -> history, "民谣");
    }
}
