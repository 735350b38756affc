package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evvero.phone.activity.MainActivity2;
import com.evvero.phone.activity.ManageMusicActivity;
import com.evvero.phone.activity.MusicSearchActivity;
import com.evvero.phone.activity.OnlineMusicMainActivity;
import com.evvero.phone.activity.WifiSmartConfigSecondActivity;
import com.evvero.phone.activity.xm.XmMainActivity;
import com.evvero.phone.activity.xm.XmRecommendMainActivity;
import com.evvero.phone.activity.xm.XmSearchActivity;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;

import app.protocol.MusicNotify.PlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older home (MainActivity2) and the screens only it opens, through its own buttons: the
 * center's songs, the "more" bubbles (online music, XM content, manage songs) and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivity2JobTest extends OtherVersionsBase {

    /**
     * The older home started with the extras the start gives the home (AbsActivityLogin): it
     * connects to the Wi-Fi center and lists its songs.
     */
    private MainActivity2 home2(String... songs) throws Exception {
        AppRunner.center.device().clearSongs();
        for (int i = 0; i < songs.length; i += 2) {
            AppRunner.center.device().addSong(songs[i], songs[i + 1], 200000);
        }
        wifiCenterBound();
        MainActivity2 home = open(MainActivity2.class,
                new Intent().putExtra("FromWhere", "SysCreateActivity").putExtra("TaskId", 1));
        assertTrue(run.waitFor(() -> AppRunner.texts(home).contains("云畅盒子上共有"), 20000));
        return home;
    }

    /** A bubble of the home's "more" pager: the screen opens when its click animation ends. */
    private void bubble(MainActivity2 home, int page, int bubbleId) {
        ((ViewPager) home.findViewById(R.id.center_music_navigation_bar)).setCurrentItem(page);
        run.settle(1);
        run.click(bubbleId);
        run.settle(2);
    }

    /** Waits until the top screen shows the text (lines as AppRunner prints them). */
    private void shows(String text) throws InterruptedException {
        boolean shown = run.waitFor(() -> AppRunner.texts(run.top()).contains(text), 10000);
        assertTrue(run.top() + " shows:\n" + AppRunner.texts(run.top()), shown);
    }

    @Test
    public void homeListsTheCenterSongs() throws Exception {
        MainActivity2 home = home2("晴天", "周杰伦", "后来", "刘若英");
        String texts = AppRunner.texts(home);
        assertTrue(texts, texts.contains("name_tv: 晴天\nsinger_tv: 周杰伦"));
        assertTrue(texts, texts.contains("name_tv: 后来\nsinger_tv: 刘若英"));
        assertTrue(texts, texts.contains("total_music_count_tv: 云畅盒子上共有2首歌曲"));
    }

    /**
     * The center's network is saved with the center's own hotspot address: the older home sends
     * the user to the Wi-Fi setup and closes, leaving no loading of the center's songs on screen.
     */
    @Test
    public void hotspotAddressOpensTheWifiSetupOnly() throws Exception {
        wifiCenterBound();
        CenterAddressStore.saveAddress("EVVERO-CENTER", "192.168.43.1");
        run.top().startActivity(new Intent(run.top(), MainActivity2.class)
                .putExtra("FromWhere", "SysCreateActivity").putExtra("TaskId", 1));
        run.settle(1);
        assertTrue(run.top() instanceof WifiSmartConfigSecondActivity);
        Dialog shown = dialog();
        assertTrue(shown + " is showing", shown == null || !shown.isShowing());
    }

    @Test
    public void onlineMusicTabsShowTheServerCategories() throws Exception {
        bubble(home2("晴天", "周杰伦"), 0, R.id.more_window_online);
        assertTrue(run.top() instanceof OnlineMusicMainActivity);
        shows("typename_tv_1: 华语男歌手");
        String texts = AppRunner.texts(run.top());
        // the four tabs: categories, scenes, ranks (song lists) and singer types
        assertTrue(texts, texts.contains("category_name_tv: 流行\nradio_name_tv1: 华语热歌榜\nradio_name_tv2: 民谣时光"));
        assertTrue(texts, texts.contains("category_name_tv: 清晨"));
        assertTrue(texts, texts.contains("category_name_tv: 运动"));
        assertTrue(texts, texts.contains("typename_tv_3: 乐队组合"));
    }

    @Test
    public void manageMusicDeletesAndUncollectsCenterSongs() throws Exception {
        MainActivity2 home = home2("晴天", "周杰伦", "后来", "刘若英");
        PlayInfo collected = AppRunner.center.device().getSongs().get(1);
        collected.setCollectFlag(1);
        bubble(home, 2, R.id.more_window_manage);
        ManageMusicActivity manage = (ManageMusicActivity) run.top();
        shows("音箱上共有2首歌曲");

        ListView songs = (ListView) manage.findViewById(R.id.center_music_del_music_list_refresh_internal_lv);
        tap(row(songs, "晴天").findViewById(R.id.list_item_cb));
        run.click(R.id.del_music_tv);
        tap(dialog().findViewById(R.id.dialog_confirm_btn));
        shows("音箱上共有1首歌曲");
        assertEquals(1, AppRunner.center.device().getSongs().size());

        run.click(R.id.manage_title_collect);
        shows("collect_collected_number: 1");
        ListView collects = (ListView) manage.findViewById(R.id.music_list_lv);
        tap(row(collects, "后来").findViewById(R.id.cancel_collect_iv));
        shows("没有收藏任何歌曲");
        assertEquals(0, AppRunner.center.device().getSongs().get(0).getCollectFlag());
    }

    @Test
    public void musicSearchFindsCenterAndOnlineSongs() throws Exception {
        home2("晴天", "周杰伦", "后来", "刘若英");
        run.click(R.id.main_search);
        assertTrue(run.top() instanceof MusicSearchActivity);
        run.type(R.id.main_search_edittext, "晴天");
        run.click(R.id.main_search_submit);
        // the center's song (synced) first, then the server's
        shows("search_item_title: 晴天\nsearch_item_singer: 周杰伦\nstatus_text_tv: 已同步\n"
                + "search_item_title: 晴天\nsearch_item_singer: 林一");
    }

    @Test
    public void xmContentMainRecommendAndSearch() throws Exception {
        bubble(home2("晴天", "周杰伦"), 0, R.id.more_window_category);
        assertTrue(run.top() instanceof XmMainActivity);
        shows("name_tv: 音乐\nname_tv: 有声书\nname_tv: 儿童\nname_tv: 相声评书");
        shows("name_tv: 热门专辑榜");

        run.click(R.id.more_layout);
        assertTrue(run.top() instanceof XmRecommendMainActivity);
        shows("name_tv: 有声书\nradio_name_tv1: 深夜悬疑故事");
        run.top().onBackPressed();
        run.settle(1);

        run.click(R.id.title_right_iv);
        assertTrue(run.top() instanceof XmSearchActivity);
        run.type(R.id.edittext, "悬疑");
        run.click(R.id.main_search_submit);
        shows("more_tv (button): 全部2张专辑");
        shows("item_name_tv: 深夜悬疑故事 第1集");
    }
}
