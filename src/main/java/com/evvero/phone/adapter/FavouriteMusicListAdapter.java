/*
 * Binds favourite music rows into a RecyclerView list built on BaseLoadingAdapter. For each row it
 * picks the text colors, the play animation, the collect icon and one download or sync indicator.
 * Playback state arrives through the MusicBarListener callbacks, which store a playing flag and
 * the current track's md5, then redraw the whole list. updateStatus and updateSyncFlag change
 * matching items in place by url or md5. Row clicks, operation-icon clicks and collect clicks go
 * to the OperateListener set through setOperateListener, with the item at the holder's current
 * adapter position.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.download.DownloadManager;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.FileUtil;
import com.evvero.phone.widget.CircleProgressView;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FavouriteMusicListAdapter extends BaseLoadingAdapter<RadioFileInfo> implements
        MusicBarListener {

    private Context context;
    private Account accountManager;
    private OperateListener operateListener;

    /**
     * Together these pick the highlighted row: playingMd5 selects which row is drawn as playing,
     * and playing decides whether that row's animation runs or stays stopped.
     */
    private boolean playing = false;
    private String playingMd5;

    public FavouriteMusicListAdapter(Context context, Account accountManager,
            RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
        this.accountManager = accountManager;
    }

    public void setOperateListener(OperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Each row's result depends on three inputs: the item's fields, the shared play state, and
     * whether DownloadManager still holds a task for the item's url.
     */
    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RadioFileInfo radioFileInfo = getItem(position);
        viewHolder.info = radioFileInfo;
        int syncCode, showStatus, flag, status = radioFileInfo.getStatus();

        // Every view that a later branch may show is reset here first, because recycled holders
        // would otherwise keep another row's labels or progress ring.
        viewHolder.nameTv.setVisibility(View.VISIBLE);
        viewHolder.singerTv.setVisibility(View.VISIBLE);
        viewHolder.collectIv.setVisibility(View.VISIBLE);

        viewHolder.albumTv.setVisibility(View.GONE);
        viewHolder.downloadProgress.setVisibility(View.GONE);
        viewHolder.downloadSizeTv.setVisibility(View.GONE);
        viewHolder.statusTv.setVisibility(View.GONE);
        viewHolder.circleProgress.setVisibility(View.GONE);

        Resources res = context.getResources();
        int textColor, singerColor;
        // A null playingMd5 matches no row, so nothing is highlighted until onTitleChanged has
        // supplied a value.
        if (playingMd5 != null && playingMd5.equals(radioFileInfo.getMd5())) {
            textColor = res.getColor(R.color.color_music_name_playing);
            singerColor = res.getColor(R.color.color_singer_playing);
            viewHolder.nameTv.setTextColor(textColor);
            viewHolder.singerTv.setTextColor(singerColor);
            viewHolder.playFlagIv.setVisibility(View.VISIBLE);
            // The play flag image must carry an AnimationDrawable from the layout, or this cast
            // fails.
            AnimationDrawable animation = (AnimationDrawable) viewHolder.playFlagIv.getDrawable();
            if (playing) {
                animation.start();
            } else {
                animation.stop();
            }
        } else {
            textColor = res.getColor(R.color.font_color_black);
            singerColor = res.getColor(R.color.color_singer_not_playing);
            viewHolder.nameTv.setTextColor(textColor);
            viewHolder.singerTv.setTextColor(singerColor);
            viewHolder.playFlagIv.setVisibility(View.GONE);
        }

        String name = radioFileInfo.getSongName();
        String singer = radioFileInfo.getSinger();
        String album = radioFileInfo.getAlbum();

        // map the stored status to the status shown in the list
        if (status == 2) {
            // Example of the mapping: stored status 2 gives showStatus 2 (failed icon) when
            // DownloadManager has no task for the url, and 3 (progress ring) while a task exists.
            // Status 3 gives 2, 7 gives 1, 4 gives 4, and any other value gives 3.
            if (!DownloadManager.getInstance().hasTask(viewHolder.info.getUrl())) {
                showStatus = 2;
            } else {
                showStatus = 3;
            }
        } else if (status == 3) {
            showStatus = 2;
        } else if (status == 7) {
            showStatus = 1;
        } else if (status == 4) {
            showStatus = 4;
        } else {
            showStatus = 3;
        }

        // The account id is used only to build the save path of the partial download file further
        // down.
        long accountId = accountManager.getUserId();
        syncCode = radioFileInfo.getFileSyncFlag();
        flag = radioFileInfo.getFromWhere();
        boolean cloudDownloadFlag = radioFileInfo.isCenterDownloadFlag();

        // fromWhere values 3 and 4 take the ic_from_sd branch, which skips all download and sync
        // indicators.
        boolean loadedFromVessel = (flag == 3 || flag == 4);

        viewHolder.nameTv.setText(CommonUtils.defaultIfBlank(name, "unknown"));
        // Shows the singer, or "unknown" when blank, followed by the formatted file size in
        // parentheses.
        viewHolder.singerTv.setText(new StringBuffer().append(CommonUtils.defaultIfBlank(singer, "unknown")).append(" (").append(FileUtil.formatSize(radioFileInfo.getFileSize())).append(")"));
        viewHolder.albumTv.setVisibility(View.VISIBLE);
        viewHolder.albumTv.setText(CommonUtils.defaultIfBlank(album, "unknown"));
        viewHolder.collectIv.setImageResource(R.drawable.ic_music_collected);
        if (radioFileInfo.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
            viewHolder.collectIv.setImageResource(R.drawable.ic_music_collected);
        } else {
            viewHolder.collectIv.setImageResource(R.drawable.ic_music_not_collect);
        }

        // Indicators are chosen in strict precedence: source flag 3 or 4 first, then the cloud
        // download flag, then sync flag 1, then raw status 1, and finally the mapped showStatus.
        if (loadedFromVessel) {
            viewHolder.operIv.setVisibility(View.VISIBLE);
            viewHolder.operIv.setImageResource(R.drawable.ic_from_sd);
        } else {
            viewHolder.operIv.setVisibility(View.GONE);
            viewHolder.operIv.setImageResource(R.drawable.radio_music_download_icon);
            // Cloud downloads ignore the local status. A center download status of 3 shows the
            // failed icon with tag 2, and any other value shows the progress ring with tag 3.
            if (cloudDownloadFlag) {
                if (radioFileInfo.getCenterDownloadStatus() == 3) {
                    viewHolder.operIv.setVisibility(View.VISIBLE);
                    viewHolder.operIv.setImageResource(R.drawable.radio_music_download_failed_icon);
                    viewHolder.operIv.setTag(2);
                } else {
                    int progress = radioFileInfo.getProgress();
                    // The progress is capped at 99, so a row still in this branch never draws a
                    // full ring.
                    if (progress > 99) {
                        progress = 99;
                    }
                    viewHolder.circleProgress.setCurrentProgress(progress);
                    viewHolder.circleProgress.setVisibility(View.VISIBLE);
                    // operIv tags record which state the icon was drawn for: 1 means download, 2
                    // means failed, and 3 means in progress. The ViewHolder is handed to
                    // onOperateClick, so the listener can read this tag.
                    viewHolder.operIv.setTag(3);
                }
            } else {
                // Sync flag 1 shows the synced label with list_item_already_sync_bg and overrides
                // every status value.
                if (syncCode == 1) {

                    viewHolder.statusTv.setVisibility(View.VISIBLE);
                    viewHolder.statusTv.setText("已同步");
                    viewHolder.statusTv.setTextColor(res.getColor(R.color.white_color));
                    viewHolder.statusTv.setBackgroundResource(R.drawable.list_item_already_sync_bg);
                } else {
                    // Raw status 1 is tested before the mapped value and shows the plain download
                    // icon.
                    if (status == 1) {
                        viewHolder.operIv.setVisibility(View.VISIBLE);
                        viewHolder
                                .operIv
                                .setImageResource(R.drawable.radio_music_download_icon);
                        viewHolder
                                .operIv
                                .setTag(1);
                    } else if (showStatus == 3
                            || showStatus == 4) {
                        viewHolder.statusTv.setVisibility(View.GONE);

                        viewHolder.downloadProgress.setVisibility(View.GONE);
                        viewHolder.downloadSizeTv.setVisibility(View.GONE);

                        viewHolder.operIv.setVisibility(View.GONE);

                        viewHolder.circleProgress.setVisibility(View.VISIBLE);
                        if (showStatus == 3) {
                            viewHolder
                                    .operIv
                                    .setTag(3);
                        } else {
                            viewHolder
                                    .operIv
                                    .setTag(2);
                        }
                        // Progress comes from the bytes already on disk in the save path plus
                        // ".incomplete". File.length returns 0 for a missing file, so a download
                        // that has not started shows 0.
                        String tempFileName = radioFileInfo.makeSavePath(accountId) + ".incomplete";
                        File file = new File(tempFileName);
                        long downloadFileSize = file.length();
                        int progress;
                        if (radioFileInfo.getFileSize() != 0) {
                            // The multiplication happens in long before the integer division.
                            // Example: 2,500,000 of 5,000,000 bytes gives 50, and 4,999,999 of
                            // 5,000,000 gives 99. A file size of 0 is excluded above to avoid
                            // dividing by zero.
                            progress = (int) (downloadFileSize * 100 / radioFileInfo.getFileSize());
                            if (progress > 99) {
                                progress = 99;
                            }
                        } else {
                            progress = 0;
                        }
                        viewHolder.circleProgress.setCurrentProgress(progress);
                        viewHolder.circleProgress.setCircleFailColor(false);
                    } else if (showStatus == 1) {
                        viewHolder.statusTv.setVisibility(View.VISIBLE);
                        viewHolder.statusTv.setText("待同步");
                        viewHolder.statusTv.setTextColor(res.getColor(R.color.white_color));
                        viewHolder
                                .statusTv
                                .setBackgroundResource(R.drawable.list_item_wait_sync_bg);
                    } else if (showStatus == 4) {
                        viewHolder.statusTv.setVisibility(View.VISIBLE);
                        viewHolder.statusTv.setText("下载中");
                        viewHolder.statusTv.setTextColor(res.getColor(R.color.white_color));
                    } else if (showStatus == 2) {
                        // showStatus 2 shows the failed icon with tag 2.
                        viewHolder.operIv.setVisibility(View.VISIBLE);
                        viewHolder.operIv
                                .setImageResource(R.drawable.radio_music_download_failed_icon);
                        viewHolder.operIv.setTag(2);
                    }
                }
            }
        }
        // The album view ends hidden for every row, after its text has been set above.
        viewHolder.albumTv.setVisibility(View.GONE);
    }

    /**
     * All content rows share one view type, so BaseLoadingAdapter creates every row through
     * createContentViewHolder.
     */
    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onCenterStateChanged(boolean playing) {
        // The whole list is redrawn, so the highlighted row's animation starts or stops on its
        // next bind.
        this.playing = playing;
        notifyDataSetChanged();
    }

    @Override
    public void onTitleChanged(String title) {
        // The value passed in is kept as the md5 that bindContentViewHolder compares with each
        // item.
        this.playingMd5 = title;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.radio_music_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is also stored on the row view under lv_item_tag_key, so code that has only
        // the view can get its holder back.
        view.setTag(R.id.lv_item_tag_key, viewHolder);
        return viewHolder;
    }

    /**
     * Finds the first item whose url equals the argument, sets its status, redraws, and returns
     * that item, or null when none matches. url must be non-null, because equals is called on it.
     */
    public RadioFileInfo updateStatus(String url, int status) {
        List<RadioFileInfo> radioFileInfos = getItems();

        // Iteration holds the list's own monitor, which shuts out any other code that also
        // synchronizes on this list.
        synchronized (radioFileInfos) {
            Iterator<RadioFileInfo> iterator = radioFileInfos.iterator();
            while (iterator.hasNext()) {
                RadioFileInfo data = iterator.next();
                if (url.equals(data.getUrl())) {
                    data.setStatus(status);
                    notifyDataSetChanged();
                    return data;
                }
            }
            return null;
        }
    }

    /**
     * Same lookup by md5, returning the first match or null. It neither locks nor redraws, so the
     * caller must refresh the list to show the new flag.
     */
    public RadioFileInfo updateSyncFlag(String md5, int syncFlag) {
        List<RadioFileInfo> radioFileInfos = getItems();
        for (RadioFileInfo data : radioFileInfos) {
            if (md5.equals(data.getMd5())) {
                data.setFileSyncFlag(syncFlag);
                return data;
            }
        }
        return null;
    }

    /**
     * Every callback receives the item at the holder's adapter position at click time, not the
     * item stored in info.
     */
    public interface OperateListener {

        void onItemClick(RadioFileInfo radioFileInfo);

        void onOperateClick(RadioFileInfo radioFileInfo, ViewHolder viewHolder);

        void onCollectClick(RadioFileInfo radioFileInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTv;
        public TextView singerTv;
        public TextView albumTv;
        public ImageView operIv;
        public ProgressBar downloadProgress;
        public TextView downloadSizeTv;
        public TextView statusTv;
        public ImageView playFlagIv;
        public CircleProgressView circleProgress;
        public ImageView collectIv;
        public View statusLayout;

        /**
         * Holds the item from the last bind. The click handlers look the item up again by adapter
         * position instead.
         */
        public RadioFileInfo info;

        public ViewHolder(View rootView) {
            super(rootView);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            singerTv = (TextView) rootView.findViewById(R.id.singer_tv);
            albumTv = (TextView) rootView.findViewById(R.id.album_tv);
            operIv = (ImageView) rootView.findViewById(R.id.oper_iv);
            downloadProgress = (ProgressBar) rootView
                    .findViewById(R.id.download_progress_bar);
            downloadSizeTv = (TextView) rootView
                    .findViewById(R.id.download_and_total_size_tv);
            statusTv = (TextView) rootView.findViewById(R.id.status_text_tv);
            playFlagIv = (ImageView) rootView.findViewById(R.id.play_flag_iv);
            circleProgress = (CircleProgressView) rootView
                    .findViewById(R.id.item_circle_progress_view);
            collectIv = (ImageView) rootView.findViewById(R.id.collect_iv);
            statusLayout = rootView.findViewById(R.id.status_layout);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or the adapter is
                    // changing, and such clicks are dropped.
                    if (operateListener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        operateListener.onItemClick(getItem(ViewHolder.this.getAdapterPosition()));
                    }
                }
            });
            operIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Unlike the other two handlers, this one does not test operateListener, so it
                    // must be set before the icon can be clicked. The holder is passed along so
                    // the listener can read operIv's tag or update this row.
                    operateListener.onOperateClick(getItem(ViewHolder.this.getAdapterPosition()), ViewHolder.this);
                }
            });
            collectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operateListener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        operateListener.onCollectClick(getItem(ViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }
}
