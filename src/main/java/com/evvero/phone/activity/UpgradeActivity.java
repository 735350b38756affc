/*
 * Drives an app and device-firmware upgrade screen that starts from onAccountReady once the
 * account is available. Depending on the "keyFrom" extra, it either asks the device for its app id
 * and then asks the server via CheckVersion, prompts from an UpgradeInfo passed in the intent, or
 * downloads straight away. The confirm dialog builds a trimmed UpgradeInfo and hands it to an
 * UpgradeThread. That thread's callbacks drive a progress dialog and end in an install-and-exit, a
 * success dialog or an error dialog. The two callback objects share progressDialog,
 * deviceNetworkState and the request tags with the activity. Every listener registered in
 * onAccountReady is removed again in releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.download.DownloadManager;
import com.evvero.log.FileLogger;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.upgrade.UpgradeInfo;
import com.evvero.phone.upgrade.UpgradeThread;
import com.evvero.phone.util.ApkInstaller;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.VersionInfoUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.BackgroundTask;

import app.messages.BleProtocol;
import app.messages.MessageTypes;
import app.messages.Messages;

import java.io.File;

/**
 * Setup runs in onAccountReady rather than onCreate, and every request here is addressed with the
 * inherited account's getAccount() value.
 */
public class UpgradeActivity extends AbsActivityLogin
{
    /**
     * Read from the "keyFrom" extra: -1 finishes at once, 2 or 3 start the online check, 1 prompts
     * from the passed info, and any other value downloads without asking. A value of 3 also clears
     * the permission-denied flag when the upgrade ends in a result or error dialog.
     */
    private int upgradeFrom;
    /**
     * Set only from the intent, when the mode is neither 2 nor 3. handleVersionResponse works on a
     * local of the same name, so in modes 2 and 3 this stays null, and onError then offers no
     * retry.
     */
    private UpgradeInfo upgradeInfo = null;
    /**
     * Shown while the GetCenterAppId and CheckVersion round trip is pending. Either callback
     * dismisses it, and a non-null showing dialog also stops onAccountReady from sending a second
     * request.
     */
    private CommonDialog progressDialog;

    /**
     * Stored as the "FromWhere" extra on outgoing requests so the callbacks act only on replies to
     * requests sent from this screen.
     */
    private String centerAppIdTag;
    private String checkVersionTag;
    /**
     * Holds the last device network state reported by device.NotifyCenterNetworkInfo. It stays
     * null until a successful report arrives and is reset to null on a failed one; the confirm
     * button reads it before letting the device upgrade itself.
     */
    private MessageTypes.IntAndItem deviceNetworkState = null;

