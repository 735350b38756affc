/*
 * Runs a three-page alarm flow in a ViewPager: a clock list, an add or modify page and a clock
 * info page, with the title bar kept in step with the current page. Fragments call back into the
 * activity to fetch the music or clock list, move between pages and save. Requests go out through
 * PhoneCommands while a loading dialog is shown. Replies come back to one CenterResultListener,
 * which is registered for three commands in onCreate and removed in onDestroy. The listener caches
 * the lists and hands them to the fragment on screen through dispatchToFragment, and a successful
 * add, modify or delete returns to page 0 and reloads the clock list.
 */
package com.evvero.phone.activity.clock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ClockInfo;
import com.evvero.phone.entity.ClockSelectInfo;
import com.evvero.phone.fragment.BaseFragment;
import com.evvero.phone.fragment.clock.ClockListFragment;
import com.evvero.phone.fragment.clock.ModifyClockFragment;
import com.evvero.phone.fragment.clock.SetClockInfoFragment;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;

import protocol.clock.messages.ClockInfoRequest;
import proto.clock.model.ModifyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 闹钟
 */
public class CenterClockActivity extends AbsActivityLogin implements View.OnClickListener {

    /**
     * Holds the pages in tab order: index 0 is the clock list, 1 the add or modify page and 2 the
     * info page; titles and dispatched messages are looked up by these indexes.
     */
    TabPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    
    /**
     * Filled from the clock_play_time string-array resource and stays null if that array is null.
     */
    private List<String> playTimes;// 闹铃时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_clock);

        // This is the only assignment of selectInfo, so getSelectInfo returns this one shared
        // object to every fragment for the life of the activity.
        selectInfo = new ClockSelectInfo();
        

        loadPlayTimes();
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTab(new ClockListFragment(), "音乐闹钟");
        pagerAdapter.addTab(new ModifyClockFragment(), "添加闹钟");
        pagerAdapter.addTab(new SetClockInfoFragment(), "设置闹钟信息");

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit of 4 is above the three tabs, so every page stays alive and dispatchToFragment
        // can always reach the fragment attached for each page.
        viewPager.setOffscreenPageLimit(4);// 缓存几个fragment

