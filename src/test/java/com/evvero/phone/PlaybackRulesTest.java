package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MusicDetailActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.player2.PlaybackManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;

/**
 * The rules the phone's song player rests on, each from a song of a server list playing on the
 * phone (the center out of reach): the play-mode order of the song screen and what follows the
 * end of a song (repeat one, list loop, shuffle), a song that ends more than 10 s early plays
 * again, a stream error is reported (and the error -38 is not), the media buttons, and a phone
 * call pauses the song and its end resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest extends PlaybackTestBase {

    @Test
    public void playModesGoRepeatShuffleLoopAndDecideWhatFollowsTheEnd() throws Exception {
        List<BaseMusicInfo> queue = playFirstSong("13800001301");
        openSongScreen();
        assertEquals(R.drawable.music_detail_list_cycle_icon, image(R.id.set_play_mode_iv));

        run.click(R.id.set_play_mode_iv);
        assertEquals(R.drawable.music_detail_single_cycle_icon, image(R.id.set_play_mode_iv));
        assertEquals(2, PlaybackManager.getInstance().getCycleMode());
        playToTheEnd();
        await("repeat one: the song plays again", () -> playing(queue.get(0)) && position() < 3000);

        run.click(R.id.set_play_mode_iv);
        assertEquals(R.drawable.music_detail_random_icon, image(R.id.set_play_mode_iv));
        run.click(R.id.set_play_mode_iv);
        assertEquals(R.drawable.music_detail_list_cycle_icon, image(R.id.set_play_mode_iv));
        playToTheEnd();
        await("list loop: the next song plays", () -> playing(queue.get(1)));
        assertEquals(queue.get(1).getTitle(), text(R.id.title_tv));
    }

    @Test
    public void aSongEndingMoreThanTenSecondsEarlyPlaysAgain() throws Exception {
        List<BaseMusicInfo> queue = playFirstSong("13800001302");
        playFor(6);
        ShadowMediaPlayer player = playerOf(queue.get(0).getMusicUrl());
        // the stream ends 24 s before the song's end
        player.invokeCompletionListener();
        await("the song plays again from its start", () -> playing(queue.get(0)) && position() < 3000);
        assertEquals(queue.get(0), PlaybackManager.getInstance().getPlayingMusic());
    }

    @Test
    public void aStreamErrorIsReportedButError38IsNot() throws Exception {
        List<BaseMusicInfo> queue = playFirstSong("13800001303");
        ShadowMediaPlayer player = playerOf(queue.get(0).getMusicUrl());
        View circlePlay = circle().getContentView().findViewById(R.id.play_pause_iv);
        assertEquals(View.INVISIBLE, circlePlay.getVisibility());
        int toasts = run.toastCount();
        player.invokeErrorListener(-38, 0);
        run.settle(1);
        assertEquals(1, PlaybackManager.getInstance().isPlaying());
        assertEquals(toasts, run.toastCount());

        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        await("the failure is told", () -> run.toastCount() > toasts);
        assertEquals("播放歌曲失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlaybackManager.getInstance().isPlaying());
        assertEquals(View.VISIBLE, circlePlay.getVisibility());
    }

    @Test
    public void mediaButtonsPausePlaySkipAndToggle() throws Exception {
        List<BaseMusicInfo> queue = playFirstSong("13800001304");
        ShadowMediaPlayer player = playerOf(queue.get(0).getMusicUrl());
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        await("pause", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        await("play", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        await("next", () -> playing(queue.get(1)));
        mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        await("previous", () -> playing(queue.get(0)));
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        await("the headset key pauses", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        await("and plays again", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // the key comes up 250 ms after it went down: a key held a while toggles once
        mediaButton(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse("the key coming up pauses it again",
                run.waitFor(() -> player.getState() != ShadowMediaPlayer.State.STARTED, 2000));
    }

    @Test
    public void aCallPausesTheSongAndItsEndResumesIt() throws Exception {
        List<BaseMusicInfo> queue = playFirstSong("13800001305");
        ShadowMediaPlayer player = playerOf(queue.get(0).getMusicUrl());
        callState(TelephonyManager.CALL_STATE_RINGING);
        await("ringing pauses the song", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE);
        await("hanging up plays it on", () -> player.getState() == ShadowMediaPlayer.State.STARTED);

        // a song the user paused stays paused after a call
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        await("the user pauses", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        callState(TelephonyManager.CALL_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_IDLE);
        run.settle(1);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    /** Away from the center, the user taps the first song of a server list: it plays on the phone. */
    private List<BaseMusicInfo> playFirstSong(String phone) throws Exception {
        centerOutOfReach();
        MainActivity main = toMainScreen(phone);
        awayFromCenter();
        View home = ContentJobBase.homePage(main, HomeRecommendFragment.class);
        tap(() -> home, "华语热歌榜");
        await("the list opens", () -> run.top() instanceof RadioMusicListActivity);
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        await("its songs show", () -> ContentJobBase.text(list, "流行金曲 01") != null);
        ContentJobBase.row(list, ContentJobBase.text(list, "流行金曲 01")).performClick();
        List<BaseMusicInfo> queue = PlaybackManager.getInstance().getMusicList();
        await("the song plays", () -> playing(queue.get(0)));
        // from now on the clock runs only when the test says so (see playFor)
        ShadowChoreographer.setPaused(true);
        return queue;
    }

    private void openSongScreen() throws InterruptedException {
        circle().getContentView().findViewById(R.id.cover_iv).performClick();
        await("the song's screen opens", () -> run.top() instanceof MusicDetailActivity);
    }

    /**
     * The song plays on: the clock runs a second at a time, the player thread keeping up. The
     * screens' endless animations (the turning cover, the playing row) draw frames only as the
     * clock runs, as the Choreographer is paused once a song plays: unpaused, Robolectric's
     * Choreographer moves the clock on by itself for each frame they ask for, and the songs would
     * play on while the test waits.
     */
    private void playFor(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            run.waitFor(() -> false, 40);
        }
    }

    /** The song plays to its end: the clock runs until another song or the same one again starts. */
    private void playToTheEnd() throws InterruptedException {
        BaseMusicInfo song = PlaybackManager.getInstance().getPlayingMusic();
        int last = position();
        for (int i = 0; i < SOUND_MS / 1000 + 5; i++) {
            playFor(1);
            if (song != PlaybackManager.getInstance().getPlayingMusic() || position() < last) {
                return;
            }
            last = position();
        }
    }

    private boolean playing(BaseMusicInfo song) {
        ShadowMediaPlayer player = playerOf(song.getMusicUrl());
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED
                && song.equals(PlaybackManager.getInstance().getPlayingMusic());
    }

    private int position() {
        return playerOf(PlaybackManager.getInstance().getPlayingMusic().getMusicUrl()).getCurrentPositionRaw();
    }

    private void mediaButton(int keyCode) throws InterruptedException {
        mediaButton(KeyEvent.ACTION_DOWN, keyCode);
    }

    private void mediaButton(int action, int keyCode) throws InterruptedException {
        // the receiver drops a key within 200 ms of the one before
        run.waitFor(() -> false, 250);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        run.settle(1);
    }

    /** The phone's call state changes, and the system broadcasts it. */
    private void callState(int state) {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, "13900000000");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        run.settle(1);
    }

    private String text(int id) {
        return ((TextView) run.top().findViewById(id)).getText().toString();
    }
}
