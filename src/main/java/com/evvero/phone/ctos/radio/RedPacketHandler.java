/*
 * Handles the answer-history, balance and ranking responses. Each body is parsed into RecordBatch,
 * Limit or ItemBatch, and the parsed message is dispatched as responseObj. Success needs result
 * code 0, a body and a parse without an exception. On any failure, the original responseObj is
 * dispatched with false.
 */
package com.evvero.phone.ctos.radio;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.session.SessionRequest;

import app.messages3.ItemMessages.ItemBatch;
import app.messages3.ItemMessages.Limit;
import app.messages3.ItemMessages.RecordBatch;

import java.util.ArrayList;

/**红包相关异步返回消息处理类*/
public class RedPacketHandler extends ResultHandler {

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
		
		if (cmdName.equals("redpacket.GetAnswerHistory")) 
		{
			//获取答题记录														
			boolean isR = false;
			RecordBatch resp = null;
			// A parse exception is logged when debugging is on and leaves isR false; the dispatch
			// below runs in every case.
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = RecordBatch.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}else if (cmdName.equals("redpacket.GetAnswerBalance")) 
		{
			//获取红包余额														
			boolean isR = false;
			// Follows the same steps as the history branch, with Limit as the message type.
			Limit resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = Limit.parseFrom(respMsg.getData());						
					responseObj = resp;
					isR = true;
				}
			} catch (Exception ex) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("svr.msg.handle", 2, "handle cmd " + cmdName + "fail", ex);
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isR, responseObj);
		}else if (cmdName.equals("redpacket.GetAnswerRanking")) 
		{
			//获取排行榜														
			boolean isR = false;
			// Uses ItemBatch here. A command name that matches none of the three branches gets no
			// dispatch.
			ItemBatch resp = null;
			try {
				if (respMsg.getResultCode() == 0 && respMsg.getData() != null) {
					resp = ItemBatch.parseFrom(respMsg.getData());						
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
		// Builds a new list on each call, holding the three names that handleResult branches on,
		// in an order unrelated to the branches.
		ArrayList<String> l = new ArrayList<String>();
		
		l.add("redpacket.GetAnswerBalance");
		l.add("redpacket.GetAnswerHistory");
		l.add("redpacket.GetAnswerRanking");

		
		return l; 
	}

}
