package com.evvero.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.activity.DownloadManageActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.util.FileUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.standin.AppServerContent;
import com.evvero.standin.CenterStandInDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import protocol.music.messages.SetDownloadDeviceRequest;

/**
 * Songs of a server list downloaded to the phone (com.evvero.download over HTTP from the
 * media file server, a slow network) and to the center, managed in DownloadManageActivity, which a
 * tap on a song being downloaded opens: progress, pause, resume, delete; a failed download is
 * started again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest extends ContentJobBase {
    private static final int RATE = 30 * 1024;

    @Override
    void beforeLogin(long userId) {
        AppRunner.phoneStorage();
        AppRunner.media.setDownloadRate(RATE);
    }

    @After
    public void fastNetwork() {
        AppRunner.media.setDownloadRate(0);
        AppRunner.media.setLost(AppServerContent.songFileName(10199), false);
    }

    /** The Home tab's first song list; waits until the center told it where downloads go. */
    private RecyclerView songList() throws Exception {
        View page = homePage((MainActivity) run.top(), HomeRecommendFragment.class);
        ((View) waitText(() -> page, "华语热歌榜").getParent()).performClick();
        waitScreen(RadioMusicListActivity.class);
        RecyclerView list = (RecyclerView) run.top().findViewById(R.id.music_list_lv);
        waitText(() -> list, "流行金曲 01");
        assertTrue(run.waitCenterQuiet());
        return list;
    }

    /** The drawn row of the song in the list (a tap before the list has drawn its change finds no row). */
    private View songRow(RecyclerView list, String song) throws Exception {
        assertTrue(run.waitDrawn(list));
        return row(list, text(list, song));
    }

    /**
     * The user taps the song's download button, which the row shows; on the phone's mobile network
     * the app asks once whether to spend the data, and the user agrees.
     */
    private void download(RecyclerView list, String song) throws Exception {
        View button = songRow(list, song).findViewById(R.id.oper_iv);
        assertTrue(song + ": no download button", button.isShown());
        button.performClick();
        run.waitFor(() -> true, 0);
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked instanceof CommonDialog && asked.isShowing()) {
            asked.findViewById(R.id.dialog_confirm_btn).performClick();
        }
    }

    private static void toPhone() throws Exception {
        AppRunner.center.device().handle("music.SetDownloadDevice", new SetDownloadDeviceRequest().setEnabled(0).toByteArray());
    }

    /** The phone's files of this account's downloads (finished and partial). */
    private File[] phoneFiles(String suffix) {
        long userId = AppRunner.server.accounts().account(phone).userId;
        File[] files = new File(FileUtil.getHandMusicDir() + userId).listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /** The row text of the song in the shown download list. */
    private String rowState(String song) {
        TextView name = text(screen(), song);
        return name == null ? null : ((TextView) ((View) name.getParent().getParent()).findViewById(R.id.download_and_total_size_tv)).getText().toString();
    }

    @Test
    public void phoneDownloadsShowProgressPauseResumeAndDelete() throws Exception {
        toPhone();
        RecyclerView list = songList();
        download(list, "流行金曲 01");
        download(list, "晴天");
        songRow(list, "流行金曲 01").performClick();
        waitScreen(DownloadManageActivity.class);
        waitText(this::screen, "手机有2个下载任务");

        View row = (View) waitText(this::screen, "流行金曲 01").getParent().getParent();
        row.findViewById(R.id.oper_iv).performClick(); // delete
        waitText(this::screen, "手机有1个下载任务");
        assertEquals(1, phoneFiles(".incomplete").length);

        assertTrue(run.waitFor(() -> rowState("晴天") != null && rowState("晴天").matches("[1-9]\\d?%"), 10000));
        tap(this::screen, "晴天"); // pause
        assertTrue(run.waitFor(() -> "已暂停".equals(rowState("晴天")), 10000));
        byte[] song = AppRunner.media.downloadContent(AppServerContent.songFileName(10199));
        File[] partial = phoneFiles(".incomplete");
        assertTrue(partial.length == 1 && partial[0].length() > 0 && partial[0].length() < song.length);

        tap(this::screen, "晴天"); // resume from the bytes kept
        assertTrue(run.waitFor(() -> text(screen(), "晴天") == null, 10000));
        File[] done = phoneFiles(".mp3");
        assertEquals(1, done.length);
        assertArrayEquals(song, Files.readAllBytes(done[0].toPath()));
        assertEquals(0, phoneFiles(".incomplete").length);
        back(); // the list: the song waits to be synced to the center
        View songRow = songRow(list, "晴天");
        waitText(() -> songRow, "待同步");
    }

    @Test
    public void centerDownloadPausesAndResumes() throws Exception {
        RecyclerView list = songList();
        CenterStandInDevice center = AppRunner.center.device();
        download(list, "晴天");
        // the center tells the list it downloads the song (after the answers the list waited
        // for): the drawn row shows its progress
        assertTrue(run.waitCenterQuiet());
        assertTrue(run.waitFor(() -> !center.getDownloads().isEmpty() && center.getDownloads().get(0).getStatus() == 2
                && !list.isLayoutRequested() && row(list, text(list, "晴天")).findViewById(R.id.item_circle_progress_view).isShown(), 10000));
        songRow(list, "晴天").performClick();
        waitScreen(DownloadManageActivity.class);

        tap(this::screen, "晴天"); // pause
        assertTrue(run.waitFor(() -> "已暂停".equals(rowState("晴天")), 10000));
        assertEquals(4, center.getDownloads().get(0).getStatus());
        tap(this::screen, "晴天"); // resume
        assertTrue(run.waitFor(() -> text(screen(), "晴天") == null, 10000));
        assertTrue(center.getSongs().stream().anyMatch(song -> song.getFileId() == 10199));
        waitText(this::screen, "盒子没有下载任务"); // the empty page's tip for this center (type 3)
    }

    @Test
    public void failedPhoneDownloadIsStartedAgain() throws Exception {
        AppRunner.media.setLost(AppServerContent.songFileName(10199), true);
        toPhone();
        RecyclerView list = songList();
        download(list, "晴天");
        songRow(list, "晴天").performClick();
        waitScreen(DownloadManageActivity.class);
        assertTrue(run.waitFor(() -> "下载失败".equals(rowState("晴天")), 10000));

        AppRunner.media.setLost(AppServerContent.songFileName(10199), false);
        tap(this::screen, "晴天");
        assertTrue(run.waitFor(() -> text(screen(), "晴天") == null, 10000));
        assertEquals(1, phoneFiles(".mp3").length);
    }
}
