/*
 * Lists RadioFileInfo entries with name, singer, a progress bar and an operation icon. Progress is
 * worked out from the size of each entry's partial file on disk, and the icon's tag is set to 1, 2
 * or 3 along with its image. Every method that changes or sizes the list locks on the list itself,
 * and getItems hands out a copy. Binding first hides all optional views, then picks a layout from
 * the sync flag, the status and whether DownloadManager has a task for the URL. Icon taps send
 * "Download" to the OnItemClickListener; row taps send only the position.
 */
package com.evvero.phone.mini.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.download.DownloadManager;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.RadioFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiniDownloadingMusicListAdapter extends RecyclerView.Adapter<MiniDownloadingMusicListAdapter.ViewHolder>{

    /**
     * Used as its own lock by setItems, getItems, removeItem, clearItems and getItemCount; it is
     * changed in place and never reassigned.
     */
    private ArrayList<RadioFileInfo> items =
                            new ArrayList<RadioFileInfo>();

    OnItemClickListener listener;

    /**
     * Passed to makeSavePath when binding, so the partial-file path is built for this owner.
     */
    private long ownerId;

    public MiniDownloadingMusicListAdapter(long ownerId, OnItemClickListener listener) {
        this.ownerId = ownerId;
        this.listener = listener;
    }

    @Override
    public MiniDownloadingMusicListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(MiniDownloadingMusicListAdapter.ViewHolder viewHolder, int i) {
        bindItemViewHolder(viewHolder, i);
    }

    public void setItems(List<RadioFileInfo> items) {
        // Null and empty input both clear the list; otherwise the entries are copied, so the
        // caller's list is not kept.
        synchronized (this.items) {
            if (items == null || items.size() == 0) {
                this.items.clear();
            } else {
                this.items.clear();
                this.items.addAll(items);
            }
            for (RadioFileInfo item : this.items) {
                Log.i("ui.activity", "--ffff downingList--"+item.getSongName() + "__" + item.getStatus() + "__" + item.getFileSyncFlag());
            }
        }
        // Runs after the lock is released, once the list change is complete.
        notifyDataSetChanged();
    }

    public ArrayList<RadioFileInfo> getItems() {
        synchronized (items) {
            // The copy is taken under the lock, so the caller can iterate it while the adapter's
            // list changes.
            return new ArrayList<>(items);
        }
    }

    public void removeItem(RadioFileInfo radioFileInfo) {
        synchronized (items) {
            // Removes by equals. An entry not in the list changes nothing, yet every row is still
            // rebound.
            items.remove(radioFileInfo);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioFileInfo info;
        public TextView nameView;
        public TextView singerView;
        public ImageView playFlagView;
        public TextView albumView;
        public ImageView operView;
        public ProgressBar progressBar;
        public TextView sizeView;
        public TextView statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            singerView = (TextView) itemView.findViewById(R.id.singer_tv);
            playFlagView = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            albumView = (TextView) itemView.findViewById(R.id.album_tv);
            operView = (ImageView) itemView.findViewById(R.id.oper_iv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
            sizeView = (TextView) itemView.findViewById(R.id.download_and_total_size_tv);
            statusView = (TextView) itemView.findViewById(R.id.status_text_tv);
            operView.setOnClickListener(new DownloadingOperClickListener(this, MiniDownloadingMusicListAdapter.this));
            itemView.setOnClickListener(new DownloadingItemClickListener(this,MiniDownloadingMusicListAdapter.this));
        }
    }



    /**
     * A row tap: args[0] is the command, "Download" for the row's download button (start or stop,
     * by the file's status); a tap on the row itself carries no command.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position, Object... args);
    }

    public void bindItemViewHolder(ViewHolder vh, int position) {
        RadioFileInfo item = items.get(position);
        vh.info = item;

        int status = vh.info.getStatus();
        // Hides each optional view and resets the icon first, because a recycled holder keeps the
        // previous row's state; each branch below then turns on only what it needs.
        vh.nameView.setVisibility(View.GONE);
        vh.albumView.setVisibility(View.GONE);
        vh.progressBar.setVisibility(View.GONE);
        vh.sizeView.setVisibility(View.GONE);
        vh.operView.setVisibility(View.GONE);
        vh.operView.setImageResource(R.drawable.radio_music_download_icon);
        vh.statusView.setVisibility(View.GONE);
        vh.playFlagView.setVisibility(View.GONE);

        String name = vh.info.getSongName();
        String siger = vh.info.getSinger();
        String album = vh.info.getAlbum();
        // Pick the display state from the status and whether the URL is still being downloaded
        int displayKey;
        // Status 2 gives key 3 when hasTask is true for the URL and 2 otherwise. Status 3 gives 2,
        // 7 gives 1 and 4 gives 4. Any other status, 1 included, gives 3. Status 1 never reaches
        // the key branches because it is tested first below.
        if (status == 2) {
            boolean download_pause = DownloadManager.getInstance().hasTask(vh.info.getUrl());
            if (!download_pause) {
                displayKey = 2;
            } else {
                displayKey = 3;
            }
        } else if (status == 3) {
            displayKey = 2;
        } else if (status == 7) {
            displayKey = 1;
        } else if (status == 4) {
            displayKey = 4;
        } else {
            displayKey = 3;
        }

        // A sync flag of 1 overrides every status: name, singer and album show, with no operation
        // icon, size or progress.
        if(vh.info.getFileSyncFlag() == 1){
            vh.nameView.setVisibility(View.VISIBLE);
            vh.singerView.setVisibility(View.VISIBLE);
            vh.albumView.setVisibility(View.VISIBLE);
            //操作按钮
            vh.operView.setVisibility(View.GONE);
            vh.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            vh.singerView.setText(CommonUtils.defaultIfBlank(siger, "unknown"));
            vh.albumView.setText(CommonUtils.defaultIfBlank(album, "unknown"));
            vh.statusView.setVisibility(View.GONE);
        }
        else if (status == 1) {
            vh.nameView.setVisibility(View.VISIBLE);
            vh.singerView.setVisibility(View.VISIBLE);
            vh.albumView.setVisibility(View.VISIBLE);
            vh.operView.setVisibility(View.VISIBLE);
            vh.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            vh.singerView.setText(CommonUtils.defaultIfBlank(siger, "unknown"));
            vh.albumView.setText(CommonUtils.defaultIfBlank(album, "unknown"));
            vh.operView.setImageResource(R.drawable.radio_music_download_icon);
            vh.operView.setTag(1);
        } else if (displayKey == 3 || displayKey == 2) {
            vh.nameView.setVisibility(View.VISIBLE);
            vh.statusView.setVisibility(View.GONE);
            vh.sizeView.setVisibility(View.VISIBLE);
            vh.operView.setVisibility(View.VISIBLE);
            vh.singerView.setVisibility(View.VISIBLE);
            vh.singerView.setText(CommonUtils.defaultIfBlank(siger, "unknown"));
            vh.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            if (displayKey == 3) {
                vh.operView.setImageResource(R.drawable.radio_music_cancel_icon);
                vh.operView.setTag(3);
            } else {
                vh.operView.setImageResource(R.drawable.radio_music_download_failed_icon);
                vh.operView.setTag(2);
            }

            // Progress comes from the partial file beside the save path. File.length() returns 0
            // when the file does not exist, so a missing file shows 0.
            String savePath = vh.info.makeSavePath(ownerId);
            savePath += ".incomplete";

            File saveFile = new File(savePath);

            long curSize = saveFile.length();
            int progress = 0;
            // Guards the division, so a file size of 0 leaves progress at 0. With 512000 bytes on
            // disk out of 1024000, 512000*100/1024000 gives 50. The product is computed in long
            // because curSize is long.
            if (0 != vh.info.getFileSize()) {
                progress = (int) (curSize * 100 / vh.info.getFileSize());
            }
            vh.progressBar.setProgress(progress);
            //downloadedSize/totalSize
            String downloadedSize = CommonUtils.formatBytesInUnit(curSize, 2, 2);
            String totalSize = CommonUtils.formatBytesInUnit(vh.info.getFileSize(), 2, 2);

            // hasTask is asked again here. Only status 2 with a task shows the cancel icon, tag 3,
            // the progress bar and the downloaded/total text. Every other case in this branch,
            // status 3 and statuses that fell through to key 3 included, gets the failed icon, tag
            // 2 and the fixed "已暂停" text with no bar.
            boolean real_pause = DownloadManager.getInstance().hasTask(vh.info.getUrl());
            if (status == 2 && real_pause) {
                vh.operView.setImageResource(R.drawable.radio_music_cancel_icon);
                vh.operView.setTag(3);
                String statusText = downloadedSize + "M/" + totalSize+"M";
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.sizeView.setText(statusText);
            } else {
                vh.operView.setImageResource(R.drawable.radio_music_download_failed_icon);
                vh.operView.setTag(2);
                vh.sizeView.setText("已暂停");
                vh.progressBar.setVisibility(View.GONE);
            }
        } else if (displayKey == 1) {
            vh.nameView.setVisibility(View.VISIBLE);
            vh.singerView.setVisibility(View.VISIBLE);
            vh.albumView.setVisibility(View.VISIBLE);
            vh.statusView.setVisibility(View.VISIBLE);
            vh.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            vh.singerView.setText(CommonUtils.defaultIfBlank(siger, "unknown"));
            vh.albumView.setText(CommonUtils.defaultIfBlank(album, "unknown"));
            vh.statusView.setText("已下载");
        } else if (displayKey == 4) {
            vh.nameView.setVisibility(View.VISIBLE);
            vh.statusView.setVisibility(View.GONE);
            vh.progressBar.setVisibility(View.GONE);
            vh.sizeView.setVisibility(View.VISIBLE);
            vh.operView.setVisibility(View.VISIBLE);
            vh.operView.setImageResource(R.drawable.radio_music_cancel_icon);
            vh.operView.setTag(3);
            vh.singerView.setVisibility(View.VISIBLE);
            vh.singerView.setText(CommonUtils.defaultIfBlank(siger, "unknown"));
            vh.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            vh.sizeView.setText("已暂停");
        }

        // Runs after every branch, so the album view ends up hidden in each state, even where a
        // branch made it visible.
        vh.albumView.setVisibility(View.GONE);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.mini_downloading_music_list_item,
                        parent,
                        false);
        return new ViewHolder(itemView);
    }

    static class DownloadingOperClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniDownloadingMusicListAdapter adapter;

        DownloadingOperClickListener(ViewHolder holder, MiniDownloadingMusicListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                // The "Download" argument marks the tap as coming from the icon; the row listener
                // below passes no extra arguments, so args is empty there.
                adapter.listener.onClick(v, position, "Download");
            }
        }
    }

    static class DownloadingItemClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniDownloadingMusicListAdapter adapter;

        DownloadingItemClickListener(ViewHolder holder, MiniDownloadingMusicListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                // Row taps pass only the view and the position, with no command.
                adapter.listener.onClick(v, position);
            }
        }
    }
}
