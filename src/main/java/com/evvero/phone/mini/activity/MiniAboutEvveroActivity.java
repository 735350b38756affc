/*
 * Shows the app version and links to news and feedback, and checks for a newer version when the
 * update row is tapped. onAccountReady registers VersionListener with the request dispatcher under
 * "CheckVersion", and onReleaseWithAccount removes it. checkVersion sends the request and opens a
 * progress dialog held in updateDialog. The reply closes that dialog and then either offers an
 * upgrade dialog, whose confirm button opens UpgradeActivity, or shows a toast.
 */
package com.evvero.phone.mini.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.activity.FeedBackActivity;
import com.evvero.phone.activity.UpgradeActivity;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.VersionInfoUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.net.ServerRequest;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;

import proto.app.upgrade.ProtocolBuilder;
import app.messages.Messages.CheckVersionResult;

/**
 * 关于页面
 */
public class MiniAboutEvveroActivity extends AbsActivityLogin implements View.OnClickListener {

	// 回复监听
	private ResponseListener versionListener = new VersionListener(this);
	
	// 检查更新布局
	private LinearLayout updateLayout = null;
	// 消息
	private TextView messageView = null;
	// 意见反馈
	private TextView feedbackView = null;
	// 检查更新
	private TextView updateShowView = null;
	
	/**
	 * This is sent as the FromWhere extra of every CheckVersion request. It is null until
	 * onAccountReady sets it.
	 */
	String fromWhere;
	
	/**
	 * Holds the progress dialog of the latest check. checkVersion replaces it, and VersionListener
	 * dismisses it when a CheckVersion reply arrives.
	 */
	CommonDialog updateDialog;
	
	/**
	 * checkVersion reads the current Account through this inherited runtime.
	 */
	public PhoneAccountRuntime getSession() {
		return account;
	}
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		
		super.onAccountReady(savedInstanceState);
		
		// 设置视图
		setContentView(R.layout.activity_mini_about_evvero);
		
		// 初始化
		initViews();
		
		 fromWhere = "SettingsActivity.HandUpgrade.CheckVersion";
		 
		// 注册
        RequestManager.getInstance().getDispatcher().register("CheckVersion", versionListener);
	}
	
    /**
     * Builds a CheckVersion server request for the current account, sends it, and waits with a
     * progress dialog. The result reaches VersionListener and not this method.
     */
    private void checkVersion() {
    	
        // An earlier progress dialog is closed before its reference is overwritten, so repeated
        // taps do not leave several dialogs open.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // 当前帐号
        Account ctx = getSession().getAccount();
        // 创造一个请求源
        ServerRequest request = ServerRequests.createRequest(ctx, "CheckVersion");
        // 参数
        request.putExtra("FromWhere", fromWhere);
        // 构造请求体
        ProtocolBuilder builder = new ProtocolBuilder();
        // The body is the serialized ProtocolBuilder, holding type 0 and the application id as
        // text.
        builder.setType(0);
        // 客户端id
        builder.setClientId(String.valueOf(PhoneApplication.appId));
        // 设置内容
        request.setBody(builder.toByteArray());
        // 派送请求
        ServerRequests.send(ctx, request);
        // 提示
        updateDialog = DialogUtil.createProgressDialog(this, true);
        // The dialog is shown after sending. It stays open until VersionListener receives the
        // CheckVersion reply.
        updateDialog.show();
    }
    
	@Override
	protected void onReleaseWithAccount() {
		
        // Unregistered with the same name and listener that onAccountReady registered.
        RequestManager.getInstance().getDispatcher().unregister("CheckVersion", versionListener);
        super.onReleaseWithAccount();
	}
	
	
	private void initViews() {
		
		// 每个按钮的id
		messageView = (TextView) findViewById(R.id.set_other_message);
		feedbackView = (TextView) findViewById(R.id.set_other_feedback);
		updateShowView = (TextView) findViewById(R.id.set_other_update_show);
		// Only the first entry of the version info array is displayed.
		String updateInfo[] = CommonUtils.getVersionInfo(this);
		// 显示版本信息
		updateShowView.setText(updateInfo[0]);
		updateLayout = (LinearLayout) findViewById(R.id.set_other_update_layout);
		// 监听器
		messageView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}
	// 每个按钮的监听事件
	@Override
	public void onClick(View v) {
		// The two text rows open other screens. The update layout, not its inner text, starts the
		// version check.
		switch (v.getId()) {
		case R.id.set_other_message:
			startActivity(new Intent(this, MiniNewsActivity.class));
			break;
			
		case R.id.set_other_feedback:
			// 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
			
		case R.id.set_other_update_layout:
			checkVersion();
			break;
			
		default:
			break;
		}
	}
	
    // 升级提示框
	private void showUpgradeDialog(CheckVersionResult response, String title, String confirmButton) {
		
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "startUpgrade() is called");
        }

        // An empty or null confirm label falls back to "升级". An empty or null title falls back to
        // the default question.
        if (TextUtils.isEmpty(confirmButton)) {
            confirmButton = "升级";
        }

        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText("版本升级");
        // The dialog cannot be dismissed with Back, so the user has to press confirm or cancel.
        // Cancel has no listener and only closes the dialog.
        dialog.setCancelable(false);
        dialog.setConfirmButton(confirmButton, new UpgradeConfirmListener(this, response));
        dialog.setCancelButton("取消", null);
        if (TextUtils.isEmpty(title)) {
            dialog.setMessage("服务器上有新版本，是否进行升级？");
        } else {
            dialog.setMessage(title);
        }
        dialog.show();
	}
	
	@Override
	protected String getTitleText() {

		return "关于星驰盒";
	}

	@Override
	protected int getLeftTitleMode() {
		
		return 2;
	}
	
	@Override
	public void onCenterType(int state) {
		
	}

	/**
	 * The CheckVersion reply of this page: a newer phone version offers the upgrade dialog.
	 */
	static class VersionListener implements ResponseListener {
		private final MiniAboutEvveroActivity activity;

		VersionListener(MiniAboutEvveroActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(String command, int resultCode, Object result) {
			// The listener ignores any command other than CheckVersion.
			if (!"CheckVersion".equals(command)) {
				return;
			}
			// The progress dialog closes on every CheckVersion reply, whether it succeeded or
			// failed.
			if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
				activity.updateDialog.dismiss();
			}
			// Success requires both result code 0 and a CheckVersionResult. Any other code or type
			// shows the retry toast.
			if (resultCode == 0 && result instanceof CheckVersionResult) {
				CheckVersionResult reply = (CheckVersionResult) result;
				// level 1: the server has a newer phone version
				if (reply.getLevel() == 1) {
					// Null title and label make showUpgradeDialog use its default texts.
					activity.showUpgradeDialog(reply, null, null);
				} else {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "检查版本失败，请稍候重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts the download of the offered version.
	 */
	static class UpgradeConfirmListener implements DialogInterface.OnClickListener {
		private final MiniAboutEvveroActivity activity;
		private final CheckVersionResult response;

		UpgradeConfirmListener(MiniAboutEvveroActivity activity, CheckVersionResult response) {
			this.activity = activity;
			this.response = response;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(activity, UpgradeActivity.class);
			// keyFrom 0: UpgradeActivity downloads the given version at once
			intent.putExtra("keyFrom", 0);
			// The version offered in the dialog is captured when the dialog is built and converted
			// by VersionInfoUtil into the extra that UpgradeActivity reads.
			intent.putExtra("keyUpgradeInfo", VersionInfoUtil.convertUpgradeInfo(response));
			activity.startActivity(intent);
		}
	}
}
