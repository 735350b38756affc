/*
 * Shows a recommendation feed in a RecyclerView whose adapter holds a banner, discovery albums
 * from the SDK's CommonRequest and radio items from the app's own server. loadContent first puts a
 * banner on screen, either decoded from a protobuf response stored as hex in preferences or taken
 * from a bundled default. It then requests albums through the SDK, and banner pictures and music
 * through ServerRequests. Server replies arrive in dataListener, which is registered for two
 * command names in onCreateView and removed in onDestroyView; it refreshes the adapter and stores
 * the newest banner response for the next start. TipLayout replaces the list when offline or when
 * the album request fails, and tapping it reruns loadContent.
 */
package com.evvero.phone.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.protocol.ProtoMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.xm.XmCategoryAlbumListActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.adapter.HomeRecommendListAdapter;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.HexUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.MyImgScroll;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐Fragment
 */
public class HomeRecommendFragment extends Fragment{

    private final String TAG = HomeRecommendFragment.class.getSimpleName();

    private Activity activity;
    private HomeRecommendListAdapter adapter;
    private RecyclerView recyclerView;
    private PhoneAccountRuntime dataManager;
    private View rootView;
    private ImageView progressImage;

    private TipLayout tipLayout;

    /**
     * Values for showState. STATE_LOADED falls through to the default branch, which shows the list
     * and hides the tip.
     */
    private final int STATE_NO_NETWORK = 0;
    private final int STATE_LOAD_FAILED = 1;
    private final int STATE_LOADED = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, "onCreate");

        activity = getActivity();

        dataManager = PhoneApplication.getInstance().getAccountRuntime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        // The handlers are added before loadContent sends its server requests, and onDestroyView
        // removes the same pair.
        ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
        dispatcher.addUiHandler("music.GetRecommendPics", dataListener);
        dispatcher.addUiHandler("music.GetRecommendMusic", dataListener);
        // bindViews must run before loadContent because it creates the adapter and the views that
        // loadContent uses.
        bindViews(rootView);

        loadContent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
        dispatcher.removeUiHandler("music.GetRecommendPics", dataListener);
        dispatcher.removeUiHandler("music.GetRecommendMusic", dataListener);
    }

    /**
     * 加载内容
     */
    private void loadContent() {
        // When offline nothing is loaded, and only the no-network tip is shown.
        if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
            // The cached banner is the hex form of a serialized BannerResponse, written by
            // dataListener.
            String bannerResultText = PrefsUtils.getStringPref(activity, "scroll_img_recommend_pics_result", null);

            BannerData bannerData = null;

            if(bannerResultText != null) {
                byte[] data = HexUtils.hexToBytes(bannerResultText);
                try {
                    ProtoMessages.BannerResponse br = ProtoMessages.BannerResponse.parseFrom(data);
                    bannerData = BannerData.fromResponse(br);
                } catch (Exception e) {}
            }

            // A missing, unreadable or empty cached banner is replaced by a single-image banner
            // built from a bundled drawable.
            if (bannerData == null || bannerData.getItems() == null || bannerData.getItems().size() < 1) {
                bannerData = MyImgScroll.createResBanner(R.drawable.ic_default_banner);
            }

            adapter.setBanner(bannerData);
            adapter.notifyDataSetChanged();

            loadRecommendAlbums();

            // dataListener handles banner replies only when the request carries type 1.
            ServerRequests.getRecommendPics(dataManager.getAccount(), 1);
            ServerRequests.getRecommendMusic(dataManager.getAccount());
        } else {
            showState(STATE_NO_NETWORK);
        }
    }

    /**
     * Switches between the tip layout and the list. Each error state gives TipLayout its own
     * image, text and content visibility and hides the list; any other value hides the tip and
     * shows the list.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_NO_NETWORK:
                tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextOne("网络未连接");
                tipLayout.setTextTwo("你的手机没有连接网络,请检查后点击屏幕重新尝试");

                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                break;
            case STATE_LOAD_FAILED:
                tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                tipLayout.setImage(R.drawable.icon_bt_failed_show);
                tipLayout.setTextTwo("数据获取失败，点击屏幕重新加载");

                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                break;
            default:
                tipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews(View view) {
        adapter =new HomeRecommendListAdapter(activity);
        adapter.setClickListener(new HomeRecommendListAdapter.OnRecommendClickListener() {
            @Override
            public void onAlbumsClick(DiscoveryRecommendAlbums albums) {
                Intent i = new Intent(activity, XmCategoryAlbumListActivity.class);
                i.putExtra("BUNDLE_KEY_CATEGORY_ID", Long.valueOf(albums.getCategoryId()).longValue());
                i.putExtra("BUNDLE_KEY_CATEGORY_NAME", albums.getDisplayCategoryName());

                startActivity(i);
            }

            @Override
            public void onAlbumClick(Album album) {
                Intent i = new Intent(activity, XmTrackListActivity.class);
                i.putExtra("BUNDLE_KEY_ALBUM", album);

                activity.startActivity(i);
            }

            @Override
            public void onRadioClick(ProtoMessages.Item item) {
                Intent intent = new Intent(PhoneApplication.getInstance(), RadioMusicListActivity.class);
                RadioInfo radioInfo = new RadioInfo();
                radioInfo.setRadioId(item.getRadioId());
                radioInfo.setName(item.getName());
                radioInfo.setCoverUrl(item.getCoverUrl());
                intent.putExtra("radioInfo",radioInfo);
                boolean isSingerData = item.getType() == 2;
                intent.putExtra("isSingerRadioInfo",isSingerData);
                activity.startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressImage = (ImageView) rootView.findViewById(R.id.iv_progress);

        tipLayout = (TipLayout) view.findViewById(R.id.tip_layout);

        // The tip starts with the load-failed look and stays hidden until showState or an album
        // error shows it.
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is hidden while loadContent retries. showState or the album callbacks
                // show it again if that attempt fails, and onAlbumsLoaded keeps it hidden on
                // success.
                tipLayout.setVisibility(View.INVISIBLE);

                loadContent();
            }
        });

        tipLayout.setVisibility(View.GONE);
    }

    /**
     * 加载推荐专辑列表
     */
    private void loadRecommendAlbums() {
        // The progress image stays visible until one of the two callbacks hides it.
        progressImage.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();

        CommonRequest.getDiscoveryRecommendAlbums(params, new IDataCallBack<DiscoveryRecommendAlbumsList>() {
            @Override
            public void onSuccess(DiscoveryRecommendAlbumsList discoveryRecommendAlbumsList) {
                onAlbumsLoaded(discoveryRecommendAlbumsList);
            }

            @Override
            public void onError(int i, String s) {
                // On failure the list is replaced by the load-failed tip, and its second text is
                // then set to the clickable retry wording.
                progressImage.setVisibility(View.GONE);

                showState(STATE_LOAD_FAILED);

                Toast.makeText(activity, "加载数据失败！", Toast.LENGTH_SHORT).show();
                tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after each successful album request, including one started from the tip.
     */
    private void onAlbumsLoaded(DiscoveryRecommendAlbumsList albumsList) {
        progressImage.setVisibility(View.GONE);

        showState(STATE_LOADED);

        List<DiscoveryRecommendAlbums> albums = albumsList.getDiscoveryRecommendAlbumses();
        adapter.addAlbums(albums);
        adapter.notifyDataSetChanged();

        recyclerView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * One handler serves both server commands, which are told apart by the response's command
     * name. Failed replies are ignored, so the cached or default banner and any earlier radios
     * stay on screen.
     */
    UiResultListener dataListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
            String cmdName = response.getCmdName();
            if(cmdName.equals("music.GetRecommendPics")) {
                if(success) {
                    // Only type 1 replies update this feed. A banner with no items leaves the
                    // current one in place, but its bytes are still saved, so the next loadContent
                    // falls back to the default banner.
                    int type = (int)request.getExtra("type");
                    if(type == 1) {
                        ProtoMessages.BannerResponse bannerResponse = (ProtoMessages.BannerResponse)data;
                        BannerData bannerData = BannerData.fromResponse(bannerResponse);
                        if(bannerData.getItems() != null && bannerData.getItems().size() > 0) {
                            adapter.setBanner(bannerData);
                            adapter.notifyDataSetChanged();
                        }

                        Log.d(TAG, bannerData.toJson());

                        // Stored as hex because the preference holds a string; loadContent
                        // reverses this with hexToBytes and parseFrom.
                        String bannerResultText = HexUtils.bytesToHex(bannerResponse.toByteArray());
                        PrefsUtils.setStringPref(activity, "scroll_img_recommend_pics_result", bannerResultText);
                    }
                }
            } else if(cmdName.equals("music.GetRecommendMusic")) {
                if(success) {
                    ProtoMessages.TitledItems items = (ProtoMessages.TitledItems)data;
                    // Radios are added only when the reply carries an item list.
                    if(items != null && items.getItems() != null) {
                        adapter.addRadios(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
}
