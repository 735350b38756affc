package com.evvero.phone.ctoc.handler;

import com.evvero.log.LogHelper;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.entity.ClockInfo;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;
import java.util.List;

import app.clock.ClockProtos.ClockInfoRequest;
import proto.clock.model.ClockListResponse;
import proto.clock.model.ModifyResult;

/**
 * Both cmds are always dispatched. handleResult is false on a non-zero retCode, missing data or a
 * parse failure.
 */
public class ClockResultHandler extends CenterMsgHandler {
	@Override
	public ArrayList<String> getSupportedCmds(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("clock.GetClockList");
		list.add("clock.ModifyClockInfo");
		return list;
	}

	@Override
	public void handleCenterMsg(SessionRequest ar, ToCenterMsg  toMsg, CenterMsg msg, Object result) {
		String cmd = msg.getCmd();
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("center.msg.handle", 2,"onReceive() is called,cmd is:"+cmd+",retCode is:"+msg.getRetCode());
		}
		boolean handleResult = false;
		if(cmd.equals("clock.GetClockList")){
			if(msg.getRetCode() == 0) {
				if(msg.getData() != null) {
					try{
						ClockListResponse proResult = ClockListResponse.parseFrom(msg.getData());
						// An absent or empty clock list yields null rather than an empty list,
						// still with handleResult true.
						List<ClockInfo> temp = null;
						if(proResult.getClockList() != null && !proResult.getClockList().isEmpty()) {
							List<ClockInfoRequest> clockList = proResult.getClockList();
							temp = new ArrayList<ClockInfo>();
							for (ClockInfoRequest clockInfo : clockList) {
								ClockInfo info = ClockInfo.createClockInfo(clockInfo);
								temp.add(info);
							}
						}
						result = temp;
						handleResult = true;
					}catch(Exception e){
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "handle cmd "+cmd+" fail",e);
					}
				}
			}
			dispatchMessage(toMsg, msg, handleResult, result);
		} else if(cmd.equals("clock.ModifyClockInfo")){
			if(msg.getRetCode() == 0) {
				if(msg.getData() != null) {
					try{
						ModifyResult modResult = ModifyResult.parseFrom(msg.getData());							
						handleResult = true;
						result = modResult;
					}catch(Exception e){
						// A parse failure clears result, so listeners get null rather than the
						// original object.
						result = null;
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "handle cmd "+cmd+" fail",e);
					}
				}
			}
			dispatchMessage(toMsg, msg, handleResult, result);
		} 
	}

}
