/*
 * Handles location and geofence-alert responses for the signed-in account. handleResult first
 * drops any response whose request getStartTime() value differs from the current account's user
 * id. It then treats result code 0 as success and passes responseObj to dispatchToUi unchanged.
 * location.PushGuardAlert also parses a PositionInfo from the body and posts a system notification
 * through showAlertNotification, which opens LocationActivity with the alert values.
 */
package com.evvero.phone.ctos.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.messages2.Messages.PositionInfo;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.LocationActivity;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

/**位置相关异步返回消息处理类*/
public class LocationHandler extends ResultHandler {

	@Override
	public void handleResult(SessionRequest sr, ServerRequest reqMsg,
			ServerResponse respMsg, Object responseObj) {
		String cmdName = respMsg.getCmdName();	
		
		if (LogHelper.isDebugEnabled()) 
		{
			LogHelper.log("svr.msg.handle", 2,
					"begin handle cmd " + cmdName +",reqMsg userId is:"+(reqMsg == null?-1:reqMsg.getStartTime())+",curr userId is:"+sr.getSession().getUserId());
		}
		// The session request must be a PhoneAccountRuntime; any other type throws
		// ClassCastException before a branch runs.
		PhoneAccountRuntime pmpAccountHolder = (PhoneAccountRuntime)sr;
		// A null reqMsg skips this check, so such responses are always handled. When the values
		// differ, the method returns without any dispatch.
		if(reqMsg != null && pmpAccountHolder.getAccount().getUserId() != reqMsg.getStartTime())
		{	
			return;
		}
		
		if(cmdName.equals("location.GetCenterLocation"))
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.GetGuardLocation")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.GetCenterLocationList")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.SetGuardAlert")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.GetCenterList")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.SetLocationUser")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.PushSetGuardAlert")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.ConfirmRecvGuardAlert")) 
		{
			boolean isR = false;
			isR = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}
		else if (cmdName.equals("location.PushGuardAlert")) 
		{
			//电子围栏警告主动消息
			boolean isR = false;
			// The notification is shown only on code 0 with a body. A parse or notification error
			// is printed, and the dispatch still runs with the original responseObj.
			isR = respMsg.getResultCode() == 0? true:false;
			try {
				if (isR && respMsg.getData() != null) {
					PositionInfo positionInfo = PositionInfo.parseFrom(respMsg.getData());						
					// PositionInfo fields are mapped by position: column becomes the alert id,
					// label the center id, and row the transaction id.
					this.showAlertNotification(positionInfo.getColumn(),positionInfo.getLabel(),positionInfo.getRow(),pmpAccountHolder.getAccount().getUserId());
				}
			} catch (Exception ex) {	
				ex.printStackTrace();
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}	
	}

	@Override
	public ArrayList<String> getCmdNames() {
		// Builds a new list on each call, holding the nine names that handleResult branches on.
		ArrayList<String> l = new ArrayList<String>();
		
		l.add("location.GetCenterLocation");
		l.add("location.GetCenterLocationList");
		l.add("location.SetGuardAlert");
		l.add("location.SetLocationUser");
		l.add("location.GetCenterList");
		l.add("location.PushGuardAlert");
		l.add("location.ConfirmRecvGuardAlert");
		l.add("location.PushSetGuardAlert");
		l.add("location.GetGuardLocation");
		
		return l; 
	}
	
	/**
	 * Builds and posts the alert notification. A tap opens LocationActivity with the three values
	 * as extras, and CLEAR_TOP closes any activities above an existing instance in the task.
	 */
	private void showAlertNotification(int alertId, String centerId, int transactionId,long currUserId){
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("svr.msg.handle", 2,
					"showNotification "+ "alertId:"+ alertId +",centerId:"+ centerId
					+",transactionId:" + transactionId);
		}

		Context context = PhoneApplication.getInstance().getApplicationContext();

		Intent notificationIntent = new Intent(context, LocationActivity.class);
		notificationIntent.putExtra("FromWhere", "AlertNotification");
		notificationIntent.putExtra("alert_id", alertId);
		notificationIntent.putExtra("center_id", centerId);
		notificationIntent.putExtra("transaction_id", transactionId);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 with FLAG_UPDATE_CURRENT makes each new alert overwrite the extras of the
		// earlier pending intent instead of creating a second one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentTitle (ResourceUtils.getStringRes(R.string.device_electronic_fence_alert))
				.setContentText("您的爱车已经超出围栏范围，点击查看")
				.setContentIntent (pendingIntent)
				.setTicker(ResourceUtils.getStringRes(R.string.device_alert))
				.setWhen (System.currentTimeMillis())
				.setDefaults (Notification.DEFAULT_ALL)
				.setOngoing(false)
				.setPriority(Notification.PRIORITY_MAX)
				.setSmallIcon(R.drawable.app_logo);

		// 用户开启提示音时才播放声音
		int sound = CommonUtils.getVoiceSwitch(context,currUserId);
		if(sound == 1){
			// Points the sound at the app's raw alarm resource, using an android.resource URI
			// built from the package name.
			builder.setSound (Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm));
		}else{
			builder.setSound (null);
		}

		Notification alertNotify = builder.build ();
		// The assignment replaces every flag the builder set and leaves only auto-cancel, so a tap
		// dismisses the notification.
		alertNotify.flags = Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1025 makes a new alert replace the one already shown rather than stacking
		// beside it.
		notificationManager.notify(1025,alertNotify);
	}

}
