/*
 * Shows two pages in a pager: page 0 lists downloads on the center device and page 1 lists
 * downloads on the phone. The header tabs and swiping both set pageType and then call updateTabs,
 * which restyles the tabs and reloads the chosen page's list. The shared syncNumberView badge is
 * written from several places: the initial media count, the sync index listener, a database
 * recount of files with status 7 and sync flag 0, and an increment for each download result with
 * command 2004. Listeners are registered at the end of initViews and removed in releaseListeners.
 * onResume sends sendEnableDownloadProcNotify with true for the account, and onPause sends it with
 * false.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.MyViewPagerAdapter;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.event.MusicSyncPanel;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.SyncStatusManager;
import com.evvero.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadManageActivity extends AbsActivityLogin implements View.OnClickListener, SyncListener {

    private View centerPage;

    private View phonePage;

    private Context context;

    private List<View> pages;

    private ViewPager viewPager;

    private ImageView backButton;

    private RelativeLayout syncManageLayout;

    private TextView syncNumberView;

    private TextView downloadCenterButton;

    private TextView downloadPhoneButton;

    /**
     * Both page controllers are built in onAccountReady before initViews binds their views, and
     * they are released in releaseListeners.
     */
    private DownloadListPresenter phonePageController;

    private DownloadListController centerPageController;

    /**
     * 0 selects the center page and any other value selects the phone page. The value is also the
     * pager index, because pages holds the center page first and the phone page second.
     */
    private int pageType = 0;

    /**
     * Reset from the database by refreshDownloadCount and incremented on the main handler by
     * downloadListener, so the badge shows the recount plus the results that arrived after it.
     */
    private int downloadCount = 0;

    /**
     * 手机下载的结果监听.
     */
    private HandlerRegistry downloadListener = new HandlerRegistry() {

        @Override
        public void onResult(int actionCommand, TransportMessage tm) {
            RadioFileInfo fileInfo = (RadioFileInfo) tm.attachment;
            // Results without an attachment are ignored.
            if (fileInfo != null) {
                Handler mMainHandler = PhoneApplication.getInstance().getMainHandler();
                // Only command 2004 counts. The file is marked status 7, the same status
                // refreshDownloadCount queries, and the increment and badge update are posted to
                // the main handler so the view is changed on that handler's thread.
                if (actionCommand == 2004) {
                    fileInfo.setStatus(7);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateBadge(++downloadCount);
                        }
                    });
                }
            }
        }
    };

    /***
     * 同步徽章监听.
     */
    SyncStatusManager.IndexListener badgeListener = new SyncStatusManager.IndexListener() {
        @Override
        public void onIndexChanged(int index) {
            // Counts above 99 show as "99+" (for example 150), and zero or negative counts hide
            // the badge. updateBadge writes the same view, so whichever source reports last
            // decides what is shown.
            if (index > 0) {
                syncNumberView.setVisibility(View.VISIBLE);
                if (index > 99) {
                    syncNumberView.setText("99+");
                } else {
                    syncNumberView.setText(String.valueOf(index));
                }
            } else {
                syncNumberView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.download_manage_activity);
        context = this;

        // The controllers must exist before initViews, which binds them to the inflated pages.
        phonePageController = new DownloadListPresenter(this, account);
        centerPageController = new DownloadListController(this, account);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to the center page when the extra is absent.
            pageType = intent.getIntExtra("bundle_key_page_type", 0);
        }

        initViews();
        // Must run after initViews because it uses the pager and the tab buttons.
        updateTabs();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.main_search_back);

        syncManageLayout = (RelativeLayout) findViewById(R.id.sync_manage_layout);

        syncNumberView = (TextView) findViewById(R.id.sync_number);

        downloadCenterButton = (TextView) findViewById(R.id.download_center_button);
        downloadPhoneButton = (TextView) findViewById(R.id.download_phone_button);

        centerPage = LayoutInflater.from(DownloadManageActivity.this).inflate(R
                .layout.download_center_page, null);

        phonePage = LayoutInflater.from(DownloadManageActivity.this).inflate(R
                .layout.download_phone_page, null);

        // The order fixes the indexes: center is 0 and phone is 1, matching pageType and
        // onPageSelected.
        pages = new ArrayList<View>();
        pages.add(centerPage);
        pages.add(phonePage);

        phonePageController.bindView(phonePage);
        centerPageController.bindViews(centerPage);

        viewPager = (ViewPager) findViewById(R.id.sync_pager);
        viewPager.setAdapter(new MyViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(pageType);

        // 显示盒子或音箱.
        switch (PhoneApplication.getCenterVersionIndex()) {
            case 1:
                downloadCenterButton.setText("盒子端下载中");
                break;
            case 2:
                downloadCenterButton.setText("音箱端下载中");
                break;
            case 3:
                downloadCenterButton.setText("音箱端下载中");
                break;
        }

        // 下面是 同步 徽章显示逻辑.
        if (syncNumberView != null) {
            // Seeds the badge with the same 99+ cap and hide-on-zero rule as badgeListener.
            int syncCount = SyncStatusManager.getInstance().getMediaCount();
            if (syncCount > 0) {
                syncNumberView.setVisibility(View.VISIBLE);
                if (syncCount > 99) {
                    syncNumberView.setText("99+");
                } else {
                    syncNumberView.setText(String.valueOf(syncCount));
                }
            } else {
                syncNumberView.setVisibility(View.GONE);
            }
        }

        syncManageLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadCenterButton.setOnClickListener(this);
        downloadPhoneButton.setOnClickListener(this);

        // Every registration here has a matching removal in releaseListeners, so any listener added
        // here must also be removed there.
        downloadListener.registerHandlerClass(FileDownloadHandler.class);
        // The handler classes are registered on downloadListener before it is added to
        // AbstractDownloadTask.
        downloadListener.registerHandlerClass(RadioDownloadTask.class);
        AbstractDownloadTask.addListener(downloadListener);
        MusicSyncPanel.addListener(this);
        MusicSyncTask.addListener(this);
        SyncStatusManager.getInstance().addIndexListener(badgeListener);
    }

    @Override
    public void onClick(View v) {
        // The tab buttons take the same path as a swipe: set pageType, then call updateTabs.
        switch (v.getId()) {
            case R.id.main_search_back:
                finish();
                break;
            case R.id.download_center_button:
                // 中心端下载.
                pageType = 0;
                updateTabs();
                break;
            case R.id.download_phone_button:
                // 手机下载
                pageType = 1;
                updateTabs();
                break;
            case R.id.sync_manage_layout:
                // The management area is made invisible on the center page by updateTabs, so in
                // practice it is clickable only on the phone page.
                startActivity(new Intent(DownloadManageActivity.this, SyncManageActivity.class));
                break;
        }
    }

    /**
     * 切换头部页签.
     */
    private void updateTabs() {
        // Fully transparent; it clears the background of the unselected tab.
        int transparent = Color.argb(0, 0, 0, 0);

        if (pageType == 0) {
            // 中心端下载
            // 切换页面.
            viewPager.setCurrentItem(0);
            // 隐藏管理区域.
            syncManageLayout.setVisibility(View.INVISIBLE);
            // 切换头部页签样式.
            downloadCenterButton.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            downloadCenterButton.setBackgroundColor(getResources().getColor(R.color.white_color));
            downloadPhoneButton.setTextColor(getResources().getColor(R.color.white_color));
            downloadPhoneButton.setBackgroundColor(transparent);

            // 加载数据
            centerPageController.requestList();
        } else {
            // 手机下载
            // 切换页面.
            viewPager.setCurrentItem(1);
            // 显示管理区域.
            syncManageLayout.setVisibility(View.VISIBLE);
            // 切换头部页签样式.
            downloadCenterButton.setTextColor(getResources().getColor(R.color.white_color));
            downloadCenterButton.setBackgroundColor(transparent);
            downloadPhoneButton.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            downloadPhoneButton.setBackgroundColor(getResources().getColor(R.color.white_color));

            // The phone list is reloaded each time its tab is shown.
            phonePageController.reloadDownloadList();
        }
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recounts from the database so the badge reflects changes made while the activity was
        // paused.
        refreshDownloadCount();

        // Paired with the false request sent in onPause.
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), false);
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        // Mirrors the registrations at the end of initViews.
        AbstractDownloadTask.removeListener(downloadListener);
        MusicSyncPanel.removeListener(this);
        MusicSyncTask.removeListener(this);
        SyncStatusManager.getInstance().removeIndexListener(badgeListener);

        // The page controllers are released after the shared listeners are removed.
        centerPageController.unregister();
        phonePageController.onDestroy();
    }

    @Override
    public void onSuccess(int taskId, Object info) {
        // Every sync outcome, whether success, cancel or failure, triggers a full database recount
        // rather than adjusting downloadCount.
        refreshDownloadCount();
    }

    @Override
    public void onCancel(int taskId, Object info) {
        refreshDownloadCount();
    }

    @Override
    public void onFail(int taskId, Object info, int errorCode) {
        refreshDownloadCount();
    }

    /**
     * Applies the same display rule as badgeListener: hidden for zero or less, "99+" above 99,
     * otherwise the number itself.
     */
    private void updateBadge(int downloadNum) {
        if (downloadNum > 0) {
            syncNumberView.setVisibility(View.VISIBLE);
            if (downloadNum > 99) {
                syncNumberView.setText("99+");
            } else {
                syncNumberView.setText(String.valueOf(downloadNum));
            }
        } else {
            syncNumberView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs RadioDao.getFilesByStatusIn with the single status 7 and a last argument of 0, then
     * keeps only files whose sync flag is 0. The size is published on onPostExecute. For example,
     * if 5 files have status 7 and 2 of them have sync flag 1, the badge shows 3.
     */
    private void refreshDownloadCount() {
        new BackgroundTask<Object, Object, Object>() {
            // Obtained when the task object is built on the calling thread and then used in
            // doInBackground.
            DatabaseManager dbm = account.getDbHelper();

            @Override
            protected Object doInBackground(Object... arg0) {
                List<Integer> numbers = new ArrayList<Integer>();
                numbers.add(7);
                List<RadioFileInfo> files = RadioDao.getFilesByStatusIn(dbm, numbers, 0);
                List<RadioFileInfo> result = new ArrayList<RadioFileInfo>();
                for (RadioFileInfo info : files) {
                    if (info.getFileSyncFlag() == 0) {
                        result.add(info);
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                List<RadioFileInfo> undownloadList = (List<RadioFileInfo>) result;
                // Overwrites any increments made by downloadListener, so later 2004 results count
                // up from this database total.
                downloadCount = undownloadList.size();
                updateBadge(downloadCount);
            }
        }.execute(new Object[]{null});
    }

    /**
     * ViewPage滑动页面监听.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Swipes mirror the tab clicks; positions other than 0 and 1 are ignored.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    pageType = 0;
                    updateTabs();
                    break;
                case 1:
                    pageType = 1;
                    updateTabs();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
