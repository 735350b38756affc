package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.MenuActivity;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the center jobs rest on: replies matched to their requests by id, late and missing
 * replies, notifies without id, refusals the app checks, and the framed Bluetooth chunks.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterRulesTest extends CenterTestBase {

    private final ByteArrayOutputStream fromPhone = new ByteArrayOutputStream();
    private final ByteArrayOutputStream toPhone = new ByteArrayOutputStream();

    /**
     * Each reply finds its request by id, and with it the request's tag: the first page replaces
     * the list, the next page (pulled up at the end) is appended, an empty page ends the paging.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void repliesAreMatchedToTheirRequestsById() throws Exception {
        center().clearSongs();
        for (int i = 1; i <= 101; i++) {
            center().addSong("Song " + i, "Singer " + i, 200000);
        }
        bindWifiCenter();
        connectedMain();
        assertEquals(100, songCount());
        // the user pulls the list up at its end: the next page is appended, then the end is shown
        pullUp();
        assertTrue(waitFor(() -> songCount() == 101));
        pullUp();
        assertTrue(waitFor(() -> "没有更多了".equals(footerText())));
        assertEquals(101, songCount());
    }

    /** The dispatcher has no deadline: a reply later than 10 s is still delivered, with a toast. */
    @Test
    public void aLateReplyIsDeliveredWithTheSlowToast() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        AppRunner.center.answerLate("music.GetMusicList", true);
        bindWifiCenter();
        loginToMain();
        assertTrue(waitFor(() -> centerReceived().contains("music.GetMusicList")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AppRunner.center.answerLate("music.GetMusicList", false);
        assertTrue(waitFor(() -> songCount() == 1));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.connect_device_used_too_much_time)));
    }

    /** No reply and then the channel drops: the waiting request fails and the tab offers a reconnect. */
    @Test
    public void aRequestLeftWithoutReplyFailsWhenTheChannelDrops() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        center().withholdReply("music.GetMusicList", true);
        bindWifiCenter();
        loginToMain();
        assertTrue(waitFor(() -> centerReceived().contains("music.GetMusicList")));
        AppRunner.center.dropChannels();
        View failed = main.findViewById(R.id.center_music_bt_fail_layout);
        assertTrue(waitFor(() -> failed.getVisibility() == View.VISIBLE));

        center().withholdReply("music.GetMusicList", false);
        TextView link = (TextView) failed.findViewById(R.id.tip_layout_text_two);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(waitFor(() -> songCount() == 1 && failed.getVisibility() != View.VISIBLE));
    }

    /** Notifies carry no request id; they reach every listener of their command. */
    @Test
    public void notifiesWithoutIdReachTheTab() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindWifiCenter();
        connectedMain();
        center().scanCard("Card Song", "Card Singer");
        assertTrue(waitFor(() -> songCount() == 2 && ShadowToast.showedToast("开始扫描SD卡文件")
                && ShadowToast.showedToast("扫描SD卡文件结束，正在刷新歌曲列表")));
    }

    /** The center refuses to play while it relays Bluetooth audio (1007): the tab offers its menu. */
    @Test
    public void aRefusedPlayOffersTheCenterMenu() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        center().setInputSrc(1);
        try {
            bindWifiCenter();
            connectedMain();
            songList().performItemClick(null, songList().getHeaderViewsCount(), 0);
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            assertTrue(centerReceived().contains("music.PlayMusic"));
            clickInDialog(R.id.dialog_confirm_btn);
            assertTrue(waitFor(() -> run.top() instanceof MenuActivity));
            assertFalse(center().isPlaying());
        } finally {
            center().setInputSrc(0);
        }
    }

    /** With the phone's Bluetooth off nothing is sent to a Bluetooth center (1041). */
    @Test
    public void bluetoothOffSendsNothing() throws Exception {
        centerSongs("Morning Light", "Evvero Band");
        bindBluetoothCenter(1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        int before = centerReceived().size();
        loginToMain();
        assertTrue(waitFor(() -> ShadowToast.showedToast("蓝牙不可用，请将蓝牙打开后重试")));
        assertTrue(waitFor(() -> main.findViewById(R.id.center_music_bt_fail_layout).getVisibility() == View.VISIBLE));
        assertEquals(before, centerReceived().size());
    }

    /**
     * Over Bluetooth both sides send Base64 text in chunks of 150: '#' marks a message in one
     * chunk, '[' the first and ']' the last chunk of a longer one.
     */
    @Test
    public void bluetoothMessagesGoInMarkedChunks() throws Exception {
        center().clearSongs();
        for (int i = 1; i <= 12; i++) {
            center().addSong("Song " + i, "Singer " + i, 200000);
        }
        bindBluetoothCenter(2);
        connectedMain();
        assertEquals(12, songCount());
        String phone = recorded(fromPhone);
        String centerText = recorded(toPhone);
        // the handshake is short (one chunk); the song list comes back in several
        assertTrue(phone.startsWith("#") && phone.replaceAll("[\\[\\]#]", "").matches("[A-Za-z0-9+/=]+"));
        assertTrue(centerText.startsWith("#") && centerText.contains("[") && centerText.contains("]"));
        assertTrue(centerText.replaceAll("[\\[\\]#]", "").matches("[A-Za-z0-9+/=]+"));
    }

    @Override
    InputStream tapFromPhone(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int c = super.read();
                if (c >= 0) {
                    synchronized (fromPhone) {
                        fromPhone.write(c);
                    }
                }
                return c;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    synchronized (fromPhone) {
                        fromPhone.write(b, off, n);
                    }
                }
                return n;
            }
        };
    }

    @Override
    OutputStream tapToPhone(OutputStream out) {
        return new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                synchronized (toPhone) {
                    toPhone.write(b, off, len);
                }
            }
        };
    }

    private static String recorded(ByteArrayOutputStream bytes) {
        synchronized (bytes) {
            return new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.US_ASCII);
        }
    }

    private void pullUp() {
        // the list settles after the last page (its refresh ends 600 ms after the reply)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.center_music_list_refresh_list_view);
        // the user scrolls to the list's end first
        ListView songs = songList();
        songs.setSelection(songs.getCount() - 1 - songs.getFooterViewsCount());
        songs.measure(View.MeasureSpec.makeMeasureSpec(songs.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(songs.getHeight(), View.MeasureSpec.EXACTLY));
        songs.layout(songs.getLeft(), songs.getTop(), songs.getRight(), songs.getBottom());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
    }

    private String footerText() {
        return AppRunner.texts(main).contains("没有更多了") ? "没有更多了" : "";
    }
}
