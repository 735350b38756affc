/*
 * Binds music search results into RecyclerView rows showing title, singer, collect state, a play
 * indicator and a download or sync status. The adapter keeps its own copy of the results, refilled
 * by setFiles and locked for size, lookup and copy; onBindViewHolder reads it once per row.
 * Playback state arrives through the MusicBarListener callbacks, which store the playing flag and
 * identifier and then redraw every row. Row, download and collect clicks go with the row position
 * to the MusicResultListener given to the constructor.
 */
package com.evvero.phone.adapter;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.download.DownloadManager;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.util.FileUtil;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CircleProgressView;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchMusicResultAdapter extends RecyclerView.Adapter<SearchMusicResultAdapter.ViewHolder> implements MusicBarListener{

	/**
	 * The adapter's own list: setFiles clears and refills it instead of keeping the caller's list,
	 * and getItemCount, getFile, setFiles and copyFiles lock on it.
	 */
	List<RadioFileInfo> files=new ArrayList<RadioFileInfo>();

    private MusicResultListener listener;
    
    private boolean playing;

    /**
     * Compared with each row's md5 during binding; it starts empty so the comparison works before
     * the first onTitleChanged.
     */
    private String playingMd5="";
    private float scale=1;

    /**
     * Supplies the user id that builds a file's save path, used both to find a finished file and
     * to find a partial download.
     */
    private Account savePathProvider;

    public SearchMusicResultAdapter(Account savePathProvider, MusicResultListener listener, float scale){
        this.savePathProvider=savePathProvider;
        this.listener=listener;
        this.scale=scale;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Holders are recycled, so every view this method may show is reset first; without this a
        // row could keep the progress ring or status label of the file it showed before.
        viewHolder.statusText.setVisibility(View.GONE);
        viewHolder.progressView.setVisibility(View.GONE);
        viewHolder.downloadView.setVisibility(View.GONE);
        viewHolder.collectView.setVisibility(View.VISIBLE);
        viewHolder.statusLayout.setVisibility(View.VISIBLE);

        RadioFileInfo info=files.get(position);

        viewHolder.file=info;

        Resources resources=PhoneApplication.getInstance().getResources();

        // The playing row gets the highlight colours and a visible flag whose drawable must be an
        // AnimationDrawable for the cast below. The animation runs only while playing is true, so
        // a paused track keeps a still flag.
        if(playingMd5.equals(info.getMd5())){
            int titleColor=resources.getColor(R.color.color_music_name_playing);
            int singerColor=resources.getColor(R.color.color_singer_playing);

            viewHolder.titleView.setTextColor(titleColor);
            viewHolder.singerView.setTextColor(singerColor);

            viewHolder.flagView.setVisibility(View.VISIBLE);
            AnimationDrawable drawable= (AnimationDrawable) viewHolder.flagView.getDrawable();

            if(playing)
                drawable.start();
            else
                drawable.stop();
        }else{
            int titleColor=resources.getColor(R.color.font_color_black);
            int singerColor=resources.getColor(R.color.color_singer_not_playing);

            viewHolder.titleView.setTextColor(titleColor);
            viewHolder.singerView.setTextColor(singerColor);

            viewHolder.flagView.setVisibility(View.GONE);

        }

        // Status 2 maps to 3 while DownloadManager holds a task for the URL; otherwise it maps to
        // 1 if the finished file exists at its save path and to 2 if it does not. Status 3 maps to
        // 2, 7 to 1, 4 to 4, and any other value to 3.
        int status=info.getStatus();
        // 显示状态: 1 待同步, 2 下载失败, 3/4 下载中(显示进度)
        int viewStatus;
        if(status==2){
            if(!DownloadManager.getInstance().hasTask(info.getUrl())){
                String saveFilePath=info.makeSavePath(savePathProvider.getUserId());
                File saveFile=new File(saveFilePath);
                viewStatus=saveFile.exists()?1:2;
            }else{
                viewStatus=3;
            }
        }else if(status==3){
            viewStatus=2;
        }else if(status==7){
            viewStatus=1;
        } else if(status==4){
            viewStatus=4;
        } else{
            viewStatus=3;
        }
        long accountId=savePathProvider.getUserId();
        int syncFlag=files.get(position).getFileSyncFlag();
        boolean isCenterMusic=info.isCenterDownloadFlag();
        viewHolder.titleView.setText(info.getSongName());

        String singer=info.getSinger();
        // Synced files show only the singer; others add the formatted file size in parentheses, as
        // in 'Singer (size)'. Both pass 'unknown' to defaultIfBlank as the default.
        if(syncFlag==1){
            viewHolder.singerView.setText(CommonUtils.defaultIfBlank(singer,"unknown"));
        }else{
            viewHolder.singerView.setText(new StringBuffer().append(CommonUtils.defaultIfBlank(singer,"unknown")).append(" (").append(FileUtil.formatSize(info.getFileSize())).append(")"));
        }

        if(info.getCollectFlag()==BaseMusicInfo.COLLECT_FLAG_COLLECT){
            viewHolder.collectView.setImageResource(R.drawable.ic_music_collected);
        }else {
            viewHolder.collectView.setImageResource(R.drawable.ic_music_not_collect);
        }

        // Center-download files skip the local status. A center status of 3 shows the failed icon;
        // any other value shows the progress ring capped at 99. The tag 2 or 3 stays on
        // downloadView, which is the view passed to onDownloadClick.
        if(isCenterMusic){
            if(info.getCenterDownloadStatus()==3){
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_failed_icon);
                viewHolder.downloadView.setTag(2);
            }else{
                int progress = info.getProgress() > 99? 99: info.getProgress();
                viewHolder.progressView.setCurrentProgress(progress);
                viewHolder.progressView.setVisibility(View.VISIBLE);

                viewHolder.downloadView.setTag(3);
            }
        }else{
            // A sync flag of 1 wins over every status, and a raw status of 1 is checked before the
            // mapped display state.
            if(syncFlag==1){
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("已同步");
                viewHolder.statusText.setBackgroundResource(R.drawable.list_item_already_sync_bg);
            }else if(status==1){
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_icon);
            }else if(viewStatus==3||viewStatus==4){
                // Progress is the size of the partial file beside the save path as a percentage of
                // the full size. For example, 1500 of 2000 bytes gives 1500*100/2000 = 75, and a
                // full-length partial file would give 100 but is held at 99. A missing partial
                // file has length 0, and a zero full size skips the division.
                String saveFilePath=info.makeSavePath(accountId)+".incomplete";
                File saveFile=new File(saveFilePath);
                long totalSize= saveFile.length();
                int progress=0;
                if(info.getFileSize()!=0){
                    progress= (int)(totalSize *100/ info.getFileSize());
                    if(progress > 99){
                        progress = 99;
                    }
                }
                viewHolder.progressView.setVisibility(View.VISIBLE);
                if(info.getFileSize()==0){
                    viewHolder.progressView.setCurrentProgress(0);
                }else{
                    viewHolder.progressView.setCurrentProgress(progress);
                }
                viewHolder.progressView.setCircleFailColor(false);
            }else if(viewStatus==2){
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_failed_icon);
            }else if(viewStatus==1){
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("待同步");
                viewHolder.statusText.setBackgroundResource(R.drawable.list_item_wait_sync_bg);
            }else{
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.statusText.setVisibility(View.GONE);
            }
        }
    }

	@Override
	public int getItemCount() {
		// Size, lookup and copy all lock on the list, so each sees it either before or after a
		// setFiles refill, never halfway through.
		synchronized(files){
			return files.size();
		}
	}
    public RadioFileInfo  getFile(int position){
        synchronized(files){
           return  files.get(position);
        }
    }
	/**
	 * Refills the list in place under its lock, and a null or empty argument leaves it empty. All
	 * rows are redrawn after the lock is released.
	 */
	public void setFiles(List<RadioFileInfo> files) {
		synchronized(this.files){
			this.files.clear();
			if(files!=null && files.size()!=0){
				this.files.addAll(files);
			}
		}
		notifyDataSetChanged();
	}
	
	

	/**
	 * A new list holding the same RadioFileInfo objects, so callers can iterate it while setFiles
	 * runs. Changing an element still changes its row.
	 */
	public ArrayList<RadioFileInfo> copyFiles() {
		synchronized (files) {
			return new ArrayList<RadioFileInfo>(files);
		}
	}
	
	/**
	 * 根据给定的下载URL进行状态更新
	 * @param url
	 * @param status
	 * @return 如果已更新则返回该状态的RadioFileInfo，如果没有找到,那么会返回null.
	 */
    public RadioFileInfo updateStatusByUrl(String url,int status){
        // Only the first file whose URL matches is updated, and url must be non-null because
        // equals is called on it. All rows are redrawn, not only the matching one.
        for(RadioFileInfo file:files){
            if(url.equals(file.getUrl())){
                file.setStatus(status);
                notifyDataSetChanged();
                return file;
            }
        }
        return null;
    }
    /**
     * The same first-match search by md5 but with no redraw, so the new flag shows only after the
     * caller refreshes.
     */
    public RadioFileInfo updateFileSyncFlagByMd5(String md5,int syncFlag){
        for(RadioFileInfo file:files){
            if(md5.equals(file.getMd5())){
                file.setFileSyncFlag(syncFlag);
                return file;
            }
        }
        return null;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView singerView;
        public TextView statusText;
        public ImageView flagView;
        public ImageView downloadView;
        public ImageView collectView;
        public CircleProgressView progressView;
        public View statusLayout;

        public RadioFileInfo file;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView= (TextView) itemView.findViewById(R.id.search_item_title);
            singerView= (TextView) itemView.findViewById(R.id.search_item_singer);
            statusText= (TextView) itemView.findViewById(R.id.status_text_tv);
            flagView= (ImageView) itemView.findViewById(R.id.search_list_my_flag);
            downloadView= (ImageView) itemView.findViewById(R.id.search_item_download);
            progressView= (CircleProgressView) itemView.findViewById(R.id.search_item_circle_progress_view);
            statusLayout=itemView.findViewById(R.id.status_layout);
            collectView=(ImageView) itemView.findViewById(R.id.collect_iv);


            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION after a data change until the next layout,
                    // or once the row is removed. Such clicks are dropped instead of passing -1
                    // on.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onDownloadClick(v, getAdapterPosition());
                    }
                }
            });

            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onCollectClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface MusicResultListener{
        public void onItemClick(View view, int position);
        public void onDownloadClick(View view, int position);
        public void onCollectClick(View view,int position);
    }

    /**
     * Redrawing every row lets the playing row start or stop its flag animation.
     */
    @Override
    public void onCenterStateChanged(boolean play) {
        this.playing=play;
        notifyDataSetChanged();
    }

    /**
     * The received title becomes the value each row's md5 is compared with, so it picks the
     * highlighted row. It must be non-null because binding calls equals on it.
     */
    @Override
    public void onTitleChanged(String title) {
        this.playingMd5=title;
        notifyDataSetChanged();
    }
}
