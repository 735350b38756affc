/*
 * Shows live-station search results. startSearch sends a type-2 search through ServerRequests, and
 * searchListener, registered for "qt.Search" in onCreate, parses the JSON reply into
 * LiveCountryInfo items for a LiveCountryAdapter. A keyword that arrives before a session exists
 * waits in pendingKeyword, and onCreateView replays it once the views exist. setViewState switches
 * between the list, the loading view and the tip layout, and showResultState picks the state and
 * tip text from the outcome. A Bluetooth connection receiver is registered on the activity in
 * onCreate and removed in onDestroy; it plays or pauses QtRadioPlayer while live-country content
 * plays outside LAN mode.
 */
package com.evvero.phone.fragment.search;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.adapter.LiveCountryAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.LiveCategoryInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台搜索碎片
 */
public class SearchLiveFragment extends SearchFragment implements View.OnClickListener {

	/**
	 * activity
	 */
	private SearchActivity activity;
	/**
	 * 运行会话
	 */
	private PhoneAccountRuntime session;
	/**
	 * 主界面列表提示布局
     */
    private TipLayout tipLayout;
	/**
	 * 搜索结果列表
     */
    private ListView listView;
    /**
	 * 加载视图
     */
    private View loadingView;
    /**
     * 搜索结果适配器
     */
    private LiveCountryAdapter liveAdapter;

    /**
     * Log tag for the raw JSON reply printed in the listener.
     */
    private final String tag = "SearchLiveFragment";

    /**
     * Keyword still waiting for a request. startSearch clears it once a request is sent, so
     * onCreateView only replays a keyword that was never sent.
     */
    private String pendingKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//获取activity
		activity = (SearchActivity)getActivity();
        //获取session
        session = PhoneApplication.getInstance().getAccountRuntime();
        // The handler is keyed on the command name and stays registered until onDestroy removes
        // this same listener instance.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.Search", searchListener);


