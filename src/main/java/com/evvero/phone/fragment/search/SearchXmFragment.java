/*
 * Searches an online audio catalogue through the CommonRequest SDK and shows matching albums and
 * tracks in one RecyclerView. startSearch calls searchAlbums, whose success callback clears the
 * adapter, adds the albums and then calls searchTracks, so tracks are always loaded after albums;
 * each request asks for three items. searchSeq numbers every search, and callbacks from an older
 * search compare their captured number and return early, so only the newest keyword's replies
 * reach the adapter. Clicks open album, track-list or "more" screens, which reuse lastSearchKey
 * and categoryId, or hand one track to the music bar dispatcher to play.
 */
package com.evvero.phone.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.activity.xm.XmSearchMoreAlbumsActivity;
import com.evvero.phone.activity.xm.XmSearchMoreTracksActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.adapter.XmSearchResultListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchXmFragment extends SearchFragment implements View.OnClickListener {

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
    private RecyclerView recyclerView;
    /**
	 * 加载视图
     */
    private View loadingView;
    /**
     * 搜索结果适配器
     */
    private XmSearchResultListAdapter resultAdapter;

    /**
     * Set in searchAlbums from pendingKeyword before that field is cleared, so it always holds the
     * keyword of the most recent search.
     */
    private String lastSearchKey;//保存上次的搜索关键字，给两个”更多“页面用

    private final String tag = "SearchXmFragment";

    /**
     * 待搜索关键字
     */
    private String pendingKeyword = "";

    /**
     * 当前搜索序号
     */
    private int searchSeq = 0;

    /**
     * 分类id
     */
    private long categoryId = 0L;

	/**
	 * Results arrive through SDK callbacks, so no dispatcher handler is registered here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//获取activity
		activity = (SearchActivity)getActivity();
        //获取session
        session = PhoneApplication.getInstance().getAccountRuntime();
	}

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
		View view = inflater.inflate(R.layout.fragment_search_xm, container, false);
		//初始化试图
		initViews(view);

        // Sends a keyword that was stored while no session was available.
        if (!TextUtils.isEmpty(pendingKeyword)) {
            startSearch(pendingKeyword);
        }
		return view;
	}

    @Override
    public void startSearch(String key) {
        // The keyword is cleared inside searchAlbums, not here. With no session it stays pending
        // for the next onCreateView.
        pendingKeyword = key;
        if (session != null) {
            setViewState(1);
            //请求搜索
            searchAlbums(pendingKeyword);
        }
    }

    private void searchAlbums(final String key) {
        // pendingKeyword was just set to key by startSearch, so lastSearchKey matches the keyword
        // being searched.
        lastSearchKey = pendingKeyword;
        pendingKeyword = "";
        // Pre-increment gives each search a new number. For example, searching "a" and then "b"
        // gives 1 and 2; when the reply for "a" arrives, 1 != 2 and it is dropped.
        final int seq = ++searchSeq;

        //page和count固定
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", key);
        params.put("page", "1");
        // Only the first page of three albums is fetched; the full list is left to the "more"
        // screen.
        params.put("count", "3");

        CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                if (seq != searchSeq) {
                    return;
                }
                onAlbumsLoaded(searchAlbumList);
            }

            @Override
            public void onError(int i, String s) {
                if (seq != searchSeq) {
                    return;
                }
                // An album error stops the chain: no track search runs, and the failure tip is
                // shown.
                showResultState(false);
            }

            public void onAlbumsLoaded(SearchAlbumList xmSearchAlbums) {
                // Clearing first keeps items from a previous keyword out of the new results.
                resultAdapter.clearItems();
                resultAdapter.addAlbums(xmSearchAlbums);
                // The track search starts only after the albums are in the adapter, so albums come
                // first in the list.
                searchTracks(key);
            }
        });
    }
    private void searchTracks(String key) {
        // The number is read without incrementing, so the track request shares its album request's
        // number and is dropped with it if a newer search starts.
        final int seq = searchSeq;
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", key);
        // categoryId is never changed in this class, so 0 is always sent here and to the "more"
        // screens.
        params.put("category_id", String.valueOf(categoryId));
        params.put("page", "1");
        params.put("count", "3");
        CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                if (seq != searchSeq) {
                    return;
                }
                onTracksLoaded(searchTrackList);
            }

            @Override
            public void onError(int i, String s) {
                if (seq != searchSeq) {
                    return;
                }
                // A track error still shows the albums already added as a successful result; with
                // no albums, showResultState shows the tip.
                resultAdapter.notifyDataSetChanged();
                showResultState(true);
            }

            public void onTracksLoaded(SearchTrackList xmSearchTracks) {
                resultAdapter.addTracks(xmSearchTracks);
                resultAdapter.notifyDataSetChanged();
                showResultState(true);
            }
        });
    }

    private void showResultState(boolean success){
        // A failure and a success with no results both end here and show the same "搜索失败" text.
        if(success && resultAdapter.getResultCount() > 0) {//获取数据成功且有结果
            setViewState(0);
        }else {
            setViewState(2); //提示文字
            tipLayout.setTextTwo("搜索失败");
        }
    }

	/**
	 * 初始化试图
	 */
    private void initViews(View view)
    {
    	//获取试图
    	recyclerView = (RecyclerView) view.findViewById(R.id.main_search_list);
        loadingView = view.findViewById(R.id.v_loading);
    	//提示框
        tipLayout = (TipLayout) view.findViewById(R.id.main_search_tip_layout);
        //设置显示层
        tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_no_search_tip);
        tipLayout.setTextOne("无匹配");
        tipLayout.setTextTwo("没有搜索到相关音乐");

        CommonUtils.getScreenDensity(activity);
        // Unregistering the previous adapter first keeps it from staying registered when the
        // view is created again.
        MusicBarManager.getDispatcher().removeListener(resultAdapter);
        resultAdapter = new XmSearchResultListAdapter(activity);
        // Item changes do not resize the RecyclerView itself, so layout can skip remeasuring it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setListener(new XmSearchResultListAdapter.ResultClickListener() {
            @Override
            public void onAlbumListMoreClick(SearchAlbumList mSearchAlbumList) {
                //查看更多专辑
                Intent moreSearchAlbums = new Intent(activity, XmSearchMoreAlbumsActivity.class);
                // The "more" screen gets the category id and the last keyword under these keys to
                // run its own search.
                moreSearchAlbums.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                moreSearchAlbums.putExtra("BUNDLE_KEY_SEARCH_KEY", lastSearchKey);
                activity.startActivity(moreSearchAlbums);
            }

            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(activity, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                activity.startActivity(intent);
            }

            @Override
            public void onTrackListMoreClick(SearchTrackList mSearchTrackList) {
                //查看更多声音
                Intent moreSearchTracks = new Intent(activity, XmSearchMoreTracksActivity.class);
                moreSearchTracks.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                moreSearchTracks.putExtra("BUNDLE_KEY_SEARCH_KEY", lastSearchKey);
                activity.startActivity(moreSearchTracks);
            }

            @Override
            public void onTrackClick(Track track) {
                List<Track> trackList = new ArrayList<Track>();
                trackList.add(track);
                // Switching the play content to ONLINEAUDIO makes PlayControl checks elsewhere,
                // such as the LIVECOUNTRY check in the live search Bluetooth receiver, stop
                // matching live playback.
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("track_list", trackList);//音乐列表
                // A one-item list always starts at index 0; list_type 2 is passed on to the
                // dispatcher unchanged.
                data.put("start_index", 0);//开始播放的索引
                data.put("list_type", 2);//列表类型
                MusicBarManager.getDispatcher().playTrackList(data);
            }
        });
        // Registered after the click listener is set; onDestroy, or the next initViews, removes it
        // from the dispatcher.
        MusicBarManager.getDispatcher().addListener(resultAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        //设置RecyclerView 的ItemDecoration,实现分隔条的效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // ItemDivider draws the separators between result rows.
        recyclerView.addItemDecoration(new ItemDivider(activity));
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}

    /**
     * State 0 shows the list, 1 shows the loading view, and any other value shows the tip. The
     * loading view becomes INVISIBLE, keeping its layout space.
     */
    private void setViewState(int state)
    {
        if(state == 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
        }
        else if (1 == state)
        {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);

        }
        else
        {
            recyclerView .setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the adapter listener is removed, because this fragment registers no dispatcher
		// handler or receiver.
		MusicBarManager.getDispatcher().removeListener(resultAdapter);
	}

}
