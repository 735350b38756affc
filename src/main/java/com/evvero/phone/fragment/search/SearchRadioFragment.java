/*
 * Shows radio search results for the "music.SearchRadio" command. startSearch sends the request
 * through ServerRequests.searchRadio, and searchListener, registered in onCreate and removed in
 * onDestroy, turns the PbRadioList that arrives as the reply's extra object into RadioInfo items
 * for a RadioAdapter. A keyword that arrives before a session exists waits in pendingKeyword until
 * onCreateView replays it. setViewState chooses between the list, the loading view and the tip,
 * and tapping a row opens RadioMusicListActivity for that radio.
 */
package com.evvero.phone.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.protocol.ProtoMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.adapter.RadioAdapter;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;
import java.util.List;

public class SearchRadioFragment extends SearchFragment implements View.OnClickListener {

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
    private RadioAdapter radioAdapter;

    private final String tag = "SearchLiveFragment";

    /**
     * 待搜索关键字
     */
    private String pendingKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//获取activity
		activity = (SearchActivity)getActivity();
        //获取session
        session = PhoneApplication.getInstance().getAccountRuntime();
        // Registered before any view exists. The same listener instance must be passed when
        // onDestroy removes it.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("music.SearchRadio", searchListener);
	}

	/**
	 * Runs before onCreate, so the activity and session are set as soon as the fragment is
	 * attached.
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
		View view = inflater.inflate(R.layout.fragment_search_radio, container, false);
		//初始化试图
		initViews(view);

        // Sends a keyword left pending by an earlier startSearch call that had no session.
        if (!TextUtils.isEmpty(pendingKeyword)) {
            startSearch(pendingKeyword);
        }
		return view;
	}

    @Override
    public void startSearch(String key) {
        pendingKeyword = key;
        // Without a session the keyword stays pending for the next onCreateView.
        if (session != null) {
            setViewState(1);
            //请求搜索
            ServerRequests.searchRadio(session.getAccount(), pendingKeyword);
            pendingKeyword = "";
        }
    }


    UiResultListener searchListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest ooRequest, ServerResponse ooResponse, boolean success, Object addObject) {
            // 搜索请求返回
            if (ooResponse.getCmdName().equals("music.SearchRadio"))
            {
                if(success)
                {
                    // The parsed reply comes in through addObject and not the response body. A
                    // null wrapper or a null item list leaves radios empty, which leads to the
                    // no-result tip.
                    ProtoMessages.PbRadioList wrapper = (ProtoMessages.PbRadioList) addObject;
                    List<RadioInfo> radios = new ArrayList<RadioInfo>();

                    if (wrapper != null && wrapper.getItems() != null) {
                        for (ProtoMessages.PbRadioInfo item : wrapper.getItems()) {
                            // Each protobuf item is converted one-to-one, so the list order
                            // follows the reply order.
                            radios.add(RadioInfo.createRadioInfoByPbRadioInfo(item));
                        }
                    }
                        // The adapter content is replaced before showResultState reads getCount to
                        // choose between the list and the tip.
                        radioAdapter.setRadios(radios);
                        showResultState(true);
                }
                else
                {
                    showResultState(false);
                    Toast.makeText(activity,"获取数据失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Three outcomes: a success with items shows the list, a success with none shows the
     * "没有搜索到相关专辑" tip, and a failure shows "搜索失败".
     */
    private void showResultState(boolean success){
        if(success){//获取数据成功
            if(radioAdapter.getCount() > 0){
                setViewState(0); //有结果
            }else{
                setViewState(2);//提示文字
                tipLayout.setTextTwo("没有搜索到相关专辑");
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
        // Default tip content before any search has run. Later results change only the second text
        // line.
        tipLayout.setImage(R.drawable.icon_no_search_tip);
        tipLayout.setTextOne("无匹配");
        tipLayout.setTextTwo("没有搜索到相关电台");

        //创建适配器
		// Unregistering the previous adapter first keeps it from staying registered when the
		// view is created again.
		MusicBarManager.getDispatcher().removeListener(radioAdapter);
        radioAdapter = new RadioAdapter(activity);
		// The new adapter follows music bar dispatcher events; onDestroy removes it.
		MusicBarManager.getDispatcher().addListener(radioAdapter);
        listView.setAdapter(radioAdapter);

        //设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added, so position maps straight onto getRadios().
				RadioInfo radio = radioAdapter.getRadios().get(position);
                Intent intent = new Intent(activity, RadioMusicListActivity.class);
                intent.putExtra("radioInfo", radio);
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
     * loading view becomes INVISIBLE and keeps its space, while the others use GONE.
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
        // Undoes both registrations, the command handler from onCreate and the adapter listener
        // from initViews.
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.SearchRadio", searchListener);
        MusicBarManager.getDispatcher().removeListener(radioAdapter);
	}
}
