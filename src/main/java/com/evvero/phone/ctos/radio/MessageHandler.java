/*
 * Handles message-center and external-player responses for the signed-in account, and caches the
 * parsed data in the local database through RadioDao. handleResult drops any response whose
 * request getStartTime() value differs from the account's user id, and treats result code 0 as
 * success. The three list commands parse a DetailList body into MessageInfo rows tagged with type
 * 0, 1 or 2. GetExternalPlayerInfo turns an EntryList into ExternalPalyerInfo rows. Every handled
 * branch then dispatches the original responseObj, so the parsed data goes only to the database.
 */
package com.evvero.phone.ctos.radio;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.entity.ExternalPalyerInfo;
import com.evvero.phone.entity.MessageInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.session.SessionRequest;

import app.proto.extras.ExtraProtos.DetailList;
import app.proto.extras.ExtraProtos.Detail;
import app.player.PlayerProtos.Entry;
import app.player.PlayerProtos.EntryList;

import java.util.ArrayList;
import java.util.List;

/**消息中心相关异步返回消息处理类*/
public class MessageHandler extends ResultHandler {

	@Override
	public void handleResult(SessionRequest sr, ServerRequest reqMsg,
			ServerResponse respMsg, Object responseObj) {
		String cmdName = respMsg.getCmdName();
		boolean isResultEffection = false;
		if (LogHelper.isDebugEnabled()) 
		{
			LogHelper.log("svr.msg.handle", 2,
					"begin handle cmd " + cmdName +",reqMsg userId is:"+ reqMsg.getStartTime()+",curr userId is:"+sr.getSession().getUserId());
		}
		
		PhoneAccountRuntime pmpAccountHolder = (PhoneAccountRuntime)sr;
		// A mismatch returns before any branch runs, so neither the database nor dispatchToUi sees
		// the response.
		if(pmpAccountHolder.getAccount().getUserId() != reqMsg.getStartTime())
		{	
			return;
		}
		
		if (cmdName.equals("GetMyMessage")) 
		{
			//返回新闻列表数据														
			if(respMsg.getData()==null)
			{
				if (LogHelper.isDebugEnabled())
				{
					LogHelper.log("svr.msg.handle", 2, "get news from service but body==null");
					
				}
			}
			
			isResultEffection = respMsg.getResultCode() == 0?true:false;
			try 
			{
				if(isResultEffection && respMsg.getData() != null)
				{
					DetailList bundle = DetailList.parseFrom(respMsg.getData());
					List<MessageInfo> msgList = new ArrayList<MessageInfo>();
					// Detail fields map as follows: level to id, alias to title, origin to
					// content, and note to time. The type number keeps the three lists apart in
					// one store.
					for(Detail detail : bundle.getDetails())
					{
						MessageInfo msg = new MessageInfo();
						msg.setMsgId(detail.getLevel());
						msg.setTitle(detail.getAlias());
						msg.setType(0);
						msg.setContent(detail.getOrigin());
						msg.setTime(detail.getNote());
						msgList.add(msg);
					}
					// Stored messages of this type are deleted and replaced only when at least one
					// arrived, so an empty reply keeps the earlier cache.
					if(msgList.size() > 0)
					{
						RadioDao.deleteMessagesByType(pmpAccountHolder.getDbHelper(), 0);
						RadioDao.saveMessages(pmpAccountHolder.getDbHelper(), msgList);
					}
				}
			} 
			catch (InvalidProtocolBufferMicroException e) 
			{
				// A parse failure is only printed. isResultEffection stays true, so a success is
				// still dispatched.
				e.printStackTrace();
			}
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		} 
		else if (cmdName.equals("GetFeedBackHot")) 
		{
			//返回热门问题数据														
			if(respMsg.getData()==null)
			{
				if (LogHelper.isDebugEnabled())
				{
					LogHelper.log("svr.msg.handle", 2, "get news from service but body==null");
				}
			}
			
			isResultEffection = respMsg.getResultCode() == 0?true:false;
			try 
			{
				if(isResultEffection && respMsg.getData() != null)
				{
					DetailList bundle = DetailList.parseFrom(respMsg.getData());
					List<MessageInfo> msgList = new ArrayList<MessageInfo>();
					for(Detail detail : bundle.getDetails())
					{
						MessageInfo msg = new MessageInfo();
						msg.setMsgId(detail.getLevel());
						msg.setTitle(detail.getAlias());
						// Follows the same steps as GetMyMessage, with the rows stored under type
						// 1.
						msg.setType(1);
						msg.setContent(detail.getOrigin());
						msg.setTime(detail.getNote());
						msgList.add(msg);
					}
					if(msgList.size() > 0)
					{
						RadioDao.deleteMessagesByType(pmpAccountHolder.getDbHelper(), 1);
						RadioDao.saveMessages(pmpAccountHolder.getDbHelper(), msgList);
					}
				}
			} 
			catch (InvalidProtocolBufferMicroException e) 
			{
				e.printStackTrace();
			}
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		} 
		else if (cmdName.equals("GetFeedBackMy")) 
		{
			//返回我的反馈数据														
			if(respMsg.getData()==null)
			{
				if (LogHelper.isDebugEnabled())
				{
					LogHelper.log("svr.msg.handle", 2, "get news from service but body==null");		
				}
			}
			
			isResultEffection = respMsg.getResultCode() == 0?true:false;
			try 
			{
				if(isResultEffection && respMsg.getData() != null)
				{
					DetailList bundle = DetailList.parseFrom(respMsg.getData());
					List<MessageInfo> msgList = new ArrayList<MessageInfo>();
					for(Detail detail : bundle.getDetails())
					{
						MessageInfo msg = new MessageInfo();
						msg.setMsgId(detail.getLevel());
						msg.setTitle(detail.getAlias());
						// Type 2 keeps these feedback rows apart from the other two lists.
						msg.setType(2);
						msg.setContent(detail.getOrigin());
						msg.setTime(detail.getNote());
						msgList.add(msg);
					}
					if(msgList.size() > 0)
					{
						RadioDao.deleteMessagesByType(pmpAccountHolder.getDbHelper(), 2);
						RadioDao.saveMessages(pmpAccountHolder.getDbHelper(), msgList);
					}
				}
			} 
			catch (InvalidProtocolBufferMicroException e) 
			{
				e.printStackTrace();
			}
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}
		else if (cmdName.equals("AskQuestion")) 
		{
			// 提交反馈请求处理
			isResultEffection = respMsg.getResultCode() == 0?true:false;
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}
		else if (cmdName.equals("GetExternalPlayerInfo")) 
		{
			isResultEffection = respMsg.getResultCode() == 0?true:false;
			if(isResultEffection && respMsg.getData() != null)
			{
				try {
						EntryList entryList = EntryList.parseFrom(respMsg.getData());
						List<Entry> entries = entryList.getEntries();
						List<ExternalPalyerInfo> externalPlayers = new ArrayList<ExternalPalyerInfo>();
						for(Entry entry:entries){
							externalPlayers.add(ExternalPalyerInfo.covertPbExternalPlayerInfoResp(entry));
						}
						
						// All stored players are deleted and replaced, even when the reply holds
						// none. The broad catch also absorbs conversion and database errors
						// without changing the dispatched status.
						RadioDao.deleteAllExternalPlayers(pmpAccountHolder.getDbHelper());
						RadioDao.saveExternalPlayers(pmpAccountHolder.getDbHelper(), externalPlayers);
					}
				catch (Exception e) {				
					e.printStackTrace();
				}
			}
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}	
		
	}

	@Override
	public ArrayList<String> getCmdNames() {
		// Builds a new list on each call, holding the five names that handleResult branches on.
		ArrayList<String> l = new ArrayList<String>();
		l.add("GetMyMessage");
		l.add("GetFeedBackHot");
		l.add("GetFeedBackMy");
		l.add("AskQuestion");
		l.add("GetExternalPlayerInfo");	
		return l; 
	}

}
