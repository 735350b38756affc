/*
 * Builds a page of a banner plus category radios, and keeps a list of file ids in step with
 * download results and dispatched events. onCreateView registers netListener for two server
 * commands, adds taskListener and registers this fragment with MusicSyncTask and EventDispatcher,
 * then builds the views, paints the cached banner and seeds the ids; onDestroyView removes each
 * registration, so the two must stay paired. loadBannerCache shows a hex-encoded protobuf banner
 * cached in preferences, or a drawable fallback, and then sends the banner and category requests.
 * netListener caches each type 3 banner reply and, for TabId 4, reloads categories from RadioDao
 * or shows a failure state.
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
import com.evvero.phone.adapter.HomeChildrenRadioListAdapter;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.HexUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

public class HomeChildrenFragment extends Fragment implements SyncListener, EventDispatcher.Listener {
    private Activity activity;

    private final String tag = "HomeChildrenFragment";

    //适配器
    private HomeChildrenRadioListAdapter radioListAdapter;

    private RecyclerView recyclerView;

    /**
     * Account runtime, set in onCreate; it supplies the account for server requests and the db
     * helper for RadioDao, and the fragment lifecycle runs onCreate before onCreateView uses it.
     */
    private PhoneAccountRuntime appData;

    /**
     * Error and retry view shown in place of recyclerView by showState; its second text line is
     * the clickable retry link.
     */
    private TipLayout failedLayout;

    private int requestCount = 0;

    /**
     * File ids stored as String.valueOf(getFileId()), so every lookup and removal must convert the
     * same way; seeded by loadFavoriteFileIds, then edited by taskListener and onEvent.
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

        // Both commands go to the one netListener, which branches on response.getCmdName();
        // onDestroyView removes exactly these two pairs.
        ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
        resultManager.addUiHandler("music.GetRecommendPics", netListener);
        resultManager.addUiHandler("music.GetCategoryRadioList", netListener);

        //注册下载监听器
        AbstractDownloadTask.addListener(taskListener);

        MusicSyncTask.addListener(this);
        EventDispatcher.getInstance().addListener(this);

        taskListener.registerHandlerClass(FileDownloadHandler.class);
        taskListener.registerHandlerClass(RadioDownloadTask.class);

        // initViews must come first: it creates radioListAdapter and failedLayout, which
        // loadBannerCache writes to straight away.
        initViews(view);

        loadBannerCache();

        loadFavoriteFileIds();

        return view;
    }

    private void initViews(View view) {
        //列表
        recyclerView = (RecyclerView) view.findViewById(R.id.radio_list_list);
        // A radio click opens RadioMusicListActivity with the tapped RadioInfo and
        // isSingerRadioInfo put as the int 1.
        radioListAdapter = new HomeChildrenRadioListAdapter(activity, new HomeChildrenRadioListAdapter.RadioClickListener() {
            @Override
            public void onRadioClick(RadioInfo radioInfo) {
                Intent intent = new Intent(activity, RadioMusicListActivity.class);
                intent.putExtra("radioInfo", radioInfo);
                intent.putExtra("isSingerRadioInfo", 1);
                activity.startActivity(intent);
            }
        });
        recyclerView.setAdapter(radioListAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        failedLayout = (TipLayout) view.findViewById(R.id.radio_list_failed_layout);
        failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedLayout.setImage(R.drawable.icon_bt_failed_show);
        failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // The retry link switches to the connecting text and reruns loadBannerCache, which
        // repaints the cached banner and sends both requests again.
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
        AbstractDownloadTask.removeListener(taskListener);
        MusicSyncTask.removeListener(this);
        EventDispatcher.getInstance().removeListener(this);

        ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
        resultManager.removeUiHandler("music.GetRecommendPics", netListener);
        resultManager.removeUiHandler("music.GetCategoryRadioList", netListener);
    }

    /**
     * Handles replies for both registered commands. A banner reply is applied only if it succeeded
     * and its request carried type 3, so a banner fetched with the same command name for another
     * type is ignored; a category reply is handled only when its request carried TabId 4.
     */
    UiResultListener netListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean isOk, Object data) {
            String cmd = response.getCmdName();
            if (cmd.equals("music.GetRecommendPics")) {
                // The type extra is cast to Integer and unboxed, so a banner request reaching this
                // listener must carry it; the same holds for TabId below.
                if (isOk && (Integer) request.getExtra("type") == 3) { //儿童广播页
                    ProtoMessages.BannerResponse bannerResponse = (ProtoMessages.BannerResponse) data;
                    BannerData bannerData = BannerData.fromResponse(bannerResponse);
                    // An empty reply leaves the current banner on screen but is still cached
                    // below, so the next loadBannerCache finds zero items and uses the default
                    // drawable.
                    if (bannerData.getItems() != null && bannerData.getItems().size() > 0) {
                        radioListAdapter.setBannerData(bannerData);
                        radioListAdapter.notifyDataSetChanged();
                    }
                    // The reply is serialized and stored as a hex string preference;
                    // loadBannerCache turns it back with hexToBytes and BannerResponse.parseFrom.
                    String json = HexUtils.bytesToHex(bannerResponse.toByteArray());
                    PrefsUtils.setStringPref(activity, "scroll_img_children_pics_result", json);
                }
            } else if (cmd.equals("music.GetCategoryRadioList")) {
                int tabId = (Integer) request.getExtra("TabId");
                if (tabId == 4) {
                    if (isOk) {
                        // On success the categories are read from RadioDao rather than from the
                        // reply's data object.
                        loadCategoryRadios();
                    } else {
                        //显示网络不好，本地的或缓存的
                        showState(radioListAdapter.getDataCount());
                        ToastUtil.showToast("网络状况不好，无法获取在线歌曲");
                    }
                }
            }
        }};


    /**
     * Replaces the adapter's categories with the rows RadioDao returns for tab 4 and redraws the
     * whole list.
     */
    public void loadCategoryRadios() {
        List<CategoryInfo> categoryList = RadioDao.getCategoriesByTab(appData.getDbHelper(), 4);
        radioListAdapter.setCategoryData(categoryList);
        radioListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows whatever banner is available at once, then requests fresh data; the replies arrive
     * later in netListener, which may replace the banner and categories.
     */
    private void loadBannerCache() {
        BannerData bannerData = null;
        //从缓存中读取，设置给banner
        String json = PrefsUtils.getStringPref(activity, "scroll_img_children_pics_result", null);
        if (json != null) {
            byte[] data = HexUtils.hexToBytes(json);
            // Any exception from hex decoding or protobuf parsing is swallowed and leaves
            // bannerData null, which the check below turns into the fallback.
            try {
                bannerData = BannerData.fromResponse(ProtoMessages.BannerResponse.parseFrom(data));
            } catch (Exception ignored) {
            }
        }
        // A missing, unparsable or empty cache all lead to a banner built from the single
        // ic_default_banner drawable.
        if (bannerData == null || bannerData.getItems() == null || bannerData.getItems().size() < 1) {
            bannerData = MyImgScroll.createResBanner(R.drawable.ic_default_banner);
        }
        radioListAdapter.setBannerData(bannerData);
        radioListAdapter.notifyDataSetChanged();
        // Requests banner type 3, the only type netListener applies on this page.
        ServerRequests.getRecommendPics(appData.getAccount(), 3);

        // The user id and index 4 go to CommonUtils to pick the radio-list id; 4 is passed again
        // as the last argument of the category request.
        long session = appData.getAccount().getUserId();
        int tabId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(), session, 4);
        ServerRequests.getCategoryRadioList(appData.getAccount(), tabId, 4);
    }

    /**
     * 0 shows the retry prompt, -1 the connecting text, any other value the list; each branch
     * shows exactly one of failedLayout and recyclerView.
     */
    private void showState(int type) {
        if (type == 0) {
            failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            failedLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (type == -1) {
            failedLayout.setTextTwo("连接中...");
            failedLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }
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
     * Only event 1 changes state: for each file in its list one occurrence of that id is removed
     * from favoriteFileIds; event 2 and other ids are ignored, and data must be a List of
     * RadioFileInfo for event 1.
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
     * Seeds favoriteFileIds with files of status 3, 2 or 4 (1 is passed as the last argument)
     * whose sync flag is 0. requestCount ends up as the number of ids added, e.g. 3 matching files
     * with one flagged non-zero gives 2. The list is cleared first, then refilled.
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
     * Download result callback keyed by state code. Results without a RadioFileInfo attachment are
     * dropped; 2002 adds the file id when absent, 2004 and 2006 remove it, and 2003, 2005, 2007
     * and unlisted codes change nothing. Each edit is posted to the handler from getMainHandler(),
     * so edits from here run in posting order on that handler's thread.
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
                                // The contains check keeps a repeated 2002 for the same file from
                                // adding a second copy.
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
