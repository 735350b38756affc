/*
 * Builds the settings screen for the phone side of a connection to a center. Once the account is
 * ready, it inflates the layout, sends every row's clicks to onClick, registers eventListener with
 * CenterResultDispatcher and requestListener with the server result dispatcher, and then fires a
 * batch of get requests whose replies fill in the rows. Replies are matched by command name: the
 * two listeners update labels, flip switches back when a change fails, and cache the speech and
 * auto-change-music configurations in fields that later clicks read. Switch toggles and cache
 * clearing share one progress dialog, loadingDialog, which the matching reply dismisses, while
 * ContactReader reads contacts on a worker thread and reports local failures through
 * contactHandler. onDestroy removes exactly the listeners that onAccountReady added.
 */
package com.evvero.phone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.IntValue;
import app.messages.MessageTypes;
import app.protocol.ProtoMessages.AutoChangeMusicConfigResult;
import app.protocol.MusicNotify.GetDeviceResponse;
import app.protocol.MusicNotify.SetDeviceResponse;
import protocol.speechconfig.msg.ClearCacheResult;
import protocol.speech.messages.SpeechConfigRequest;
import protocol.speechconfig.msg.SpeechConfigResult;

import com.evvero.log.FileLogger;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.SpeechConfig;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.Switch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 设置页面
 */
