/*
 * Shows the songs LocalMusicScanner finds on the phone and turns row taps into PlayModeManager
 * calls. onAccountReady builds the views, fills the list and registers this activity with
 * PlaybackManager and with both PlayModeManager listener interfaces. It then copies any phone
 * playback already running into the adapter, and onReleaseWithAccount undoes the registrations and
 * the music bar. After that, playback callbacks move the adapter's flag and highlight after
 * checking the mode and list type, and mode-change callbacks clear them. Each callback that
 * changes the adapter ends with notifyDataSetChanged so the rows redraw.
 */
package com.evvero.phone.mini.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.mini.adapter.MiniPhoneExternalMusicListAdapter;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.LocalMusicScanner;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists songs stored on the phone. The adapter's playing flag and highlighted md5 are kept in step
 * with PlayModeManager and PlaybackManager callbacks, but only while the mode is 1 or 3 and
 * the music type is -10.
 */
public class MiniPhoneOtherMusicActivity extends AbsActivityLogin implements View.OnClickListener,
        PlaybackManager.PlaybackListener, PlayModeManager.MiniMusicStateListener, PlayModeManager.MiniMusicDownloadListener{
    private String logTag = "ui.activity";
    private RecyclerView musicList;
    /**
     * Created in initViews, so onAccountReady must call initViews before loadLocalMusic and before
     * adding listeners, because both paths dereference it.
     */
    MiniPhoneExternalMusicListAdapter adapter;
    private TextView infoText;
    private EvveroPlayMusicBar musicBar;
    private final int timeoutMs = 20000;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_mini_phone_other_music);
        initViews();
        loadLocalMusic();
        // Every listener added here is removed in onReleaseWithAccount. The casts pick the addListener
        // overload, because this class implements both PlayModeManager listener interfaces.
        PlaybackManager.getInstance().addListener(this);
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicStateListener)this);
        PlayModeManager.getInstance().addListener((PlayModeManager.MiniMusicDownloadListener)this);
        int playMode = PlayModeManager.getInstance().getPlayMode();
        // restore the playing state when phone music of type -10 is already playing
        if((playMode==PlayControl.PHONE||playMode==PlayControl.BLUETOOTH) && PlaybackManager.getInstance().getPlayList()==PlayModeManager.PHONE_MUSIC_LIST){
        	// isPlaying returns an int here; only 1 counts as playing, and any other value leaves
        	// the rows in the stopped state.
        	adapter.setPlaying(PlaybackManager.getInstance().isPlaying()==1);
        	BaseMusicInfo info = PlaybackManager.getInstance().getPlayingMusic();
        	// With no playing track the highlight is not touched here, so only the flag is
        	// restored.
        	if(info!=null){
        		adapter.setPlayingMd5(info.getMd5());
        	}
			adapter.notifyDataSetChanged();
		}
    }
    
    @Override
    protected void onReleaseWithAccount() {
    	super.onReleaseWithAccount();
    	// Pairs with addPlayView in initViews, so the dispatcher no longer holds this activity's
    	// bar after release.
    	MusicBarManager.getDispatcher().removePlayView(musicBar);
    	PlaybackManager.getInstance().removeListener(this);
    	PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicStateListener)this);
        PlayModeManager.getInstance().removeListener((PlayModeManager.MiniMusicDownloadListener)this);
    }
    
    /**
     * If LocalMusicScanner throws, the list stays empty and the header reads "手机本地共有0首歌曲".
     */
    public void loadLocalMusic(){
    	List<BaseMusicInfo> infos = new ArrayList<BaseMusicInfo>();
		try {
			infos.addAll(LocalMusicScanner.scanLocalMusic(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// setItems alone does not redraw; notifyDataSetChanged makes the RecyclerView rebind every
    	// row with the new list.
    	adapter.setItems(infos);
    	adapter.notifyDataSetChanged();
		infoText.setText("手机本地共有"+infos.size()+"首歌曲");
    }

    private void initViews() {
    	infoText = (TextView)findViewById(R.id.tv_music_list_info);
    	musicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
        // The bar is added to the dispatcher and then detached straight away; removePlayView on
        // release is the matching step.
        MusicBarManager.getDispatcher().addPlayView(musicBar);
        MusicBarManager.getDispatcher().detachPlayView(musicBar);
        musicList = (RecyclerView) findViewById(R.id.lv_music);
        adapter = new MiniPhoneExternalMusicListAdapter(this, new MiniPhoneExternalMusicListAdapter.ExternalItemClickListener() {
			
			@Override
			public void onEvent(Object... data) {
				// The adapter passes the row index as data[0] and the requested state as data[1];
				// fewer values or other types make these casts throw.
				int index = (Integer)data[0];
				boolean playing = (Boolean)data[1];
				if(playing){
					// A tap to play: outside PHONE mode, HeadsetMusicManager.pauseMusic runs
					// first, then playPhoneMusic starts the tapped index.
					if(PlayModeManager.getInstance().getPlayMode()!=PlayControl.PHONE){
						HeadsetMusicManager.getInstance().pauseMusic();
					}
					PlayModeManager.getInstance().playPhoneMusic(index);
				}else{
					// A tap to stop: unless the mode is already BLUETOOTH, playBluetoothMusic(0)
					// runs before stopPhoneMusic, so the switch comes first and the stop second.
					if(PlayModeManager.getInstance().getPlayMode()!=PlayControl.BLUETOOTH){
						PlayModeManager.getInstance().playBluetoothMusic(0);
					}
					PlayModeManager.getInstance().stopPhoneMusic();
				}
			}
		});
        musicList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        musicList.setLayoutManager(layoutManager);
        musicList.setItemAnimator(new DefaultItemAnimator());
        musicList.addItemDecoration(new ItemDivider(this));
    }

	@Override
	public void onCenterType(int state) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	public void onPlayFail(int type, BaseMusicInfo info) {
		// A failure on the phone list clears only the playing flag; the md5 highlight stays on the
		// song that failed.
		int mode = PlayModeManager.getInstance().getPlayMode();
		if((mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH) && type==PlayModeManager.PHONE_MUSIC_LIST){
			adapter.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayListChanged(int type, BaseMusicInfo info) {
		int mode = PlayModeManager.getInstance().getPlayMode();
		if((mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH) && type==PlayModeManager.PHONE_MUSIC_LIST){
			// A list change marks nothing as playing but moves the highlight to info's md5, or
			// clears it when info is null.
			adapter.setPlaying(false);
			if(info!=null){
				adapter.setPlayingMd5(info.getMd5());
			}else{
				adapter.setPlayingMd5(null);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onProgress(int type, BaseMusicInfo info, int state,long progress) {
	}

	@Override
	public void onPlayPause(int type, BaseMusicInfo info) {
		int mode = PlayModeManager.getInstance().getPlayMode();
		// Like onPlayFail, a pause keeps the highlight and clears only the flag; onPlayStop below
		// does the same.
		if((mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH)&& type==PlayModeManager.PHONE_MUSIC_LIST){
			adapter.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayStop(int type, BaseMusicInfo info) {
		int mode = PlayModeManager.getInstance().getPlayMode();
		if((mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH) && type==PlayModeManager.PHONE_MUSIC_LIST){
			adapter.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onModeChanged(int curMode, int lastMode) {
		
		// Only a change away from LAN resets the flag and the highlight; every other transition
		// leaves the adapter as it is.
		if(lastMode==PlayControl.LAN){
			adapter.setPlaying(false);
			adapter.setPlayingMd5(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onModeChanged(int curMode, int lastContent, int content) {
		// The highlight survives only when curMode is not 2 and content is 1. Every other
		// combination resets it.
		if(curMode==PlayControl.LAN){
			adapter.setPlaying(false);
			adapter.setPlayingMd5(null);
			adapter.notifyDataSetChanged();
		}else if(content!=PlayControl.MUSIC){
			adapter.setPlaying(false);
			adapter.setPlayingMd5(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String getTitleText() {
		return "手机本地歌曲";
	}
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	public void onStartPlay(int type, BaseMusicInfo info, int lastState,int reason) {
		int mode = PlayModeManager.getInstance().getPlayMode();
		// Outside PHONE and BLUETOOTH modes the callback is ignored. Inside them, a start on any
		// other list clears the phone list's highlight.
		if(mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH){
			if(type==PlayModeManager.PHONE_MUSIC_LIST){
				adapter.setPlaying(true);
				// This branch reads info without a null check, so it requires a non-null info for
				// the phone list.
				adapter.setPlayingMd5(info.getMd5());
				adapter.notifyDataSetChanged();
			}else{
				adapter.setPlaying(false);
				adapter.setPlayingMd5(null);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