		//注册蓝牙连接广播接收器
		IntentFilter bluetoothFilter = new IntentFilter();
		// Only connection-state changes are delivered; the receiver below reads
		// EXTRA_CONNECTION_STATE from them.
		bluetoothFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// Registered on the activity rather than the fragment, so onDestroy must unregister it on
		// that same activity.
		activity.registerReceiver(bluetoothReceiver, bluetoothFilter);
	}

	/**
	 * onAttach runs before onCreate, so activity and session are already set when startSearch is
	 * called after attachment; onCreate then sets them again from the same sources.
	 */
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		//获取activity
		this.activity = (SearchActivity)getActivity();
		//获取session
		session = PhoneApplication.getInstance().getAccountRuntime();	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_live, container, false);
		//初始化试图
		initViews(view);

        // Replays a keyword that startSearch stored before the views or session were ready;
        // startSearch clears it again after sending.
        if (!TextUtils.isEmpty(pendingKeyword)) {
            startSearch(pendingKeyword);
        }
		return view;
	}

    @Override
    public void startSearch(String key) {
        pendingKeyword = key;
        // With no session, nothing is sent and the keyword stays pending for the next
        // onCreateView.
        if (session != null) {
            setViewState(1);
            //请求搜索
            ServerRequests.search(session.getAccount(), key, "1", "20", 2);
            pendingKeyword = "";
        }
    }


    UiResultListener searchListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest ooRequest, ServerResponse ooResponse, boolean success, Object addObject) {
            // 搜索请求返回
            if (ooResponse.getCmdName().equals("qt.Search"))
            {
                if(success)
                {
                    try {
                        // If the extra is missing or not an Integer, the cast or the unboxing
                        // throws. The catch below then shows only the failure toast and leaves the
                        // view state unchanged.
                        Integer searchType = (Integer) ooRequest.getExtra("searchType");
                        if(searchType == 2) //电台列表
                        {
                            if(ooResponse.getData() != null) {
                                // An unsupported-encoding exception from this decoding also ends
                                // in the catch below.
                                String json = new String(ooResponse.getData(), "UTF-8");
                                Log.d(tag, json);
                                parseSearchResults(json);
                            }
                            else { //搜索结果为空
                                // A reply with no data shows the no-result tip and a toast
                                // directly, without going through showResultState.
                                setViewState(2);
                                tipLayout.setTextTwo("没有搜索到相关的电台");
                                Toast.makeText(activity, "没有搜索到相关电台", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch(Exception e){
                        Toast.makeText(activity,"获取数据失败！",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                else
                {
                    showResultState(false);
                    Toast.makeText(activity,"获取数据失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Only the first element of "data" is read, and each entry of its doclist.docs becomes one
        // list item. An empty "data" array gives an empty list, so the no-result tip is shown. A
        // JSON error is printed, and the failure tip and toast are shown.
        private void parseSearchResults(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray data = jsonObject.getJSONArray("data");
                List<LiveCountryInfo> radios = new ArrayList<LiveCountryInfo>();

                if(data.length() > 0) {
                    JSONObject category = data.getJSONObject(0);
                    JSONArray docs = category.getJSONObject("doclist").getJSONArray("docs");
                    for(int i = 0; i < docs.length(); i++) {
                        JSONObject liveObj = docs.getJSONObject(i);
                        // Each doc is parsed as a LiveCategoryInfo first, then copied field by
                        // field into the LiveCountryInfo type the adapter displays.
                        LiveCategoryInfo qtRadioCategory = new LiveCategoryInfo();
                        qtRadioCategory.parseCategoryJsonData(liveObj);

                        LiveCountryInfo radioInfo = new LiveCountryInfo();
                        radioInfo.setId(qtRadioCategory.getId());
                        radioInfo.setTitle(qtRadioCategory.getTitle());
                        radioInfo.setDescription(qtRadioCategory.getDescription());
                        // The single cover URL fills both the big and the small cover fields.
                        radioInfo.setBigCoverUrl(qtRadioCategory.getCover());
                        radioInfo.setSmallCoverUrl(qtRadioCategory.getCover());
                        // Every search result gets media id 0.
                        radioInfo.setMediaId(0L);
                        radios.add(radioInfo);
                    }
                }
                // The adapter's current list is emptied before the new one is set. showResultState
                // then reads getCount, so these steps must finish first: for example, 0 parsed
                // docs gives the no-result tip.
                liveAdapter.getCountries().clear();
                liveAdapter.setCountries(radios);
                liveAdapter.notifyDataSetChanged();
                showResultState(true);
            } catch (JSONException e) {
                e.printStackTrace();
                showResultState(false);
                Toast.makeText(activity,"获取数据失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A success with items shows the list, and a success with zero items shows the no-result tip.
     * A failure shows the "搜索失败" tip.
     */
    private void showResultState(boolean success){
        if(success){//获取数据成功
            if(liveAdapter.getCount() > 0){
                setViewState(0); //有结果
            }else{
                setViewState(2);//提示文字
                tipLayout.setTextTwo("没有搜索到相关电台");
            }
        }else{
            setViewState(2);//提示文字
            tipLayout.setTextTwo("搜索失败");
        }
    }

	/**
	 * 初始化试图
	 */
    private void initViews(View view)
    {
    	//获取试图
    	listView = (ListView) view.findViewById(R.id.main_search_list);
        loadingView = view.findViewById(R.id.v_loading);
    	//提示框
        tipLayout = (TipLayout) view.findViewById(R.id.main_search_tip_layout);
        //设置显示层
        tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // Default tip content set before any search. The reply handlers later change only the
        // second text line.
        tipLayout.setImage(R.drawable.icon_no_search_tip);
        tipLayout.setTextOne("无匹配");
        tipLayout.setTextTwo("没有搜索到相关电台");

		// Unregistering the previous adapter first keeps it from staying registered when the
		// view is created again.
		if (liveAdapter != null) {
			MusicBarManager.getDispatcher().removeListener(liveAdapter);
		}
        //创建适配器
        liveAdapter = new LiveCountryAdapter(activity);
		// The adapter receives music bar dispatcher events until onDestroy or the next initViews
		// removes it.
		MusicBarManager.getDispatcher().addListener(liveAdapter);
        listView.setAdapter(liveAdapter);

        //设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so position indexes getCountries()
                // directly.
                LiveCountryInfo radio = liveAdapter.getCountries().get(position);
                Intent intent = new Intent(activity, LiveDetailActivity.class);
                intent.putExtra("playingRadioInfo", radio);
                startActivity(intent);
			}
        	
		});

    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}

    /**
     * State 0 shows the list, 1 shows the loading view, and any other value shows the tip. The
     * loading view is set to INVISIBLE, which keeps its layout space, while the list and tip use
     * GONE.
     */
    private void setViewState(int state)
    {
        if(state == 0)
        {
            listView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
        }
        else if (1 == state)
        {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);

        }
        else
        {
            listView .setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Removes the search handler, the adapter listener and the Bluetooth receiver that
        // onCreate and initViews registered.
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("qt.Search", searchListener);
		//取消注册音乐播放栏监听
		MusicBarManager.getDispatcher().removeListener(liveAdapter);
		//取消注册蓝牙连接监听
		activity.unregisterReceiver(bluetoothReceiver);
	}

	//监听蓝牙连接状态改变广播
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver(){		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when the play mode is not LAN and the content is LIVECOUNTRY. Any other
			// playback, such as ONLINEAUDIO set by another search screen, ignores Bluetooth
			// changes.
			int mode = PlayControl.getInstance().getPlayMode();
			int type = PlayControl.getInstance().getPlayContent();
			//检查播放模式和播放内容
			if((PlayControl.LAN != mode)&&(PlayControl.LIVECOUNTRY == type)){
				//蓝牙状态改变
				if(intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)){
					//蓝牙状态
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
					// A missing extra defaults to 0, which is BluetoothAdapter.STATE_DISCONNECTED,
					// so it leads to pause. Connecting and disconnecting states trigger neither
					// branch.
					if(state == BluetoothAdapter.STATE_CONNECTED){
						//通知电台播放
						QtRadioPlayer.getInstance().play();
					}
					else if(state == BluetoothAdapter.STATE_DISCONNECTED){
						//通知电台暂停播放
						QtRadioPlayer.getInstance().pause();
					}
					
				}
			}
		}  		
	};
}