    /**
     * A single listener is registered for the app-id reply and for both network-info commands; it
     * branches on the message command.
     */
    private CenterResultListener centerAppIdCallback = new CenterResultListener()
    {
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg msg, boolean success, Object data)
        {
            String code = msg.getCmd();
            // Only the GetCenterAppId reply continues the version check; network-info messages
            // just update deviceNetworkState.
            if (code.equals("GetCenterAppId"))
            {
                String from = (String) request.getExtra("FromWhere");
                // Replies to GetCenterAppId requests sent elsewhere carry another or no tag and
                // are ignored.
                if (from != null && from.equals(centerAppIdTag))
                {
                    if (success)
                    {
                        BleProtocol.CenterAppIdResponse res = (BleProtocol.CenterAppIdResponse) data;

                        // -1 marks a reply without a device version, so the check below also
                        // covers that case.
                        int center_version = -1;
                        if (res.hasCenterVersion())
                            center_version = res.getCenterVersion();
                        ServerRequest checkVersionRequest = ServerRequests.createRequest(account.getAccount(),
                                "CheckVersion");
                        //request Server.CheckVersion, to check if a new version is ready.
						Messages.IntQuad quad = new Messages.IntQuad();
                        // The request body is an IntQuad: first the phone app id, second the
                        // device app id, third the device version, fourth the version index from
                        // PhoneApplication.
                        quad.setSecond(res.getCenterAppId());
                        // A missing (-1) or zero version is sent as 1, while a reported version
                        // such as 5 is sent unchanged.
                        if (center_version <= 0) {
                            // 未知版本是1
                            quad.setThird(1);
                        } else {
                            quad.setThird(center_version);
                        }
                        quad.setFirst(PhoneApplication.appId);
                        quad.setFourth(PhoneApplication.getCenterVersionIndex());
                        checkVersionRequest.setBody(quad.toByteArray());
                        // Tagging the request lets checkVersionCallback recognise this reply among
                        // other CheckVersion results.
                        checkVersionRequest.putExtra("FromWhere", checkVersionTag);
                        if (LogHelper.isDebugEnabled())
                        {
							LogHelper.log("ui.activity", 2,
                                    "checkVersion,centerAppId is:" + res.getCenterAppId() + ",phoneAppId is:"
                                            + PhoneApplication.appId);
                        }
                        // The progress dialog stays up; checkVersionCallback dismisses it when the
                        // server answers.
                        ServerRequests.send(account.getAccount(), checkVersionRequest);
                    }
                    else
                    {
                        // On failure the permission-denied flag is cleared. The activity finishes
                        // only if the progress dialog was still showing, but the retry-later toast
                        // is shown either way.
                        CenterConnector.getInstance().clearPermissionDenied();
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                            finish();
                        }

                        Toast.makeText(PhoneApplication.getInstance(),
                                R.string.get_device_apk_version_failed_retry_later,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (code.equals("device.NotifyCenterNetworkInfo")) {
                // A failed report resets the state to null, so a later device self-upgrade is
                // refused as "phone not connected to device".
                if (success) {
                    MessageTypes.IntAndItem state = (MessageTypes.IntAndItem) data;
                    deviceNetworkState = state;
                } else {
                    deviceNetworkState = null;
                }
            }

        }
    };

    private UiResultListener checkVersionCallback = new UiResultListener()
    {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success,
                               Object obj)
        {
            // Every CheckVersion result passes through here, so the command name and then the tag
            // are checked before acting.
            if (response.getCmdName().equals("CheckVersion"))
            {
                String from = (String) request.getExtra("FromWhere");

                if (from != null && from.equals(checkVersionTag))
                {
                    // The dialog is dismissed before branching so it closes on success and on
                    // failure alike.
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss(); 
                    }

                    if (success)
                    {
						Messages.CheckVersionResult res = (Messages.CheckVersionResult) obj;
                        // On success the server result is turned into an UpgradeInfo and goes
                        // through the same prompt path that mode 1 uses.
                        handleVersionResponse(res);
                    }
                    else
                    {
                        // On failure only a "check failed, retry later" toast is shown. The
                        // activity is not finished, so the screen stays open behind it.
                        CenterConnector.getInstance().clearPermissionDenied();
                        Toast.makeText(UpgradeActivity.this, "检查版本失败，请稍候重试。", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    };

    @Override
    protected void onAccountReady(Bundle savedInstanceState)
    {
        super.onAccountReady(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, so launching without "keyFrom" closes the
        // screen before any listener is registered.
        upgradeFrom = intent.getIntExtra("keyFrom", -1);
        if (upgradeFrom == -1)
        {
            finish();

            return;
        }

        centerAppIdTag = "UpgradeActivity.UpgradeDueToNotMatch.GetCenterAppId";
        checkVersionTag = "UpgradeActivity.UpgradeDueToNotMatch.CheckVersion";
        // Listeners are registered before any request goes out, so the first reply cannot arrive
        // unheard. releaseListeners removes the same command and listener pairs.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("CheckVersion",
                checkVersionCallback);
        CenterResultDispatcher sender = CenterResultDispatcher.getInstance();
        sender.addListener("GetCenterAppId", centerAppIdCallback);
        sender.addListener("device.NotifyCenterNetworkInfo",
                centerAppIdCallback);
        sender.addListener("device.GetCenterNetworkInfo",
                centerAppIdCallback);
        // The network-info query is sent in every mode, so deviceNetworkState may already be
        // filled in by the time the user presses the confirm button.
        PhoneCommands.sendGetCenterNetworkInfo(account.getAccount());

        if (upgradeFrom == 3 ||
                upgradeFrom == 2)
        {
            // Guards against sending a second GetCenterAppId while one is already pending behind a
            // showing dialog.
            if (progressDialog == null || !progressDialog.isShowing())
            {
                ToCenterMsg msg = PhoneCommands
                        .buildRequest("GetCenterAppId", account.getAccount());
                // The tag set here is what centerAppIdCallback compares against centerAppIdTag.
                msg.putExtra("FromWhere", centerAppIdTag);

                PhoneCommands.dispatchRequest(msg, false);
                // Not cancelable by the user (the false argument is passed as is), so the dialog
                // closes only through one of the two callbacks.
                progressDialog = DialogUtil.createProgressDialog(this, false);
                progressDialog.show();
            }
        } else if (upgradeFrom == 1) {
            // Mode 1 trusts the UpgradeInfo carried in the intent and goes straight to the prompt,
            // with no server round trip.
            upgradeInfo = (UpgradeInfo) intent
                    .getSerializableExtra("keyUpgradeInfo");

            showUpgradePrompt(upgradeInfo);
        } else {
            // Any other mode skips the prompt and downloads using the info from the intent.
            upgradeInfo = (UpgradeInfo) intent
                    .getSerializableExtra("keyUpgradeInfo");
            startDownload(upgradeInfo);
        }

    }

    /**
     * Each call starts a fresh UpgradeThread with its own listener, and that listener creates its
     * own progress dialog.
     */
    public void startDownload(UpgradeInfo upgradeInfo) {
        UpgradeThread upgradeThread = new UpgradeThread(this, account, upgradeInfo);
        upgradeThread.setListener(new UpgradeProgressListener(this));
        upgradeThread.start();
    }

    private void handleVersionResponse(Messages.CheckVersionResult response)
    {
        // This local shadows the upgradeInfo field, which is left unchanged here.
        UpgradeInfo upgradeInfo = VersionInfoUtil.convertUpgradeInfo(response);
        showUpgradePrompt(upgradeInfo);
    }

    private void showUpgradePrompt(UpgradeInfo upgradeInfo)
    {
        // A null info does nothing at all: no toast, no finish, and the activity stays open.
        if (upgradeInfo != null) {
            int centerHasNewer = upgradeInfo.centerHasNewer;
            int phoneHasNewer = upgradeInfo.phoneHasNewer;
            // Only the exact value 1 counts as "newer"; 0 or any other value means no upgrade for
            // that side.
            boolean bCenterUpgrade = (centerHasNewer == 1); 
			boolean bPhoneUpgrade = (phoneHasNewer == 1); 
            boolean bAllUpgrade = (bCenterUpgrade && bPhoneUpgrade); 
            String tips = getString(R.string.tips_has_new_apk);
            String title = "";

            // The text and button title follow the flags. For example, center 1 and phone 0 pick
            // the device-only text and the "upgrade firmware" title, and both 1 pick the combined
            // text.
            if (bAllUpgrade) {
                tips = getString(R.string.device_and_phone_both_has_new_apk_tips);
                title = "升级";
            } else if (bCenterUpgrade) {
                tips = getString(R.string.phone_is_ok_only_device_has_new_apk_tips);
                title = "升级固件";
            } else if (bPhoneUpgrade) {
                tips = getString(R.string.device_is_ok_only_phone_has_new_apk_tips);
                title = "升级app";
            } else {
                // With nothing newer on either side, it shows an "already the latest version"
                // toast, clears the permission-denied flag and finishes.
                CenterConnector.getInstance().clearPermissionDenied();
                Toast.makeText(this, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", 2, "UpgradeInfo: " + upgradeInfo.toString());
			}

            // Both flags are passed on so the confirm handler can choose between a device
            // self-upgrade and a phone-driven download.
            showUpgradeConfirm(upgradeInfo, tips, title, bCenterUpgrade, bPhoneUpgrade);
        }
    }

    /**
     * Mirrors the dialog's checkbox; when true, the device fetches its own package instead of the
     * phone downloading and transferring it.
     */
    boolean upgradeConfirmed = false;
    private void showUpgradeConfirm(final UpgradeInfo upgradeInfo, String tips, String okTitle,
            final boolean centerNewer, final boolean phoneNewer)
    {
        if (LogHelper.isDebugEnabled())
        {
			LogHelper.log("ui.activity", 2, "startUpgrade() is called");
        }
        // Empty text or title fall back to generic upgrade wording, so the dialog never shows a
        // blank message or button.
        if (TextUtils.isEmpty(tips)) {
            tips = "服务器上有新版本，是否进行升级？";
        }

        if (TextUtils.isEmpty(okTitle)) {
            okTitle = "升级";
        }
        // Reset on every dialog build so a previous dialog's choice does not carry over.
        upgradeConfirmed = false;
        CommonDialog tipsDialog = new CommonDialog(this, R.style.CommonDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_upgrade_tip, null);
        ((TextView) contentView.findViewById(R.id.msg_tv)).setText(tips);
        View checkView = contentView.findViewById(R.id.check_view);
        CheckBox cb = (CheckBox) contentView.findViewById(R.id.upgrade_cb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                upgradeConfirmed = isChecked;
            }
        });
        // The checkbox and its row are hidden, so the dialog opens with upgradeConfirmed false and
        // only the checkbox listener changes it.
        checkView.setVisibility(View.GONE);
        cb.setVisibility(View.GONE);
        tipsDialog.addBodyView(contentView);
        tipsDialog.setTitleText("版本升级");
        // Not cancelable, so the dialog can only be left through the confirm or cancel button, and
        // both of them decide what happens to the activity.
        tipsDialog.setCancelable(false);

        tipsDialog.setConfirmButton(okTitle, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The device self-upgrade path needs both a newer device package and the checkbox
                // choice; otherwise the phone handles the device package itself.
                if (centerNewer && upgradeConfirmed) {
                    // A null state means no successful network report has arrived, so the device
                    // is treated as unreachable and the screen closes.
                    if (deviceNetworkState == null) {
                        Toast.makeText(UpgradeActivity.this,
                                "手机没有连接上车机", Toast.LENGTH_SHORT).show();
                        CenterConnector.getInstance().clearPermissionDenied();
                        UpgradeActivity.this.finish();
                        return;
                    }

                    int state = deviceNetworkState.getValue();
                    // The device counts as online only for state 1 or 2; any other value refuses
                    // the self-upgrade.
                    boolean bOnline = (state == 1) || (state == 2);
                    if (!bOnline) {
                        Toast.makeText(UpgradeActivity.this,
                                "车机没有网络不能由车机自己升级", Toast.LENGTH_SHORT).show();
                        CenterConnector.getInstance().clearPermissionDenied();
                        UpgradeActivity.this.finish();
                        return;
                    }

                    String centerPkgUrl = upgradeInfo.centerPkgUrl;
                    // Only the device package URL is sent; the device is then expected to check
                    // for and fetch the upgrade itself.
                    PhoneCommands.sendSetCenterCheckUpgrade(account.getAccount(),
                                    centerPkgUrl);
                }

                // A separate UpgradeInfo is built for the thread. Device fields are copied when
                // the phone must deliver the package and blanked (0 and "") when the device
                // fetches it itself. Phone fields are copied only when the phone has a newer
                // version, and both version codes are always kept.
                UpgradeInfo info = new UpgradeInfo();
                if (!upgradeConfirmed) {
                    info.centerHasNewer = upgradeInfo.centerHasNewer;
                    info.centerPkgUrl = upgradeInfo.centerPkgUrl;
                    info.centerVersionCode = upgradeInfo.centerVersionCode;
                } else {
                    info.centerHasNewer = 0;
                    info.centerPkgUrl = "";
                    info.centerVersionCode = upgradeInfo.centerVersionCode;
                }

                if (phoneNewer) {
                    info.phoneHasNewer = upgradeInfo.phoneHasNewer;
                    info.phonePkgUrl = upgradeInfo.phonePkgUrl;
                    info.phoneVersionCode = upgradeInfo.phoneVersionCode;
                } else {
                    info.phoneHasNewer = 0;
                    info.phonePkgUrl = "";
                    info.phoneVersionCode = upgradeInfo.phoneVersionCode;
                }

                // For example, phone newer starts a download whatever the checkbox says. A newer
                // device alone with the box unchecked also downloads, for transfer by the phone. A
                // newer device alone with the box checked shows a "device is checking for upgrade,
                // please wait" toast and finishes.
                if (phoneNewer || (centerNewer && !upgradeConfirmed)) {
                    startDownload(info);
                } else if (upgradeConfirmed) {
                    Toast.makeText(UpgradeActivity.this,
                            "车机正在检测是否需要升级,请稍候", Toast.LENGTH_SHORT).show();
                    CenterConnector.getInstance().clearPermissionDenied();
                    UpgradeActivity.this.finish();
                }
            }
        });
        // Cancel dismisses the dialog, clears the permission-denied flag and closes the screen
        // without any download.
        tipsDialog.setCancelButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                CenterConnector.getInstance().clearPermissionDenied();
                UpgradeActivity.this.finish();
            }
        });
        tipsDialog.show();
    }

    /**
     * Receives UpgradeThread callbacks and reflects them in one progress dialog. That dialog is
     * created only in onCenterDownloadStart, so every other callback updates the UI only once it
     * exists and is showing.
     */
    class UpgradeProgressListener implements UpgradeThread.UpgradeListener {
        Context context;
        CommonDialog dialog;
        String deviceName;

        public UpgradeProgressListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCenterDownloadStart() {
            // Cached here for the later progress and result texts that include the device name.
            deviceName = getResources().getString(R.string.device_name);
            dialog = new CommonDialog(context,
                    R.style.CommonDialogStyle);
            dialog.setTitleText("升级进度");
            ViewGroup cv = (ViewGroup) LayoutInflater.from(
                    context).inflate(R.layout.upgrade_progress,
                    null);
            dialog.addBodyView(cv);
            dialog.setCancelable(false);
            dialog.setAutoDismiss(false);
            ProgressBar bar = (ProgressBar) cv
                    .findViewById(R.id.progress_bar);
            // With a maximum of 100, the progress values from the thread fill the bar on a 0 to
            // 100 scale.
            bar.setMax(100);
            TextView textTipView = ((TextView) cv
                    .findViewById(R.id.text_tip_tv));
            View graphicTipGroup = cv
                    .findViewById(R.id.graphic_tip_group);
            // The dialog switches between a text-only tip and a graphic group that holds the bar
            // and description; it starts in text mode with a "starting upgrade" message.
            textTipView.setVisibility(View.VISIBLE);
            graphicTipGroup.setVisibility(View.GONE);
            textTipView.setText("开始升级...");
            dialog.show();
        }

        @Override
        public void onPhoneDownloadStart() {
            if (dialog != null && dialog.isShowing()) {
            }
        }

        @Override
        public void onCenterDownloadProgress(int progress) {
            // Views are looked up again on each call, and the dialog switches to graphic mode
            // before the bar is updated.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = ((TextView) dialog
                        .findViewById(R.id.text_tip_tv));
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.GONE);
                graphicTipGroup.setVisibility(View.VISIBLE);
                ProgressBar bar = (ProgressBar) dialog
                        .findViewById(R.id.progress_bar);
                TextView desc = (TextView) dialog
                        .findViewById(R.id.desc_tv);
                bar.setProgress(progress);
                // The text reads "downloading <device name> package".
                desc.setText("正在下载" + deviceName + "安装包...");
            }
        }

        @Override
        public void onCenterDownloadFinished() {
            if (dialog != null && dialog.isShowing()) {
            }
        }

        @Override
        public void onPhoneDownloadFinished() {
            if (dialog != null && dialog.isShowing()) {
            }
        }
        @Override
        public void onPhoneDownloadProgress(int progress) {
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.GONE);
                graphicTipGroup.setVisibility(View.VISIBLE);
                ProgressBar bar = (ProgressBar) dialog
                        .findViewById(R.id.progress_bar);
                TextView desc = (TextView) dialog
                        .findViewById(R.id.desc_tv);
                bar.setProgress(progress);
                // Uses the same bar as the device download; only the description changes to name
                // the phone package.
                desc.setText("正在下载" + deviceName + "手机安装包...");
            }
        }

        @Override
        public void onPhoneDownloadVerified() {
            if (dialog != null && dialog.isShowing()) {
            }
        }

        @Override
        public void onWifiApEnabling() {
            // Back in text mode, showing that the device's shared Wi-Fi is being opened.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.VISIBLE);
                graphicTipGroup.setVisibility(View.GONE);
                textTipView.setText(R.string.opening_device_share_wifi);
            }
        }

        @Override
        public void onWifiApEnabled() {
            // Text mode again, now showing that the phone is connecting to the device's shared
            // Wi-Fi.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.VISIBLE);
                graphicTipGroup.setVisibility(View.GONE);
                textTipView.setText(R.string.connecting_device_share_wifi);
            }
        }

        @Override
        public void onBluetoothEnabling() {
            // Text mode announcing the start of the package upload to the device.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.VISIBLE);
                graphicTipGroup.setVisibility(View.GONE);
                textTipView.setText(R.string.start_upload_apk_to_device);
            }
        }

        @Override
        public void onTransferProgress(int progress) {
            // Upload progress reuses the graphic group with a fixed "uploading to device"
            // description.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.GONE);
                graphicTipGroup.setVisibility(View.VISIBLE);
                ProgressBar bar = (ProgressBar) dialog
                        .findViewById(R.id.progress_bar);
                TextView desc = (TextView) dialog
                        .findViewById(R.id.desc_tv);
                bar.setProgress(progress);
                desc.setText(R.string.uploading_apk_to_device);
            }
        }

        @Override
        public void onTransferBegin() {
            if (dialog != null && dialog.isShowing()) {
            }
        }

        @Override
        public void onTransferEnd() {
            // After the transfer the dialog returns to text mode with an "installing <device name>
            // app" message.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.VISIBLE);
                graphicTipGroup.setVisibility(View.GONE);
                textTipView.setText("正在安装" + deviceName + "APP...");
            }
        }

        @Override
        public void onCenterPackageReady(File pkgInfo) {
            // Only a null file produces the success dialog here; a non-null file leaves the UI
            // unchanged.
            if (pkgInfo == null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Only mode 3 clears the permission-denied flag at this point.
                if (UpgradeActivity.this.upgradeFrom == 3) {
                    CenterConnector.getInstance().clearPermissionDenied();
                }

                CommonDialog resultDialog = new CommonDialog(context,
                        R.style.CommonDialogStyle);
                resultDialog.setTitleText("升级提示");
                resultDialog.setConfirmButton("确定", null);
                resultDialog.setCancelable(true);
                // The result dialog is cancelable, and every way of dismissing it finishes the
                // activity through this listener.
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        UpgradeActivity.this.finish();
                    }
                });

                // Reuses a generic result layout, filled with a success icon, a "upgrade
                // succeeded" title and a detail text naming the device.
                ViewGroup resultView = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.add_music_result_tip, null);
                ImageView iv = (ImageView) resultView
                        .findViewById(R.id.status_iv);
                iv.setImageResource(R.drawable.add_music_success_icon);
                ((TextView) resultView.findViewById(R.id.result_title_tv))
                        .setText("升级成功");
                ((TextView) resultView.findViewById(R.id.result_detail_tv))
                        .setText(getString(R.string.upgrade_device_apk_success, deviceName));
                resultDialog.addBodyView(resultView);
                resultDialog.show();
            }
        }

        @Override
        public void onPhonePackageReady(final File pkgInfo) {
            // Switches to text mode with "exiting phone app" before the process is torn down.
            if (dialog != null && dialog.isShowing()) {
                TextView textTipView = (TextView) dialog
                        .findViewById(R.id.text_tip_tv);
                View graphicTipGroup = dialog
                        .findViewById(R.id.graphic_tip_group);
                textTipView.setVisibility(View.VISIBLE);
                graphicTipGroup.setVisibility(View.GONE);
                textTipView.setText("正在退出手机端APP...");
            }

            BackgroundTask<Object, Object, Object> task = new BackgroundTask<Object, Object, Object>() {

                @Override
                protected Object doInBackground(Object... params) {
                    // Downloads are paused and every activity is finished before the installer is
                    // launched.
                    DownloadManager.getInstance().pauseAll();
                    BaseActivity.finishAll();

                    ApkInstaller.install(UpgradeProgressListener.this.context, pkgInfo.getAbsolutePath());
                    // The file logger is shut down here, before the process is killed in
                    // onPostExecute.
                    FileLogger.shutdown();
                    try {
                        // A one-second wait before onPostExecute runs; an interruption just ends
                        // the wait early.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (UpgradeProgressListener.this.dialog != null && UpgradeProgressListener.this.dialog.isShowing()) {
									UpgradeProgressListener.this.dialog.dismiss();
									UpgradeActivity.this.finish();
                    }
                    // The process is killed whether or not the dialog was still showing, so the
                    // app always exits after handing the package to the installer.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
            // One null argument is passed; doInBackground ignores its parameters.
            task.execute(new Object[] {
                    null
            });

        }
        
        @Override
        public void onError(final int errorCode) {
            // Any progress dialog is closed first, because the result dialog replaces it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (UpgradeActivity.this.upgradeFrom == 3) {
                CenterConnector.getInstance().clearPermissionDenied();
            }
            CommonDialog resultDialog = new CommonDialog(context, R.style.CommonDialogStyle);
            resultDialog.setTitleText("升级提示");
            resultDialog.setCancelable(true);

            // A retry needs a retryable code and the upgradeInfo field. For example, code 2 in
            // mode 1 offers "retry" and "cancel", while the same code in mode 2 or 3 (where the
            // field is null) offers only "OK".
            if (isRetryableError(errorCode) && upgradeInfo != null) {
                resultDialog.setConfirmButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry uses the field, which is the info from the intent, not
                                // the trimmed copy built in the confirm handler. It starts a fresh
                                // thread and listener, and the result dialog is not dismissed
                                // here.
                                UpgradeThread upgradeThread = new UpgradeThread(
                                        UpgradeActivity.this, account,
                                        upgradeInfo);
                                upgradeThread.setListener(new UpgradeProgressListener(
                                        UpgradeActivity.this));
                                upgradeThread.start();
                            }
                        });
                resultDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,  int which) {
                        dialog.dismiss();
                        UpgradeActivity.this.finish();
                    }
                });
            } else {
                // With no retry the single button dismisses the dialog and closes the screen.
                resultDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                        dialog.dismiss();
                                        UpgradeActivity.this.finish();
                            }
                        });
            }

            ViewGroup resultView = (ViewGroup) LayoutInflater.from(context).inflate(
                            R.layout.add_music_result_tip, null);
            resultDialog.addBodyView(resultView);
            ImageView iv = (ImageView) resultView.findViewById(R.id.status_iv);
            iv.setImageResource(R.drawable.add_music_fail_icon);
            ((TextView) resultView.findViewById(R.id.result_title_tv))
                            .setText("升级失败");
            ((TextView) resultView.findViewById(R.id.result_detail_tv))
                    .setText("错误代码为：" + getInstallErrorMessage(errorCode));
            resultDialog.show();
        }
    }

    // Only the listed download/transfer failures offer a retry.
    private boolean isRetryableError(int errorCode) {
        // Codes -2, -4 and -5 are rejected first. Of the rest, only 2, 3, 20, 25, 35, 50, 56, 70
        // and 1000 return true; for example 56 gives true and 26 gives false.
        boolean retryable = false;
        if (errorCode != -2 && errorCode != -4 && errorCode != -5) {
            if (errorCode == 2) {
                retryable = true;
            } else if (errorCode == 3) {
                retryable = true;
            } else if (errorCode == 20) {
                retryable = true;
            } else if (errorCode == 25) {
                retryable = true;
            } else if (errorCode == 25) {
                retryable = true;
            } else if (errorCode == 35) {
                retryable = true;
            } else if (errorCode == 50) {
                retryable = true;
            } else if (errorCode == 56) {
                retryable = true;
            } else if (errorCode == 70) {
                retryable = true;
            } else if (errorCode == 1000) {
                retryable = true;
            }
        }
        return retryable;
    }

    private String getInstallErrorMessage(int errorCode) {
        // Any code without a branch falls back to its decimal text, so 99 becomes "99".
        String msg = String.valueOf(errorCode);
        // The device name is used only by the -1 message.
        String deviceName = getResources().getString(R.string.device_name);
        // Negative codes map either to localized resource messages (-1, -2, -4) or to installer
        // failure names written out as literal text.
        if (errorCode == -1) {
            msg = getString(R.string.device_already_install_app, deviceName);
        } else if (errorCode == -2) {
            msg = getString(R.string.device_apk_error);
        } else if (errorCode == -3) {
            msg = "INSTALL_FAILED_INVALID_URI";
        } else if (errorCode == -4) {
            msg = getString(R.string.device_memory_not_enough);
        } else if (errorCode == -5) {
            msg = "INSTALL_FAILED_DUPLICATE_PACKAGE";
        } else if (errorCode == -6) {
            msg = "INSTALL_FAILED_NO_SHARED_USER";
        } else if (errorCode == -7) {
            msg = "INSTALL_FAILED_UPDATE_INCOMPATIBLE";
        } else if (errorCode == -8) {
            msg = "INSTALL_FAILED_SHARED_USER_INCOMPATIBLE";
        } else if (errorCode == -9) {
            msg = "INSTALL_FAILED_MISSING_SHARED_LIBRARY";
        } else if (errorCode == -10) {
            msg = "INSTALL_FAILED_REPLACE_COULDNT_DELETE";
        } else if (errorCode == -11) {
            msg = "INSTALL_FAILED_DEXOPT";
        } else if (errorCode == -12) {
            msg = "INSTALL_FAILED_OLDER_SDK";
        } else if (errorCode == -13) {
            msg = "INSTALL_FAILED_CONFLICTING_PROVIDER";
        } else if (errorCode == -14) {
            msg = "INSTALL_FAILED_NEWER_SDK";
        } else if (errorCode == -15) {
            msg = "INSTALL_FAILED_TEST_ONLY";
        } else if (errorCode == -16) {
            msg = "INSTALL_FAILED_CPU_ABI_INCOMPATIBLE";
        } else if (errorCode == -17) {
            msg = "INSTALL_FAILED_MISSING_FEATURE";
        } else if (errorCode == -18) {
            msg = "INSTALL_FAILED_CONTAINER_ERROR";
        } else if (errorCode == -19) {
            msg = "INSTALL_FAILED_INVALID_INSTALL_LOCATION";
        } else if (errorCode == -20) {
            msg = "INSTALL_FAILED_MEDIA_UNAVAILABLE";
        } else if (errorCode == -24) {
            msg = "INSTALL_FAILED_UID_CHANGED";
        } else if (errorCode == -100) {
            msg = "INSTALL_PARSE_FAILED_NOT_APK";
        } else if (errorCode == -101) {
            msg = "INSTALL_PARSE_FAILED_BAD_MANIFEST";
        } else if (errorCode == -102) {
            msg = "INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION";
        } else if (errorCode == -103) {
            msg = "INSTALL_PARSE_FAILED_NO_CERTIFICATES";
        } else if (errorCode == -104) {
            msg = "INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES";
        } else if (errorCode == -105) {
            msg = "INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING";
        } else if (errorCode == -106) {
            msg = "INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME";
        } else if (errorCode == -107) {
            msg = "INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID";
        } else if (errorCode == -108) {
            msg = "INSTALL_PARSE_FAILED_MANIFEST_MALFORMED";
        } else if (errorCode == -109) {
            msg = "INSTALL_PARSE_FAILED_MANIFEST_EMPTY";
        } else if (errorCode == -110) {
            msg = "INSTALL_FAILED_INTERNAL_ERROR";
        } else if (errorCode == 2) {
            msg = getString(R.string.download_device_apk_failed);
        } else if (errorCode == 3) {
            msg = getString(R.string.download_phone_apk_failed);
        } else if (errorCode == 20) {
            msg = "蓝牙关闭";
        } else if (errorCode == 25) {
            msg = getString(R.string.get_device_memory_info_failed);
        } else if (errorCode == 26) {
            msg = getString(R.string.device_memory_not_enough_to_install_app);
        } else if (errorCode == 25) {
            msg = "获取Wifi密码失败";
        } else if (errorCode == 35) {
            msg = getString(R.string.open_device_share_wifi_failed);
        } else if (errorCode == 50) {
            msg = "打开手机Wifi失败";
        } else if (errorCode == 56) {
            msg = getString(R.string.connect_device_share_wifi_failed);
        } else if (errorCode == 70) {
            msg = getString(R.string.upload_device_apk_failed);
        } else if (errorCode == 1000) {
            msg = "未知错误";
        }
        return msg;
     }

    @Override
    protected void releaseListeners()
    {
        // Each listener added in onAccountReady is removed here with the same command name and
        // instance, so the two methods must change together.
        super.releaseListeners();
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("CheckVersion",
                checkVersionCallback);
        CenterResultDispatcher sender = CenterResultDispatcher.getInstance();
        sender.removeListener("GetCenterAppId", centerAppIdCallback);
        sender.removeListener("device.NotifyCenterNetworkInfo",
                centerAppIdCallback);
        sender.removeListener("device.GetCenterNetworkInfo",
                centerAppIdCallback);
    }
}
