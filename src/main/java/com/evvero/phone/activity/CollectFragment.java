/*
 * Shows the songs collected on the connected device and keeps that list in step with the device's
 * replies. initView takes the session from the hosting ManageMusicActivity and binds the views. It
 * subscribes responseListener to five command names on CenterResultDispatcher, then calls
 * loadCollectList, which shows a loading dialog and sends the list, play-info and volume requests.
 * Replies reach responseListener, which either rebuilds the adapter's list or changes playingMd5
 * and playing, the two fields getView reads to mark the current song. Every adapter.setItems ends
 * in updateViews, which dismisses the loading dialog and picks the visible layout, and onDestroy
 * unsubscribes the same five names.
 */
package com.evvero.phone.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;

import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来展示所有收藏的音乐
 * @deprecated 该类不被再使用了
 *
 */
@Deprecated
public class CollectFragment extends Fragment{
	
	private ListView listView;
	private TipLayout noMusicLayout;
	private TipLayout failedLayout;
	private CollectAdapter adapter;
	private View cleanAllGroup;
	private TextView collectedNumber;
	private LinearLayout operGroup=null;
	/**
	 * Session taken from the hosting ManageMusicActivity; its account addresses every command sent
	 * from this fragment.
	 */
	private PhoneAccountRuntime deviceSession;
	/**
	 * Md5 of the song the device reports as current; getView compares each row's md5 with it to
	 * colour that row and show its flag animation.
	 */
	private String playingMd5=null;
	/**
	 * Whether the current song is playing; getView uses it to start or stop the flag animation on
	 * the current song's row.
	 */
	private boolean playing=false;
	/**
	 * Replaced on each showLoading and dismissed by updateViews or onDestroy.
	 */
	private CommonDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.main_collect_fragment, container,false);
		initView(view);
		return view;
	}
	/**
	 * 初始化各个控件和加载数据
	 * @param view
	 */
	private void initView(ViewGroup view){
		// The cast requires this fragment to be hosted by ManageMusicActivity; any other host
		// throws ClassCastException here.
		deviceSession = ((ManageMusicActivity)getActivity()).getDeviceClient();
		RelativeLayout.LayoutParams operRp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		operRp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		ListView lv = (ListView) view.findViewById(R.id.music_list_lv);
		cleanAllGroup = view.findViewById(R.id.collect_clean_all_group);
		collectedNumber = (TextView)view.findViewById(R.id.collect_collected_number);
		operGroup = (LinearLayout) view.findViewById(R.id.collect_oper_group);
		noMusicLayout = (TipLayout) view.findViewById(R.id.collect_no_music_layout);
		noMusicLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		noMusicLayout.setImage(R.drawable.icon_no_collect_tip);
		noMusicLayout.setTextOne("没有收藏任何歌曲");
		noMusicLayout.setTextTwo("你可以先收藏喜欢的歌曲");
		failedLayout = (TipLayout) view.findViewById(R.id.collect_failed_layout);
		failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
		// Tapping the clickable second line of the failure tip switches it to the connecting
		// message and reloads; if the list fails again, updateViews puts the reconnect text back.
		failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failedLayout.setTextTwo(getString(R.string.device_connecting));
				CenterMsgDispatcher.getInstance().putRetCode(1);
				loadCollectList();
			}
		});
		
		listView = lv;
		adapter = new CollectAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The device is only asked to play the tapped song by md5; the row highlight
				// changes later, when a PlayMusicNotify or GetPlayInfo reply arrives.
				BaseMusicInfo musicInfo = adapter.getItemAt(position);;
				PhoneCommands.sendPlayMusic(deviceSession.getAccount(), 
						-4, musicInfo.getMd5(), null, null);
			}
		});
		//全部清空
		cleanAllGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check runs before the dialog so the user gets a toast instead of a
				// confirmation with nothing to clear.
				ArrayList<BaseMusicInfo> items = adapter.getItems();
				if(items==null||items.size()==0){
					Toast.makeText(getActivity(), "你没有收藏音乐", Toast.LENGTH_SHORT).show();
					return;
				}
				//显示进行清空操作的对话框
				showClearDialog();
			}
		});
		//订阅的事件
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// All five command names go to one listener, which branches on the reply's command;
		// onDestroy must remove exactly the same set.
		dispatcher.addListener("music.GetCollectMusicList", responseListener);
		dispatcher.addListener("music.CollectMusic", responseListener);
		dispatcher.addListener("music.GetPlayInfo", responseListener);
		dispatcher.addListener("music.CancelCollectMusic", responseListener);
		dispatcher.addListener("music.PlayMusicNotify", responseListener);
		// Loading starts after the adapter and listener are in place, so a reply to these requests
		// has somewhere to go.
		loadCollectList();
	}
	
	/**
	 * 加载收藏列表
	 */
	private void loadCollectList(){
		// The loading dialog is closed through updateViews, which the collect-list reply reaches
		// on success or failure; the play-info reply does not touch it.
		showLoading();
		PhoneCommands.sendGetCollectMusicList(deviceSession.getAccount());//获取收藏
		//当前播放的音乐
		PhoneCommands.sendGetPlayInfo(deviceSession.getAccount());
		//获取当前音量
		PhoneCommands.sendGetVolume(deviceSession.getAccount());
	}
	
	/**
	 * 更新ui
	 * <code>numberOfCollected==-1</code>已断开
	 * @param numberOfCollected  收藏总数
	 */
	public void updateViews(int numberOfCollected){
		// numberOfCollected picks one of three states: -1 shows only the failure tip, 0 shows only
		// the empty tip, and any positive count shows the list and the clean-all bar.
		dismissLoading();
		if(numberOfCollected==-1){
			failedLayout.setVisibility(View.VISIBLE);
			// The reconnect text is restored here because the failure tip's click handler replaces
			// it with the connecting message.
			failedLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
			noMusicLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			operGroup.setVisibility(View.GONE);
		}else{
			failedLayout.setVisibility(View.GONE);
			if(numberOfCollected==0){
				noMusicLayout.setVisibility(View.VISIBLE);
				operGroup.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}else{
				listView.setVisibility(View.VISIBLE);
				operGroup.setVisibility(View.VISIBLE);
				noMusicLayout.setVisibility(View.GONE);
			}
		}
		
		// The counter never shows a negative value: the -1 disconnect state displays as 0.
		int num = numberOfCollected<0?0:numberOfCollected;
		collectedNumber.setText(String.valueOf(num));
	}
	
	/**
	 * 显示是否确认清除本地收藏的对话框
	 */
	private void showClearDialog(){
		CommonDialog dialog = new CommonDialog(getActivity(), R.style.CommonDialogStyle);
		dialog.setTitleText("清空收藏");
		dialog.setMessage("是否清空所有收藏？");
		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ArrayList<BaseMusicInfo> items = adapter.getItems();
				updateViews(items.size());
				if(items==null||items.size()==0){
					Toast.makeText(getActivity(), "你没有收藏音乐", Toast.LENGTH_SHORT).show();
					return;
				}
				//取消所有收藏
				ArrayList<String> md5s = new ArrayList<String>();
				int len = items.size();
				for (int i = 0; i < len; i++) {
					BaseMusicInfo item = items.get(i);
					String md5 = item.getMd5();
					md5s.add(md5);
				}
				PhoneCommands.sendCancelCollectMusic(deviceSession.getAccount(), 
						-4, md5s, null);
			}
		});
		dialog.show();
	}	
	
	/**
	 * Keeps its own list; setItems clears and refills it, refreshes the rows and calls
	 * updateViews, so each list change also updates the counter and the visible layout.
	 */
	class CollectAdapter extends BaseAdapter{
		
		ArrayList<BaseMusicInfo> items = new ArrayList<BaseMusicInfo>();
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}
		
		public BaseMusicInfo getItemAt(int position){
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets its holder and cancel listener once; a recycled row reuses both
			// through the tag stored under lv_item_tag_key.
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.collect_music_list_item, null);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.singerTv = (TextView) convertView.findViewById(R.id.singer_tv);
				holder.flagIv = (ImageView) convertView.findViewById(R.id.collect_music_list_flag_iv);
				holder.albumTv=(TextView)convertView.findViewById(R.id.album_tv);
				holder.cancelIv=(ImageView)convertView.findViewById(R.id.cancel_collect_iv);
				convertView.setTag(R.id.lv_item_tag_key,holder);
				holder.cancelIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The holder is found by walking up from the tapped icon, and its music
						// field is reset on every bind, so the cancel targets the song the row
						// shows now, not the one it was first built for.
						ViewHolder holder = (ViewHolder) ViewUtil.findTagInAncestors(v, R.id.lv_item_tag_key);
						ArrayList<String> list = new ArrayList<String>();
						list.add(holder.music.getMd5());
						PhoneCommands.sendCancelCollectMusic(deviceSession.getAccount(), 
								-4, list, null);
					}
				});
			}else{
				holder = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
			}
			BaseMusicInfo musicInfo = getItemAt(position);
			holder.music = musicInfo;
			String title = musicInfo.getTitle();
			String singer = musicInfo.getSinger();
			String album=musicInfo.getAlbum();
			// A missing title, singer or album displays as "unknown".
			holder.titleTv.setText((title!=null)?title:"unknown");
			holder.singerTv.setText((singer!=null)?singer:"unknown");
			holder.albumTv.setText((album!=null)?album:"unknown");
			Resources res = getResources();
			int color;
			int subColor;
			if(playingMd5!=null&&playingMd5.equals(holder.music.getMd5())){
				color = res.getColor(R.color.color_music_name_playing);
				subColor = res.getColor(R.color.color_singer_playing);
				holder.titleTv.setTextColor(color);
				holder.singerTv.setTextColor(subColor);
				holder.flagIv.setVisibility(View.VISIBLE);
				// The flag image's drawable must be an AnimationDrawable; playing decides whether
				// it runs or holds still.
				AnimationDrawable drawable = (AnimationDrawable) holder.flagIv.getDrawable();
				if(playing){
					drawable.start();
				}else{
					drawable.stop();
				}
			}else{
				color = res.getColor(R.color.font_color_black);
				subColor = res.getColor(R.color.color_singer_not_playing);
				holder.titleTv.setTextColor(color);
				holder.singerTv.setTextColor(subColor);
				holder.flagIv.setVisibility(View.GONE);
			}
			return convertView;
		}

		public void setItems(List<BaseMusicInfo> items) {
			// Null and an empty list both just clear the items.
			if(items==null||items.size()==0){
				this.items.clear();
			}else{
				this.items.clear();
				this.items.addAll(items);
			}
			this.notifyDataSetChanged();
			updateViews(this.items.size());
		}

		/**
		 * Returns the live list, not a copy, so a caller that changes it changes the adapter's
		 * data without a refresh.
		 */
		public ArrayList<BaseMusicInfo> getItems() {
			return items;
		}
		
	}//End of Adapter
	
	/**
	 * Row views plus the song currently bound to the row, so the cancel handler can find that song
	 * from the clicked view.
	 */
	class ViewHolder{
		TextView titleTv;
		TextView singerTv;
		ImageView flagIv;
		TextView albumTv;
		ImageView cancelIv;
		BaseMusicInfo music;
	}
	
	/**
	 * 收藏控制CtoC响应
	 */
	CenterResultListener responseListener=new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean isSuccess, Object data) {
			String cmd = response.getCmd();
			if(cmd.equals("music.GetCollectMusicList")){
				if(isSuccess){
					List<BaseMusicInfo> items = (List<BaseMusicInfo>)data;
					adapter.setItems(items);
					updateViews(items.size());
				}else{
					// On failure, a non-negative return code maps to -1 (disconnected) and a
					// negative one to 0 (empty); for example, a code of 2 shows the failure tip.
					int ret = response.getRetCode()>=0?-1:0;
					updateViews(ret);
				}
			}else if(cmd.equals("music.CancelCollectMusic")){
				//取消收藏了若干歌曲
				if(isSuccess){
					MusicNotify.CancelCollectMusicResponse proResponse = (MusicNotify.CancelCollectMusicResponse)data;
					List<MusicNotify.PlayInfo> items = proResponse.getPlayInfoList();
					// The map serves as a set of cancelled md5s, and rows whose md5 is in it are
					// dropped; for example, collected a, b, c with b cancelled leaves a and c.
					Map<String,String> removeItems = new HashMap<String,String>();
					int len = items.size();
					for (int i = 0; i < len; i++) {
						MusicNotify.PlayInfo playInfo = items.get(i);
						String md5 = playInfo.getMd5();
						removeItems.put(md5, md5);
					}
					ArrayList<BaseMusicInfo> collectedItems = adapter.getItems();
					ArrayList<BaseMusicInfo> remaining = new ArrayList<BaseMusicInfo>();
					int size = collectedItems.size();
					//从收藏中排除被取消的歌曲
					for (int i = 0; i < size; i++) {
						BaseMusicInfo item = collectedItems.get(i);
						String md5 = item.getMd5();
						if(removeItems.get(md5)==null){
							remaining.add(item);
						}
					}
					adapter.setItems(remaining);
					updateViews(remaining.size());
				}
			}else if(cmd.equals("music.CollectMusic")){
				if(isSuccess){
					MusicNotify.CollectMusicResponse proResponse=(MusicNotify.CollectMusicResponse)data;
					BaseMusicInfo collectItem=BaseMusicInfo.createCtrlrMIByPbCenterMI(proResponse.getPlayInfo());
					ArrayList<BaseMusicInfo> collectedItems = adapter.getItems();
					// A fresh list is built because setItems clears the adapter's list before
					// copying its argument, so passing the adapter's own list would empty it.
					ArrayList<BaseMusicInfo> remaining = new ArrayList<BaseMusicInfo>();
					remaining.addAll(collectedItems);
					remaining.add(collectItem);
					adapter.setItems(remaining);
					
				}
			}else if(cmd.equals("music.PlayMusicNotify")){
				if(isSuccess){
					MusicNotify.PlayMusicNotify proResponse = (MusicNotify.PlayMusicNotify)data;
					int notifyType = proResponse.getNotifyType();
					// Type 22 drops the songs listed in the notify from the collection, using the
					// same md5 filtering as the cancel reply.
					if(notifyType==22){
						//收藏音乐被取消
						ArrayList<BaseMusicInfo> collectedItems = adapter.getItems();
						ArrayList<BaseMusicInfo> remaining = new ArrayList<BaseMusicInfo>();
						List<MusicNotify.MusicNotifyItem> items = proResponse.getItemList();
						Map<String,String> removeItems = new HashMap<String,String>();
						int len = items.size();
						for (int i = 0; i < len; i++) {
							MusicNotify.MusicNotifyItem playInfo = items.get(i);
							String md5 = playInfo.getMd5();
							removeItems.put(md5, md5);
						}
						int size = collectedItems.size();
						for (int i = 0; i < size; i++) {
							BaseMusicInfo item = collectedItems.get(i);
							String md5 = item.getMd5();
							if(removeItems.get(md5)==null){
								remaining.add(item);
							}
						}
						// Sub-type 1 also moves the current song to the one in the notify's play
						// info.
						if(proResponse.getSubType()==1){
							//要播放其他歌曲
							if(proResponse.hasPlayInfo()){
								MusicNotify.PlayInfo playInfo = proResponse.getPlayInfo();
								playingMd5 = playInfo.getMd5();
							}else{
								playingMd5="";
							}
						}
						adapter.setItems(remaining);
					}else if(notifyType==1){
						//开始播放
						MusicNotify.PlayInfo playInfo = proResponse.getPlayInfo();
						playingMd5 = playInfo.getMd5();
						adapter.notifyDataSetChanged();
					}else if(notifyType==3){
						//恢复播放
						MusicNotify.PlayInfo playInfo = proResponse.getPlayInfo();
						playingMd5 = playInfo.getMd5();
						playing = true;
						adapter.notifyDataSetChanged();
					}else if(notifyType==5){
						//播放错误了
						MusicNotify.PlayInfo playInfo=proResponse.getPlayInfo();
						playingMd5=playInfo.getMd5();
						playing=false;
						adapter.notifyDataSetChanged();
						// The toast uses the application context, so it does not depend on this
						// fragment still being attached.
						Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
					}else if(notifyType==4){
						//播放已暂停
						playing=false;
						adapter.notifyDataSetChanged();
					}else if(notifyType==25){
						if(proResponse.hasPlayInfo()){
							MusicNotify.PlayInfo playInfo=proResponse.getPlayInfo();
							playingMd5=playInfo.getMd5();
						}else{
							playingMd5="";
						}
						adapter.notifyDataSetChanged();
					}
				}
			}else if(cmd.equals("music.GetPlayInfo")){
				if(isSuccess){
					MusicNotify.PlayInfoResponse proResponse = (MusicNotify.PlayInfoResponse)data;
					if(proResponse.hasPlayInfo()){
						MusicNotify.PlayInfo playInfo = proResponse.getPlayInfo();
						playingMd5 = playInfo.getMd5();
						// A play state of 1 counts as playing and any other value as not playing;
						// a reply without play info leaves both fields unchanged.
						playing = proResponse.getPlayState()==1;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	/**
	 * 显示加载对话框
	 */
	private void showLoading(){
		// A loading dialog that is already showing is dismissed first, so repeated loads leave
		// only one on screen.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = DialogUtil.createProgressDialog(getActivity(), true);
		loadingDialog.show();
	}
	
	/**
	 * 销毁对话框
	 */
	private void dismissLoading(){
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		// The listeners are removed so the dispatcher stops calling into this fragment and its
		// adapter once it is destroyed.
		dismissLoading();
		super.onDestroy();
		//从CToC回复事件取消订阅
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("music.GetCollectMusicList", responseListener);
		dispatcher.removeListener("music.CollectMusic", responseListener);
		dispatcher.removeListener("music.GetPlayInfo", responseListener);
		dispatcher.removeListener("music.CancelCollectMusic", responseListener);
		dispatcher.removeListener("music.PlayMusicNotify", responseListener);
	}
}
