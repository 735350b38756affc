/*
 * Shows search results as song rows with the same now-playing highlight as the offline list, plus
 * a download indicator on each row. For each row, bind works out a download flag from the song's
 * status, whether DownloadManager has a task for its URL, and whether the file exists under the
 * path built from the Account's user id. It then shows "已下载" text, the download icon, or a cancel
 * or failed icon with a ring showing how much of the .incomplete file has arrived. A tap on the
 * row goes to onPlayButtonClicked; a tap on the icon goes to onDownloadButtonClicked for status 1
 * and onRetryButtonClicked otherwise. updateStatus changes one song's status by URL and redraws.
 */
package com.evvero.phone.mini.adapter;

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
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.widget.CircleProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultAdapter extends RecyclerView.Adapter{

    //事件监听器
    public interface OnDownloadListener{
        /** The download button of a song not downloaded yet. */
        void onDownloadButtonClicked(RadioFileInfo info);

        /** The button of a failed or running download. */
        void onRetryButtonClicked(RadioFileInfo info);

        /** The row itself. */
        void onPlayButtonClicked(RadioFileInfo info);
    }

    //事件监听器
    OnDownloadListener listener;

    /**
     * The Account is used only for its user id, which makes up the save path of each song's file.
     */
    public SearchResultAdapter(Account saveDirProvider, OnDownloadListener listener, float textScale) {
        super();
        this.saveDirProvider = saveDirProvider;
        this.listener = listener;
        this.textScale = textScale;
    }

    Account saveDirProvider;

    //歌曲列表
    List<RadioFileInfo> items = new ArrayList<RadioFileInfo>();

    /**
     * Empty by default so the md5 comparison in bind never starts from null.
     */
    private String playingMd5 = "";
    private boolean playing;
    private float textScale = 1;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createItemHolder(parent,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mini_search_list_item, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        RadioFileInfo info = items.get(position);
        holder.info = info;
        holder.titleText.setText(info.getSongName());
        String singer = info.getSinger();
        holder.singerText.setText("".equals(singer) ? "unknow" : singer);
        Resources resources = PhoneApplication.getInstance().getResources();
        if (playingMd5.equals(info.getMd5())) {
            int playingColor = resources
                    .getColor(R.color.color_music_name_playing);
            int playingletColor = resources.getColor(R.color.color_singer_playing);
            holder.titleText.setTextColor(playingColor);
            holder.singerText.setTextColor(playingletColor);
            holder.playingFlag.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) holder.playingFlag
                    .getDrawable();
            if (playing) {
                anim.start();
            } else {
                anim.stop();
            }
        } else {
            int notPlayingColor = resources.getColor(R.color.font_color_black);
            int notPlayingletColor = resources
                    .getColor(R.color.color_singer_not_playing);
            holder.titleText.setTextColor(notPlayingColor);
            holder.singerText.setTextColor(notPlayingletColor);
            holder.playingFlag.setVisibility(View.GONE);
        }

        // 下载标志：1)已下载,2)下载失败,3)下载中,4)显示进度
        int downFlag;

        // Maps status to a flag: 2 gives 3 if a task exists, else 1 if the file exists, else 2; 3
        // gives 2; 7 gives 1; 4 gives 4; any other status, 1 included, gives 3.
        int status = info.getStatus();
        if(status == 2){
            if (!DownloadManager.getInstance().hasTask(info.getUrl())) {
                // File existence is checked only for status 2 with no running task, so a finished
                // download found on disk counts as downloaded.
                File file = new File(info.makeSavePath(saveDirProvider.getUserId()));
                if (file.exists()) {
                    downFlag = 1;
                } else {
                    downFlag = 2;
                }
            } else {
                downFlag = 3;
            }
        }
        else if(status == 3){
            downFlag = 2;
        }
        else if(status == 7){
            downFlag = 1;
        }
        else if(status == 4){
            downFlag = 4;
        }
        else{
            downFlag = 3;
        }
        //判断下载标志
        long dir = saveDirProvider.getUserId();
        // A sync flag of 1 overrides every status check below and shows the row as downloaded.
        int fileSyncFlag = items.get(position).getFileSyncFlag(); // 1:已下载
        // Every optional view is hidden first because holders are recycled; each branch below
        // turns on only what it needs.
        holder.statusText.setVisibility(View.GONE);
        holder.downloadSizeText.setVisibility(View.GONE);
        holder.downloadProgress.setVisibility(View.GONE);
        holder.circleProgress.setVisibility(View.GONE);
        if (fileSyncFlag == 1) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已下载");
        } else if (status == 1) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(
                    R.drawable.radio_music_download_icon);
        } else if (downFlag == 3 || downFlag == 4) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadSizeText.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            // Progress is the size of the partial file against the full size. File.length is 0 for
            // a missing file, so no partial file means 0%.
            String incompathteFilePath = info.makeSavePath(dir) + ".incomplete";
            long incompleteFileLength = new File(incompathteFilePath).length();
            int downloadedProgress = 0;
            // Skipping a zero size avoids dividing by zero. Example: 2,500,000 of 10,000,000 bytes
            // gives 2,500,000 * 100 / 10,000,000 = 25, computed in long before the int cast.
            if (info.getFileSize() != 0)
                downloadedProgress = (int) (incompleteFileLength * 100 / info
                        .getFileSize());
            boolean task = DownloadManager.getInstance().hasTask(info.getUrl());
            // 判断该任务是否正在下载
            if (status == 2 && task) {
                holder.downloadIcon.setImageResource(R.drawable.radio_music_cancel_icon);
                holder.downloadIcon.setTag(3);
            } else {
                holder.downloadIcon
                        .setImageResource(R.drawable.radio_music_download_failed_icon);
                holder.downloadIcon.setTag(2);
            }
            holder.circleProgress.setVisibility(View.VISIBLE);
            if (info.getFileSize() == 0) {
                holder.circleProgress.setCurrentProgress(0);
            } else {
                holder.circleProgress.setCurrentProgress(downloadedProgress);
            }
            holder.circleProgress.setCircleFailColor(false);

        } else if (downFlag == 1) {
            // Reached for status 7, or for status 2 when no task runs and the file is on disk.
            holder.downloadIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已下载");
        } else if (downFlag == 2) {
            // Failed icon without a progress ring, for status 3 or a status-2 song with neither a
            // task nor a file.
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon
                    .setImageResource(R.drawable.radio_music_download_failed_icon);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Throws for a position outside the list, like List.get.
     */
    public RadioFileInfo getItem(int position){
        synchronized (items) {
            return items.get(position);
        }
    }

    /**
     * 更新列表
     */
    public void setItems(List<RadioFileInfo> list){
        // Clears under the lock before copying, so null or empty input leaves an empty list.
        synchronized (items){
            items.clear();
            if(list == null || list.size() == 0)
            {;}
            else{
                items.addAll(list);
            }
        }
        // Called after the lock is released; it redraws every row.
        notifyDataSetChanged();
    }

    public ArrayList<RadioFileInfo> getItems(){
        synchronized (items) {
            // Returns a copy, so callers cannot change the adapter's list through it.
            return new ArrayList<RadioFileInfo>(items);
        }
    }

    /**
     * 修改下载标志
     */
    public RadioFileInfo updateStatus(String url, int status) {
        // url must be non-null. Only the first song with that URL is updated and redrawn; when
        // none matches, nothing is refreshed and null is returned.
        for (RadioFileInfo info : items) {
            if (url.equals(info.getUrl())) {
                info.setStatus(status);//修改内部数据
                notifyDataSetChanged();//刷新
                return  info;
            }
        }
        return null;
    }

    public void setPlayingMd5(String playingMd5) {
        this.playingMd5 = playingMd5;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * 列表项ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView singerText;
        public TextView statusText;
        public ImageView playingFlag;
        public ImageView downloadIcon;
        public ProgressBar downloadProgress;
        public TextView downloadSizeText;
        public CircleProgressView circleProgress;
        public RadioFileInfo info;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.search_item_title);
            singerText = (TextView) itemView
                    .findViewById(R.id.search_item_singer);
            statusText = (TextView) itemView.findViewById(R.id.status_text_tv);
            playingFlag = (ImageView) itemView.findViewById(R.id.search_list_my_flag);
            downloadIcon = (ImageView) itemView.findViewById(R.id.search_item_download);
            downloadProgress = (ProgressBar) itemView.findViewById(R.id.search_download_progress_bar);

            downloadSizeText = (TextView) itemView.findViewById(R.id.search_download_size_tv);
            circleProgress = (CircleProgressView) itemView.findViewById(R.id.search_item_circle_progress_view);
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // info is null until the holder is first bound, so early taps are ignored.
                    if (info != null) {
                        listener.onPlayButtonClicked(info);
                    }
                }
            });
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.search_item_download && info != null) {
                        // Reads the status at tap time from the shared song object, so an
                        // updateStatus since the last bind decides which callback runs.
                        if (info.getStatus() == 1) {
                            listener.onDownloadButtonClicked(info);
                        } else {
                            listener.onRetryButtonClicked(info);
                        }
                    }
                }
            });
        }
    }
}
