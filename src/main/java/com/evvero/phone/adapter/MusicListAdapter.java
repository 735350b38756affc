/*
 * Lists RadioFileInfo songs, one row each, showing name, singer with formatted file size, collect
 * state, a highlight for the song that is playing, and a download indicator chosen from several
 * status fields. As a MusicBarListener it keeps the md5 of the playing song and an animating flag,
 * and redraws every row when either changes. Row, operation-icon and collect clicks go to the
 * ItemActionListener given to setListener, with the item resolved at click time. updateStatusByUrl
 * changes one item's status by its download url while holding a lock on the item list.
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
import java.util.List;

public class MusicListAdapter extends BaseLoadingAdapter<RadioFileInfo> implements MusicBarListener {
    /**
     * 列表项用户事件回调
     */
    public interface ItemActionListener {

        /**
         * 列表项选中时
         *
         * @param radioFileInfo 选中的对象信息
         */
        void onItemClick(RadioFileInfo radioFileInfo);

        /**
         * 点击下载，停止，重试按钮时
         *
         * @param radioFileInfo 当前列表项依赖的后台对象
         * @param viewHolder     当前列表对象的视图持有者，允许在回调方法里面进行视图操作
         */
        void onOperationClick(RadioFileInfo radioFileInfo, ViewHolder viewHolder);

        /**
         * 点击收藏时
         * @param radioFileInfo 收藏的对象
         */
        void onCollectClick(RadioFileInfo radioFileInfo);
    }

    /**
     * 列表视图持有者
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Finds the row's views and installs the three click handlers, each resolving the item
         * from the adapter position at click time.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            singerText = (TextView) itemView.findViewById(R.id.singer_tv);
            albumText = (TextView) itemView.findViewById(R.id.album_tv);
            operIcon = (ImageView) itemView.findViewById(R.id.oper_iv);
            downloadBar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
            sizeText = (TextView) itemView.findViewById(R.id.download_and_total_size_tv);
            statusText = (TextView) itemView.findViewById(R.id.status_text_tv);
            playFlag = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            progressView = (CircleProgressView) itemView.findViewById(R.id.item_circle_progress_view);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect_iv);
            statusLayout = itemView.findViewById(R.id.status_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks need both a listener and a valid position; otherwise they are
                    // ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getItem(getAdapterPosition()));
                    }
                }
            });

            operIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The holder itself is passed along, so the callback can read the operIcon tag
                    // (1, 2 or 3) that bind set on it.
                    listener.onOperationClick(getItem(getAdapterPosition()), ViewHolder.this);
                }
            });

            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onCollectClick(getItem(getAdapterPosition()));
                    }
                }
            });
        }

        /**
         * Set again on every bind so the holder always carries the item it currently shows.
         */
        public RadioFileInfo fileInfo;

        public TextView nameText;
        public TextView singerText;
        public ImageView collectIcon;
        public TextView albumText;
        public View statusLayout;
        public ImageView operIcon;
        public ProgressBar downloadBar;
        public CircleProgressView progressView;
        public TextView sizeText;
        public TextView statusText;
        public ImageView playFlag;      // 播放标志
    }

    /**
     * timeSource.getUserId() is later passed to makeSavePath to locate partial download files.
     */
    public MusicListAdapter(Context context, Account timeSource, RecyclerView listView) {
        super(listView);

        this.context = context;
        this.timeSource = timeSource;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RadioFileInfo fileInfo = getItem(i);
        viewHolder.fileInfo = fileInfo;

        int downloadStatus = fileInfo.getStatus();

        // Every bind first resets these views to a base state, because holders are recycled and
        // the branches below only turn on what they need.
        viewHolder.nameText.setVisibility(View.VISIBLE);
        viewHolder.singerText.setVisibility(View.VISIBLE);
        viewHolder.collectIcon.setVisibility(View.VISIBLE);
        viewHolder.albumText.setVisibility(View.GONE);
        viewHolder.downloadBar.setVisibility(View.GONE);
        viewHolder.sizeText.setVisibility(View.GONE);
        viewHolder.operIcon.setVisibility(View.GONE);
        viewHolder.operIcon.setImageResource(R.drawable.radio_music_download_icon);
        viewHolder.statusText.setVisibility(View.GONE);
        viewHolder.progressView.setVisibility(View.GONE);

        final Resources res = context.getResources();

        //处理播放标识
        if (playingSong == null || !playingSong.equals(fileInfo.getMd5())) {
            int nameTextColor;
            int singerTextColor;
            nameTextColor = res.getColor(R.color.font_color_black);
            singerTextColor = res.getColor(R.color.color_singer_not_playing);
            viewHolder.nameText.setTextColor(nameTextColor);
            viewHolder.singerText.setTextColor(singerTextColor);
            viewHolder.playFlag.setVisibility(View.GONE);
        } else {
            int nameTextColor;
            int singerTextColor;
            nameTextColor = res.getColor(R.color.color_music_name_playing);
            singerTextColor = res.getColor(R.color.color_singer_playing);

            viewHolder.nameText.setTextColor(nameTextColor);
            viewHolder.singerText.setTextColor(singerTextColor);

            viewHolder.playFlag.setVisibility(View.VISIBLE);
            // The play flag's drawable is cast to AnimationDrawable, so the layout must give it
            // one; animating decides start or stop.
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.playFlag.getDrawable();
            if (animating) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }

        // 歌曲名称
        String songName = fileInfo.getSongName();
        // 歌曲演唱者
        String singer = fileInfo.getSinger();
        // 专辑
        String album = fileInfo.getAlbum();

        // Maps downloadStatus to localFileStatus: 2 becomes 2 when DownloadManager has no task for
        // the url and 3 when it has one; 3 becomes 2, 7 becomes 1, 4 becomes 4, and any other
        // status, such as 5, stays at the default 3.
        int localFileStatus = 3;
        if (downloadStatus == 2) {
            // 检查下载任务中是否有这首歌曲的任务,使用download url 为唯一标识
            if (!DownloadManager.getInstance().hasTask(viewHolder.fileInfo.getUrl())) {
                localFileStatus = 2;
            } else {
                // 有这个任务，显示下载中
                localFileStatus = 3;
            }
        } else if (downloadStatus == 3) {
            localFileStatus = 2;
        }
        else if(downloadStatus == 7){
            localFileStatus = 1;
        } else if (downloadStatus == 4) {
            localFileStatus = 4;
        }

        // The value read from getUserId goes into makeSavePath below to build the partial file's
        // path.
        long timestamp = timeSource.getUserId();
        int webDownloadFlag = fileInfo.getFileSyncFlag();
        boolean centerDownloadFlag = fileInfo.isCenterDownloadFlag();

        viewHolder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
        // A blank singer shows as "unknown", followed by the size in brackets, for example
        // "unknown (" plus FileUtil.formatSize(size) plus ")".
        viewHolder.singerText.setText(
                new StringBuffer()
                        .append(CommonUtils.defaultIfBlank(singer, "unknown"))
                        .append(" (")
                        .append(FileUtil.formatSize(fileInfo.getFileSize()))
                        .append(")")
        );

        if (fileInfo.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
            viewHolder.collectIcon.setImageResource(R.drawable.ic_music_collected);
        } else {
            viewHolder.collectIcon.setImageResource(R.drawable.ic_music_not_collect);
        }

        // 处理多任务下载
        if (centerDownloadFlag) {
            // Center status 3 shows the failed icon with tag 2; any other center status shows
            // progress with tag 3.
            if (fileInfo.getCenterDownloadStatus() == 3) {
                viewHolder.operIcon.setVisibility(View.VISIBLE);
                viewHolder.operIcon.setImageResource(R.drawable.radio_music_download_failed_icon);
                viewHolder.operIcon.setTag(2);
            } else {
                //继续多任务下载，显示进度
                int currentProgress = fileInfo.getProgress() > 99 ? 99 : fileInfo.getProgress();
                viewHolder.progressView.setCurrentProgress(currentProgress);
                viewHolder.progressView.setVisibility(View.VISIBLE);
                viewHolder.operIcon.setTag(3);
            }
        } else if (webDownloadFlag == 1) {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("已同步");
            viewHolder.statusText.setBackgroundResource(R.drawable.list_item_already_sync_bg);
        } else if (downloadStatus == 1) {
            viewHolder.operIcon.setVisibility(View.VISIBLE);
            viewHolder.operIcon.setImageResource(R.drawable.radio_music_download_icon);
            viewHolder.operIcon.setTag(1);
        } else {
            // Local states 3 and 4 both show the circular progress, tagged 3 for state 3 and 2 for
            // state 4.
            if (localFileStatus == 3 || localFileStatus == 4) {
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.downloadBar.setVisibility(View.GONE);
                viewHolder.operIcon.setVisibility(View.GONE);
                viewHolder.progressView.setVisibility(View.VISIBLE);

                // 暂停图标
                if (localFileStatus == 3) {
                    viewHolder.operIcon.setTag(3);
                } else {
                    viewHolder.operIcon.setTag(2);
                }

                // Progress is read from the partial file at save path plus ".incomplete";
                // File.length() gives 0 when that file does not exist.
                String filePath = fileInfo.makeSavePath(timestamp) + ".incomplete";

                File file = new File(filePath);

                long downloadPartSize = file.length();   // 已经下载的叽叽歪歪大小
                int progress = 0;
                // A zero file size skips the division and leaves progress at 0; otherwise
                // 2,500,000 of 5,000,000 bytes gives 50, and anything at or over the full size
                // shows 99.
                if(fileInfo.getFileSize()!=0){
                    progress = (int) (100 * downloadPartSize/ fileInfo.getFileSize());
                    if(progress >99){
                        progress = 99;
                    }
                }
                viewHolder.progressView.setCurrentProgress(progress);
                viewHolder.progressView.setCircleFailColor(false);
            } else if (localFileStatus == 1) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("待同步");
                viewHolder.statusText.setBackgroundResource(R.drawable.list_item_wait_sync_bg);
            } else if (localFileStatus == 4) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("下载中");
            } else if (localFileStatus == 2) {
                // State 2 shows the failed icon with tag 2.
                viewHolder.operIcon.setVisibility(View.VISIBLE);
                viewHolder.operIcon.setImageResource(R.drawable.radio_music_download_failed_icon);
                viewHolder.operIcon.setTag(2);
            }
        }
    }

    @Override
    public int getContentItemType(int i) {
        // All rows share one content view type.
        return 0;
    }

    @Override
    public void onCenterStateChanged(boolean animating) {
        this.animating = animating;
        notifyDataSetChanged();
    }

    @Override
    public void onTitleChanged(String md5) {
        this.playingSong = md5;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radio_music_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is also kept as the view's tag under lv_item_tag_key, so code that has only
        // the row view can reach it.
        view.setTag(R.id.lv_item_tag_key, viewHolder);
        return viewHolder;
    }

    /**
     * <p> 通过状态下载地址更新下载状态</p>
     * <p/>
     * <p>该方法不包括设置下载状态之外的属性</p>
     *
     * @param url    下载地址
     * @param status 新的下载状态
     * @return 更新状态成功的对象，没有返回找不到
     */
    public RadioFileInfo updateStatusByUrl(String url, int status) {
        // Scans under a lock on the item list and updates only the first item whose url matches; a
        // null url throws NullPointerException at equals, and null is returned when nothing
        // matches.
        List<RadioFileInfo> items = getItems();
        synchronized (items) {
            for (RadioFileInfo radioFileInfo : items) {
                if (url.equals(radioFileInfo.getUrl())) {
                    radioFileInfo.setStatus(status);
                    notifyDataSetChanged();
                    return radioFileInfo;
                }
            }
        }
        return null;
    }

    private Context context;
    // 列表项用户事件回调
    private ItemActionListener listener;
    // 当前播放的歌曲
    private String playingSong;
    private Account timeSource;
    /**
     * Read during bind to start or stop the play flag animation on the playing row.
     */
    private boolean animating = false;
}
