/*
 * Handles live-program server responses. Each response counts as a success when its result code is
 * 200, and is then passed to dispatchToUi. Only qt.GetLivePrograms does more. It decodes the raw
 * body as UTF-8 JSON through decodeBody, builds LiveProgramInfo objects from the current weekday's
 * entries, and dispatches that list in place of responseObj. Any JSON error makes the result a
 * failure with a null list.
 */
package com.evvero.phone.ctos.live;

import android.text.TextUtils;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.phone.entity.LiveProgramInfo;
import com.evvero.session.SessionRequest;
import com.evvero.util.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveProgramHandler extends ResultHandler {
	@Override
	public ArrayList<String> getCmdNames() {
		// Builds a new list on each call, holding the six command names that handleResult branches
		// on.
		ArrayList<String> l = new ArrayList<String>();
		l.add("qt.request.agent");
		l.add("qt.GetLiveCategoryAttrs");
		l.add("qt.getFilteredLiveChannesByAttrId");
		l.add("qt.GetLivePrograms");
		l.add("qt.GetProgramDetail");
		l.add("qt.Search");
			
		return l; 
	}
	
	/**
	 * Returns the body as a UTF-8 string, or null when data is null or empty. UTF-8 is a charset
	 * every Java platform must provide, so the catch branch is not expected to run.
	 */
	public String decodeBody(byte[] data, String cmdName)
	{
		String result = null;
		if (data != null && data.length > 0) 
		{
			try 
			{
				result = new String(data, "UTF-8");
				
			} 
			catch (UnsupportedEncodingException ex) 
			{		
				if (LogHelper.isDebugEnabled()) 
				{
					LogHelper.log("svr.msg.handle", 2,
							"handle cmd " + cmdName + " failed", ex);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * A command name that matches no branch is dropped, and nothing is dispatched for it.
	 */
	@Override
	public void handleResult(SessionRequest sr, ServerRequest reqMsg, ServerResponse respMsg, Object responseObj) {
		String  cmdName = respMsg.getCmdName();	
		boolean isResultEffection = false; 
		String  strResult         = null;
		if (cmdName.equals("qt.request.agent")) 
		{
			isResultEffection = respMsg.getResultCode() == 200;
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		} else if (cmdName.equals("qt.GetLivePrograms"))
		{							
			isResultEffection = respMsg.getResultCode() == 200;
			// The code decodes the raw bytes from respMsg.getData(), not responseObj. responseObj
			// only has to be non-null for this path to run.
			if(isResultEffection && responseObj != null)
			{
				strResult = decodeBody(respMsg.getData(),cmdName);
				if(!TextUtils.isEmpty(strResult))
				{
					List<LiveProgramInfo> programList = new ArrayList<LiveProgramInfo>();
					
			        int dayOfWeek = DateTimeUtil.currentDayOfWeek();
			        String curDay   = String.valueOf(dayOfWeek);
			        // For a day value in 1..7, the modulo wraps at the ends of the week: day 7
			        // gives a next day of 1, and day 1 gives a previous day of (1+5)%7+1 = 7.
			        String nextDay = String.valueOf(dayOfWeek % 7 + 1);
			        String prevDay = String.valueOf((dayOfWeek + 5) % 7 + 1);
			        
					try 
					{
						JSONObject resultRoot    = new JSONObject(strResult);
						// Expects a top-level data object keyed by the day number as text. A
						// missing key or a non-array value throws JSONException and lands in the
						// catch.
						JSONObject resultData    = resultRoot.getJSONObject("data");
						//目前仅仅获取当天的节目列表
						JSONArray programArray = resultData.getJSONArray(curDay);
						for(int i = 0; i < programArray.length(); i++)
						{
							JSONObject program_i = programArray.getJSONObject(i);
							LiveProgramInfo liveProgram = new LiveProgramInfo();
							liveProgram.parseProgramJson(program_i);
							programList.add(liveProgram);
						}
						
					} 
					catch (JSONException ex) 
					{
						if (LogHelper.isDebugEnabled()) 
						{
							LogHelper.log("svr.msg.handle", 2,
									"handle cmd " + cmdName + " failed", ex);
						}
						// On a parse error, dispatchToUi gets a failure and a null list rather
						// than a partly filled one.
						programList = null;
						isResultEffection = false;
					}
					this.dispatchToUi(reqMsg, respMsg, isResultEffection, programList);
				}
				else 
				{
					this.dispatchToUi(reqMsg, respMsg, false, responseObj);
				}
			}
			else 
			{
				this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
			}			
		}else if (cmdName.equals("qt.GetLiveCategoryAttrs")) 
		{			
			isResultEffection = respMsg.getResultCode() == 200;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}else if (cmdName.equals("qt.getFilteredLiveChannesByAttrId")) 
		{			
			isResultEffection = respMsg.getResultCode() == 200;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}else if (cmdName.equals("qt.GetProgramDetail")) 
		{			
			isResultEffection = respMsg.getResultCode() == 200;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}else if (cmdName.equals("qt.Search")) 
		{			
			isResultEffection = respMsg.getResultCode() == 200;			
			this.dispatchToUi(reqMsg, respMsg, isResultEffection, responseObj);
		}
	}

}
