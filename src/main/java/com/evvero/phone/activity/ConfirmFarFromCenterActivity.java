/*
 * Asks the user what to do after the phone loses the device, and drives the retry or give-up path
 * through CenterMsgDispatcher. Once the account is ready, it creates a main-looper handler,
 * registers itself as a sender status listener and shows the prompt. Choosing reconnect passes an
 * EstablishBtChannel request to onConfirmResult(false, …) and shows a progress dialog. Choosing
 * cancel, or backing out, passes onConfirmResult(true, null), tells each live AbsActivityLogin
 * onCenterType(2), marks the bottom bar disconnected and finishes. The status callbacks then
 * either show the prompt again or close the screen.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.center.CenterMsgSender;
import com.evvero.phone.sync.BottomBarNotifier;
import com.evvero.phone.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 手机离开中心，需要手动按“连接”按钮
 *
 */
public class ConfirmFarFromCenterActivity extends AbsActivityLogin implements CenterMsgSender.StatusListener{
	
	
	/**
	 * Progress dialog shown while reconnecting; the status callbacks dismiss it.
	 */
	private CommonDialog dialog;
	private Handler handler;
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// The handler is created before registering as a listener, so a status callback that
		// arrives at once can already post to it.
		handler = new Handler(Looper.getMainLooper());
		CenterMsgDispatcher.getInstance().addListener(this);
		showReconnectDialog();
	}
	
	/**
	 * 显示断开连接后的对话框
	 */
	private void showReconnectDialog(){
		// The request is built from the account's name and addresses each time the prompt is
		// shown, and it is handed over if reconnect is chosen.
		final ToCenterMsg request = buildRequest(account.getAccount());
		final CommonDialog connectDiaog = new CommonDialog(ConfirmFarFromCenterActivity.this,
				R.style.CommonDialogStyle);
		String name = getResources().getString(R.string.device_name);
		connectDiaog.setTitleText("连接不到"+ name);
		connectDiaog.setCancelable(true);
		// Back cancels the prompt and runs the same give-up path as the cancel button; touches
		// outside the prompt do nothing.
		connectDiaog.setCanceledOnTouchOutside(false);
		connectDiaog.setCancelButton("重新连接", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A progress dialog left over from an earlier attempt is dismissed before a new
				// one replaces the field.
				if(ConfirmFarFromCenterActivity.this.dialog!=null&&ConfirmFarFromCenterActivity.this.dialog.isShowing()){
					ConfirmFarFromCenterActivity.this.dialog.dismiss();
				}
				CenterMsgDispatcher.getInstance().onConfirmResult(false,request);
				ConfirmFarFromCenterActivity.this.dialog = new CommonDialog(ConfirmFarFromCenterActivity.this,
						R.style.CommonDialogStyle);
				ConfirmFarFromCenterActivity.this.dialog.setTitleText(getString(R.string.connect));
				ConfirmFarFromCenterActivity.this.dialog.setProgressVisibility(View.VISIBLE);
				ConfirmFarFromCenterActivity.this.dialog.setMessage(getString(R.string.device_connecting_tips));
				ConfirmFarFromCenterActivity.this.dialog.setCancelable(true);
				// Backing out of the progress dialog closes the screen.
				ConfirmFarFromCenterActivity.this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ConfirmFarFromCenterActivity.this.finish();
					}
				});
				ConfirmFarFromCenterActivity.this.dialog.show();
			}
		});
		connectDiaog.setConfirmButton("取消连接", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CenterMsgDispatcher.getInstance().onConfirmResult(true,null);
				List<WeakReference<BaseActivity>> allActivities = BaseActivity.getActivityRefs();
				int len = allActivities.size();
				for (int i = 0; i < len; i++) {
					WeakReference<BaseActivity> ref = allActivities.get(i);
					// Cleared weak references are skipped, so only live activities are notified.
					if(ref==null||ref.get()==null){
						continue;
					}
					BaseActivity ba = ref.get();
					if(ba instanceof AbsActivityLogin){
						// Each live login activity gets onCenterType(2), and the bottom bar is
						// marked disconnected once per such activity.
						AbsActivityLogin loginActivity = (AbsActivityLogin) ba;
						if(LogHelper.isDebugEnabled()){
							LogHelper.log("ui.activity", 2, "onSwitchAppMode of ba " + ba + " is called");
						}
						//调用模式变化了的回调,把连接中心的状态变化了
						loginActivity.onCenterType(2);
						//在底部栏，告诉操作该也变化了
						BottomBarNotifier.getInstance().notifyConnectState(false);
					}
				}
				//直接退出！
				ConfirmFarFromCenterActivity.this.finish();
			}
		});
		connectDiaog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The same give-up path as the cancel button, run when the user backs out of the
				// prompt.
				CenterMsgDispatcher.getInstance().onConfirmResult(true,null);
				List<WeakReference<BaseActivity>> allActivities = BaseActivity.getActivityRefs();
				int len = allActivities.size();
				for (int i = 0; i < len; i++) {
					WeakReference<BaseActivity> ref = allActivities.get(i);
					if(ref==null||ref.get()==null){
						continue;
					}
					BaseActivity ba = ref.get();
					if(ba instanceof AbsActivityLogin){
						AbsActivityLogin loginActivity = (AbsActivityLogin) ba;
						if(LogHelper.isDebugEnabled()){
							LogHelper.log("ui.activity", 2, "onSwitchAppMode of ba " + ba + " is called");
						}
						//调用模式变化了的回调,把连接中心的状态变化了
						loginActivity.onCenterType(2);
						//在底部栏，告诉操作该也变化了
						BottomBarNotifier.getInstance().notifyConnectState(false);
					}
				}
				//直接退出！
				ConfirmFarFromCenterActivity.this.finish();
			}
		});
		connectDiaog.setMessage("请确保:\n1 "+name+ "已开机\n2 手机蓝牙已打开\n3 " +
				""+name+"和手机在可连接范围内\n4 如果还是不成功，请重启" + name);
		connectDiaog.show();
	}
	
	
	
	private ToCenterMsg buildRequest(Account accountInfo){
		ToCenterMsg request = new ToCenterMsg();
		request.setCmd("EstablishBtChannel");
		request.setName(accountInfo.getName());
		request.setDestAddress(accountInfo.getDestAddress());
		request.setSrcAddress(accountInfo.getSrcAddress());	
		return request;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		// Unregisters from the dispatcher so status callbacks stop reaching this activity.
		CenterMsgDispatcher.getInstance().removeListener(this);
	}

	@Override
	public void onError(int errorCode) {
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("ui.activity", 2, "onSendFail() is called,errorCode is:" + errorCode);
		}
		final int finalErrorCode = errorCode;
		// The work is posted to the main-looper handler because it shows and dismisses dialogs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Codes 1100 and 1101 show the reconnect prompt again so the user can retry; any
				// other code closes the screen.
				if(finalErrorCode==1100
						||finalErrorCode==1101){
					if(ConfirmFarFromCenterActivity.this.dialog!=null&&ConfirmFarFromCenterActivity.this.dialog.isShowing()){
						ConfirmFarFromCenterActivity.this.dialog.dismiss();
					}
					//需要重新连接的，换一种方式提示，断开并提示
					showReconnectDialog();
					return;
				}
				//否则，直接关闭页面
				if(ConfirmFarFromCenterActivity.this.dialog!=null&&ConfirmFarFromCenterActivity.this.dialog.isShowing()){
					ConfirmFarFromCenterActivity.this.dialog.dismiss();
				}
				ConfirmFarFromCenterActivity.this.finish();
			}
		});
	}

	@Override
	public void onFarFromCenter() {
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("ui.activity", 2, "onSendSuccess() is called");
		}
		// A far-from-center report closes the progress dialog and the screen together.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(ConfirmFarFromCenterActivity.this.dialog!=null&&ConfirmFarFromCenterActivity.this.dialog.isShowing()){
					ConfirmFarFromCenterActivity.this.dialog.dismiss();
				}
				ConfirmFarFromCenterActivity.this.finish();
			}
		});
	}

}
