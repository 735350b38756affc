/*
 * Builds a page of a banner plus grouped music items, and keeps a list of file ids in step with
 * download results and dispatched events. onCreateView registers netListener for the banner and
 * classified-music commands, adds taskListener, MusicSyncTask and EventDispatcher registrations,
 * builds the views, paints the cached banner and seeds the ids; onDestroyView undoes each
 * registration. The grouped items come straight from the reply's GroupList, and nothing is read
 * from the database for the list. A failed classified-music reply changes nothing on screen.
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

import app.protocol.ProtoMessages;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.adapter.HomeMusicListAdapter;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.HexUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

public class HomeMusicFragment extends Fragment implements SyncListener, EventDispatcher.Listener {

    private final String tag = "HomeMusicFragment";

    /**
     * Host activity from getActivity(); the Context for preferences and the adapter, and the one
     * that starts RadioMusicListActivity.
     */
    private Activity activity;

    //适配器
    private HomeMusicListAdapter musicListAdapter;

    private RecyclerView recyclerView;

    /**
     * Account runtime, set in onCreate before onCreateView uses it for requests and the db helper.
     */
    private PhoneAccountRuntime appData;

    private TipLayout failedLayout;

    /**
     * Count of ids added by the last loadFavoriteFileIds run.
     */
    private int requestCount = 0;

    /**
     * Ids kept as String.valueOf(getFileId()), so every add, contains and remove converts the same
     * way.
     */
    private List<String> favoriteFileIds = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "onCreate");
        activity = getActivity();
        PhoneApplication phoneApplication = PhoneApplication.getInstance();
        appData = phoneApplication.getAccountRuntime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_music, container, false);

        ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();

        // One netListener serves both commands; onDestroyView removes the same two pairs.
        resultManager.addUiHandler("music.GetRecommendPics", netListener);
        resultManager.addUiHandler("music.GetClassifiedMusic", netListener);

        //注册下载监听器
        AbstractDownloadTask.addListener(taskListener);

        MusicSyncTask.addListener(this);
        EventDispatcher.getInstance().addListener(this);
        taskListener.registerHandlerClass(FileDownloadHandler.class);
        taskListener.registerHandlerClass(RadioDownloadTask.class);

        // The views and adapter must exist before loadBannerCache writes the banner into
        // musicListAdapter.
        initViews(view);

        loadBannerCache();

        loadFavoriteFileIds();

        return view;
    }


    private void initViews(View view) {
        //列表
        recyclerView = (RecyclerView) view.findViewById(R.id.radio_list_list);
        // itemClickListener is a field initializer, so it is already set when onCreateView calls
        // this.
        musicListAdapter = new HomeMusicListAdapter(activity, itemClickListener);
        musicListAdapter.addMenuItem();
        recyclerView.setAdapter(musicListAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        failedLayout = (TipLayout) view.findViewById(R.id.radio_list_failed_layout);
        failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedLayout.setImage(R.drawable.icon_bt_failed_show);
        failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // The retry link shows the connecting text and reruns loadBannerCache, which resends both
        // requests.
        failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedLayout.setTextTwo("连接中...");
                loadBannerCache();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //移除
        AbstractDownloadTask.removeListener(taskListener);
        MusicSyncTask.removeListener(this);
        EventDispatcher.getInstance().removeListener(this);

        ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
        resultManager.removeUiHandler("music.GetRecommendPics", netListener);
        resultManager.removeUiHandler("music.GetClassifiedMusic", netListener);
    }


    /**
     * Turns the tapped protobuf item into a RadioInfo carrying only the radio id, name and cover
     * URL, and opens RadioMusicListActivity; isSingerRadioInfo is the boolean item.getType() == 2,
     * so type 2 gives true and any other type false.
     */
    HomeMusicListAdapter.RadioClickListener itemClickListener = new HomeMusicListAdapter.RadioClickListener() {
        @Override
        public void onRadioClick(ProtoMessages.Item item) {
            // The Intent is built with the application context but started from activity.
            Intent intent = new Intent(PhoneApplication.getInstance(), RadioMusicListActivity.class);
            RadioInfo radioInfo = new RadioInfo();
            radioInfo.setRadioId(item.getRadioId());
            radioInfo.setName(item.getName());
            radioInfo.setCoverUrl(item.getCoverUrl());
            intent.putExtra("radioInfo", radioInfo);
            intent.putExtra("isSingerRadioInfo", item.getType() == 2);
            activity.startActivity(intent);
        }
    };


    /**
     * Banner replies apply only when successful with request type 2; classified-music replies
     * apply only when successful with a non-null GroupList and groups, and failures are dropped
     * without a message or state change.
     */
    UiResultListener netListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean isOk, Object data) {
            String cmd = response.getCmdName();
            if (cmd.equals("music.GetRecommendPics")) {
                // The extra is an unboxed Integer, so every banner request seen here must carry
                // type.
                if (isOk && (Integer) request.getExtra("type") == 2) { //音乐页
                    ProtoMessages.BannerResponse bannerResponse = (ProtoMessages.BannerResponse) data;
                    BannerData bannerData = BannerData.fromResponse(bannerResponse);
                    // An empty reply keeps the banner shown but is still cached, so the next
                    // loadBannerCache falls back to the default drawable.
                    if (bannerData.getItems() != null && bannerData.getItems().size() > 0) {
                        musicListAdapter.setBanner(bannerData);
                        musicListAdapter.notifyDataSetChanged();
                    }
                    // Stored as hex of the serialized protobuf, which loadBannerCache decodes with
                    // hexToBytes and parseFrom.
                    String json = HexUtils.bytesToHex(bannerResponse.toByteArray());
                    PrefsUtils.setStringPref(activity, "scroll_img_music_pics_result", json);

                }
            } else if (cmd.equals("music.GetClassifiedMusic")) {
                if (isOk) {
                    ProtoMessages.GroupList list = (ProtoMessages.GroupList) data;
                    if (list != null && list.getGroups() != null) {
                        // The groups replace the adapter's classified items and the whole list is
                        // redrawn.
                        musicListAdapter.setClassifiedItems(list.getGroups());
                        musicListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    /**
     * Paints the cached or default banner, then sends the type 2 banner request and the
     * classified-music request, whose replies reach netListener.
     */
    private void loadBannerCache() {
        BannerData bannerData = null;
        //从缓存中读取，设置给banner
        String json = PrefsUtils.getStringPref(activity, "scroll_img_music_pics_result", null);
        if (json != null) {
            byte[] data = HexUtils.hexToBytes(json);
            // Decode or parse errors are swallowed, leaving null for the fallback below.
            try {
                bannerData = BannerData.fromResponse(ProtoMessages.BannerResponse.parseFrom(data));
            } catch (Exception ignored) {
            }
        }
        // No cache, a bad cache or zero items all give a single-image banner from
        // ic_default_banner.
        if (bannerData == null || bannerData.getItems() == null || bannerData.getItems().size() < 1) {
            bannerData = MyImgScroll.createResBanner(R.drawable.ic_default_banner);
        }
        musicListAdapter.setBanner(bannerData);
        musicListAdapter.notifyDataSetChanged();

        ServerRequests.getRecommendPics(appData.getAccount(), 2); //音乐页
        ServerRequests.getClassifiedMusic(appData.getAccount());
    }

    @Override
    public void onCancel(int type, Object cmd) {

    }

    @Override
    public void onFail(int type, Object cmd, int code) {
    }

    @Override
    public void onSuccess(int type, Object cmd) {

    }

    /**
     * Event 1 removes one occurrence of each listed file id, and its data must be a List of
     * RadioFileInfo; event 2 and other ids change nothing.
     */
    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == 2) {
        } else if (eventId == 1) {
            List<RadioFileInfo> fileList = (List<RadioFileInfo>) data;
            for (RadioFileInfo fileInfo : fileList) {
                if (favoriteFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
                }
            }
        }
    }

    /**
     * Collects the ids of files with status 3, 2 or 4 (1 is passed as the last argument) and sync
     * flag 0. requestCount becomes how many were added. The list is cleared first, then refilled.
     */
    private void loadFavoriteFileIds() {
        favoriteFileIds.clear();
        List<Integer> sourceFileType1 = new ArrayList<Integer>();
        sourceFileType1.add(3);
        sourceFileType1.add(2);
        sourceFileType1.add(4);

        List<RadioFileInfo> fileList = RadioDao.getFilesByStatusIn(appData.getDbHelper(), sourceFileType1, 1);
        int count = 0;
        for (RadioFileInfo fileInfo : fileList) {
            if (fileInfo.getFileSyncFlag() == 0) {
                favoriteFileIds.add(String.valueOf(fileInfo.getFileId()));
                count++;
            }
        }
        requestCount = count;
    }

    /**
     * Only results with a RadioFileInfo attachment count: 2002 adds the id once, 2004 and 2006
     * remove it, other codes do nothing, and each edit is posted to the handler from
     * getMainHandler().
     */
    private HandlerRegistry taskListener = new HandlerRegistry() {
        @Override
        public void onResult(int state, TransportMessage message) {
            //载体信息
            final RadioFileInfo info = (RadioFileInfo) message.attachment;
            if (info != null) {
                final String url = message.url;
                switch (state) {
                    case 2002:
                        PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // contains keeps repeated 2002 results from duplicating an id.
                                if (!favoriteFileIds.contains(String.valueOf(info.getFileId()))) {
                                    favoriteFileIds.add(String.valueOf(info.getFileId()));
                                }
                            }
                        });
                        break;
                    case 2005:
                    case 2007:
                        break;
                    case 2006:
                        PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Does nothing when the id is absent, since remove just returns
                                // false.
                                if (favoriteFileIds.remove(String.valueOf(info.getFileId()))) {
                                }
                            }
                        });
                        break;
                    case 2003:
                        break;
                    case 2004:
                        PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (favoriteFileIds.remove(String.valueOf(info.getFileId()))) {
                                }
                            }
                        });
                        break;
                }
            }
        }
    };
}
