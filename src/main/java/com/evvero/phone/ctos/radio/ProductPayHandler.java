/*
 * Handles payment and product responses. Each body is parsed into the message type bound to its
 * command name, and that message is dispatched as responseObj. Success needs result code 0, a
 * body, and a parse without an exception. Otherwise the original responseObj goes to dispatchToUi
 * with a failure status.
 */
package com.evvero.phone.ctos.radio;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.session.SessionRequest;

import app.wire.messages.WireMessages.Ordinal;
import app.wire.messages.WireMessages.ProfileList;
import app.wire.messages.WireMessages.Range;
import app.wire.messages.WireMessages.Revision;
import app.wire.messages.WireMessages.Sequence;
import app.wire.messages.WireMessages.Summary;
import app.wire.messages.WireMessages.Version;

import java.util.ArrayList;

/**商品支付相关异步返回消息处理类*/
public class ProductPayHandler extends ResultHandler {	
	@Override
	public ArrayList<String> getCmdNames() {
		// Builds a new list on each call, holding the seven names that handleResult branches on.
		ArrayList<String> l = new ArrayList<String>();
		l.add("client.QueryProductInfo");
		l.add("client.DeliverProduct");
		l.add("weixin.PayGetOrderInfo");
		l.add("weixin.PayFail");
		l.add("weixin.QueryPayResult");
		l.add("weinxin.Refund");
		l.add("client.QueryProductState");
		
		return l; 
	}

	@Override
	public void handleResult(SessionRequest sr, ServerRequest reqMsg,
			ServerResponse respMsg, Object responseObj) {
		String cmdName = respMsg.getCmdName();
		if (LogHelper.isDebugEnabled()) 
		{
			LogHelper.log("svr.msg.handle", 2, "begin handle cmd " + cmdName
					+",retCode is:"+respMsg.getResultCode()+",body is:"+respMsg.getData());
		}
		boolean  isR=false;
		// With no braces, this if governs the whole try/catch, so a nonzero code or a missing body
		// skips parsing and dispatches false.
		if(respMsg.getResultCode() == 0 && respMsg.getData()!=null )
		try 
		{
			
			// When parseFrom throws, the assignment never happens, so responseObj keeps its
			// original value and isR stays false.
			if (cmdName.equals("client.QueryProductInfo")) 
			{
				responseObj=ProfileList.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("weixin.PayGetOrderInfo")) 
			{	
				responseObj=Summary.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("weixin.PayFail")) 
			{
				responseObj=Sequence.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("weixin.QueryPayResult")) 
			{
				responseObj=Range.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("client.DeliverProduct")) 
			{
				responseObj=Revision.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("weinxin.Refund")) 
			{
				responseObj=Ordinal.parseFrom(respMsg.getData());
				isR = true;
			} 
			else if (cmdName.equals("client.QueryProductState")) 
			{
				responseObj=Version.parseFrom(respMsg.getData());
				isR = true;
			} 
		} 
		catch (Exception ex) 
		{
			if (LogHelper.isDebugEnabled()) 
			{
				LogHelper.log("svr.msg.handle", 2,
						"handle cmd " + cmdName + "fail", ex);
			}
		}
		// Runs once per response, whatever the outcome.
		this.dispatchToUi(reqMsg, respMsg, isR, responseObj);				
	}

}
