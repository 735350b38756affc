/*
 * Lists the songs on the device's TF card and plays or pauses them through PlayModeManager.
 * onAccountReady shows a no-card tip when no card is inserted. Otherwise it asks to switch to TF
 * mode when the work mode is 0, or it loads page 0 directly. Each load runs a TfCardLoadTask,
 * which requests the list from HeadsetMusicManager and blocks its background thread until the
 * reply or a timeout, then fills the list on the UI thread. The highlight follows
 * HeadsetMusicManager callbacks only in LAN mode, and the mode-change callbacks reset it or close
 * the screen.
 */
package com.evvero.phone.mini.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManagerData;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.mini.adapter.MiniCenterTfcardListAdapter;
import com.evvero.phone.mini.device.BluetoothState;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.mini.device.MiniCMDUtil;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.mini.device.state.DeviceStateListener;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;
import java.util.List;

public class MiniTFCardMusicActivity extends AbsActivityLogin implements View.OnClickListener,
      HeadsetMusicManager.HeadsetMusicListener, PlayModeManager.MiniMusicStateListener, PlayModeManager.MiniMusicDownloadListener{
    private String logTag = "ui.activity";
    RecyclerView musicList;
    MiniCenterTfcardListAdapter adapter;
    private TextView infoText;
    private View noCardLayout;
    private EvveroPlayMusicBar musicBar;
    /**
     * Set by loadPage, raised by loadMore, and stepped back in onPostExecute when a load-more gets
     * no list.
     */
    int pageIndex = 0;
    private final int pageSize = 10;
	/**
	 * Changed in place by onPostExecute: cleared and refilled for a fresh load, appended to for a
	 * load-more.
	 */
	private List<BluzManagerData.PListEntry> entries = new ArrayList<BluzManagerData.PListEntry>();
	/**
	 * Written from the device callback under the task's lock, then read on the UI thread by
	 * loadMore and onPostExecute.
	 */
	int totalCount = 0;
	/**
	 * True only between a loadMore request and its onPostExecute; the scroll listener checks it so
	 * a second load-more does not start meanwhile.
	 */
	boolean loadingMore = false;
	/**
	 * Created once in initViews, shown by each task's onPreExecute and dismissed in its
	 * onPostExecute.
	 */
	private CommonDialog loadingDialog;
	
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_mini_tfcard_music);
        initViews();
        if(BluetoothState.getInstance().isTfCardInserted()){
        	noCardLayout.setVisibility(View.GONE);
        	// A work mode of 0 puts the dialog first, and loading starts only from its confirm
        	// button.
        	if(BatteryMonitor.getInstance().getWorkMode()==0){
        		showBluetoothSpeakerDialog();
        	}else{
        		loadPage(0);
        	}
        }else{
        	noCardLayout.setVisibility(View.VISIBLE);
        }
        // The casts pick the addListener overload, because this class implements both
        // PlayModeManager listener interfaces.
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicStateListener)this);
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicDownloadListener)this);
        HeadsetMusicManager.getInstance().addListener(this);
    }
    
    public void loadPage(int pageIndex){
    	this.pageIndex = pageIndex;
    	// A new task on every call, since an AsyncTask runs only once; loadTask keeps the latest
    	// so deviceListener can cancel it.
    	loadTask = new TfCardLoadTask();
    	loadTask.execute((Void)null);
    }
    
    private void showBluetoothSpeakerDialog() {
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText((CharSequence)"提示");
        dialog.setMessage(
        		"当前为蓝牙音箱模式，需切换到TF卡模式才能显示并播放TF卡歌曲。"
        				+ "确定切换？");
        dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The switch command is sent and loading starts at once, without waiting for a
				// mode report; cancel closes the screen instead.
				MiniCMDUtil.getInstance().switchToTfMode();
				loadPage(0);
			}
        });
        dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MiniTFCardMusicActivity.this.finish();
			}
		});
        dialog.show();
    }
    
    @Override
    protected void onReleaseWithAccount() {
    	super.onReleaseWithAccount();
    	// Undoes the dispatcher and listener registrations made in initViews and onAccountReady.
    	MusicBarManager.getDispatcher().removePlayView(musicBar);
    	HeadsetMusicManager.getInstance().removeListener(this);
    	PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicStateListener)this);
        PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicDownloadListener)this);
    }

    private void initViews() {
    	infoText = (TextView)findViewById(R.id.tv_music_list_info);
    	noCardLayout = findViewById(R.id.no_tfcard_tip_layout);
    	musicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
        MusicBarManager.getDispatcher().addPlayView(musicBar);
        MusicBarManager.getDispatcher().detachPlayView(musicBar);
        musicList = (RecyclerView) findViewById(R.id.lv_music);
        adapter = new MiniCenterTfcardListAdapter(this, new MiniCenterTfcardListAdapter.CenterItemClickListener() {
			
			@Override
			public void onEvent(Object... data) {
				int index = (Integer)data[0];
				boolean playing = (Boolean)data[1];
				if(playing){
					// A tap to play calls stopPhoneMusic first unless the mode is already LAN,
					// then playTfMusic plays the tapped index; a tap to pause calls pauseTfMusic.
					if(PlayModeManager.getInstance().getPlayMode()!=PlayControl.LAN){
						PlayModeManager.getInstance().stopPhoneMusic();
					}
					PlayModeManager.getInstance().playTfMusic(index);
				}else{
					PlayModeManager.getInstance().pauseTfMusic();
				}
			}
		});
        // The starting highlight and flag come from HeadsetMusicManager's current state, and rows
        // are matched by entry name rather than by index.
        if(HeadsetMusicManager.getInstance().getCurrentEntry()!=null){
        	adapter.setPlayingName(HeadsetMusicManager.getInstance().getCurrentEntry().name);
        }
        adapter.setPlaying(HeadsetMusicManager.getInstance().isPlaying());
        adapter.setItems(entries);
        musicList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        musicList.setLayoutManager(layoutManager);
        musicList.setItemAnimator(new DefaultItemAnimator());
        musicList.addItemDecoration(new ItemDivider(this));
        musicList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动状态改变时调用  
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {  
            	if(newState==RecyclerView.SCROLL_STATE_IDLE){
            		// Load-more fires only when scrolling stops and the last row's view is laid
            		// out: with 10 rows shown, position 9 must be on screen.
            		if(recyclerView.getLayoutManager().findViewByPosition(recyclerView.getAdapter().getItemCount()-1)!=null&&!loadingMore){
            			loadMore();
            		}
            	}
            }  
  
            // 滑动时调用  
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {  
            }  
        });
        // The null check keeps one dialog, which every load task then reuses.
        if(loadingDialog==null){
        	loadingDialog = new CommonDialog(this, R.style.CommonDialogStyle);
        	loadingDialog.setProgressVisibility(View.VISIBLE);
        	loadingDialog.setMessage("正在加载TF卡上的歌曲..."); 
        }
    }
    
    final void loadMore(){
    	// The flag is set only when another page is requested, and onPostExecute uses it to decide
    	// between appending and replacing. Example: 10 of 25 loaded moves to page 1.
    	if(entries.size()<totalCount){
			loadingMore = true;
			pageIndex++;
			loadPage(pageIndex);
		}else{
			// Once entries.size() reaches totalCount, for example 25 of 25, only a toast is shown
			// and no task starts.
			ToastUtil.showToast("全部加载完成！");
		}
    }
    
    @Override
    protected int getLeftTitleMode() {
		return 2;
	}
    
    /**
     * The most recent task; deviceListener reads it so it cancels the current load, not an older
     * one.
     */
    private TfCardLoadTask loadTask;
    
    // waits up to 5 seconds for the device to deliver the TF card music list
    class TfCardLoadTask extends AsyncTask<Void,Void,Void>{
    	
    	/**
    	 * Shared by the callback and doInBackground, so that setting received and calling notify
    	 * cannot slip between the check and the wait.
    	 */
    	Object lock = new Object();
    	List<BluzManagerData.PListEntry> loadedEntries = null;
    	/**
    	 * Set before notify, so a reply that arrives before doInBackground takes the lock makes
    	 * the !received check skip the wait entirely.
    	 */
    	boolean received = false;
    	HeadsetMusicManager.MusicListCallback resultListener =  new HeadsetMusicManager.MusicListCallback(){
			@Override
			public void onMusicListResult(int count, List<BluzManagerData.PListEntry> list) {
				synchronized (lock) {
					totalCount = count;
					loadedEntries = list;
					received = true;
					lock.notify();
				}
			}
		};
		
		DeviceStateListener deviceListener = new DeviceStateListener() {
			
			@Override
			public void onDeviceChanged(int oldMode, int curMode) {
				// cancel(true) interrupts the thread waiting in doInBackground; that exception is
				// caught there, and a cancelled AsyncTask gets onCancelled rather than
				// onPostExecute.
				if(HeadsetMusicManager.STATE_A2DP_REMOVE==curMode){
					if(loadTask!=null){
						loadTask.cancel(true);
					}
				}
			}
		};

		@Override
		protected Void doInBackground(Void... arg0) {
			// The request is sent before the lock is taken; the received flag covers a reply that
			// comes in between.
			HeadsetMusicManager.getInstance().requestMusicList(resultListener);
			synchronized (lock) {
				try {
					if(!received){
						// wait releases the lock while waiting; if no reply comes within 5000 ms
						// it returns with loadedEntries still null.
						lock.wait(5000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// A null list, including after a timeout, shows the no-songs toast. For a load-more,
			// pageIndex is stepped back, so 1 returns to 0 and the next scroll asks again.
			if(loadedEntries==null){
				ToastUtil.showToast("TF卡中没有歌曲");
				if(loadingMore){
					loadingMore = false;
					pageIndex--;
				}
			}else{
				if(loadingMore){
					if(loadedEntries.size()<pageSize){
						
					}
					// A load-more appends the new entries to what is shown.
					entries.addAll(loadedEntries);
					loadingMore = false;
				}else{
					// A fresh load replaces the old entries.
					entries.clear();
					entries.addAll(loadedEntries);
				}
				adapter.notifyDataSetChanged();
				// The count comes from the device's reply, not from entries.size(), so with 10 of
				// 25 loaded the header still shows 25.
				infoText.setText("TF卡中共有"+totalCount+"首歌曲");
			}
		}
		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}
    }
    
	@Override
	public void onCenterType(int state) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
	}

	@Override
	public void onModeChanged(int curMode, int lastMode) {
		
		// Leaving LAN resets the flag and highlight; any other mode change closes this screen.
		if(lastMode==PlayControl.LAN){
			adapter.setPlaying(false);
			adapter.setPlayingName(null);
			adapter.notifyDataSetChanged();
		}else{
			finish();
		}
	}

	@Override
	public void onModeChanged(int curMode, int lastContent, int content) {
		
		// The highlight survives only when curMode is not 2 and content is 1.
		if(curMode==PlayControl.LAN){
			adapter.setPlaying(false);
			adapter.setPlayingName(null);
			adapter.notifyDataSetChanged();
		}else if(content!=PlayControl.MUSIC){
			adapter.setPlaying(false);
			adapter.setPlayingName(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String getTitleText() {
		return "美途宝TF卡歌曲";
	}

	@Override
	public void onMusicStarted(BluzManagerData.MusicEntry entry, int pos, int total) {
		// Each player callback is applied only while isTfCardMode holds, so headset events in
		// other modes leave the list alone.
		if(isTfCardMode()){
			adapter.setPlaying(true);
			adapter.setPlayingName(entry.name);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMusicStopped(BluzManagerData.MusicEntry entry) {
		if(isTfCardMode()){
			adapter.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMusicProgress(BluzManagerData.MusicEntry entry, long pos, long length) {
	}

	@Override
	public void onMusicPaused(BluzManagerData.MusicEntry entry) {
		if(isTfCardMode()){
			adapter.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * LAN is the play mode this screen treats as TF card playback.
	 */
	private boolean isTfCardMode(){
		return PlayControl.LAN==PlayModeManager.getInstance().getPlayMode();
	}
}
