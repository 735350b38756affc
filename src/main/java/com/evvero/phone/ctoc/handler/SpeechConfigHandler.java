/*
 * Handles center replies and notifications for five commands: reading and writing speech
 * configuration, clearing the cache, and speech-question and red-packet notices. For each command,
 * a return code of 0 leads to parsing the message data with that command's message type. The
 * parsed value, or for config info its nested config info, becomes the result passed to
 * dispatchMessage along with a success flag. getSupportedCmds returns the same five command
 * strings that handleCenterMsg matches.
 */
package com.evvero.phone.ctoc.handler;

import com.evvero.log.LogHelper;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

import protocol.speechconfig.msg.ClearCacheResult;
import protocol.speechconfig.msg.SpeechConfigInfoResult;
import protocol.speechconfig.msg.SpeechConfigResult;
import app.messages3.PageMessages.PageInfo;
import app.messages3.PageMessages.PageRef;

/**
 * 处理语音配置、清空缓存及语音通知等中心消息。
 * 
 * <p>
 * 解析消息内容后，把处理结果和是否成功交给{@link #dispatchMessage}。
 */
public class SpeechConfigHandler extends CenterMsgHandler {

	@Override
	public void handleCenterMsg( SessionRequest req, ToCenterMsg toMsg, CenterMsg msg, Object result ) {
		// Starts true and is set false on a nonzero return code or a parse exception; on failure,
		// result keeps the value that was passed in.
		boolean success = true;
		String cmd = msg.getCmd();

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log( "center.msg.handle", 2, 
					"onReceive() is called," + "cmd is:" + cmd + ",retCode is:" + msg.getRetCode());
		}

		// A command that matches none of the five branches is not dispatched at all.
		if ( cmd.equals( "speech.GetSpeechConfigInfo" ) ) {
			// 获取语音配置
			if ( msg.getRetCode() == 0 ) {
				try {
					SpeechConfigInfoResult configInfoResult = SpeechConfigInfoResult.parseFrom( msg.getData() );
					// Only the nested config info is passed on, not the whole parsed result.
					result = configInfoResult.getConfigInfo();
				} catch ( Exception e ) {
					success = false;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log( "center.msg.handle", 2, 
								"handle cmd " + cmd + " failed", e);
					}
				}
			} else {
				// A nonzero return code skips parsing, but the message is still dispatched with
				// success false.
				success = false;
			}
			dispatchMessage( toMsg, msg, success, result );
		} else if ( cmd.equals( "speech.SetSpeechConfigInfo" ) ) {
			// 设置语音配置
			if ( msg.getRetCode() == 0 ) {
				try {
					result = SpeechConfigResult.parseFrom( msg.getData() );
					success = true;
				} catch ( Exception e ) {
					success = false;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log( "center.msg.handle", 2, 
								"handle cmd " + cmd + " failed", e);
					}
				}
			} else {
				success = false;
			}
			dispatchMessage( toMsg, msg, success, result );
		} else if ( cmd.equals( "center.ClearCacheInfo" ) ) {
			// 清空缓存信息
			if ( msg.getRetCode() == 0 ) {
				try {
					result = ClearCacheResult.parseFrom( msg.getData() );
					success = true;
				} catch ( Exception e ) {
					success = false;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log( "center.msg.handle", 2, 
								"handle cmd " + cmd + " failed", e);
					}
				}
			} else {
				success = false;
			}
			dispatchMessage( toMsg, msg, success, result );
		} else if ( cmd.equals( "speech.NotifySpeechQuestion" ) ) {
			// 通知语音问题
			if ( msg.getRetCode() == 0 ) {
				try {
					result = PageInfo.parseFrom( msg.getData() );
					success = true;
				} catch ( Exception e ) {
					success = false;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log( "center.msg.handle", 2, 
								"handle cmd " + cmd + " failed", e);
					}
				}
			} else {
				success = false;
			}
			dispatchMessage( toMsg, msg, success, result );
		} else if ( cmd.equals( "speech.NotifyRedPacket" ) ) {
			// 通知红包
			if ( msg.getRetCode() == 0 ) {
				try {
					result = PageRef.parseFrom( msg.getData() );
					success = true;
				} catch ( Exception e ) {
					success = false;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log( "center.msg.handle", 2, 
								"handle cmd " + cmd + " failed", e);
					}
				}
			} else {
				success = false;
			}
			dispatchMessage( toMsg, msg, success, result );
		}
	}

	@Override
	public ArrayList<String> getSupportedCmds() {
		// Builds a new list on each call, in the same order as the branches in handleCenterMsg.
		ArrayList<String> cmds = new ArrayList<String>();
		cmds.add( "speech.GetSpeechConfigInfo" );// 获取语音配置
		cmds.add( "speech.SetSpeechConfigInfo" );// 设置语音配置
		cmds.add( "center.ClearCacheInfo" );// 清空缓存信息
		cmds.add( "speech.NotifySpeechQuestion" );// 通知语音问题
		cmds.add( "speech.NotifyRedPacket" );// 通知红包
		return cmds;
	}

}
