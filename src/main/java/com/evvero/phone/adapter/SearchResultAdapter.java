/*
 * Binds radio-file search results into the same row layout as the music results, with title,
 * singer, play indicator and download or sync state, but no collect button. setFiles fills the
 * adapter's own locked copy of the list. onBindViewHolder builds each row from the file's status,
 * its center-download fields and the partial file on disk. Play state comes in through
 * setPlayingMd5 and setPlaying, which do not redraw, so callers refresh the list afterwards. Row
 * and download clicks go with the adapter position to the SearchResultListener.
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
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.widget.CircleProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

	List<RadioFileInfo> files=new ArrayList<RadioFileInfo>();

    private SearchResultListener listener;
    
    private String playingMd5="";
    private boolean playing;
    private float scale=1;

    private Account savePathProvider;

    public SearchResultAdapter(Account savePathProvider, SearchResultListener listener, float scale){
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
        RadioFileInfo info=files.get(position);

        viewHolder.file=info;

        viewHolder.titleView.setText(info.getSongName());
        String singer=info.getSinger();
        // Only an exactly empty singer is replaced by the fallback text; a null singer goes to
        // setText unchanged.
        if("".equals(singer))
        	singer="unknow";
        viewHolder.singerView.setText(singer);


        Resources resources=PhoneApplication.getInstance().getResources();

        // The matching md5 gets the highlight colours and a visible flag. The flag animates only
        // while playing is true, and its drawable must be an AnimationDrawable for the cast.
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
        int status=info.getStatus();
        // 显示状态: 1 待同步, 2 下载失败, 3/4 下载中(显示进度)
        int viewStatus;
        // Status 2 maps to 3 while DownloadManager holds a task for the URL; otherwise it maps to
        // 1 if the finished file exists at its save path and to 2 if not. Status 3 maps to 2, 7 to
        // 1, 4 stays 4, and other values map to 3.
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
        // Only statusText and progressView are reset here. The branches below set statusLayout
        // and, where it shows, downloadView, because a recycled holder may carry their state from
        // another file.
        viewHolder.statusText.setVisibility(View.GONE);
        viewHolder.progressView.setVisibility(View.GONE);
        // A center-download file shows the status area only when its center status is 3, with the
        // failed icon; otherwise the whole area is hidden. The tag 2 or 3 on downloadView reaches
        // onDownloadClick with that view.
        if(info.isCenterDownloadFlag()){
            viewHolder.statusLayout.setVisibility(View.GONE);
            if(info.getCenterDownloadStatus()==3){
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_failed_icon);
                viewHolder.downloadView.setTag(2);
            }else{
                viewHolder.statusLayout.setVisibility(View.GONE);
                viewHolder.downloadView.setTag(3);
            }
        }else{
            viewHolder.statusLayout.setVisibility(View.VISIBLE);
            // A sync flag of 1 wins over every status, and a raw status of 1 is checked before the
            // mapped display state.
            if(syncFlag==1){//已同步
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("已同步");
                viewHolder.statusText.setBackgroundResource(R.drawable.list_item_already_sync_bg);
            }else if(status==1){
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_icon);
            }else if(viewStatus==3||viewStatus==4){
                viewHolder.downloadView.setVisibility(View.GONE);
                // Progress is the partial file's length as a percentage of the full size: 1500 of
                // 2000 bytes gives 1500*100/2000 = 75. A missing partial file has length 0, and a
                // zero full size skips the division.
                String saveFilePath=info.makeSavePath(accountId)+".incomplete";
                File saveFile=new File(saveFilePath);
                long totalSize= saveFile.length();
                int progress=0;
                if(info.getFileSize()!=0){
                    progress= (int)(totalSize *100/ info.getFileSize());
                }

                // A second DownloadManager query: only raw status 2 with a task still present gets
                // the cancel icon and tag 3. Every other file in this branch gets the failed icon
                // and tag 2.
                boolean exist=DownloadManager.getInstance().hasTask(info.getUrl());

                if(status==2 && exist){//正在下载的才能取消
                    viewHolder.downloadView.setImageResource(R.drawable.radio_music_cancel_icon);
                    viewHolder.downloadView.setTag(3);
                }else{
                    viewHolder.downloadView.setImageResource(R.drawable.radio_music_download_failed_icon);
                    viewHolder.downloadView.setTag(2);
                }
                viewHolder.progressView.setVisibility(View.VISIBLE);
                if(info.getFileSize()==0){
                    viewHolder.progressView.setCurrentProgress(0);
                }else{
                    viewHolder.progressView.setCurrentProgress(progress);
                }
                viewHolder.progressView.setCircleFailColor(false);
            }else{
                if(viewStatus==2){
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
    }

	@Override
	public int getItemCount() {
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
	 * 设置搜索结果
	 * @param files
	 */
	public void setFiles(List<RadioFileInfo> files) {
		// Refills the list in place under its lock, and null or empty input leaves it empty. All
		// rows are redrawn after the lock is released.
		synchronized(this.files){
			this.files.clear();
			if(files!=null && files.size()!=0){
				this.files.addAll(files);
			}
		}
		notifyDataSetChanged();
	}

	
	
	/**
	 * 设置正在播放的媒体文件的MD5
	 * @param md5 
	 */
	public void setPlayingMd5(String md5) {
		// This takes effect only at the next bind because no redraw is requested. A null value
		// would fail in onBindViewHolder, which calls equals on it.
		playingMd5=md5;
	}
    /**
     * The flag animation starts or stops only after the caller refreshes the rows.
     */
    public void setPlaying(boolean playing){
        this.playing=playing;
    }

	/**
	 * A new list holding the same file objects, taken under the lock so it never reflects a
	 * half-done refill.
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
        // Updates only the first URL match, then redraws all rows; url must be non-null.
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
     * First md5 match only and no redraw, so the caller must refresh for the new flag to show.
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


            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while the position is NO_POSITION, after a data change
                    // before layout or once the row is removed.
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
        }
    }
    public interface SearchResultListener{
        public void onItemClick(View view,int position);
        public void onDownloadClick(View view,int position);
    }
}
