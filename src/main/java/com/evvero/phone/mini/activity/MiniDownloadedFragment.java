/*
 * Lists the songs that finished downloading, marks the one being played and deletes songs on
 * request. The list is read from the database off the main thread. It is reloaded after each
 * delete and after each finished-download event from the download tasks. Playback and play-mode
 * callbacks keep the adapter's playing flag and playing md5 in step with the player, but only for
 * the downloaded list -9 in the phone or Bluetooth modes. Listeners added in onCreate are removed
 * in onDestroy, and the event subscriber is held in a field so the same object is added and
 * removed.
 */
package com.evvero.phone.mini.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.OnlineMusicMainActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.mini.adapter.MiniDownloadedMusicListAdapter;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示下载管理中已下载的音乐列表.
 *
 *
 */
public class MiniDownloadedFragment extends Fragment
        implements
            View.OnClickListener,
            PlaybackManager.PlaybackListener,
            PlayModeManager.MiniMusicStateListener,
            PlayModeManager.MiniMusicDownloadListener {
    /**
     * Account runtime that supplies the user id and the database helper; the loader and item
     * clicks check it for null.
     */
    PhoneAccountRuntime appComponents;
    private Activity activity;
    private final String logTag = "MusicFragment";
    private View emptyView;
    private Button gotoOnlineButton;
    private ImageView deleteAllButton;
    private TextView downloadInfoText;
    private RecyclerView recyclerView;

    MiniDownloadedMusicListAdapter adapter;
    /**
     * Created with the fragment, before initViews hands it to the adapter.
     */
    MiniDownloadedMusicListAdapter.DownloadedItemActionListener itemListener = new DownloadedItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appComponents = PhoneApplication.getInstance().getAccountRuntime();

        // Handler classes are registered before the subscriber is added to the download tasks, so
        // events can reach it from the start.
        eventBus.registerHandlerClass(FileDownloadHandler.class);
        eventBus.registerHandlerClass(RadioDownloadTask.class);
        AbstractDownloadTask.addListener(eventBus);

        PlaybackManager.getInstance().addListener(this);
        // The casts pick the addListener overload for each listener type, since this fragment
        // implements both.
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicStateListener) this);
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicDownloadListener) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener added in onCreate is removed here, with the same casts choosing the
        // matching overloads.
        PlaybackManager.getInstance().removeListener(this);
        PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicStateListener) this);
        PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicDownloadListener) this);
        AbstractDownloadTask.removeListener(eventBus);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mini_downloaded_musics_fragment, container, false);

        initViews(rootView);
        // Loading starts as soon as the views exist; the list appears when the background query
        // returns.
        loadDownloadedList();

        return rootView;
    }

    /**
     * 初始化控件.
     *
     * @param rootView 布局根视图
     */
    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.layout_no_data);
        gotoOnlineButton = (Button) rootView.findViewById(R.id.btn_goto_online_music);
        deleteAllButton = (ImageView) rootView.findViewById(R.id.tv_download_delete_all);
        downloadInfoText = (TextView) rootView.findViewById(R.id.tv_download_info);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.sync_download_listview);

        adapter = new MiniDownloadedMusicListAdapter(activity, itemListener);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDivider(activity));


        gotoOnlineButton.setOnClickListener(new GotoOnlineClickListener(this));
        deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));

        // The playing highlight is restored only when play mode is not 2 and content is 1. Otherwise
        // the list starts without one.
        if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN
                && PlayModeManager.getInstance().getPlayContent() == PlayControl.MUSIC) {

            // Only a return value of 1 counts as playing.
            boolean isPlaying = PlaybackManager.getInstance().isPlaying() == 1;
            BaseMusicInfo current = PlaybackManager.getInstance().getPlayingMusic();
            // With no current song only the playing flag is set, and no row is highlighted.
            if (current != null) {
                adapter.setPlayingMd5(current.getMd5());
            }
            adapter.setPlaying(isPlaying);
        }

    }

    /**
     * 刷新下载列表.
     */
    public void loadDownloadedList() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "loadDownload() is called");
        }
        // Runs the query in a LoadDownloadedTask; the list and the summary update in its
        // onPostExecute.
        new LoadDownloadedTask(this).execute(new Object[] {null });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the offline music screen for that view id; every other id is ignored.
            case R.id.lly_mini_my_offline_music:
                startActivity(new Intent(getActivity(), MiniOfflineMusicActivity.class));
            break;
        default:
            break;
        }
    }

    final void refreshSummary() {
        // Size is the sum of every item's file size and count is the number of items; for example,
        // two files of 1,048,576 bytes each give count 2 and size 2,097,152 before formatting.
        long size = 0;
        int count = 0;
        for (RadioFileInfo info : adapter.getItems()) {
            count++;
            size += info.getFileSize();
        }

        String sizeStr = CommonUtils.formatBytesInUnit(size, 2, 2);
        // The summary reads "<count>首歌曲、共<size>M", with the size text taken from the formatter
        // above.
        downloadInfoText.setText(count + "首歌曲、" + "共" + sizeStr + "M");
        // The empty view depends on count, not total size, so a list made only of zero-size files
        // does not show it.
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showDownloadedList(List<RadioFileInfo> list) {
        // The list is replaced as a whole, and the summary is recomputed from the new items.
        adapter.setItems(list);
        recyclerView.setVisibility(View.VISIBLE);
        refreshSummary();
    }

    @Override
    public void onModeChanged(int curMode, int lastMode) {

        // Only leaving mode 2 clears the highlight. Other changes leave it unchanged.
        if (lastMode == PlayControl.LAN) {
            adapter.setPlaying(false);
            adapter.setPlayingMd5(null);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onModeChanged(int curMode, int lastContent, int content) {
        // The highlight survives only when curMode is not 2 and content is 1. Every other
        // combination clears it.
        if (curMode == PlayControl.LAN) {
            adapter.setPlaying(false);
            adapter.setPlayingMd5(null);
            adapter.notifyDataSetChanged();
        } else if (content != PlayControl.MUSIC) {
            adapter.setPlaying(false);
            adapter.setPlayingMd5(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayFail(int type, BaseMusicInfo info) {

        // Failure, pause and stop only clear the playing flag and keep the md5, so the row stays
        // marked as the current song.
        int mode = PlayModeManager.getInstance().getPlayMode();
        if ((mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) && type == -9) {
            adapter.setPlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartPlay(int type, BaseMusicInfo info, int progress, int max) {
        int mode = PlayModeManager.getInstance().getPlayMode();
        if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
            if (type == -9) {
                adapter.setPlaying(true);
                adapter.setPlayingMd5(info.getMd5());
                adapter.notifyDataSetChanged();
            } else {
                adapter.setPlaying(false);
                adapter.setPlayingMd5(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onProgress(int type, BaseMusicInfo info, int len, long dlLength) {

    }

    @Override
    public void onPlayPause(int type, BaseMusicInfo info) {
        int mode = PlayModeManager.getInstance().getPlayMode();
        if ((mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) && type == -9) {
            adapter.setPlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop(int type, BaseMusicInfo info) {
        int mode = PlayModeManager.getInstance().getPlayMode();
        if ((mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) && type == -9) {
            adapter.setPlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayListChanged(int type, BaseMusicInfo info) {
        int mode = PlayModeManager.getInstance().getPlayMode();
        if ((mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) && type == -9) {
            adapter.setPlaying(false);
            // A list change sets the current md5 but not the playing flag, so the row is marked as
            // current and shown as not playing until onStartPlay.
            if (info != null) {
                adapter.setPlayingMd5(info.getMd5());
            } else {
                adapter.setPlayingMd5(null);
            }
            adapter.notifyDataSetChanged();
        }
    }

    final void showDeleteDialog() {
        final CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
        dialog.setTitleText("删除歌曲");
        dialog.setMessage("是否删除已下载的歌曲？");
        dialog.setCancelButton("不删除", new KeepDownloadsListener(this));
        dialog.setConfirmButton("删除", new DeleteConfirmListener(this));
        dialog.show();
    }

    /**
     * 删除一首歌.
     *
     * @param info 本地歌曲
     */
    private void deleteSingle(RadioFileInfo info) {
        adapter.getItems();

        List<String> md5s = new ArrayList<String>();
        List<RadioFileInfo> list = new ArrayList<RadioFileInfo>();

        String md5Code = info.getMd5();
        long userId;

        // The status is changed on the adapter's own item; the loader asks only for status 7, so
        // the reload drops this song.
        info.setStatus(1);
        list.add(info);
        md5s.add(md5Code);

        userId = appComponents.getAccount().getUserId();
        // The path depends on the user id; a missing file is skipped and the database is still
        // updated.
        String savePath = info.makeSavePath(userId);
        File inFile = new File(savePath);
        if (inFile.exists()) {
            inFile.delete();
        }
        // The database is updated before the reload, so the background query no longer finds the
        // song.
        appComponents.getDbHelper().updateAll(list);
        String[] md5_strings = md5s.toArray(new String[md5s.size()]);


        loadDownloadedList();

        // Other listeners get event 2 with the changed items in one list.
        EventDispatcher.getInstance().notifyListeners(2, list);

        // Removes the song by md5 from list -9 so the player no longer holds it.
        PlaybackManager.getInstance().removeMusics(-9, md5_strings);
    }

    /**
     * 删除列表中已下载的所有歌曲.
     */
    final void deleteAll() {
        List<RadioFileInfo> listItems = adapter.getItems();

        List<String> md5s = new ArrayList<String>();
        List<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
        // Set true as soon as the loop sees any item, so it stays false only for an empty list,
        // which shows the toast instead.
        boolean isHaveDownloadedFiles = false;

        for (int i = 0; i < listItems.size(); i++) {
            RadioFileInfo downloadedItemInfo = listItems.get(i);

            String md5Code = downloadedItemInfo.getMd5();
            long userId;

            // Items are changed in place on the adapter's list; the reload then replaces that
            // list.
            downloadedItemInfo.setStatus(1);
            list.add(downloadedItemInfo);
            md5s.add(md5Code);

            isHaveDownloadedFiles = true;
            userId = appComponents.getAccount().getUserId();
            String savePath = downloadedItemInfo.makeSavePath(userId);
            File inFile = new File(savePath);
            if (inFile.exists()) {
                inFile.delete();
            }
        }
        if (isHaveDownloadedFiles) {
            appComponents.getDbHelper().updateAll(list);
            String[] md5_strings = md5s.toArray(new String[md5s.size()]);

            loadDownloadedList();

            EventDispatcher.getInstance().notifyListeners(2, list);

            PlaybackManager.getInstance().removeMusics(-9, md5_strings);
        } else {
            Toast.makeText(PhoneApplication.getInstance(), "请先选择歌曲再删除", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Initialized with the other fields, so it exists before onCreate registers it.
     */
    private HandlerRegistry eventBus = new DownloadedEventSubscriber(this);


    /** Downloaded song list of the phone's play list -9. */
    static final int DOWNLOADED_LIST = -9;

    /** A row plays the downloaded songs from that row; its button deletes the song. */
    static class DownloadedItemListener implements MiniDownloadedMusicListAdapter.DownloadedItemActionListener {
        private final MiniDownloadedFragment fragment;

        DownloadedItemListener(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            List<RadioFileInfo> files = fragment.adapter.getItems();
            // Out-of-range positions and a missing runtime are ignored.
            if (position < 0 || position >= files.size() || fragment.appComponents == null) {
                return;
            }
            long userId = fragment.appComponents.getAccount().getUserId();
            List<BaseMusicInfo> musicList = new ArrayList<BaseMusicInfo>();
            for (RadioFileInfo file : files) {
                // Every item becomes a BaseMusicInfo, so the whole list is queued and not just the
                // tapped song.
                musicList.add(BaseMusicInfo.createMusicInfoByFileInfo(file, userId));
            }
            // The play mode is switched first, so the playback callbacks that follow pass the mode
            // checks above.
            PlayModeManager.getInstance().setPlayMode(PlayControl.PHONE, PlayControl.MUSIC);
            // Starts list -9 at the tapped song's md5.
            PlaybackManager.getInstance().playFromList(DOWNLOADED_LIST, files.get(position).getMd5(), musicList);
        }

        @Override
        public void onOperClick(View view, int position) {
            List<RadioFileInfo> files = fragment.adapter.getItems();
            // Out-of-range positions are ignored; otherwise the song is deleted without a confirm
            // dialog.
            if (position >= 0 && position < files.size()) {
                fragment.deleteSingle(files.get(position));
            }
        }
    }

    static class GotoOnlineClickListener implements View.OnClickListener {
        private final MiniDownloadedFragment fragment;

        GotoOnlineClickListener(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Opens the online music screen from the empty view's button.
            fragment.startActivity(new Intent(fragment.getActivity(), OnlineMusicMainActivity.class));
        }
    }

    static class DeleteAllClickListener implements View.OnClickListener {
        private final MiniDownloadedFragment fragment;

        DeleteAllClickListener(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Delete all goes through the confirm dialog, and deleteAll runs only on confirm.
            fragment.showDeleteDialog();
        }
    }

    /** Keeps the songs; the dialog closes by itself. */
    static class KeepDownloadsListener implements DialogInterface.OnClickListener {
        private final MiniDownloadedFragment fragment;

        KeepDownloadsListener(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final MiniDownloadedFragment fragment;

        DeleteConfirmListener(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.deleteAll();
        }
    }

    /** Reads the downloaded songs (status 7) from the database off the main thread. */
    static class LoadDownloadedTask extends AsyncTask<Object, Void, List<RadioFileInfo>> {
        private final MiniDownloadedFragment fragment;

        LoadDownloadedTask(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected List<RadioFileInfo> doInBackground(Object... params) {
            if (fragment.appComponents == null) {
                // With no runtime the result is an empty list, so the summary shows zero songs and
                // the empty view appears.
                return new ArrayList<RadioFileInfo>();
            }
            List<Integer> status = new ArrayList<Integer>();
            status.add(7);
            // The filter holds only status 7; the last argument is passed to the query as given.
            return RadioDao.getFilesByStatusIn(fragment.appComponents.getDbHelper(), status, 1);
        }

        @Override
        protected void onPostExecute(List<RadioFileInfo> list) {
            // A result that arrives after the fragment is detached is dropped, so no views are
            // touched.
            if (fragment.isAdded()) {
                fragment.showDownloadedList(list);
            }
        }
    }

    /** A finished download (2004) shows up in the list. */
    static class DownloadedEventSubscriber extends HandlerRegistry {
        private final MiniDownloadedFragment fragment;

        DownloadedEventSubscriber(MiniDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(int downloadStatus, TransportMessage resultMsg) {
            // Any other status is ignored, and the reload also needs the fragment to be attached.
            if (downloadStatus == 2004 && fragment.isAdded()) {
                fragment.loadDownloadedList();
            }
        }
    }
}
