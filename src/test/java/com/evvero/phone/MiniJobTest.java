/*
 * Robolectric tests that open the mini version's screens one at a time, each with the intent its
 * caller would send, and check what the top activity shows through AppRunner's text dump of its
 * views. The helpers inherited from OtherVersionsBase hold the state every step shares: `run`
 * tracks the top activity and settles the main looper, `open` starts a screen, and `headset` holds
 * the device state the screens read once `linkUp` connects it. Every test that reads the headset
 * sets that state before calling `linkUp`. Bluetooth pairing is driven through the shadow adapter
 * and system broadcasts. The phone's songs come from a content provider registered under the media
 * store's authority.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evvero.db.DatabaseManager;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.mini.activity.MiniBatteryActivity;
import com.evvero.phone.mini.activity.MiniBindCenterFirstActivity;
import com.evvero.phone.mini.activity.MiniBindCenterSecondActivity;
import com.evvero.phone.mini.activity.MiniBindCenterThirdActivity;
import com.evvero.phone.mini.activity.MiniBindManagerActivity;
import com.evvero.phone.mini.activity.MiniFmSettingActivity;
import com.evvero.phone.mini.activity.MiniLiveDetailActivity;
import com.evvero.phone.mini.activity.MiniLiveListActivity;
import com.evvero.phone.mini.activity.MiniLiveProvinceListActivity;
import com.evvero.phone.mini.activity.MiniMusicDetailActivity;
import com.evvero.phone.mini.activity.MiniMusicSearchActivity;
import com.evvero.phone.mini.activity.MiniOfflineMusicActivity;
import com.evvero.phone.mini.activity.MiniOnlineMusicListActivity;
import com.evvero.phone.mini.activity.MiniPhoneOtherMusicActivity;
import com.evvero.phone.mini.activity.MiniSettingsActivity;
import com.evvero.phone.mini.activity.MiniStandbyTimeSettingActivity;
import com.evvero.phone.mini.activity.MiniTFCardMusicActivity;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.RadioDao;
import com.evvero.standin.GeneratedMedia;
import com.evvero.standin.MiniHeadsetStandIn;
import com.evvero.standin.QtCatalogue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The mini version (a headset, 星驰盒, on the Actions ibluz SDK). Its entry activity, the host of
 * its live, online-music and "my" tabs, is not in the tree: each screen is started by the intent
 * its caller in those tabs sends, with the headset stand-in reporting the device. The application
 * binds the live-radio player service as Android does (PlaybackApplication).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlaybackApplication.class, qualifiers = "h2000dp")
public class MiniJobTest extends OtherVersionsBase {

    /** Waits until the top screen shows the text (lines as AppRunner prints them). */
    private void shows(String text) throws InterruptedException {
        // Polls for up to 10000 ms. On timeout, the assertion message prints the top activity with
        // its whole text dump, so the failure shows what was on screen instead of only the text
        // that was missing.
        boolean shown = run.waitFor(() -> AppRunner.texts(run.top()).contains(text), 10000);
        assertTrue(run.top() + " shows:\n" + AppRunner.texts(run.top()), shown);
    }

    /**
     * The row is one of the visible children, so its adapter position is the first visible
     * position plus its child index. With position 5 at the top and the row as child 2, the click
     * reports position 7.
     */
    private void itemClick(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        run.settle(1);
    }

    /**
     * The length ("HH:mm:ss") of the channel's programme on air now in the stand-in's schedule
     * (slots of 2 to 6 hours): what the phone's clock reads decides which one it is.
     */
    private static String onAirLength(int channelId) {
        // Zero-padded fixed-width "HH:mm:ss" strings sort in time order, so plain string
        // comparison works, for example "09:05:00" < "10:00:00".
        Calendar now = Calendar.getInstance();
        String time = String.format(Locale.US, "%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        // Only today's schedule for the channel is searched, chosen by the calendar's day of week.
        for (QtCatalogue.LiveProgram p : AppRunner.catalogue.schedule(AppRunner.catalogue.liveChannel(channelId),
                now.get(Calendar.DAY_OF_WEEK))) {
            // The start is inclusive and the end exclusive, so a time on a boundary belongs to the
            // programme that starts at that moment.
            if (p.startTime.compareTo(time) <= 0 && time.compareTo(p.endTime) < 0) {
                int s = p.durationSeconds;
                // Splits the seconds into hours, minutes and seconds: 9000 gives 9000/3600 = 2,
                // 9000/60 % 60 = 30 and 0, so "02:30:00".
                return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
            }
        }
        // A time that falls in no slot fails the test here rather than returning a length to
        // compare against.
        throw new AssertionError("nothing on air at " + time);
    }

    /** The folk song list of the server, as the online-music tab holds it. */
    private static RadioInfo folkRadio() {
        // The list screen reads this object from the "radioInfo" extra, and only its id and name
        // are set.
        RadioInfo folk = new RadioInfo();
        folk.setRadioId(102);
        folk.setName("民谣时光");
        return folk;
    }

    /**
     * The online-music tab's song list with the radio it shows, every song downloaded: the first
     * by its row's download button, the others by "全部下载".
     */
    private MiniOnlineMusicListActivity downloadFolkSongs() throws Exception {
        // Called before the screen opens, so the screen starts with the storage AppRunner sets up.
        AppRunner.phoneStorage();
        MiniOnlineMusicListActivity list = open(MiniOnlineMusicListActivity.class,
                new Intent().putExtra("radioInfo", folkRadio()));
        // Waiting for the last of the eight songs means the whole list has loaded before any row
        // is used.
        shows("name_tv: 民谣 8");
        View first = row((ListView) list.findViewById(R.id.music_list_lv), "民谣 1");
        // The tap only means something if the button is on screen, so its visibility is asserted
        // first.
        assertTrue("no download button", first.findViewById(R.id.oper_iv).isShown());
        tap(first.findViewById(R.id.oper_iv));
        // The null check covers the case where no dialog has been shown at all.
        if (dialog() != null && dialog().isShowing()) {
            tap(dialog().findViewById(R.id.dialog_confirm_btn)); // once per run: the mobile-network warning
        }
        assertTrue(run.waitFor(() -> AppRunner.texts(list).contains("status_text_tv: 已下载"), 10000));
        run.click(R.id.all_download);
        // The prompt lists the seven songs still to fetch, because the first was already
        // downloaded.
        tap(dialog().findViewById(R.id.dialog_confirm_btn)); // 下载提示: 7首歌曲
        // the download's progress dialog, without buttons, may still show instead
        View warningOk = dialog().findViewById(R.id.dialog_confirm_btn);
        // The progress dialog has no confirm button, so findViewById returns null and nothing is
        // tapped. Only the warning has one.
        if (dialog().isShowing() && warningOk != null) {
            tap(warningOk); // once per run: the mobile-network warning
        }
        // With limit -1, split keeps trailing empty pieces, so n occurrences give n + 1 parts.
        // Nine parts means all eight rows read downloaded, for example "aXbX" split on X gives
        // ["a", "b", ""], 3 parts for 2.
        assertTrue(run.waitFor(() -> AppRunner.texts(list).split("status_text_tv: 已下载", -1).length == 9, 20000));
        // each download is recorded as it ends: the list may show the last one a moment before
        DatabaseManager db = PhoneApplication.getInstance().getAccountRuntime().getDbHelper();
        // The record count must reach the same eight songs the rows show.
        assertTrue(run.waitFor(() -> RadioDao.getFilesByStatusIn(db, Collections.singletonList(7), 1).size() == 8, 10000));
        // Returned still open, so the caller decides when to finish it.
        return list;
    }

    @Test
    public void bindPairsTheHeadsetWalksTheGuideAndUnbinds() throws Exception {
        // The shadow adapter starts disabled, and the bind screen needs it enabled to start its
        // scan.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MiniBindCenterFirstActivity first = open(MiniBindCenterFirstActivity.class); // the "my" tab's bind entry
        run.click(R.id.connect_center_tv);
        // the system's scan finds the headset
        BluetoothDevice device = adapter.getRemoteDevice(MiniHeadsetStandIn.ADDRESS);
        shadowOf(device).setName(MiniHeadsetStandIn.NAME);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)));
        shadowOf(device).setCreatedBond(true);
        // Sent through the activity so the receivers it registered for the scan get the result.
        first.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        run.settle(1);
        // The scan result appears as a row in the picker dialog's list, and clicking it starts
        // pairing.
        itemClick((ListView) dialog().findViewById(R.id.device_list_lv), MiniHeadsetStandIn.NAME);
        // the system pairs it
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        first.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        shows("将要绑定星驰盒：" + MiniHeadsetStandIn.NAME);
        long userId = PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId();
        // The saved address lives in a preferences file named after the user id, under
        // "center_addr".
        String saved = first.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE).getString("center_addr", "");
        assertTrue(saved, saved.contains(MiniHeadsetStandIn.ADDRESS));

        run.click(R.id.next_step_tv);
        Activity second = run.top();
        assertTrue(second instanceof MiniBindCenterSecondActivity);
        run.click(R.id.enable_next_step_tv);
        Activity third = run.top();
        assertTrue(third instanceof MiniBindCenterThirdActivity);
        run.click(R.id.complete_tv);
        // each step was started for a result: RESULT_OK closes the guide
        resultReaches(third, second);
        resultReaches(second, first);
        assertTrue(first.isFinishing());

        // Bluetooth management (settings) shows the bound headset and unbinds it
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        open(MiniBindManagerActivity.class);
        shows("bt_setting_name: " + MiniHeadsetStandIn.NAME);
        run.click(R.id.bt_setting_cancel);
        tap(dialog().findViewById(R.id.dialog_confirm_btn));
        // Confirming the unbind leaves the user on the center type choice and clears the saved
        // address to the empty default.
        assertTrue(run.top() instanceof CenterTypeSelectActivity);
        assertEquals("", first.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE).getString("center_addr", ""));
    }

    @Test
    public void liveRadioListsTheChannelsAndOpensOne() throws Exception {
        // Every data source given to a shadow media player gets a length of SOUND_MS and a 100 ms
        // preparation delay, so the live stream can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PlaybackApplication.SOUND_MS, 100));
        // the live tab's "国家台" button
        MiniLiveListActivity list = open(MiniLiveListActivity.class, new Intent().putExtra("liveRadioListType", 1)
                .putExtra("liveRadioListId", -1L).putExtra("liveRadioListName", "国家台"));
        shows("live_country_item_title: 中国之声");
        assertTrue(AppRunner.texts(list).contains("live_country_item_title: 音乐之声"));
        itemClick((ListView) list.findViewById(R.id.live_city_list_view), "中国之声");
        assertTrue(run.top() instanceof MiniLiveDetailActivity);
        // the channel and the length of the programme on air now
        shows("title_tv: 中国之声");
        shows("end_pos_tv: " + onAirLength(1001));
        // its stream plays from the media server
        String stream = AppRunner.media.getBaseUrl() + "/qt/live/1001/";
        // Both must hold: the radio player reports playing, and one shadow player whose source
        // starts with this channel's stream address has reached STARTED.
        assertTrue(run.waitFor(() -> QtRadioPlayer.getInstance().isPlaying() && PlaybackApplication.players.stream()
                .anyMatch(p -> String.valueOf(PlaybackTestBase.source(p)).startsWith(stream)
                        && p.getState() == ShadowMediaPlayer.State.STARTED), 10000));
        // Both the detail and the channel list are finished, so the province list opens as the new
        // top screen.
        run.top().finish();
        list.finish();
        run.settle(1);
        // the live tab's "城市台": provinces, then a province's channels
        MiniLiveProvinceListActivity provinces = open(MiniLiveProvinceListActivity.class);
        shows("city_name: 北京");
        itemClick((ListView) provinces.findViewById(R.id.live_fb_city_listview), "北京");
        shows("title_name_tv: 北京");
        shows("live_country_item_title: 北京新闻广播");
    }

    @Test
    public void onlineMusicListsTheRadioSongsWhenGivenTheRadio() throws Exception {
        // with the radio the list screen reads, the server's songs of it
        MiniOnlineMusicListActivity list = open(MiniOnlineMusicListActivity.class,
                new Intent().putExtra("radioInfo", folkRadio()));
        shows("title_name_tv: 民谣时光");
        shows("name_tv: 民谣 1\nsinger_tv: 苏晴");
        assertTrue(AppRunner.texts(list).contains("all_download (button): 全部下载"));
        list.finish();
        run.settle(1);
        // the online-music tab starts it without the radio: it can't open
        try {
            open(MiniOnlineMusicListActivity.class, new Intent());
            fail("opened without a radio");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("radioInfo"));
        }
    }

    @Test
    public void offlineDownloadsListTheDownloadedSongs() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PlaybackApplication.SOUND_MS, 100));
        // The list returned by the download helper is closed first, so the offline screen opens on
        // top.
        downloadFolkSongs().finish();
        run.settle(1);
        MiniOfflineMusicActivity offline = open(MiniOfflineMusicActivity.class); // the "my" tab's entry
        shows("tv_download_info: 8首歌曲");
        RecyclerView songs = (RecyclerView) offline.findViewById(R.id.sync_download_listview);
        tap(row(songs, "民谣 3"));
        // Tapping a downloaded row makes the playback manager play that song.
        assertEquals("民谣 3", PlaybackManager.getInstance().getPlayingMusic().getTitle());
    }

    @Test
    public void phoneAndCardMusicListTheirSongs() throws Exception {
        // A real 30-second silent file under the app's files directory, so the cursor's path, size
        // and 30000 ms length match an existing file.
        File song = new File(PhoneApplication.getInstance().getFilesDir(), "Music/夜曲.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), GeneratedMedia.silentMp3(30));
        MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DISPLAY_NAME});
        media.addRow(new Object[] {song.getPath(), "夜曲", "周杰伦", "十一月的萧邦", 30000L, song.length(), "audio/mpeg", "夜曲.mp3"});
        // Queries to the media store's authority now reach PhoneMediaStore, which returns this
        // one-row cursor.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMediaStore(media));
        MiniPhoneOtherMusicActivity phone = open(MiniPhoneOtherMusicActivity.class);
        shows("tv_music_list_info: 手机本地共有1首歌曲");
        shows("sync_list_item_name: 夜曲\nsync_list_item_siger: 周杰伦");
        phone.finish();
        run.settle(1);

        // The calls chain on the headset, and lengths are in seconds: 222 s is shown as 03:42 and
        // 261 s as 04:21.
        headset.addTfSong("小幸运", "田馥甄", 222).addTfSong("演员", "薛之谦", 261);
        linkUp();
        MiniTFCardMusicActivity card = open(MiniTFCardMusicActivity.class);
        // the headset plays as a Bluetooth speaker: switch it to its card
        tap(dialog().findViewById(R.id.dialog_confirm_btn));
        assertEquals(2, headset.getWorkMode());
        shows("tv_music_list_info: TF卡中共有2首歌曲");
        shows("sync_list_item_name: 小幸运\nsync_list_item_siger: 田馥甄\nsync_list_item_name: 演员");
    }

    @Test
    public void playerShowsSkipsAndPausesTheHeadsetSong() throws Exception {
        headset.addTfSong("小幸运", "田馥甄", 222).addTfSong("演员", "薛之谦", 261);
        linkUp();
        MiniTFCardMusicActivity card = open(MiniTFCardMusicActivity.class);
        tap(dialog().findViewById(R.id.dialog_confirm_btn));
        shows("TF卡中共有2首歌曲");
        tap(row((RecyclerView) card.findViewById(R.id.lv_music), "演员"));
        assertTrue(headset.isPlaying() && "演员".equals(headset.getSong()));
        MiniMusicDetailActivity player = open(MiniMusicDetailActivity.class);
        assertTrue(AppRunner.texts(player).contains("title_tv: 演员\nsinger_tv: 薛之谦"));
        // 261 s = 4 × 60 + 21, so the end position reads 04:21.
        assertTrue(AppRunner.texts(player).contains("end_pos_tv: 04:21"));
        run.click(R.id.control_volume_panel_iv); // the headset's volume, 50
        android.widget.SeekBar volume = player.findViewById(R.id.volume_size_seek_bar);
        assertTrue(volume.isShown() && volume.getProgress() == 50);
        // "演员" is the second and last card song, so the next track goes around to the first,
        // "小幸运".
        run.click(R.id.play_next_music_iv);
        assertEquals("小幸运", headset.getSong());
        assertTrue(AppRunner.texts(player).contains("title_tv: 小幸运\nsinger_tv: 田馥甄"));
        assertTrue(AppRunner.texts(player).contains("end_pos_tv: 03:42"));
        run.click(R.id.play_music_iv);
        assertTrue(!headset.isPlaying());
        // The button's drawable switches to the play icon, showing that the screen followed the
        // pause.
        assertEquals(R.drawable.music_detail_play_icon,
                shadowOf(((android.widget.ImageView) player.findViewById(R.id.play_music_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchFindsTheServerSongs() throws Exception {
        open(MiniMusicSearchActivity.class);
        run.type(R.id.edittext, "晴天");
        run.click(R.id.main_search_submit);
        shows("search_item_title: 晴天\nsearch_item_singer: 林一");
    }

    @Test
    public void settingsShowAndChangeTheHeadsetState() throws Exception {
        // The FM frequency is given in units of 10 kHz: 9850 is shown as 98.5 MHz.
        headset.battery(80, false).fm(9850).standby(30);
        linkUp();
        MiniSettingsActivity settings = open(MiniSettingsActivity.class); // the "my" tab's settings
        String texts = AppRunner.texts(settings);
        assertTrue(texts, texts.contains("set_music_fm_show: 98.5 MHz"));
        assertTrue(texts, texts.contains("power_level_value_tv: 80%"));
        assertTrue(texts, texts.contains("set_standby_tip: 30分钟"));

        run.click(R.id.set_music_fm_layout);
        assertTrue(run.top() instanceof MiniFmSettingActivity);
        run.type(R.id.fm_setting_text, "101.1");
        run.click(R.id.fm_setting_set);
        // Typing 101.1 MHz is stored on the headset as 10110, the same units as 9850.
        assertEquals(10110, headset.getFmFrequency());
        run.top().onBackPressed();
        run.settle(1);
        run.click(R.id.set_standby_layout);
        Activity picker = run.top();
        assertTrue(picker instanceof MiniStandbyTimeSettingActivity);
        // Re-evaluated on each call, it lists which of the five check marks are currently shown,
        // in picker order.
        Supplier<List<Integer>> marks = () -> IntStream.of(R.id.iv_close, R.id.iv_30_minutes, R.id.iv_60_minutes,
                R.id.iv_90_minutes, R.id.iv_120_minutes).filter(id -> picker.findViewById(id).isShown())
                .boxed().collect(Collectors.toList());
        assertEquals(Collections.emptyList(), marks.get());
        // After the choice only the 60-minute mark shows, and the headset's standby time becomes
        // 60.
        run.click(R.id.layout_60_minutes);
        assertEquals(60, headset.getStandbyTime());
        assertEquals(Collections.singletonList(R.id.iv_60_minutes), marks.get());
        run.top().onBackPressed();
        run.settle(1);
        // Read again after returning, so the settings screen must have refreshed itself with both
        // changes.
        texts = AppRunner.texts(settings);
        assertTrue(texts, texts.contains("set_music_fm_show: 101.1 MHz"));
        assertTrue(texts, texts.contains("set_standby_tip: 60分钟"));

        run.click(R.id.power_level_layout);
        assertTrue(run.top() instanceof MiniBatteryActivity);
        assertTrue(AppRunner.texts(run.top()).contains("battery_show_level: 80%"));

        // opened after the link drops, settings shows the FM frequency unknown too
        linkDown();
        run.settle(1);
        texts = AppRunner.texts(open(MiniSettingsActivity.class));
        assertTrue(texts, texts.contains("set_music_fm_show: 未知"));
    }

    /** The phone's media store (the system's provider) holding the given songs. */
    static final class PhoneMediaStore extends ContentProvider {
        /**
         * One cursor serves every query, so its position carries over from one query to the next.
         */
        private final MatrixCursor songs;

        PhoneMediaStore(MatrixCursor songs) {
            this.songs = songs;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rewinds to before the first row, so each caller's moveToNext starts at the first
            // song, even after an earlier query read to the end.
            songs.moveToPosition(-1);
            return songs;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and insert, delete and update below change nothing,
            // returning null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
