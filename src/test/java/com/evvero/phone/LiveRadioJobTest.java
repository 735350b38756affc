package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.LiveListActivity;
import com.evvero.phone.activity.LiveMainActivity;
import com.evvero.phone.activity.LiveNetworkSelectActivity;
import com.evvero.phone.activity.ProvinceListActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.mini.activity.MiniLiveListActivity;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.PlayingListWindow;
import com.evvero.standin.QtCatalogue;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.messages.MessageTypes;
import app.proto.records.RecordProtos;

/**
 * Live radio through the QingTing open API (stand-in QtOpenApiServer): from the Home tab's
 * programme page the user opens live radio, picks 省市台, a province and a channel; the channel's
 * detail shows the programme on air and its stream plays. The center is out of reach, so the
 * phone plays (play mode 1). The network row opens the networks (LiveNetworkSelectActivity), a
 * category's name its channels. Previous and next step through the center's collected channels.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioJobTest extends PlaybackTestBase {

    @Test
    public void aProvinceChannelPlaysOnThePhone() throws Exception {
        centerOutOfReach();
        toMainScreen("13800001701");
        awayFromCenter();
        openLiveRadio();

        run.click(R.id.feedback_btn_city);
        await("the provinces show", () -> run.top() instanceof ProvinceListActivity && rows(R.id.live_fb_city_listview) > 0);
        assertEquals("北京", rowText(R.id.live_fb_city_listview, 0, R.id.city_name));
        clickItem(R.id.live_fb_city_listview, 0);
        await("Beijing's channels show", () -> run.top() instanceof LiveListActivity && rows(R.id.live_city_list_view) == 3);
        assertEquals("北京新闻广播", rowText(R.id.live_city_list_view, 0, R.id.live_country_item_title));

        clickItem(R.id.live_city_list_view, 0);
        await("the channel plays", () -> run.top() instanceof LiveDetailActivity && QtRadioPlayer.getInstance().isPlaying());
        assertEquals("北京新闻广播", text(R.id.title_tv));
        long channelId = QtRadioPlayer.getInstance().getCurrentRadio().getId();
        String stream = AppRunner.media.getBaseUrl() + "/qt/live/" + channelId + "/";
        await("the stream of the media server plays", () -> streamPlayer(stream) != null
                && streamPlayer(stream).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(PlayControl.PHONE, PlayControl.getInstance().getPlayMode());
        assertEquals(PlayControl.LIVECOUNTRY, PlayControl.getInstance().getPlayContent());
        // the programme on air now (Beijing time) gives the length shown
        assertTrue(text(R.id.end_pos_tv), programmeLengthsNow().contains(text(R.id.end_pos_tv)));

        // another app's short sound lowers the radio; when it ends the volume comes back
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        await("the radio is lowered", () -> streamPlayer(stream).getLeftVolume() < 1f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        await("its volume comes back", () -> streamPlayer(stream).getLeftVolume() == 1f);

        run.click(R.id.play_music_iv);
        await("the stream pauses", () -> streamPlayer(stream).getState() == ShadowMediaPlayer.State.PAUSED);
        assertFalse(QtRadioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aCategorysNameAndTheNetworkRowOpenTheirChannels() throws Exception {
        openTheNewsCategory("13800001702");
        assertEquals("新闻台", text(R.id.title_name_tv));
        run.top().onBackPressed();
        run.settle(1);

        run.click(R.id.live_network_select_group);
        await("the networks show", () -> run.top() instanceof LiveNetworkSelectActivity && rows(R.id.list_view) > 0);
        assertEquals(Arrays.asList("国家台", "网络台"), Arrays.asList(rowText(R.id.list_view, 0, R.id.city_name),
                rowText(R.id.list_view, 1, R.id.city_name)));
        clickItem(R.id.list_view, 1);
        await("the network's channels show", () -> run.top() instanceof LiveListActivity
                && rows(R.id.live_city_list_view) > 0);
        assertEquals("网络台", text(R.id.title_name_tv));
    }

    /** On a phone set to Arabic, whose numbers show in Arabic digits, a category's channels still load. */
    @Test
    @Config(qualifiers = "ar")
    public void aCategorysChannelsShowOnAPhoneInArabic() throws Exception {
        openTheNewsCategory("13800001706");
    }

    /** Logs in, opens live radio and taps the 新闻台 category: its channels show. */
    private void openTheNewsCategory(String phone) throws Exception {
        toMainScreen(phone);
        openLiveRadio();
        tap(this::screen, "新闻台");
        await("the category's channels show", () -> run.top() instanceof LiveListActivity
                && rows(R.id.live_city_list_view) > 0);
    }

    /**
     * The center plays (play mode 2) and collects each channel it is asked to play. Next and
     * previous on one of its two collected channels play the other on the center; pause, then
     * play, resumes the center.
     */
    @Test
    public void theCenterStepsThroughItsCollectedChannelsAndResumes() throws Exception {
        toMainScreen("13800001704");
        List<String> collected = centerCollectsTwoChannels();
        clickItem(R.id.live_city_list_view, 1);
        await("the center plays the second", () -> run.top() instanceof LiveDetailActivity
                && collected.get(1).equals(onCenter()) && AppRunner.center.device().isPlaying());
        assertTrue(run.waitCenterQuiet());

        run.click(R.id.play_next_music_iv);
        await("next: the center plays the first", () -> collected.get(0).equals(onCenter())
                && collected.get(0).equals(text(R.id.title_tv)));
        run.click(R.id.play_prev_music_iv);
        await("previous: the center plays the second", () -> collected.get(1).equals(onCenter())
                && collected.get(1).equals(text(R.id.title_tv)));

        run.click(R.id.play_music_iv);
        await("the center pauses", () -> !AppRunner.center.device().isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_play_icon);
        run.click(R.id.play_music_iv);
        await("the center plays again", () -> AppRunner.center.device().isPlaying()
                && image(R.id.play_music_iv) == R.drawable.music_detail_pause_icon);
    }

    /**
     * The center's input is switched to Bluetooth while it plays, so it stops and the phone plays
     * (play mode 1): next and previous step through the center's collected channels on the phone;
     * a channel that the center has not collected is refused.
     */
    @Test
    public void onThePhoneOnlyTheCentersCollectedChannelsStep() throws Exception {
        toMainScreen("13800001705");
        List<String> collected = centerCollectsTwoChannels();
        AppRunner.center.device().setInputSrc(1);
        AppRunner.center.push("device.NotifyInputSrc", new MessageTypes.InputSrcNotify().setValue(1).toByteArray());
        await("the phone plays from now on", () -> PlayControl.getInstance().getPlayMode() == PlayControl.PHONE);

        clickItem(R.id.live_city_list_view, 0);
        await("the phone plays the first", () -> run.top() instanceof LiveDetailActivity && onPhone(collected.get(0)));
        run.click(R.id.play_next_music_iv);
        await("next: the phone plays the second", () -> onPhone(collected.get(1))
                && collected.get(1).equals(text(R.id.title_tv)));
        run.click(R.id.play_prev_music_iv);
        await("previous: the phone plays the first", () -> onPhone(collected.get(0))
                && collected.get(0).equals(text(R.id.title_tv)));

        run.click(R.id.back_iv);
        String other = rowText(R.id.live_city_list_view, 2, R.id.live_country_item_title);
        clickItem(R.id.live_city_list_view, 2);
        await("the phone plays a channel the center has not collected", () -> onPhone(other));
        int toasts = run.toastCount();
        run.click(R.id.play_next_music_iv);
        assertEquals(toasts + 1, run.toastCount());
        assertEquals("只有收藏的电台才能切换播放", ShadowToast.getTextOfLatestToast());
        run.settle(1);
        assertTrue(onPhone(other));
    }

    /**
     * The user plays Beijing's first two channels on the center (play mode 2), which collects
     * them (the second plays on) and opens Beijing's list again: live radio now knows them as the
     * center's collected channels. Gives their titles.
     */
    private List<String> centerCollectsTwoChannels() throws InterruptedException {
        openLiveRadio();
        run.click(R.id.feedback_btn_city);
        await("the provinces show", () -> run.top() instanceof ProvinceListActivity && rows(R.id.live_fb_city_listview) > 0);
        clickItem(R.id.live_fb_city_listview, 0);
        await("Beijing's channels show", () -> run.top() instanceof LiveListActivity && rows(R.id.live_city_list_view) == 3);
        List<String> titles = Arrays.asList(rowText(R.id.live_city_list_view, 0, R.id.live_country_item_title),
                rowText(R.id.live_city_list_view, 1, R.id.live_country_item_title));
        for (int i = 0; i < 2; i++) {
            String title = titles.get(i);
            clickItem(R.id.live_city_list_view, i);
            await("the center plays " + title, () -> run.top() instanceof LiveDetailActivity
                    && title.equals(onCenter()) && AppRunner.center.device().isPlaying());
            run.click(R.id.back_iv);
        }
        run.top().onBackPressed();
        run.settle(1);
        clickItem(R.id.live_fb_city_listview, 0);
        await("Beijing's channels show again", () -> run.top() instanceof LiveListActivity
                && rows(R.id.live_city_list_view) == 3);
        assertTrue("the center's collected channels arrive", run.waitCenterQuiet());
        return titles;
    }

    /** The title of the live channel the center stand-in plays or paused on, or null. */
    private static String onCenter() {
        RecordProtos.Item radio = ReflectionHelpers.getField(AppRunner.center.device(), "liveRadio");
        return radio == null ? null : radio.getName();
    }

    private static boolean onPhone(String title) {
        LiveCountryInfo radio = QtRadioPlayer.getInstance().getCurrentRadio();
        return QtRadioPlayer.getInstance().isPlaying() && radio != null && title.equals(radio.getTitle());
    }

    /**
     * The schedule popup (PlayingListWindow) opens only from the play bar of a 3G center's account
     * (center version 2): the bar is on the mini screens, whose live tab is not in the tree, so the
     * channel list is started by the intent that tab sends. The popup lists today's programmes of
     * the channel playing on the phone and marks the one on air; a tap on a row does nothing.
     */
    @Test
    public void theBarListsThePlayingChannelsSchedule() throws Exception {
        AppRunner.server.accounts().createAccount("13800001703", "abc12345");
        logIn("13800001703"); // an account with no center chosen yet
        await("the center types show", () -> run.top() instanceof CenterTypeSelectActivity);
        run.click(R.id.rb_3g);
        run.click(R.id.btn_next);
        assertEquals(2, PhoneApplication.getCenterVersionIndex());
        run.top().startActivity(new Intent(run.top(), MiniLiveListActivity.class).putExtra("liveRadioListType", 1)
                .putExtra("liveRadioListId", -1L).putExtra("liveRadioListName", "国家台"));
        await("the channels show", () -> run.top() instanceof MiniLiveListActivity && rows(R.id.live_city_list_view) > 0);
        MiniLiveListActivity list = (MiniLiveListActivity) run.top();
        clickItem(R.id.live_city_list_view, 0);
        await("the channel plays", () -> QtRadioPlayer.getInstance().isPlaying());
        run.top().finish();
        run.settle(1);

        list.findViewById(R.id.play_music_bar).findViewById(R.id.play_mode_iv).performClick();
        PlayingListWindow popup = (PlayingListWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.playing_list_refresh_internal_lv);
        LiveCountryInfo playing = QtRadioPlayer.getInstance().getCurrentRadio();
        Calendar now = Calendar.getInstance();
        String time = String.format(Locale.US, "%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        List<QtCatalogue.LiveProgram> today = AppRunner.catalogue.schedule(
                AppRunner.catalogue.liveChannel((int) playing.getId()), now.get(Calendar.DAY_OF_WEEK));
        // today's programmes between the pull-to-refresh header and footer rows
        await("the schedule shows", () -> rows.getAdapter().getCount() == today.size() + 2);
        assertEquals(playing.getTitle(), ((TextView) popup.getContentView().findViewById(R.id.playing_music_window_title))
                .getText().toString());
        for (int i = 0; i < today.size(); i++) {
            QtCatalogue.LiveProgram p = today.get(i);
            View row = rows.getAdapter().getView(i + 1, null, rows);
            assertEquals(p.title, ((TextView) row.findViewById(R.id.playing_list_item_name)).getText().toString());
            assertEquals("(" + p.startTime + "--" + p.endTime + ")",
                    ((TextView) row.findViewById(R.id.playing_list_item_singer)).getText().toString());
            boolean onAir = p.startTime.compareTo(time) < 0 && time.compareTo(p.endTime) < 0;
            assertEquals(p.title, onAir, row.findViewById(R.id.playing_list_item_playing).getVisibility() == View.VISIBLE);
        }
        // a tap on a programme changes nothing: the channel plays on
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        run.settle(1);
        assertEquals(playing.getId(), QtRadioPlayer.getInstance().getCurrentRadio().getId());
        assertTrue(QtRadioPlayer.getInstance().isPlaying());
    }

    /** Home tab, programme page (节目), 电台直播: the categories of the open API show. */
    private void openLiveRadio() throws InterruptedException {
        run.click(R.id.tv_tabitem3);
        run.click(R.id.live_layout);
        await("live radio shows its categories", () -> run.top() instanceof LiveMainActivity
                && ((GridLayout) run.top().findViewById(R.id.live_grid_layout)).getChildCount() > 0);
    }

    private int rows(int listId) {
        return ((ListView) run.top().findViewById(listId)).getAdapter().getCount();
    }

    private String rowText(int listId, int position, int textId) {
        ListView list = (ListView) run.top().findViewById(listId);
        return ((TextView) list.getAdapter().getView(position, null, (ViewGroup) list).findViewById(textId)).getText()
                .toString();
    }

    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer streamPlayer(String streamPrefix) {
        for (ShadowMediaPlayer p : players) {
            String source = source(p);
            if (source != null && source.startsWith(streamPrefix)) {
                return p;
            }
        }
        return null;
    }

    /** The length of the stand-in's programme on air now, and of the next (the hour may turn meanwhile). */
    private static java.util.List<String> programmeLengthsNow() {
        int[] starts = {0, 6, 9, 12, 14, 18, 21, 24};
        int hour = LocalTime.now(ZoneId.of("Asia/Shanghai")).getHour();
        java.util.List<String> lengths = new java.util.ArrayList<>();
        for (int i = 0; i < starts.length - 1; i++) {
            if (hour >= starts[i] && hour < starts[i + 1] || hour + 1 >= starts[i] && hour + 1 < starts[i + 1]) {
                long ms = (starts[i + 1] - starts[i]) * 3600000L - (starts[i + 1] == 24 ? 1000 : 0);
                lengths.add(CommonUtils.formatDurationMillis(ms));
            }
        }
        return lengths;
    }
}
