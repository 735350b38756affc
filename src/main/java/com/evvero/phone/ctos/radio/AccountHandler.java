/*
 * Handles responses for account, version, SIM and ad-config commands, and a result code of 0 means
 * success for every one of them. Plain commands pass responseObj to dispatchToUi unchanged.
 * CheckVersion, GetMatchedCenterVer, GetCenterSimState, ActivateCenterSim,
 * GetCenterSimDataFlowInfo and base.GetAdPageConfig first parse the raw body into a typed message
 * that replaces responseObj. ReportAppDeviceToken also records its success through CommonUtils
 * before dispatching.
 */
package com.evvero.phone.ctos.radio;

import app.messages2.Messages.CountMessage;
import app.messages2.Messages.RatedItem;
import app.messages2.Messages.TaskRecord;
import app.messages.Messages.LabelPair;
import app.messages.Messages.CheckVersionResult;
import app.messages.Messages.TextPair;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.phone.util.CommonUtils;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

/**账户相关异步返回消息处理类*/
public class AccountHandler extends ResultHandler {
	

	/**
	 * A command name that matches no branch is logged but never dispatched.
	 */
	@Override
	public void handleResult(SessionRequest sr, ServerRequest reqMsg,
			ServerResponse respMsg, Object responseObj) {
		String cmdName = respMsg.getCmdName();	
		boolean isResultEffection = false;
		if (LogHelper.isDebugEnabled()) 
		{
			LogHelper.log("svr.msg.handle", 2, "begin handle cmd "+cmdName
					+",retCode is:"+respMsg.getResultCode()+",body is:"+respMsg.getData());
		}
		if (cmdName.equals("GetSmsValCode")) 
		{
			// The ternary only yields the comparison, so any nonzero code, negative ones included,
			// is reported as a failure.
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);		
		} 
		else if (cmdName.equals("Register")) 
		{
			// 响应注册请求
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);
		}else if (cmdName.equals("CheckVersion")) 
		{

			//返回升级协议
			boolean isR = false;
			CheckVersionResult resp = null;
			// Parsing runs only on code 0 with a body. A parse exception is logged and leaves isR
			// false with the original responseObj, so exactly one dispatch follows either way.
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = CheckVersionResult.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			// isR, not the result code alone, sets the status here, so a code-0 reply with no body
			// is reported as a failure.
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}else if (cmdName.equals("GetMatchedCenterVer")) 
		{

			//获取声控中心升级协议
			boolean isR = false;
			LabelPair resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = LabelPair.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}else if (cmdName.equals("Login")) 
		{
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);	
		}else if (cmdName.equals("ResetPassword")) 
		{
			// 找回密码请求
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);
		}else if (cmdName.equals("Logout")) 
		{
			// 退出请求
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);
		}else if (cmdName.equals("AutoLogin")) 
		{
			// 自动登录响应
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);
		}else if (cmdName.equals("ReportAppDeviceToken")) 
		{
			// 上报设备token请求
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			if (isResultEffection) {
				// The flag is set only after the server accepted the token; a failed report leaves
				// it as it was.
				CommonUtils.setXgTokenReported(true);
			}
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);	
		}else if (cmdName.equals("client.GetBillInfo")) 
		{
			isResultEffection = respMsg.getResultCode() == 0?true:false;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection,responseObj);	
		}else if (cmdName.equals("GetCenterSimState")) 
		{
			//获取声控中心SIM卡状态														
			boolean isR = false;
			// Uses the same parse-then-dispatch steps as CheckVersion, with RatedItem as the
			// message type.
			RatedItem resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = RatedItem.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);	
		}else if (cmdName.equals("ActivateCenterSim")) 
		{
			//激活声控中心SIM卡
			boolean isR = false;
			// Uses the same steps again, with CountMessage as the message type.
			CountMessage resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = CountMessage.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);	
		}else if (cmdName.equals("GetCenterSimDataFlowInfo")) 
		{
			//拉取声控中心数据流使用情况
			boolean isR = false;
			TaskRecord resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = TaskRecord.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);	
		}else if (cmdName.equals("base.GetAdPageConfig")) 
		{
			//获取广告页配置信息															
			boolean isR = false;
			// Uses the same steps once more, with TextPair as the message type.
			TextPair resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = TextPair.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);	
		}
	}

	@Override
	public ArrayList<String> getCmdNames() {
		// Builds a new list on each call, holding the names that handleResult branches on.
		ArrayList<String> l = new ArrayList<String>();
		l.add("GetSmsValCode");
		l.add("Register");
		l.add("CheckVersion");
		l.add("GetMatchedCenterVer");		
		l.add("Login");
		l.add("Logout");
		l.add("AutoLogin");
		l.add("CheckVersion");
		l.add("ResetPassword");
		l.add("ReportAppDeviceToken");
		l.add("client.GetBillInfo");
		l.add("GetCenterSimState");
		l.add("ActivateCenterSim");
		l.add("GetCenterSimDataFlowInfo");
		l.add("base.GetAdPageConfig");
		

		return l; 
	}

}