        // The title is set here and then only by goNextPage, goPreviousPage and resetToFirstPage,
        // each passing the index it moves to.
        titleText.setText(pagerAdapter.getPageTitle(0));
        // The left title icon takes the same path as the back key, so leaving page 1 asks for
        // confirmation first.
        titleLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmLeave();
            }
        });

        // One listener serves all three commands and branches on cm.getCmd(); every reply first
        // closes the loading dialog opened for its request.
        responseListener = new CenterResultListener() {

            @Override
            public void onCenterResult(ToCenterMsg pack, CenterMsg cm, boolean success,
                                       Object result) {
                String cmd = cm.getCmd();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (cmd.equals("music.GetMusicList")) {
                    if (success) {
                        // The music reply is an array whose first element is the list.
                        Object[] objs = (Object[])result;
                        musicList = (List<BaseMusicInfo>)objs[0];

                        dispatchToFragment("setMusicList", musicList);
                    } else {
                        // On failure the cached musicList, which may be null, is still sent so the
                        // fragment can refresh.
                        dispatchToFragment("setMusicList", musicList);
                    }

                } else if (cmd.equals("clock.GetClockList")) {
                    if (success) {
                        // A null result clears the cache, so the fragment gets null rather than a
                        // stale list.
                        if (result != null) {
                            List<ClockInfo> list = (List<ClockInfo>)result;
                            clockList = list;
                        } else {
                            clockList = null;
                        }
                        dispatchToFragment("setClockList", clockList);

                    } else {
                        // On failure clockList keeps its previous value and nothing is dispatched.
                        ToastUtil.showToast(getString(R.string.clock_getting_clocks_fail_tip));
                    }
                } else if (cmd.equals("clock.ModifyClockInfo")) {
                    // The request's type extra picks the branch; the comments below mark 1, 2 and
                    // 3 as add, delete and modify, the same codes saveClock and submitClock pass.
                    int type = (Integer)pack.getExtra("type");
                    if (type == 1) { // 闹铃添加

                        if (success) {
                            ModifyResult info = (ModifyResult)result;
                            if (info.getCode() == 0) { // 0成功 , 1失败, 2已经添加过相同闹钟，3没有设置歌曲，4没有设置日期
                                ToastUtil.showToast(getString(R.string.clock_add_clocks_suc_tip));
                                // resetToFirstPage goes back to the list and requests the clock
                                // list again, which opens a new loading dialog.
                                resetToFirstPage();
                            } else {
                                if (info.getCode() == 1) {
                                    ToastUtil.showToast(getString(R.string.clock_add_clocks_fail_tip));
                                } else if (info.getCode() == 2) {
                                    ToastUtil.showToast("已经添加过相同的闹钟了");
                                } else if (info.getCode() == 3) {
                                    ToastUtil.showToast("没有设置铃声");
                                } else if (info.getCode() == 4) {
                                    ToastUtil.showToast("没有设置铃声日期");
                                } else if (info.getCode() == 8) {
                                    ToastUtil.showToast("设置闹铃时间不能小于0");
                                } else {
                                    ToastUtil.showToast(getString(R.string.clock_add_clocks_suc_tip));
                                }
                            }
                        } else {
                            ToastUtil.showToast(getString(R.string.clock_add_clocks_fail_tip));
                        }

                    } else if (type == 2) { // 闹铃删除

                        if (success) {
                            ModifyResult info = (ModifyResult)result;
                            // Delete replies use their own codes: 7 shows a failure toast, and 6
                            // or any other code is handled as a successful delete.
                            if (info.getCode() == 6) {
                                ToastUtil.showToast(getString(R.string.clock_delete_clocks_suc_tip));
                                resetToFirstPage();
                            } else if (info.getCode() == 7) {
                                ToastUtil.showToast(getString(R.string.clock_delete_clocks_fail_tip));
                            } else {
                                resetToFirstPage();
                                ToastUtil.showToast(getString(R.string.clock_delete_clocks_suc_tip));
                            }
                        } else {
                            ToastUtil.showToast(getString(R.string.clock_delete_clocks_fail_tip));
                        }
                    } else if (type == 3) { // 闹铃修改

                        if (success) {
                            ModifyResult info = (ModifyResult)result;
                            // For modify, codes not listed here show no toast and leave the page
                            // as it is.
                            if (info.getCode() == 0) {
                                ToastUtil.showToast(getString(R.string.clock_modify_clocks_suc_tip));
                                resetToFirstPage();
                            } else if (info.getCode() == 1) {
                                ToastUtil.showToast(getString(R.string.clock_modify_clocks_fail_tip));
                            } else if (info.getCode() == 3) {
                                ToastUtil.showToast("没有设置铃声");
                            } else if (info.getCode() == 5) {
                                ToastUtil.showToast("闹铃不存在，不能修改闹铃");
                            }
                        } else {
                            ToastUtil.showToast(getString(R.string.clock_modify_clocks_fail_tip));
                        }

                    }

                }
            }

        };

        // These keys match the three removeListener calls in onDestroy, which use the same
        // listener object.
        CenterResultDispatcher.getInstance()
                .addListener("music.GetMusicList", responseListener);
        CenterResultDispatcher.getInstance()
                .addListener("clock.GetClockList", responseListener);
        CenterResultDispatcher.getInstance()
                .addListener("clock.ModifyClockInfo", responseListener);

        // Initial load: the reply fills the list on page 0.
        requestClockList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the dispatcher from calling back into a finished activity.
        CenterResultDispatcher.getInstance()
                .removeListener("music.GetMusicList", responseListener);
        CenterResultDispatcher.getInstance().removeListener("clock.GetClockList",
                                                            responseListener);
        CenterResultDispatcher.getInstance().removeListener("clock.ModifyClockInfo",
                                                            responseListener);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    private CenterResultListener responseListener;

    private CommonDialog loadingDialog;

    /**
     * Returns null when the inherited account field is null instead of throwing.
     */
    public Account getConnection() {
        return (account == null) ? null : account.getAccount();
    }

    /**
     * 加载铃声时间列表
     */
    public void loadPlayTimes() {
        String[] time = getResources().getStringArray(R.array.clock_play_time);
        if (time != null) {
            playTimes = Arrays.asList(time);
        }
    }

    /**
     * 获取铃声时间列表
     */
    public List<String> getPlayTimes() {
        return playTimes;
    }

    private List<?> clockList;

    private ClockSelectInfo selectInfo;

    private List<BaseMusicInfo> musicList;

    public List<?> getClockList() {
        return clockList;
    }

    public ClockSelectInfo getSelectInfo() {
        return selectInfo;
    }

    public List<BaseMusicInfo> getMusicList() {
        return musicList;
    }

    /**
     * If the list is already cached, it goes straight to the current fragment without a request;
     * an empty list counts as not cached and is fetched again.
     */
    public void requestMusicList() {
        if (musicList != null && !musicList.isEmpty()) {
            dispatchToFragment("setMusicList", musicList);
        } else {
            Account info = account.getAccount();
            showLoadingDialog(getString(R.string.clock_getting_song_tip));
            PhoneCommands.sendGetMusicList(info, "", 100, "CenterMusicListFrame.OnEnterPage.GetMusicList");
        }

    }

    public void requestClockList() {
        // showLoadingDialog replaces any dialog that is already open, so repeated calls leave one
        // dialog.
        showLoadingDialog(getString(R.string.clock_getting_clocks_tip));
        PhoneCommands.sendGetClockList(getConnection());
    }

    /**
     * updatePageHeader(0) also hides the save icon and clears its listener.
     */
    private void resetToFirstPage() {
        viewPager.setCurrentItem(0);
        titleText.setText(pagerAdapter.getPageTitle(0));
        updatePageHeader(0);
        requestClockList();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the task;
     * SelectIndex 1 is passed along to it.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SelectIndex", 1);
        startActivity(intent);
    }

    /**
     * Keeps at most one loading dialog: an earlier one is dismissed before the new one is created
     * and shown.
     */
    public Dialog showLoadingDialog(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtil.createProgressDialogWithMessage(this, true, msg);
        loadingDialog.show();

        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_tv:

                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    /**
     * Only page 1 asks for confirmation, and the message depends on whether an existing clock is
     * being edited; on other pages goPreviousPage runs at once, and on page 0 that finishes the
     * activity.
     */
    public void confirmLeave() {
        if (viewPager.getCurrentItem() == 1) {
            String msg = "";
            if (selectInfo == null || selectInfo.selectClockInfo == null) {
                msg = "确定要结束添加闹钟信息？";
            } else {
                msg = "确定要结束 修改闹钟信息？";
            }

            CommonDialog cd = new CommonDialog(this, R.style.CommonDialogStyle);
            cd.setTitleText("提示");
            cd.setCancelButton("取消", null);
            cd.setConfirmButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goPreviousPage();
                }
            });
            cd.setMessage(msg);
            cd.show();
        } else {
            goPreviousPage();
        }
    }

    public void goNextPage() {
        int i = viewPager.getCurrentItem();
        // With three pages, calling this on page 2 does nothing, because 3 is not below the count.
        if (viewPager.getAdapter().getCount() > (i + 1)) {
            viewPager.setCurrentItem(i + 1, true);
            titleText.setText(pagerAdapter.getPageTitle(i + 1));
            i++;
            updatePageHeader(i);
        }
        i = viewPager.getCurrentItem();
    }

    public void goPreviousPage() {
        int i = viewPager.getCurrentItem();
        // Going back from page 0 finishes the activity.
        if (i == 0) {
            finish();
        } else if ((i - 1) >= 0) {
            viewPager.setCurrentItem(i - 1, true);
            titleText.setText(pagerAdapter.getPageTitle(i - 1));

            // dispatchToFragment reads the current item, which is now 0, so the cached clockList
            // goes to the list fragment without a new request.
            if ((i - 1) == 0) {
                dispatchToFragment("setClockList", clockList);
            }
            i--;
            updatePageHeader(i);
        }
    }

    /**
     * Builds a ClockInfoRequest from the selection. An existing clock keeps its id and on/off
     * switch and is not validated. A new clock needs clockType above 0 and must not have both hour
     * and minute at 0 or below. Ring type is 0 when a song md5 is set and 1 otherwise.
     */
    public void submitClock(ClockSelectInfo info, int type) {
        ClockInfoRequest req = new ClockInfoRequest();

        if (info.selectClockInfo != null) {
            // The clock id is narrowed to int by the cast.
            req.setId((int)info.selectClockInfo.getId());
            req.setClockType(info.clockType);
            req.setSongMd5(info.songMd5);
            req.setSongName(info.songName);
            req.setTimeHour(info.timeHouse);
            req.setTimeMinute(info.timeMinute);
            req.setClockSwitch(info.selectClockInfo.getClockSwitch());
            if (!TextUtils.isEmpty(info.songMd5))
                req.setRingType(0);
            else
                req.setRingType(1);
        } else {
            if (info.clockType <= 0) {
                ToastUtil.showToast("请选择闹铃日期");
                return;
            } else if (info.timeHouse <= 0 && info.timeMinute <= 0) {
                ToastUtil.showToast("请选择闹铃时间");
                return;
            } 
            req.setClockType(info.clockType);
            req.setSongMd5(info.songMd5);
            req.setSongName(info.songName);
            req.setTimeHour(info.timeHouse);
            req.setTimeMinute(info.timeMinute);
            // New clocks are always sent switched on.
            req.setClockSwitch(1);
            if (!TextUtils.isEmpty(info.songMd5))
                req.setRingType(0);
            else
                req.setRingType(1);
        }

        Account mAccount = getConnection();

        // A type other than 1, 2 or 3 leaves this single-space message.
        String msg = " ";
        if (type == 1) {
            msg = getString(R.string.clock_add_clocks_tip);
        } else if (type == 3) {
            msg = getString(R.string.clock_modify_clocks_tip);
        } else if (type == 2) {
            msg = getString(R.string.clock_delete_clocks_tip);
        }

        showLoadingDialog(msg);
        // If sending throws, the dialog is closed here because no reply will close it; the failure
        // toast matches the type, and any type other than 2 or 3 gets the add message.
        try {
            PhoneCommands.sendModifyClockInfo(mAccount, req, type);

        } catch (Exception e) {
            dismissLoadingDialog();
            ToastUtil.showToast(getString(type == 2 ? R.string.clock_delete_clocks_fail_tip
                    : type == 3 ? R.string.clock_modify_clocks_fail_tip : R.string.clock_add_clocks_fail_tip));
        }
    }

    /**
     * A selected existing clock means modify (3), otherwise add (1); delete (2) is not sent from
     * here.
     */
    public void saveClock() {
        if (selectInfo.selectClockInfo != null) {
            submitClock(selectInfo, 3);
        } else {
            submitClock(selectInfo, 1);
        }
    }

    /**
     * Only page 1 shows the right icon. A click first sends getCurrentTime to the current fragment
     * and then calls saveClock, which reads selectInfo.
     */
    private void updatePageHeader(int page) {
        if (page == 1) { // 添加闹钟
            if (selectInfo.selectClockInfo != null) {
                titleText.setText("修改闹钟");
            } else {
                titleText.setText("添加闹钟");
            }
            titleRightIcon.setVisibility(View.VISIBLE);
            titleRightIcon.setImageResource(R.drawable.btn_clock_pos_bg);
            titleRightIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatchToFragment("getCurrentTime", null);
                    saveClock();
                }
            });
        } else {

            titleRightIcon.setOnClickListener(null);
            titleRightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Messages go only to the fragment on the current page. For example, a clock list reply that
     * arrives while page 1 is open goes to the add or modify fragment, not the list.
     */
    public void dispatchToFragment(String msgName, Object msgObj) {
        BaseFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        fragment.onMessage(msgName, this, msgObj);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Starts with the instances passed to addTab; instantiateItem replaces each entry with the
         * fragment the FragmentManager actually attached, so getFragment returns the live
         * instance.
         */
        private final List<BaseFragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addTab(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment)super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
