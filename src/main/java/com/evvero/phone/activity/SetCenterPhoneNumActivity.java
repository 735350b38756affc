/*
 * Lets the user type or fetch the device SIM number and save it to the center through
 * PhoneCommands. onAccountReady reads the intent extras, prefills the field, registers an SMS
 * receiver and registers one CenterResultListener for two commands. The fetch button asks the
 * center to send a detection SMS. A reply with count -1 stores the expected text and arms a 30 s
 * timeout, and a later SMS whose body starts with that text cancels the timeout and puts its
 * sender number in the field. Save sends the typed number, and the reply shows a toast and closes
 * the screen. releaseListeners undoes every registration and drops the pending timeout.
 */
package com.evvero.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes.SaveCenterPhoneNumResult;
import app.messages.MessageTypes.TextAndNumber;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.widget.CommonDialog;

public class SetCenterPhoneNumActivity extends AbsActivityLogin
		implements View.OnClickListener {
	/**
	 * Number from the "centerPhoneNum" extra; when non-blank it prefills the field and makes the
	 * fetch button ask for confirmation before sending.
	 */
	private String centerPhoneNum;
	private String tag = "ui.activity";
	private EditText centerPhoneNumEt;
	private TextView handFetchTv;
	
	private String fromWhere;// value of the "FromWhere" extra, e.g. "FromFirstConnect"
	
	/**
	 * Compared with the count of a detection reply; each of these two codes restores the fetch
	 * button and shows its own toast.
	 */
	private final int noAdminCode = 100002;
	private final int sendFailCode = 100003;
	/**
	 * Text from a successful detection reply; the SMS receiver accepts only a message whose body
	 * starts with it, so while it is null or blank no SMS is accepted.
	 */
	private String detectSmsContent;
	/**
	 * Label restored on the fetch button each time a fetch attempt ends, whether by success, error
	 * reply or timeout.
	 */
	private String fetchSimNumHint = "通过短信获取sim卡号";
	// message 1: no detection SMS arrived before the timeout
	private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				handFetchTv.setEnabled(true);
				handFetchTv.setText(fetchSimNumHint);
				Toast.makeText(PhoneApplication.getInstance(),
						R.string.not_receive_msg_from_device, Toast.LENGTH_SHORT)
						.show();
			}
		}
		
	};
	
	/**
	 * Registered in onAccountReady and unregistered in releaseListeners; it only acts while a
	 * detection text is known.
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (LogHelper.isDebugEnabled())
				LogHelper
						.log(tag,
								Log.VERBOSE,
								"SetCenterPhoneNumActivity.onReceive() is called,action is:"
										+ action
										+ ",ACTION_RECV_SMS is:"
										+ Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
			if (action.equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
				// The "pdus" extra holds one raw PDU per part of the incoming message; a missing
				// or empty array ends handling.
				Object pduArray[] = (Object[]) intent.getSerializableExtra("pdus");
				if (LogHelper.isDebugEnabled())
					LogHelper.log(tag, Log.VERBOSE, "pduArray is:" + pduArray);
				if (pduArray == null || pduArray.length <= 0)
					return;
				StringBuilder content = new StringBuilder();
				String originAddr = null;
				// Joins the bodies of all parts in order, and originAddr ends as the sender of the
				// last PDU.
				for (int i = 0; i < pduArray.length; i++) {
					android.telephony.SmsMessage sms = SmsMessage.createFromPdu((byte[]) pduArray[i]);
					if (LogHelper.isDebugEnabled())
						LogHelper.log(tag, Log.VERBOSE,
								"dispOriginAddr is:"
										+ sms.getDisplayOriginatingAddress()
										+ ",originAddr is:"
										+ sms.getOriginatingAddress()
										+ ",dispMsgBody is:"
										+ sms.getDisplayMessageBody()
										+ ",msgBody is:"
										+ sms.getMessageBody());
					content.append(sms.getDisplayMessageBody());
					originAddr = sms.getDisplayOriginatingAddress();
				}
				String receiveMsgContent = content.toString();
				// Any SMS that does not start with the stored detection text is ignored, and the
				// timeout keeps running.
				if(detectSmsContent != null 
						&& detectSmsContent.trim().length() > 0
						&& receiveMsgContent.startsWith(detectSmsContent)){
					// Cancelling here stops the "not received" toast from firing after a match.
					timeoutHandler.removeMessages(1);
					handFetchTv.setEnabled(true);
					handFetchTv.setText(fetchSimNumHint);
					if(originAddr != null && originAddr.trim().length() > 0){
						String phoneNum;
						// Only a leading +86 is removed, e.g. "+86123" becomes "123"; any other
						// sender address goes into the field unchanged.
						if (originAddr.startsWith("+86")) {//去掉手机号前面的 +86;
							phoneNum = originAddr.substring("+86".length());
						} else {
							phoneNum = originAddr;
						}
						centerPhoneNumEt.setText(phoneNum);
					}
				}
			}
		}
	};
	
	/**
	 * Shared by both commands; the result is cast to the type each command's branch expects.
	 */
	private CenterResultListener callback = new CenterResultListener(){
		@Override
		public void onCenterResult(ToCenterMsg request,CenterMsg response,boolean success, Object result) {
			String cmd = response.getCmd();
			if(cmd.equals("reqCenterSendDetectPhoneNumSms")){
				if(success){
					TextAndNumber textAndNum = (TextAndNumber) result;
					int code = textAndNum.getCount();
					// Count -1 means the SMS went out. The button stays disabled and the text is
					// kept for matching, until the SMS or the timeout.
					if(code == -1){
						detectSmsContent = textAndNum.getText();
						Toast.makeText(PhoneApplication.getInstance(),"短信发送成功", Toast.LENGTH_SHORT).show();
						Message msg = timeoutHandler.obtainMessage();
						msg.what = 1;
						// 30 * 1000 ms gives a 30-second wait.
						timeoutHandler.sendMessageDelayed(msg, 30 * 1000);
					}else if(code == noAdminCode){
						handFetchTv.setEnabled(true);
						handFetchTv.setText(fetchSimNumHint);
						Toast.makeText(PhoneApplication.getInstance(),R.string.device_has_no_admin_user, Toast.LENGTH_SHORT).show();
					}else if(code == sendFailCode){
						handFetchTv.setEnabled(true);
						handFetchTv.setText(fetchSimNumHint);
						Toast.makeText(PhoneApplication.getInstance(),"短信发送失败，请稍候重试", Toast.LENGTH_SHORT).show();
					}else{
						handFetchTv.setEnabled(true);
						handFetchTv.setText(fetchSimNumHint);
					}
				}else{
					handFetchTv.setEnabled(true);
					handFetchTv.setText(fetchSimNumHint);
					Toast.makeText(PhoneApplication.getInstance(),"短信发送失败，请稍候重试", Toast.LENGTH_SHORT).show();
				}
			}else if(cmd.equals("saveCenterPhoneNum")){
				if(success){
					SaveCenterPhoneNumResult intMsg = (SaveCenterPhoneNumResult) result;
					int ret = intMsg.getValue();
					// Values 1 to 4 each show their own toast and other values show none, but
					// every successful reply closes the activity.
					if(ret == 1){
						Toast.makeText(PhoneApplication.getInstance(),R.string.save_device_sim_num_success, Toast.LENGTH_SHORT).show();
					}else if(ret == 2){
						Toast.makeText(PhoneApplication.getInstance(),R.string.save_device_sim_num_failed_wait_device_get_sim_info, Toast.LENGTH_SHORT).show();
					}else if(ret == 3){
						Toast.makeText(PhoneApplication.getInstance(),R.string.save_device_sim_num_failed_please_install_sim, Toast.LENGTH_SHORT).show();
					}else if(ret == 4){
						Toast.makeText(PhoneApplication.getInstance(),R.string.save_device_sim_num_failed_can_not_change_sim_num, Toast.LENGTH_SHORT).show();
					}
					finish();
				}else{
					Toast.makeText(PhoneApplication.getInstance(),R.string.save_device_sim_num_failed_check_bt_connect_status, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		Intent intent = getIntent();
		this.fromWhere = intent.getStringExtra("FromWhere");
		setContentView(R.layout.set_center_phone_num);
		centerPhoneNum = intent.getStringExtra("centerPhoneNum");
		centerPhoneNumEt = (EditText) findViewById(R.id.center_phone_num_et);
		TextView tv = (TextView) findViewById(R.id.save_tv);
		handFetchTv = (TextView) findViewById(R.id.hand_fetch_tv);
		tv.setOnClickListener(this);
		handFetchTv.setOnClickListener(this);
		// A blank or whitespace-only extra leaves the field empty.
		if (centerPhoneNum != null && centerPhoneNum.trim().length() > 0)
			centerPhoneNumEt.setText(centerPhoneNum);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		registerReceiver(smsReceiver, filter);
		
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("reqCenterSendDetectPhoneNumSms", callback);
		dispatcher.addListener("saveCenterPhoneNum", callback);
	}

	@Override
	protected int getLeftTitleMode() {
		// Returns 3 when opened with FromWhere "FromFirstConnect" and 2 otherwise.
		if(this.fromWhere != null && this.fromWhere.equals("FromFirstConnect"))
			return 3;
		else
			return 2;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_device_sim_num_setting);
	}

	@Override
	protected View.OnClickListener getLeftTitleClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same gate as onBackPressed: on first connect the title button refuses to close
				// the screen while the field is blank.
				if(fromWhere != null && fromWhere.equals("FromFirstConnect")){
					Editable txt = centerPhoneNumEt.getEditableText();
					if(txt == null){
						Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
					}else{
						String phoneNum = txt.toString();
						if(phoneNum == null || phoneNum.trim().length() == 0){
							Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
						}else{
							finish();
						}
					}
				}else
					finish();
			}
		};
	}

	@Override
	public void onBackPressed() {
		// On first connect, back only shows a toast while the field is empty or whitespace; any
		// text lets the screen close without saving.
		if(this.fromWhere != null && this.fromWhere.equals("FromFirstConnect")){
			Editable txt = centerPhoneNumEt.getEditableText();
			if(txt == null){
				Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
			}else{
				String phoneNum = txt.toString();
				if(phoneNum == null || phoneNum.trim().length() == 0){
					Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
				}else{
					finish();
				}
			}
		}else
			finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.save_tv:
			Editable txt = centerPhoneNumEt.getEditableText();
			if(txt == null){
				Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
			}else{
				String phoneNum = txt.toString();
				if(phoneNum == null || phoneNum.trim().length() == 0){
					Toast.makeText(PhoneApplication.getInstance(),R.string.please_input_device_sim_num, Toast.LENGTH_SHORT).show();
				}else{
					// The text is sent as typed, surrounding spaces included; the reply comes back
					// through the saveCenterPhoneNum branch of callback.
					PhoneCommands.sendSaveCenterPhoneNum(this.account.getAccount(),phoneNum);
				}
			}
			break;
		case R.id.hand_fetch_tv:
			// With a number already known, a confirmation dialog with a warning comes first;
			// without one, the request is sent straight away.
			if(centerPhoneNum != null && centerPhoneNum.trim().length() > 0){
				final CommonDialog dialog = new CommonDialog(this,R.style.CommonDialogStyle);
				String confirmSend = getString(R.string.confirm_send);
				String warning = getString(R.string.device_send_msg_warning);
				dialog.setTitleText(confirmSend);
				dialog.setMessage(warning);
				// Cancel sends nothing, and the fetch button stays enabled.
				dialog.setCancelButtonRes(R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog.setConfirmButtonRes(R.string.confirm,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhoneCommands.sendDetectPhoneNumSms(account.getAccount());//通知中心发送短信
						// The button stays disabled with the sending label until callback or the
						// timeout restores it, which blocks repeat requests.
						handFetchTv.setText(R.string.msg_sending);
						handFetchTv.setEnabled(false);
					}
				});
				dialog.show();
			}else{
				PhoneCommands.sendDetectPhoneNumSms(account.getAccount());//通知中心发送短信
				handFetchTv.setText(R.string.msg_sending);
				handFetchTv.setEnabled(false);
			}
			break;
		}
	}
	
	/**
	 * Reverses each registration made in onAccountReady and removes the pending timeout, so no
	 * result or timeout toast reaches this screen after release.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		unregisterReceiver(smsReceiver);
		
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("reqCenterSendDetectPhoneNumSms", callback);
		dispatcher.removeListener("saveCenterPhoneNum", callback);
		
		timeoutHandler.removeMessages(1);
	}

}
