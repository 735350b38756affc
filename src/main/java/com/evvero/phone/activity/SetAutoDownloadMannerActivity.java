/*
 * Lets the user pick one of three download networks for automatic music changes and marks the
 * current choice with a check image. The starting config comes from the "acmConfig" intent extra,
 * and two result listeners are registered before anything can be sent. A row tap, sometimes after
 * a confirm dialog, sends a server request with the value 1, 2 or 3 and shows a progress dialog.
 * When the server reports success, the config is updated, the check mark is redrawn, and for an
 * account in state 1 the value is passed on to the center device. The center's reply to the value
 * 3 is shown as a toast.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

/**
 * Shares config, progressDialog and imageViews between the click handlers and the two result
 * listeners, which all run on the UI side.
 */
public class SetAutoDownloadMannerActivity extends AbsActivityLogin implements View.OnClickListener{
    
    /**
     * The same object is changed in place by musicNetListener, so later calls to updateManner see
     * the value the server accepted.
     */
    private AutoChangeMusicConfig config;
    /**
     * Also serves as a busy flag: each click path sends a request only when this is null or not
     * showing, so a second tap during a request does nothing.
     */
    private CommonDialog progressDialog;
    /**
     * Maps each row layout id to that row's check image; showSelected walks these three entries to
     * decide visibility.
     */
    private SparseArray<ImageView> imageViews=new SparseArray<>();
    /**
     * Sent as the "FromWhere" extra on the request forwarded to the center device.
     */
    private String requestTag="SetAutoDownloadMannerActivity.SetAutoDownloadManner.ReqDownloadAutoChangeMusic";
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        // updateManner reads config.downloadManner straight away, so the caller must supply this
        // extra.
        config=(AutoChangeMusicConfig) getIntent().getSerializableExtra("acmConfig");
        // The layout must be set before initViews, because findViewById only finds views once
        // content is set.
        setContentView(R.layout.set_auto_download_manner);
        initViews();
        // Both listeners are registered before the first request can be sent, so no result comes
        // back before a handler is in place.
        MessageDispatcher.getInstance().getResultManager().addUiHandler(
                "music.SetAutoDownloadMusicNetProp", musicNetListener);
        CenterResultDispatcher.getInstance().addListener(
                "music.ReqCenterAutoDownloadChangeMusic", changeMusicListener);
        // Draws the initial check mark from the config the caller passed in.
        updateManner(config);
    }

    private void initViews() {
        SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_phone_wifi_layout).setOnClickListener(this);
        SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_phone_wifi_mobile_layout).setOnClickListener(this);
        SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_center_wifi_mobile_layout).setOnClickListener(this);
        
        ImageView phoneWifiView = (ImageView) SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_phone_wifi_sel_iv);
        ImageView phoneWifiMobileView = (ImageView) SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_phone_wifi_mobile_sel_iv);
        ImageView centerWifiMobileView = (ImageView) SetAutoDownloadMannerActivity.this.findViewById(
                R.id.auto_download_manner_center_wifi_mobile_sel_iv);
        
        imageViews.put(R.id.auto_download_manner_phone_wifi_layout, phoneWifiView);
        imageViews.put(R.id.auto_download_manner_phone_wifi_mobile_layout, phoneWifiMobileView);
        imageViews.put(R.id.auto_download_manner_center_wifi_mobile_layout, centerWifiMobileView);
    }
    
    /**
     * Maps the stored manner constant to its row id; any other value passes -1, which matches no
     * key in imageViews, so all three check images are hidden.
     */
    private void updateManner(AutoChangeMusicConfig config) {
        if (config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI) {
           showSelected(R.id.auto_download_manner_phone_wifi_layout);
        } else if (config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI_MOBILE) {
           showSelected(R.id.auto_download_manner_phone_wifi_mobile_layout);
        } else if (config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_CENTER_WIFI_MOBILE) {
            showSelected(R.id.auto_download_manner_center_wifi_mobile_layout);
        } else {
           showSelected(-1);
        }
        
    }
    
    /**
     * Shows the image whose key equals resId and hides every other one, so at most one check mark
     * is visible at a time.
     */
    private void showSelected(int resId) {
        int size = imageViews.size();
        for (int i=0;i<size;i++) {
            int currentResId=imageViews.keyAt(i);
            ImageView imageView = imageViews.get(currentResId);
            if (currentResId == resId) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected String getTitleText() {
        return "下载环境";
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        // Each row leads to a different flow: the phone-WiFi row sends at once, the phone
        // WiFi/mobile row asks for confirmation first, and the center row runs extra checks before
        // it asks.
        int id=v.getId();
        if (id == R.id.auto_download_manner_phone_wifi_layout) { //手机wifi下载
            if (progressDialog==null || !progressDialog.isShowing()) {
                // Value 1 is sent with no confirmation step; the progress dialog is created right
                // after, which also turns on the busy guard.
                ServerRequests.setAutoDownloadMusicNetProp(account.getAccount(), 1);
                progressDialog=DialogUtil.createProgressDialog(this, true);
                progressDialog.show();
            }
        } else if (id == R.id.auto_download_manner_phone_wifi_mobile_layout) { //手机wifi/3g/4g下载
            // A request for value 2 is sent only from the confirm callback, so cancelling the
            // dialog sends nothing.
            CommonDialog dialog=new CommonDialog(this, R.style.CommonDialogStyle);
            dialog.setTitleText("下载通道设置");
            dialog.setMessage("下载网络设置为“手机WiFi或3G/4G”可能会消耗你的移动流量哦");
            dialog.setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (progressDialog==null || !progressDialog.isShowing()) {
                        ServerRequests.setAutoDownloadMusicNetProp(account.getAccount(), 2);
                        progressDialog=DialogUtil.createProgressDialog(SetAutoDownloadMannerActivity.this, true);
                        progressDialog.show();
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.setCancelButtonRes(R.string.cancel, null);
            dialog.show();
        } else if (id == R.id.auto_download_manner_center_wifi_mobile_layout) { //车机wifi/3g/4g下载
            // Checked in order: a dispatcher return code of 2 only shows a message and sends
            // nothing; otherwise an account state other than 1 gets a dialog whose confirm button
            // opens IntroduceCenterAdminActivity; only state 1 reaches the confirm dialog that
            // sends value 3.
            if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
                CommonDialog commonDialog = new CommonDialog(SetAutoDownloadMannerActivity.this, R.style.CommonDialogStyle);
                commonDialog.setTitleText("设置提示");
                commonDialog.setMessage(getString(R.string.device_disconnect_can_not_select_this_network_item));
                commonDialog.setConfirmButtonRes(R.string.confirm, null);
                commonDialog.setCancelable(true);
                commonDialog.show();
            } else if (account.getAccount().getState() != 1) {
                CommonDialog commonDialog = new CommonDialog(SetAutoDownloadMannerActivity.this, R.style.CommonDialogStyle);
                commonDialog.setTitleText("设置提示");
                commonDialog.setMessage(getString(R.string.only_admin_can_set_device_download_music));
                commonDialog.setConfirmButtonRes(R.string.location_tip_looking_for_help,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Intent is built with the application context, but it is started
                            // through this activity's startActivity.
                            Intent intent = new Intent(PhoneApplication.getInstance(), IntroduceCenterAdminActivity.class);
                            startActivity(intent);
                        }
                    });
                commonDialog.setCancelButtonRes(R.string.cancel, null);
                commonDialog.setCancelable(true);
                commonDialog.show();
            } else {
                CommonDialog commonDialog = new CommonDialog(SetAutoDownloadMannerActivity.this, R.style.CommonDialogStyle);
                commonDialog.setTitleText("下载通道设置");
                commonDialog.setMessage(getString(R.string.set_download_device_cost_flow_warning));
                commonDialog.setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same busy guard as the other rows, checked again at confirm time
                        // because a request may have started while the dialog was open.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            ServerRequests.setAutoDownloadMusicNetProp(account.getAccount(), 3);
                            progressDialog = DialogUtil.createProgressDialog(SetAutoDownloadMannerActivity.this, true);
                            progressDialog.show();
                        }
                    }
                });
                commonDialog.setCancelable(true);
                commonDialog.setCancelButtonRes(R.string.cancel, null);
                commonDialog.show();
            }
        }
    }
    
    /**
     * Registered for "music.SetAutoDownloadMusicNetProp" and also checks the response command name
     * itself, so results for other commands are ignored.
     */
    private UiResultListener musicNetListener=new UiResultListener() {
        
        @Override
        public void onUiResult(ServerRequest req, ServerResponse resp, boolean success,
                Object extra) {
            if (resp.getCmdName().equals("music.SetAutoDownloadMusicNetProp")) {
                if (success) {
                    // The accepted value is read from the request's "downloadMusicNet" extra, not
                    // from the response body.
                    Integer downloadManner=(Integer) req.getExtra("downloadMusicNet");
                    config.downloadManner=downloadManner;
                    updateManner(config);
                    
                    // only the admin forwards the new manner to the center device
                    Account centerAccount = account.getAccount();
                    // Forwarding happens only on success and only for state 1, so the center
                    // device gets the value only after the server has stored it.
                    if (centerAccount.getState() == 1) {
                        ToCenterMsg toCenterMsg = PhoneCommands.buildRequest("music.ReqCenterAutoDownloadChangeMusic", centerAccount);
                        toCenterMsg.putExtra("FromWhere", requestTag);
                        toCenterMsg.putExtra("downloadManner", downloadManner);
                        PhoneCommands.sendRequest(toCenterMsg, false);
                    }
                }
                // Runs on both success and failure, so the busy guard in onClick always opens
                // again once a result arrives.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };
    
    /**
     * Answers the forwarded center request, but shows a toast only when the request carried the
     * value 3 (the center-device row); forwarded values 1 and 2 end silently.
     */
    private CenterResultListener changeMusicListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg req, CenterMsg resp, boolean success, Object extra) {
            final String cmd = resp.getCmd();
            SetAutoDownloadMannerActivity activity = SetAutoDownloadMannerActivity.this;
            if (cmd.equals("music.ReqCenterAutoDownloadChangeMusic")) {
                Integer downloadManner = (Integer) req.getExtra("downloadManner");
                // The null check comes before the comparison so a request without the extra is
                // skipped instead of failing when it is unboxed.
                if (downloadManner != null && downloadManner == 3) {
                    if (success) {
                        Toast.makeText(activity, R.string.auto_change_music_start_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.auto_change_music_start_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    
    /**
     * Removes exactly the command keys and listener instances added in onAccountReady, so
     * callbacks stop once the activity releases its listeners.
     */
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        MessageDispatcher.getInstance().getResultManager().removeUiHandler(
                "music.SetAutoDownloadMusicNetProp", musicNetListener);
        CenterResultDispatcher.getInstance().removeListener(
                "music.ReqCenterAutoDownloadChangeMusic", changeMusicListener);
    }
}