public class SettingsActivity extends AbsActivityLogin implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Holds this activity once onAccountReady runs, and stays null before that. The anonymous
     * listeners, dialogs and ContactReader use it for toasts, intents, string lookups and content
     * queries.
     */
    private Context context;
    private TextView titleView = null;
    private TextView systemAccountView = null;

    private LinearLayout fmLayout = null;
    private TextView downloadDeviceValueView = null;
    private TextView fmShowView = null;
    private TextView btConnectionView = null;
    private TextView exitView = null;
    private TextView deviceDetailView = null;
    private TextView deviceDataView = null;
    private TextView autoChangeValueView = null;
    private TextView standbyTipView = null;

    private Switch musicSwitch = null;
    private Switch speechWakeSwitch = null;

    private Switch playSongTitleSwitch = null;
    /**
     * The Account passed to every PhoneCommands and ServerRequests call on this screen. It is
     * taken from account.getAccount() in onAccountReady, so no command may be sent before that
     * method runs.
     */
    private Account deviceHandle;
    /**
     * Last speech configuration handed to showSpeechConfig. It stays null until a successful
     * speech.GetSpeechConfigInfo reply arrives and is reset to null by a failed one. While it is
     * null, the sensitivity, page size, open tip and search tip rows ignore taps.
     */
    private SpeechConfigRequest speechConfigInfo;
    private TextView wakeWordsValueView;
    private TextView wakeSensitivityValueView;
    private TextView pageSizeValueView;

    private TextView simManageView;
    private TextView openTipValueView = null;
    private TextView searchTipValueView;
    private TextView aboutView;
    private TextView wifiView;
    private TextView contactInfoListView;
    /**
     * One progress dialog shared by the two speech switches and by cache clearing. Every path that
     * shows a new one first dismisses and drops the old one, so at most one is on screen. The
     * speech and clear-cache reply branches of eventListener dismiss it and set it back to null.
     */
    private CommonDialog loadingDialog;
    /**
     * Confirmation dialog for clearing the cache. It is rebuilt on every tap, and any previous
     * instance is dismissed first so that repeated taps never stack dialogs.
     */
    private CommonDialog clearCacheDialog;
    private TextView clearCacheView;
    /**
     * 自动换歌设置
     */
    private AutoChangeMusicConfig autoChangeMusicConfig;

    @Override
    protected void releaseListeners()
    {
        super.releaseListeners();
    }

    @Override
    protected void onAccountReady(Bundle savedInstanceState)
    {
        // The order of steps matters here: the layout must be inflated before initViews looks up
        // views, and views must exist before any listener can write into them. Listeners are
        // registered before the get requests go out, so a reply that arrives quickly already finds
        // its handler.
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.set);
        context = this;
        // initViews also shows the unknown placeholders for the speech rows, so the screen never
        // shows stale or empty values while the center's answers are pending.
        initViews();
        deviceHandle = account.getAccount();

        if (deviceHandle.getState() == 1) {
        }
        account.addListener(speechListener);
        initTitleBar();

        // Each command name is bound to the same eventListener, which tells the replies apart by
        // command. This list must match the removals in onDestroy one for one, or a listener stays
        // registered on the shared dispatcher after the screen is gone.
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.addListener("GetFrequency", eventListener);
        dispatcher.addListener("GetMemoryInfo", eventListener);
        dispatcher.addListener("GetSimNumber", eventListener);
        dispatcher.addListener("GetStandbyTime", eventListener);
        dispatcher.addListener("GetCenterBatteryLevel", eventListener);
        dispatcher.addListener("device.SetContactInfoList", eventListener);
        dispatcher.addListener("center.ClearCacheInfo", eventListener);
        dispatcher.addListener("speech.GetSpeechConfigInfo", eventListener);
        dispatcher.addListener("speech.SetSpeechConfigInfo", eventListener);
        dispatcher.addListener("music.GetDownloadDevice", eventListener);
        dispatcher.addListener("music.SetDownloadDevice", eventListener);

        // Server-side requests go through a separate dispatcher. Each auto-change-music command is
        // registered with requestListener here and removed again in onDestroy.
        ServerResultDispatcher resultDispatcher = MessageDispatcher.getInstance().getResultManager();
        resultDispatcher.addUiHandler("music.GetAutoChangeMusicConfig", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoChangeMusicProp", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoDownloadMusicNetProp", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoChangeMusicRadioIdProp", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoChangeMusicNumProp", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoChangeMusicFreqProp", requestListener);
        resultDispatcher.addUiHandler("music.SetAutoChangeMusicMannerProp", requestListener);

        // Each get request is answered through the listener registered above under the same
        // command name. GetFrequency fills the FM row, GetStandbyTime fills the standby tip,
        // GetSpeechConfig fills the speech rows and GetDownloadDevice fills the download device
        // label.
        deviceHandle = account.getAccount();
        PhoneCommands.sendGetFrequency(deviceHandle);
        PhoneCommands.sendGetMemoryInfo(deviceHandle);
        PhoneCommands.sendGetSimNumber(deviceHandle);
        PhoneCommands.sendGetCenterBatteryLevel(deviceHandle);
        PhoneCommands.sendGetStandbyTime(deviceHandle);
        PhoneCommands.sendGetSpeechConfig(deviceHandle);
        PhoneCommands.sendGetDownloadDevice(deviceHandle);

        // 发送获取自动换歌信息请求
        ServerRequests.getAutoChangeMusicConfig(deviceHandle);
    }


    /**
     * Adjusts row visibility to the center version, looks up and keeps the views later code writes
     * to, and sends their clicks to onClick. It attaches drag-stop listeners to the two speech
     * switches and finally shows the speech placeholders.
     */
    private void initViews()
    {


        // Version 1 shows the account, contact list, wifi and FM rows. Versions 2 and 3 hide the
        // account and FM rows but keep contacts and wifi. SIM management is hidden for all three.
        switch (PhoneApplication.getCenterVersionIndex()) {

            case 1: {
                findViewById(R.id.set_sys_account).setVisibility(View.VISIBLE);

                findViewById(R.id.set_contact_info_list_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.center_wifi_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.set_music_fm_layout).setVisibility(View.VISIBLE);

                findViewById(R.id.sim_manage_tv).setVisibility(View.GONE);
                break;
            }
            case 2:
            case 3:
            {
                findViewById(R.id.set_sys_account).setVisibility(View.GONE);

                findViewById(R.id.set_contact_info_list_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.center_wifi_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.set_music_fm_layout).setVisibility(View.GONE);

                findViewById(R.id.sim_manage_tv).setVisibility(View.GONE);
                break;
            }
            // Any other version index changes no visibility, leaving each row as the layout
            // declares it.
            default: {
            }
        }

        // The download device row is wired by layout id, since no field keeps it. Its value label
        // is looked up separately below for updates from the reply.
        findViewById(R.id.music_donwload_device_layout).setOnClickListener(this);

        titleView = (TextView) this.findViewById(R.id.set_sys_title);
        systemAccountView = (TextView) this.findViewById(R.id.set_sys_account);
        exitView = (TextView) this.findViewById(R.id.set_exit);
        fmLayout = (LinearLayout) this.findViewById(R.id.set_music_fm_layout);
        fmShowView = (TextView) this.findViewById(R.id.set_music_fm_show);
        btConnectionView = (TextView) this.findViewById(R.id.set_sys_btconnection);
        deviceDetailView = (TextView) this.findViewById(R.id.set_sys_device_detail);
        simManageView = (TextView) this.findViewById(R.id.sim_manage_tv);
        deviceDataView = (TextView) this.findViewById(R.id.set_sys_device_data);
        downloadDeviceValueView = (TextView)findViewById(R.id.music_donwload_device_value_tv);
        autoChangeValueView = (TextView)this.findViewById(R.id.music_auto_change_value_tv);

        standbyTipView = (TextView)findViewById(R.id.set_standby_tip);

        musicSwitch = (Switch) this.findViewById(R.id.set_music_switch_bt);
        aboutView = (TextView) this.findViewById(R.id.set_about_evvero);
        wifiView = (TextView) this.findViewById(R.id.center_wifi_tv);
        contactInfoListView = (TextView)this.findViewById(R.id.set_contact_info_list_tv);
        clearCacheView = (TextView)this.findViewById(R.id.clear_cache_tv);
        clearCacheView.setOnClickListener(this);
        contactInfoListView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
        aboutView.setOnClickListener(this);

        systemAccountView.setOnClickListener(this);
        deviceDetailView.setOnClickListener(this);
        simManageView.setOnClickListener(this);
        deviceDataView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        fmLayout.setOnClickListener(this);

        btConnectionView.setOnClickListener(this);
        findViewById(R.id.music_auto_change_layout).setOnClickListener(this);
        findViewById(R.id.set_standby_layout).setOnClickListener(this);
        musicSwitch.setOnCheckedChangeListener(this);

        // The device data row is hidden after the version switch for every version. Its onClick
        // branch can therefore only run if this line is changed.
        deviceDataView.setVisibility(View.GONE);

        // The custom Switch reports taps through onClick and the end of a drag through
        // OnSwitchDragListener. Both paths send the same request, so a tap and a drag have the
        // same effect.
        speechWakeSwitch = (Switch) findViewById(R.id.setting_item_speech_wake_switch);
        speechWakeSwitch.setOnClickListener(this);
        speechWakeSwitch.setOnSwitchDragListener(new Switch.OnSwitchDragListener() {
            @Override
            public void onDragStopped(View onView, MotionEvent event) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2, "onSwitchDrag() is called");
                }
                Switch switcher = (Switch) onView;
                // A fresh request carries only the wake switch field. The reply handler uses the
                // request's speechWakeSwitch extra to tell this change apart from a song-title
                // change.
                SpeechConfigRequest speechConfigRequest = new SpeechConfigRequest();
                // Closes any progress dialog still open from an earlier toggle or cache clear
                // before it is replaced, so the field never loses track of a visible dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_speech_wake_switch_tip));
                loadingDialog.show();
                // The switch already shows its new position, so checked sends 1 and unchecked
                // sends 2. If the reply reports failure, eventListener moves the switch back.
                if (switcher.isChecked()) {
                    speechConfigRequest.setSpeechWakeSwitch(1);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                } else {
                    speechConfigRequest.setSpeechWakeSwitch(2);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                }
            }
        });


        wakeWordsValueView = (TextView) findViewById(R.id.speech_wake_words_value_tv);
        wakeSensitivityValueView = (TextView) findViewById(R.id.speech_wake_sensitivity_value_tv);
        pageSizeValueView = (TextView) findViewById(R.id.speech_page_size_value_tv);
        wakeWordsValueView.setOnClickListener(this);
        findViewById(R.id.speech_wake_words_layout).setOnClickListener(this);
        wakeSensitivityValueView.setOnClickListener(this);
        findViewById(R.id.speech_wake_sensitivity_layout).setOnClickListener(this);
        pageSizeValueView.setOnClickListener(this);
        findViewById(R.id.speech_page_size_layout).setOnClickListener(this);

        openTipValueView = (TextView) findViewById(R.id.speech_open_tip_value_tv);
        openTipValueView.setOnClickListener(this);
        findViewById(R.id.speech_open_tip_layout).setOnClickListener(this);

        searchTipValueView = (TextView) findViewById(R.id.speech_search_tip_switch_value_tv);
        searchTipValueView.setOnClickListener(this);
        findViewById(R.id.speech_search_tip_switch_layout).setOnClickListener(this);


        playSongTitleSwitch = (Switch) findViewById(R.id.setting_speech_play_song_title_switch);
        playSongTitleSwitch.setOnClickListener(this);
        // Same flow as the wake switch, but the request sets only the play-song-title field, and
        // success or failure is reported through the playSongTitleSwitch extra.
        playSongTitleSwitch.setOnSwitchDragListener(new Switch.OnSwitchDragListener() {
            @Override
            public void onDragStopped(View onView, MotionEvent event) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2, "onSwitchDrag() is called");
                }
                Switch switcher = (Switch) onView;
                SpeechConfigRequest speechConfigRequest = new SpeechConfigRequest();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_speech_play_song_title_tip));
                loadingDialog.show();
                if (switcher.isChecked()) {
                    speechConfigRequest.setPlaySongTitleSwitch(1);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                } else {
                    speechConfigRequest.setPlaySongTitleSwitch(2);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                }
            }
        });
        // Starts from the unknown state. The real values arrive with the
        // speech.GetSpeechConfigInfo reply to the request sent in onAccountReady.
        showSpeechConfig((SpeechConfigRequest) null);
    }


    /**
     * 初始化标题栏：显示标题和返回图标
     */
    private void initTitleBar()
    {
        TextView centerTv = (TextView)findViewById(R.id.title_name_tv);
        TextView leftTv = (TextView)findViewById(R.id.title_left_tv);
        ImageView leftIv = (ImageView)findViewById(R.id.title_left_iv);
        TextView rightTv = (TextView)findViewById(R.id.title_right_tv);
        ImageView rightIv = (ImageView)findViewById(R.id.title_right_iv);

        // Only the centered title and the back icon are shown; the left text and both right-hand
        // controls are hidden.
        centerTv.setVisibility(View.VISIBLE);
        leftIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);

        centerTv.setText("设置");
        leftIv.setImageResource(R.drawable.title_common_back_icon);
        // The back icon calls onBackPressed, so it behaves the same as the system back key.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SettingsActivity.this.onBackPressed();
            }
        });
    }



    /**
     * Renders a speech configuration into the rows and remembers it in speechConfigInfo, which the
     * click handlers read later. Passing null clears that field too, which turns off the taps that
     * open SetSpeechConfigActivity.
     */
    private void showSpeechConfig(SpeechConfigRequest info)
    {
        speechConfigInfo = info;
        // With no configuration, both switches become INVISIBLE rather than GONE, so the rows keep
        // their space and the layout does not jump when data arrives. Every text value shows the
        // unknown string.
        if (info == null) {
            speechWakeSwitch.setVisibility(View.INVISIBLE);
            wakeWordsValueView.setText(getString(R.string.unknown));
            wakeSensitivityValueView.setText(getString(R.string.unknown));
            pageSizeValueView.setText(getString(R.string.unknown));
            pageSizeValueView.setText(getString(R.string.unknown));
            openTipValueView.setText(getString(R.string.unknown));
            searchTipValueView.setText(getString(R.string.unknown));

            playSongTitleSwitch.setVisibility(View.INVISIBLE);
        } else {
            // An empty or missing wake word list falls back to the unknown string instead of
            // leaving a blank label.
            String wakeWords = getString(R.string.unknown);
            if (!TextUtils.isEmpty(info.getSpeechWakeWords())) {
                wakeWords = info.getSpeechWakeWords();
            }
            wakeWordsValueView.setText(wakeWords);
            speechWakeSwitch.setVisibility(View.VISIBLE);
            // Only the value 1 counts as on. The value 2, which the toggles send for off, and any
            // other value leave the switch unchecked.
            if (info.getSpeechWakeSwitch() == 1) {
                speechWakeSwitch.setChecked(true);
            } else {
                speechWakeSwitch.setChecked(false);
            }

            wakeSensitivityValueView.setText(getWakeSensitivityText(info.getSpeechWakeSensitivity()));
            // The page size is shown as its raw number, for example 10 is shown as "10", with no
            // lookup table.
            pageSizeValueView.setText(String.valueOf(info.getSpeechPageSize()));
            playSongTitleSwitch.setVisibility(View.VISIBLE);
            if (info.getPlaySongTitleSwitch() == 1) {
                playSongTitleSwitch.setChecked(true);
            } else {
                playSongTitleSwitch.setChecked(false);
            }
            openTipValueView.setText(getOpenTipText(info.getSpeechOpenModelTip()));
            searchTipValueView.setText(getSearchTipText(info.getSpeechSearchTip()));
        }
    }

    /**
     * Maps the open model tip code straight onto the speech_open_model_tip array. Codes 0 to 8
     * select tips[code], for example 3 gives tips[3], and every other code gives the unknown
     * string. The array must therefore hold at least nine entries.
     */
    private String getOpenTipText(int index)
    {
        String result = getString(R.string.unknown);
        String[] tips = getResources().getStringArray(R.array.speech_open_model_tip);
        if (index >= 0 && index <= 8) {
            result = tips[index];
        }
        return result;
    }

    /**
     * Counts from the end of speech_search_tip. With n entries, code 1 gives tips[n-1] and code 2
     * gives tips[n-2]. For a two-entry array, 1 maps to tips[1] and 2 maps to tips[0]. Any other
     * code gives the unknown string.
     */
    private String getSearchTipText(int index)
    {
        String result = getString(R.string.unknown);
        switch (index) {
            case 1: {
                String[] tips = getResources().getStringArray(R.array.speech_search_tip);
                result = tips[tips.length-index];
                break;
            }
            case 2: {
                String[] tips = getResources().getStringArray(R.array.speech_search_tip);
                result = tips[tips.length-index];
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Like the search tip, the sensitivity code is counted back from the end of
     * speech_wake_sensitivity. With five entries, code 1 gives the last entry [4] and code 5 gives
     * the first entry [0]. Codes outside 1 to 5 show unknown, and the array needs at least as many
     * entries as the largest code used.
     */
    private String getWakeSensitivityText(int index)
    {
        String result = getString(R.string.unknown);
        switch (index) {
            case 1: {
                String[] sensitivities = getResources().getStringArray(R.array.speech_wake_sensitivity);
                result = sensitivities[sensitivities.length - index];
                break;
            }
            case 2: {
                String[] sensitivities = getResources().getStringArray(R.array.speech_wake_sensitivity);
                result = sensitivities[sensitivities.length - index];
                break;
            }
            case 3: {
                String[] sensitivities = getResources().getStringArray(R.array.speech_wake_sensitivity);
                result = sensitivities[sensitivities.length - index];
                break;
            }
            case 4: {
                String[] sensitivities = getResources().getStringArray(R.array.speech_wake_sensitivity);
                result = sensitivities[sensitivities.length - index];
                break;
            }
            case 5: {
                String[] sensitivities = getResources().getStringArray(R.array.speech_wake_sensitivity);
                result = sensitivities[sensitivities.length - index];
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * 显示自动换歌配置信息
     */
    private void showAutoChangeMusic(AutoChangeMusicConfig autoChangeMusicConfig)
    {
        // Only the open flag and the manner decide the label. When auto change is open, random
        // shows 随机, radio shows 主题 and any other manner shows 非法值. When it is not open, the label
        // shows 关闭 whatever the manner. The argument must not be null, because its fields are read
        // directly.
        if (autoChangeMusicConfig.open == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_OPEN) {
            if (autoChangeMusicConfig.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM) {
                autoChangeValueView.setText("随机");
            }  else if (autoChangeMusicConfig.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RADIO){
                autoChangeValueView.setText("主题");
            }  else {
                autoChangeValueView.setText("非法值");
            }
        } else {
            autoChangeValueView.setText("关闭");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        // Many rows register both the whole row layout and its value label, so each of those pairs
        // shares one case and either tap area behaves the same.
        switch (v.getId()) {
            case R.id.set_music_stroge_layout:
                startActivity(new Intent(context, StorageActivity.class));
                break;
            case R.id.set_battery_layout:
                startActivity(new Intent(context, BatteryActivity.class));
                break;
            case R.id.music_donwload_device_layout : {
                Intent intent = new Intent(context, DownloadSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.set_music_fm_layout:
                Intent fmIntent = new Intent(context, FmSettingActivity.class);
                fmIntent.putExtra("FromWhere", "FromSet");
                startActivity(fmIntent);
                break;
            case R.id.music_auto_change_layout: {
                Intent changeIntent = new Intent(context, SetAutoChangeMusicActivity.class);
                // The config is attached only once the GetAutoChangeMusicConfig reply has filled
                // it. Before that, the target screen opens without an acmConfig extra.
                if (autoChangeMusicConfig != null) {
                    changeIntent.putExtra("acmConfig", autoChangeMusicConfig);
                }
                startActivity(changeIntent);
                break;
            }
            case R.id.set_standby_layout:
                Intent sIntent = new Intent(context, StandbySettingActivity.class);
                startActivity(sIntent);
                break;

            // Tap path for the wake switch, the same as its drag-stop listener: it replaces the
            // progress dialog and sends 1 for checked or 2 for unchecked.
            case R.id.setting_item_speech_wake_switch : {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_speech_wake_switch_tip));
                loadingDialog.show();
                Switch switcher = (Switch) v;
                SpeechConfigRequest speechConfigRequest = new SpeechConfigRequest();
                if (switcher.isChecked()) {
                    speechConfigRequest.setSpeechWakeSwitch(1);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                } else {
                    speechConfigRequest.setSpeechWakeSwitch(2);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                }
                break;
            }

            case R.id.speech_wake_sensitivity_layout:
            case R.id.speech_wake_sensitivity_value_tv : {
                // Does nothing until a speech configuration has been received. Otherwise it opens
                // SetSpeechConfigActivity with the type "sensitivity" and the current sensitivity
                // code in speechConfigValue.
                if (speechConfigInfo != null) {
                    SpeechConfig speechConfig = new SpeechConfig();
                    speechConfig.setSpeechConfigType("sensitivity");
                    speechConfig.setSpeechPageSize(speechConfigInfo.getSpeechPageSize());
                    speechConfig.setSpeechWakeSensitivity(speechConfigInfo.getSpeechWakeSensitivity());
                    speechConfig.setSpeechWakeSwitch(speechConfigInfo.getSpeechWakeSwitch());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setSpeechOpenModelTip(speechConfigInfo.getSpeechOpenModelTip());
                    speechConfig.setSpeechSearchTip(speechConfigInfo.getSpeechSearchTip());
                    speechConfig.setPlaySongTitleSwitch(speechConfigInfo.getPlaySongTitleSwitch());
                    Intent sensitivityIntent = new Intent(context, SetSpeechConfigActivity.class);
                    sensitivityIntent.putExtra("speechConfigType", "sensitivity");
                    sensitivityIntent.putExtra("speechConfigValue", speechConfigInfo.getSpeechWakeSensitivity());
                    startActivity(sensitivityIntent);
                }
                break;
            }
            case R.id.speech_wake_words_layout:
            case R.id.speech_wake_words_value_tv : {
                // The wake words are read-only on this screen; a tap only explains this in a
                // toast.
                Toast.makeText(context, getString(R.string.setting_item_speech_wake_words_tip), Toast.LENGTH_SHORT).show();
                break;
            }

            case R.id.speech_page_size_layout :
            case R.id.speech_page_size_value_tv : {
                // Opens SetSpeechConfigActivity for the page size with its current value, but only
                // after a configuration has been received.
                if (speechConfigInfo != null) {
                    SpeechConfig speechConfig = new SpeechConfig();
                    speechConfig.setSpeechConfigType("pageSize");
                    speechConfig.setSpeechPageSize(speechConfigInfo.getSpeechPageSize());
                    speechConfig.setSpeechWakeSensitivity(speechConfigInfo.getSpeechWakeSensitivity());
                    speechConfig.setSpeechWakeSwitch(speechConfigInfo.getSpeechWakeSwitch());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setSpeechOpenModelTip(speechConfigInfo.getSpeechOpenModelTip());
                    speechConfig.setSpeechSearchTip(speechConfigInfo.getSpeechSearchTip());
                    speechConfig.setPlaySongTitleSwitch(speechConfigInfo.getPlaySongTitleSwitch());
                    Intent pageSizeIntent = new Intent(context, SetSpeechConfigActivity.class);
                    pageSizeIntent.putExtra("speechConfigType", "pageSize");
                    pageSizeIntent.putExtra("speechConfigValue", speechConfigInfo.getSpeechPageSize());
                    startActivity(pageSizeIntent);
                }
                break;
            }

            // Tap path for the play-song-title switch, matching its drag-stop listener.
            case R.id.setting_speech_play_song_title_switch : {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_speech_play_song_title_tip));
                loadingDialog.show();
                Switch switcher = (Switch) v;
                SpeechConfigRequest speechConfigRequest = new SpeechConfigRequest();
                if (switcher.isChecked()) {
                    speechConfigRequest.setPlaySongTitleSwitch(1);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                } else {
                    speechConfigRequest.setPlaySongTitleSwitch(2);
                    PhoneCommands.sendSetSpeechConfig(deviceHandle, speechConfigRequest);
                }
                break;
            }

            case R.id.speech_open_tip_layout :
            case R.id.speech_open_tip_value_tv : {
                // Opens SetSpeechConfigActivity with the type "openModelTip" and the current open
                // model tip code, but only once a configuration is known.
                if (speechConfigInfo != null) {
                    SpeechConfig speechConfig = new SpeechConfig();
                    speechConfig.setSpeechConfigType("openModelTip");
                    speechConfig.setSpeechPageSize(speechConfigInfo.getSpeechPageSize());
                    speechConfig.setSpeechWakeSensitivity(speechConfigInfo.getSpeechWakeSensitivity());
                    speechConfig.setSpeechWakeSwitch(speechConfigInfo.getSpeechWakeSwitch());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setSpeechOpenModelTip(speechConfigInfo.getSpeechOpenModelTip());
                    speechConfig.setSpeechSearchTip(speechConfigInfo.getSpeechSearchTip());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setPlaySongTitleSwitch(speechConfigInfo.getPlaySongTitleSwitch());
                    Intent openTipIntent = new Intent(context, SetSpeechConfigActivity.class);
                    openTipIntent.putExtra("speechConfigType", "openModelTip");
                    openTipIntent.putExtra("speechConfigValue", speechConfigInfo.getSpeechOpenModelTip());
                    startActivity(openTipIntent);
                }
                break;
            }

            case R.id.speech_search_tip_switch_layout :
            case R.id.speech_search_tip_switch_value_tv : {
                // Opens SetSpeechConfigActivity with the type "searchTip" and the current search
                // tip code, but only once a configuration is known.
                if (speechConfigInfo != null) {
                    SpeechConfig speechConfig = new SpeechConfig();
                    speechConfig.setSpeechConfigType("searchTip");
                    speechConfig.setSpeechPageSize(speechConfigInfo.getSpeechPageSize());
                    speechConfig.setSpeechWakeSensitivity(speechConfigInfo.getSpeechWakeSensitivity());
                    speechConfig.setSpeechWakeSwitch(speechConfigInfo.getSpeechWakeSwitch());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setSpeechOpenModelTip(speechConfigInfo.getSpeechOpenModelTip());
                    speechConfig.setSpeechSearchTip(speechConfigInfo.getSpeechSearchTip());
                    speechConfig.setSpeechWakeWords(speechConfigInfo.getSpeechWakeWords());
                    speechConfig.setPlaySongTitleSwitch(speechConfigInfo.getPlaySongTitleSwitch());
                    Intent searchTipIntent = new Intent(context, SetSpeechConfigActivity.class);
                    searchTipIntent.putExtra("speechConfigType", "searchTip");
                    searchTipIntent.putExtra("speechConfigValue", speechConfigInfo.getSpeechSearchTip());
                    startActivity(searchTipIntent);
                }
                break;
            }
            case R.id.set_sys_account:
                Intent locationIntent = new Intent(context, LocationSettingActivity.class);
                startActivity(locationIntent);
                break;
            case R.id.set_sys_btconnection:
                Intent btIntent = new Intent(context, BtSettingActivity.class);
                startActivity(btIntent);
                break;
            case R.id.center_wifi_tv:
                // Center version 3 uses the smart-config wifi screen, and every other version uses
                // the regular center wifi screen.
                if (PhoneApplication.getCenterVersionIndex() == 3)
                    startActivity(new Intent(this, WifiSmartConfigSettingActivity.class));
                else
                    startActivity(new Intent(this, CenterWifiSettingActivity.class));
                break;
            case R.id.set_sys_device_detail:
                Intent deviceIntent = new Intent(context, SetDeviceActivity.class);
                startActivity(deviceIntent);
                break;
            case R.id.sim_manage_tv:
                Intent simIntent = new Intent(context, SimManageActivity.class);
                startActivity(simIntent);
                break;
            case R.id.set_sys_device_data:
                Intent dataIntent = new Intent(context, DataStatisticsActivity.class);
                startActivity(dataIntent);
                break;
            case R.id.set_contact_info_list_tv : {
                // Starts the background contact upload. Its outcome comes back through
                // contactHandler or through the device.SetContactInfoList reply.
                loadContactInfo();
                break;
            }
            case R.id.clear_cache_tv : {
                // Rebuilds the confirmation each time and closes any earlier one, so a second tap
                // does not leave two dialogs open.
                if (clearCacheDialog != null) {
                    clearCacheDialog.dismiss();
                    clearCacheDialog = null;
                }
                clearCacheDialog = createClearCacheDialog();
                clearCacheDialog.show();
                break;
            }
            case R.id.set_about_evvero:
                Intent aboutIntent = new Intent(context, AboutEvveroActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.set_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the clear-cache confirmation, whose message tells the user that the cache holds songs
     * cached by speech recognition and synced contacts. Cancel only dismisses the dialog. Confirm
     * shows the shared progress dialog and sends the clear request, whose reply closes that
     * progress dialog in the center.ClearCacheInfo branch.
     */
    private CommonDialog createClearCacheDialog()
    {
        CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
        dialog.setTitleText("提示");
        dialog.setMessage("缓存中包括所有语音识别的缓存歌曲，\n以及已经同步的通讯录");
        dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        dialog.setConfirmButton(getString(R.string.setting_item_clear_cache), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_clearing_cache_tip));
                loadingDialog.show();
                // The account is read again at click time rather than taken from deviceHandle.
                PhoneCommands.sendClearCacheInfo(account.getAccount(), 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a progress dialog and starts ContactReader on its own thread, so the content provider
     * queries stay off the main thread. The thread is named after the class so it can be
     * recognised in thread dumps. The dialog is closed later by a contactHandler message or by the
     * device.SetContactInfoList reply.
     */
    private void loadContactInfo()
    {
        // A still-visible dialog from an earlier upload is dismissed before the field is
        // overwritten, so it cannot be left on screen with no reference to it.
        if (contactLoadingDialog != null) {
            contactLoadingDialog.dismiss();
        }
        contactLoadingDialog = DialogUtil.createProgressDialogWithMessage(context, true, getString(R.string.setting_contact_info_list_tip));
        contactLoadingDialog.show();
        ContactReader contactReader = new ContactReader(contactHandler, context);
        Thread thread = new Thread(contactReader);
        thread.setName(ContactReader.class.getSimpleName());
        thread.start();
    }

    /**
     * Progress dialog for the contact upload, kept apart from loadingDialog so that speech or
     * cache replies do not close it.
     */
    private CommonDialog contactLoadingDialog;
    private long contactLoadTime = -1L;
    private int contactLoadCount = 0;
    /**
     * Bound to the main looper, so ContactReader can post from its worker thread and the dialog
     * and toast code runs on the UI thread. It overrides dispatchMessage and still calls super, so
     * posted Runnables and other messages are processed as usual.
     */
    private Handler contactHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what) {
                // The code 1001 is posted by ContactReader when no contact with a usable number
                // was found. The dialog is closed and a failure toast is shown, because nothing is
                // sent to the center in that case.
                case 1001: {
                    if (contactLoadingDialog != null) {
                        contactLoadingDialog.dismiss();
                    }
                    Toast.makeText(context, getString(R.string.setting_contact_info_list_fail_tip2), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code 1002 closes the dialog in the same way but shows a different failure
                // message.
                case 1002: {
                    if (contactLoadingDialog != null) {
                        contactLoadingDialog.dismiss();
                    }
                    Toast.makeText(context, getString(R.string.setting_contact_info_list_fail_tip3), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * The column order is part of the contract: readContacts reads index 0 as the name and index 1
     * as the number. The photo and contact id columns are requested but never read.
     */
    private static final String[] CONTACT_PROJECTION = {
            // 联系人姓名
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            // 联系人的号码
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            // 这个联系人头像的图片资源id
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            // 这个联系人id
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
    };

    /**
     * 读取通讯录（手机联系人和SIM卡联系人），并发送给中控
     */
    class ContactReader implements Runnable
    {
        /**
         * Main-thread handler used only to report a local failure. A successful upload is reported
         * by the center's reply instead.
         */
        private Handler handler;
        private Context context;
        public ContactReader(Handler handler, Context context)
        {
            this.handler = handler;
            this.context = context;
        }

        @Override
        public void run()
        {
            if (context != null) {
                MessageTypes.PairList pairList = readContacts(context);
                if (pairList != null) {
                    PhoneCommands.sendSetContactInfoList(account.getAccount(), pairList);
                } else {
                    handler.sendEmptyMessage(1001);
                }
            }
        }

        /**
         * Reads phone contacts and then SIM contacts into one PairList of name and number pairs.
         * It returns null instead of an empty list, so run can tell "nothing found" apart from a
         * list worth sending.
         */
        private MessageTypes.PairList readContacts(Context ctx)
        {
            MessageTypes.PairList result = null;
            if (ctx != null) {
                MessageTypes.PairList pairList = new MessageTypes.PairList();
                ContentResolver resolver = ctx.getContentResolver();
                Cursor contactsCursor = null;
                // A failing query is swallowed and leaves the cursor null, so that source is
                // simply skipped and the SIM step still runs.
                try {
                    contactsCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            CONTACT_PROJECTION, null, null, null);
                } catch (Exception e) {

                }

                if (contactsCursor != null) {
                    while (contactsCursor.moveToNext()) {
                        // Spaces are removed first and hyphens second, so "12-34 56" becomes
                        // "123456". A number that is empty, whether from the start or after
                        // removal, makes the row skipped.
                        String number = contactsCursor.getString(1);
                        if (!TextUtils.isEmpty(number)) {
                            number = number.replace(" ", "");
                            if (!TextUtils.isEmpty(number)) {
                                number = number.replace("-", "");
                            }
                        }
                        if (!TextUtils.isEmpty(number)) {
                            String name = contactsCursor.getString(0);
                            // A contact without a display name is kept, with an empty name, as
                            // long as it has a number.
                            if (TextUtils.isEmpty(name)) {
                                name = "";
                            }
                            MessageTypes.TextPair pair = new MessageTypes.TextPair();
                            pair.setName(name);
                            pair.setNumber(number);
                            pairList.addPair(pair);
                        }
                    }
                    contactsCursor.close();
                    // Resetting the cursor here matters: if the SIM query below throws, the cursor
                    // stays null and the already-closed phone cursor is not read again.
                    contactsCursor = null;
                }

                // SIM卡联系人
                Uri simUri = Uri.parse("content://icc/adn");
                // Queries the SIM contact provider with the same projection, so columns 0 and 1
                // again hold the name and the number.
                if (simUri != null) {
                    try {
                        contactsCursor = resolver.query(simUri, CONTACT_PROJECTION,
                                null, null, null);
                    } catch (Exception e) {

                    }
                }

                // The SIM rows get the same normalisation as the phone rows. A number stored both
                // in the phone and on the SIM is added twice, because no duplicates are removed.
                if (simUri != null && contactsCursor != null) {
                    while (contactsCursor.moveToNext()) {
                        String number = contactsCursor.getString(1);
                        if (!TextUtils.isEmpty(number)) {
                            number = number.replace(" ", "");
                            if (!TextUtils.isEmpty(number)) {
                                number = number.replace("-", "");
                            }
                        }
                        if (!TextUtils.isEmpty(number)) {
                            String name = contactsCursor.getString(0);
                            if (TextUtils.isEmpty(name)) {
                                name = "";
                            }
                            MessageTypes.TextPair pair = new MessageTypes.TextPair();
                            pair.setName(name);
                            pair.setNumber(number);
                            pairList.addPair(pair);
                        }
                    }
                    contactsCursor.close();
                }
                // With zero usable pairs from both sources, result stays null and run posts 1001.
                if (pairList != null && pairList.getPairCount() > 0) {
                    result = pairList;
                }
            }

            return result;
        }
    }

    /**
     * Receives every center reply registered in onAccountReady and branches on the reply's command
     * name. rlt tells whether the call succeeded, and typedResult is the parsed payload, cast here
     * to the type each command returns.
     */
    private CenterResultListener eventListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg result, boolean rlt, Object typedResult) {
            String command = result.getCmd();

            // A successful frequency of 0 leaves the label as it is, while a value such as 98.5 is
            // shown as "98.5MHz". A failed call shows 未知.
            if (command.equals("GetFrequency")) {
                if (rlt == true) {
                    MessageTypes.FloatValue fmFloatValue = (MessageTypes.FloatValue) typedResult;
                    if (fmFloatValue.getValue() != 0) {

                        fmShowView
                                .setText(String.valueOf(fmFloatValue.getValue()) + "MHz");
                    }

                } else {
                    fmShowView.setText("未知");

                }
            } else if (command.equals("GetMemoryInfo")) {
                try {
                    if (result.getData() != null) {
                        MessageTypes.LongMessage longMessage = MessageTypes.LongMessage
                                .parseFrom(result.getData());
                        Formatter.formatFileSize(context, longMessage.getAvailableSize());
                        Formatter.formatFileSize(context, longMessage.getTotalSize());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (command.equals("GetSimNumber")) {

                try {
                    result.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (command.equals("GetStandbyTime")) {
                try {
                    // The standby time is parsed from the raw bytes. A value of 0 shows 关闭, and
                    // any other value shows the number followed by 分钟, so 30 becomes "30分钟". A
                    // parse error is caught, which leaves the label unchanged.
                    if (rlt && result.getData() != null) {
                        int time = IntValue.parseFrom(result.getData()).getValue();
                        if (time == 0) {
                            standbyTipView.setText("关闭");
                        } else {
                            standbyTipView.setText(time + "分钟");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command.equals("GetCenterBatteryLevel")) {
                if (rlt == true) {
                    try {
                        result.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (command.equals("device.SetContactInfoList")) {
                // The contact upload is finished either way, so its dialog is closed first. Only a
                // successful call whose result value is 1 counts as success, and any other value
                // or a failed call shows the failure toast.
                if (contactLoadingDialog != null && contactLoadingDialog.isShowing()) {
                    contactLoadingDialog.dismiss();
                }
                if (rlt) {
                    MessageTypes.SetContactInfoListResult rltInfo = (MessageTypes.SetContactInfoListResult) typedResult;
                    if (rltInfo.getValue() == 1) {
                        Toast.makeText(context, getString(R.string.setting_contact_info_list_suc_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.setting_contact_info_list_fail_tip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.setting_contact_info_list_fail_tip), Toast.LENGTH_SHORT).show();
                }
            } else if (command.equals("speech.SetSpeechConfigInfo")) {
                // Both speech switches send this command, so the reply closes the shared progress
                // dialog before looking at which setting was changed.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // The request's speechWakeSwitch extra tells which state was asked for. When it is
                // absent, the value -1 means this request did not touch the wake switch, and this
                // block is skipped.
                int wakeSwitchState = -1;
                if (request.getExtra("speechWakeSwitch") == null) {
                    wakeSwitchState = -1;
                } else {
                    wakeSwitchState = (Integer) request.getExtra("speechWakeSwitch");
                }
                if (wakeSwitchState != -1) {
                    if (rlt) {
                        SpeechConfigResult speechResult = (SpeechConfigResult) typedResult;
                        if (wakeSwitchState == 1) {
                            //打开状态
                            Toast.makeText(context, getString(R.string.set_speech_wake_switch_suc_tip2), Toast.LENGTH_SHORT).show();
                        } else {
                            //关闭状态
                            Toast.makeText(context, getString(R.string.set_speech_wake_switch_suc_tip3), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 设置失败，恢复开关原状态
                        if (wakeSwitchState == 1) {
                            speechWakeSwitch.setChecked(false);
                        } else {
                            speechWakeSwitch.setChecked(true);
                        }
                        Toast.makeText(context, getString(R.string.set_speech_wake_switch_fail_tip), Toast.LENGTH_SHORT).show();
                    }
                }

                // Checked on its own after the wake switch block, so a request carrying both
                // extras gets a toast for each. A request carrying only one extra is handled only
                // by its own block.
                int songTitleSwitchState = -1;
                if (request.getExtra("playSongTitleSwitch") == null) {
                    songTitleSwitchState = -1;
                } else {
                    songTitleSwitchState = (Integer) request.getExtra("playSongTitleSwitch");
                }
                if (songTitleSwitchState != -1) {
                    if (rlt) {
                        SpeechConfigResult speechResult = (SpeechConfigResult) typedResult;
                        if (songTitleSwitchState == 1) {
                            //打开状态
                            Toast.makeText(context, getString(R.string.set_speech_play_song_title_switch_suc_tip2), Toast.LENGTH_SHORT).show();
                        } else {
                            //关闭状态
                            Toast.makeText(context, getString(R.string.set_speech_play_song_title_switch_suc_tip3), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same rollback rule as the wake switch: a failed request for 1 unchecks
                        // the play-song-title switch, and a failed request for any other value
                        // checks it.
                        if (songTitleSwitchState == 1) {
                            playSongTitleSwitch.setChecked(false);
                        } else {
                            playSongTitleSwitch.setChecked(true);
                        }
                        Toast.makeText(context, getString(R.string.set_speech_play_song_title_switch_fail_tip), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (command.equals("speech.GetSpeechConfigInfo")) {
                // A successful reply redraws every speech row and stores the configuration. A
                // failed reply goes back to the unknown state and clears speechConfigInfo, which
                // turns off the config row taps.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (rlt) {
                    SpeechConfigRequest configRequest = (SpeechConfigRequest) typedResult;
                    showSpeechConfig(configRequest);
                } else {
                    showSpeechConfig((SpeechConfigRequest) null);
                }
            } else if (command.equals("center.ClearCacheInfo")) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // A clear-cache result of 0 counts as success. Any other result, or a failed call,
                // shows the failure toast.
                if (rlt) {
                    ClearCacheResult clearCacheResult = (ClearCacheResult) typedResult;
                    if (clearCacheResult.getResult() == 0) {
                        Toast.makeText(context, getString(R.string.setting_clear_cache_suc_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.setting_clear_cache_fail_tip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.setting_clear_cache_fail_tip), Toast.LENGTH_SHORT).show();
                }
            } else if (command.equals("music.GetDownloadDevice") && rlt) {
                GetDeviceResponse response = (GetDeviceResponse) typedResult;
                int downloadToCenter = response.getDevice() == 1 ? 1 : 0;
                String[] tips = getResources().getStringArray(R.array.download_device_switch);
                downloadDeviceValueView.setText(downloadToCenter != 0 ? tips[0] :  tips[1]);
            } else if (command.equals("music.SetDownloadDevice") && rlt) {
                SetDeviceResponse response = (SetDeviceResponse) typedResult;
                int downloadToCenter = response.getDevice() == 1 ? 1 : 0;
                String[] tips = getResources().getStringArray(R.array.download_device_switch);
                downloadDeviceValueView.setText(downloadToCenter != 0 ? tips[0] :  tips[1]);
            }
        }
    };

    private PhoneAccountRuntime.StateListener speechListener = new PhoneAccountRuntime.StateListener() {
        @Override
        public void onStateChanged(int newState, int oldState) {
        }
    };

    /**
     * Handles replies to the auto-change-music server requests. The Set replies carry no data this
     * code reads, so on success the value is taken from the extras of the original request and
     * written into the cached config.
     */
    private UiResultListener requestListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest serverRequest, ServerResponse serverResponse, boolean rlt, Object typedResult) {
            String command = serverResponse.getCmdName();
            if (command.equals("music.GetAutoChangeMusicConfig")) {
                // A successful reply replaces the whole cached config and redraws the label. A
                // failed reply leaves both untouched.
                if (rlt) {
                    AutoChangeMusicConfigResult wrapperPack = (AutoChangeMusicConfigResult) typedResult;
                    AutoChangeMusicConfig autoChangeMusicConfig = AutoChangeMusicConfig.createConfig(wrapperPack);
                    SettingsActivity.this.autoChangeMusicConfig = autoChangeMusicConfig;
                    showAutoChangeMusic(autoChangeMusicConfig);
                }
            } else if (command.equals("music.SetAutoChangeMusicProp")) {
                if (rlt) {
                    // Each Set branch changes the cache only when a config has already been
                    // loaded, so a Set reply that arrives before the Get reply is ignored.
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        Integer option = ((Integer)serverRequest.getExtra("openFlag"));
                        SettingsActivity.this.autoChangeMusicConfig.open = option.intValue();
                        // Only the open flag and the manner affect the label, so only those two
                        // branches redraw it. The download manner, radio list, counts and
                        // frequencies update the cache silently.
                        showAutoChangeMusic(SettingsActivity.this.autoChangeMusicConfig);
                    }
                }
            } else if (command.equals("music.SetAutoChangeMusicMannerProp")) {
                if (rlt) {
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        Integer option = ((Integer)serverRequest.getExtra("changeMusicManner"));
                        SettingsActivity.this.autoChangeMusicConfig.changeMusicManner = option.intValue();
                        showAutoChangeMusic(SettingsActivity.this.autoChangeMusicConfig);
                    }
                }
            } else if (command.equals("music.SetAutoDownloadMusicNetProp")) {
                if (rlt) {
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        Integer option = ((Integer)serverRequest.getExtra("downloadMusicNet"));
                        SettingsActivity.this.autoChangeMusicConfig.downloadManner = option.intValue();
                    }
                }
            } else if (command.equals("music.SetAutoChangeMusicRadioIdProp")) {
                if (rlt) {
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        ArrayList srIds = (ArrayList)serverRequest.getExtra("sriList");
                        SettingsActivity.this.autoChangeMusicConfig.radioList = srIds;
                    }
                }
            } else if (command.equals("music.SetAutoChangeMusicNumProp")) {
                if (rlt) {
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        Integer changeMusicManner = (Integer)serverRequest.getExtra("changeMusicManner");
                        Integer changeMusicNum = (Integer)serverRequest.getExtra("changeMusicNum");
                        // A manner of 1 writes the random count and any other manner writes the
                        // radio count. For example, changeMusicManner 2 with changeMusicNum 5 sets
                        // radioChangeMusicNum to 5.
                        if (changeMusicManner.intValue() == 1) {
                            SettingsActivity.this.autoChangeMusicConfig.randomChangeMusicNum = changeMusicNum.intValue();
                        } else {
                            SettingsActivity.this.autoChangeMusicConfig.radioChangeMusicNum = changeMusicNum.intValue();
                        }
                    }
                }
            } else if (command.equals("music.SetAutoChangeMusicFreqProp")) {
                if (rlt) {
                    if (SettingsActivity.this.autoChangeMusicConfig != null) {
                        Integer changeMusicManner = (Integer)serverRequest.getExtra("changeMusicManner");
                        Integer changeMusicFreq = (Integer)serverRequest.getExtra("changeMusicFreq");
                        // Same split as the count: a manner of 1 updates randomChangeMusicFreq and
                        // any other manner updates radioChangeMusicFreq.
                        if (changeMusicManner.intValue() == 1) {
                            SettingsActivity.this.autoChangeMusicConfig.randomChangeMusicFreq = changeMusicFreq.intValue();
                        } else {
                            SettingsActivity.this.autoChangeMusicConfig.radioChangeMusicFreq = changeMusicFreq.intValue();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "onCheckedChanged() is called,isChecked is:" + isChecked);
        }

        getSharedPreferences(String.valueOf(account.getAccount().getUserId()), MODE_PRIVATE);

        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before quitting. Confirming finishes every live activity, shuts down
     * the file logger and then kills the app process.
     */
    private void showExitDialog()
    {
        CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
        dialog.setTitleText(getString(R.string.dialog_exit_title));
        dialog.setMessage(getString(R.string.dialog_exit_message));
        dialog.setCancelButton(getString(R.string.dialog_exit_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        dialog.setConfirmButton(getString(R.string.dialog_exit_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // The references are weak, so an entry or its activity may already have been
                // cleared; such entries are skipped rather than finished.
                for (WeakReference<BaseActivity> ref : BaseActivity.getActivityRefs()) {
                    if (ref != null && ref.get() != null) {
                        ref.get().finish();
                    }
                }
                // The logger is shut down before killProcess, because no code in this process runs
                // after that call.
                FileLogger.shutdown();
                Process.killProcess(Process.myPid());
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes every registration from onAccountReady with the same command names and listener
        // instances. Without this, the dispatchers returned by getInstance would keep calling into
        // this destroyed activity.
        super.onDestroy();
        account.removeListener(speechListener);
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.removeListener("GetFrequency", eventListener);
        dispatcher.removeListener("GetMemoryInfo", eventListener);
        dispatcher.removeListener("GetSimNumber", eventListener);
        dispatcher.removeListener("GetStandbyTime", eventListener);
        dispatcher.removeListener("GetCenterBatteryLevel", eventListener);
        dispatcher.removeListener("device.SetContactInfoList", eventListener);
        dispatcher.removeListener("center.ClearCacheInfo", eventListener);
        dispatcher.removeListener("speech.GetSpeechConfigInfo", eventListener);
        dispatcher.removeListener("speech.SetSpeechConfigInfo", eventListener);
        dispatcher.removeListener("music.GetDownloadDevice", eventListener);
        dispatcher.removeListener("music.SetDownloadDevice", eventListener);

        ServerResultDispatcher resultDispatcher = MessageDispatcher.getInstance().getResultManager();
        resultDispatcher.removeUiHandler("music.GetAutoChangeMusicConfig", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoChangeMusicProp", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoDownloadMusicNetProp", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoChangeMusicRadioIdProp", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoChangeMusicNumProp", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoChangeMusicFreqProp", requestListener);
        resultDispatcher.removeUiHandler("music.SetAutoChangeMusicMannerProp", requestListener);
    }

}
