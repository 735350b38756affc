/*
 * Handles replies to the four play-track commands by turning raw bytes into parsed protocol
 * messages and passing each outcome on through the inherited dispatchMessage. When no session is
 * given, replies are dropped and nothing is dispatched. PlayTrack parses the reply data and shows
 * toasts for a no-network value and for error codes. The notify and playing-tracks commands parse
 * the result argument as bytes instead of the reply data. A notify at certain levels also switches
 * PlayControl to LAN online-audio playback.
 */
package com.evvero.phone.ctoc.handler;

import com.evvero.log.LogHelper;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

import b.l.ProtoMessages.PlayTrackNotify;
import b.l.ProtoMessages.PlayingTracksResp;
import b.l.ProtoMessages.ValueHolder;

/**
 * 音频播放消息返回处理
 */
public class PlayTrackResultHandler extends CenterMsgHandler {
	
	@Override
	public ArrayList<String> getSupportedCmds(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("ximalaya.PlayTrack");
		list.add("ximalaya.PlayTrackNotify");
		list.add("ximalaya.OperCurrTrack");
		list.add("ximalaya.GetPlayingTracks");
		return list;
	}

	@Override
	public void handleCenterMsg(SessionRequest ar, ToCenterMsg toMsg, CenterMsg msg, Object result) {
		String cmd = msg.getCmd();
		// Returns before any dispatch, so listeners hear nothing for these commands while the
		// dispatcher has no reporter.
		if(ar==null){
			if(LogHelper.isDebugEnabled())
				LogHelper.log("center.msg.handle", 2,"ar is null,not handle cmd is:"+cmd);
			return;
		}
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("center.msg.handle", 2,"onReceive() is called,cmd is:"+cmd+",retCode is:"+msg.getRetCode());
		}
		boolean handleResult = false;
		if(cmd.equals("ximalaya.PlayTrack")) {
			if(msg.getRetCode() == 0) {
				if(msg.getData() != null) {
					try {
						ValueHolder info = ValueHolder.parseFrom(msg.getData());
						// result is replaced before the value check, so a 1003 value still
						// dispatches the parsed holder, but with the flag false.
						result = info;
						if(info.getValue() == 1003) {
							ToastUtil.showToastAsync(ResourceUtils.getStringRes(R.string.device_has_no_network));
						} else {
							handleResult = true;
						}
					} catch(Exception e) {
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "handle "+cmd+" failed", e);
					}
				}
			} else if(msg.getRetCode() == 1035) {
				// Return code 1035 gets its own toast and every other non-zero code gets the
				// generic failure toast; both still dispatch false.
				ToastUtil.showToastAsync("车机没有连接！");
			} else {
				ToastUtil.showToastAsync("车机播放音频文件失败！");
			}
			dispatchMessage(toMsg, msg, handleResult, result);
		} else if(cmd.equals("ximalaya.OperCurrTrack")) {
			// Success here is only a zero return code; result passes through unparsed.
			dispatchMessage(toMsg, msg, (msg.getRetCode() == 0)?true:false, result);
		} else if(cmd.equals("ximalaya.PlayTrackNotify")) {
			if(msg.getRetCode() == 0) {
				// Reads the caller's result rather than msg.getData() and casts it to byte[]; a
				// cast or parse failure is caught and leads to a false dispatch.
				if(result != null) {
					try{
						PlayTrackNotify info = PlayTrackNotify.parseFrom((byte[]) result);
						int level = info.getLevel();
						// Only levels 3 and 5 change the play mode and content; other levels are
						// parsed and dispatched without touching PlayControl.
						if(level == 3 || level == 5) {
							PlayControl.getInstance().setPlayMode(PlayControl.LAN);
							PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
						}
						handleResult = true;
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "parse PbPlayTrackNotify data success");
						result = info;
					}catch(Exception e){
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "parse PbPlayTrackNotify data fail",e);
					}
					
				}
			}
			// After a parse failure, result is still the raw bytes and is dispatched with false.
			dispatchMessage(toMsg, msg, handleResult, result);
		} else if(cmd.equals("ximalaya.GetPlayingTracks")) {
			if(msg.getRetCode() == 0) {
				if(result != null) {
					try{
						PlayingTracksResp info = PlayingTracksResp.parseFrom((byte[]) result);
						handleResult = true;
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "parse PbPlayingTracksResp data success");
						result = info;
					}catch(Exception e){
						if(LogHelper.isDebugEnabled())
							LogHelper.log("center.msg.handle", 2, "parse PbPlayingTracksResp data fail",e);
					}
					
				}
			}
			dispatchMessage(toMsg, msg, handleResult, result);
		}
	}


}
