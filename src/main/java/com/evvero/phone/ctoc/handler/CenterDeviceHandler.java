/*
 * Decodes the center's reply to each supported device command and passes it on through
 * dispatchMessage with the original request, the reply and a success flag. handleCenterMsg starts
 * with data set to fromServerData and success set to false. Each branch either copies retCode 0
 * into success, or on retCode 0 parses respMsg.getData() into a MessageTypes or BleProtocol
 * message and stores that in data. A few branches also act on the decoded value before dispatch:
 * saving the last Bluetooth device in BtPreferences, switching the PlayControl mode, or showing a
 * memory toast. getSupportedCmds returns the command names this handler declares.
 */
package com.evvero.phone.ctoc.handler;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import app.messages.BleProtocol;
import app.messages.MessageTypes;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.util.BtPreferences;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

/**
 * Turns center replies for the commands in getSupportedCmds into one dispatchMessage call each. A
 * cmd that matches no branch is dropped without any dispatch, so a command added to the list also
 * needs a branch here.
 */
public class CenterDeviceHandler extends CenterMsgHandler {

    /**
     * Branches are tried in order with exact string equality, except the last two, which use
     * endsWith, so any cmd ending in device.NotifyMemoryStatus or device.SetWifiConfig also lands
     * there. When nothing is parsed or parsing fails, data usually still holds fromServerData, so
     * listeners must check success before casting data to a decoded type.
     */
    @Override
    public void handleCenterMsg(SessionRequest sr, ToCenterMsg request, CenterMsg respMsg, Object fromServerData) {
        // cmd must be non-null, since every branch test calls a method on it.
        String cmd = respMsg.getCmd();
        // This is the default payload for every dispatch. Branches overwrite it only with a
        // decoded message, so a non-zero retCode passes the server's object through unchanged.
        Object data = fromServerData;
        // This stays false unless a branch sees retCode 0 and, where it parses, a body that
        // decodes.
        boolean success = false;
        // The message string is built only when debug logging is on, so the concatenation costs
        // nothing otherwise.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg.handle", 2, "onReceive() is called,cmd is:" + cmd + ",retCode is:" + respMsg.getRetCode());
        }
        // Status-only command: success just mirrors retCode 0, and the payload goes through
        // unparsed.
        if (cmd.equals("GetAudioMode")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        } else if(cmd.equals("GetCenterBatteryLevel")){
            // Parses respMsg.getData(), not fromServerData. A null body with retCode 0 still
            // dispatches as a failure.
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                    // On success, listeners receive the GetCenterBatteryLevelResult instead of
                    // fromServerData.
                    MessageTypes.GetCenterBatteryLevelResult batteryLevel = MessageTypes.GetCenterBatteryLevelResult.parseFrom(respMsg.getData());
                    data = batteryLevel;
                    success = true;
                } catch (InvalidProtocolBufferMicroException ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            // This line is reached on every path of this branch, so a non-zero retCode or an
            // undecodable body still dispatches, with success false and data left as
            // fromServerData.
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("GetPlayChannel")){
            // info is declared outside the try so the decoded message can be kept in data after
            // the Bluetooth check.
            MessageTypes.IntDetailRatio info = null;
            try{
                // The Bluetooth device is saved before dispatch, so listeners that read
                // BtPreferences already see the new entry. Only the protobuf parse error is caught
                // here; any other exception leaves this method without a dispatch.
                if (respMsg.getRetCode() == 0) {
                    info = MessageTypes.IntDetailRatio.parseFrom(respMsg.getData());
                    // Only a value of 1 records the detail as the last Bluetooth device. Other
                    // values are still passed on as success.
                    if(info.getValue()==1 && PhoneApplication.getInstance().getAccountRuntime() != null){
                        // The detail supplies the name and label that are saved.
                        MessageTypes.Detail detail = info.getDetail();
                        // This runs only after the account runtime was checked for null, since the
                        // user id is read from its account.
                        BtPreferences.saveLastBt(PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId(), detail.getName(), detail.getLabel());
                    }
                    success = true;
                    // Listeners receive the IntDetailRatio whatever its value. For example, value
                    // 0 is dispatched as success true without saving anything.
                    data = info;
                }
            }catch(InvalidProtocolBufferMicroException e){
                e.printStackTrace();
                // A parse failure leaves data as fromServerData and dispatches with success false.
                success = false;
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("SetPlayChannel")){
            // Like GetAudioMode, only retCode is checked here and the payload is not parsed.
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        } else if(cmd.equals("GetSearchPlayBt")){
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        } else if(cmd.equals("NotityBtStateChange")){
            MessageTypes.IntsWithDetail info = null;
            try{
                if (respMsg.getRetCode() == 0) {
                    // The first and second fields of the IntsWithDetail decide below whether the
                    // detail is saved.
                    info = MessageTypes.IntsWithDetail.parseFrom(respMsg.getData());
                    // The detail is stored only for the first/second pair 3 and 4. Every other
                    // combination is dispatched without touching BtPreferences.
                    if(info.getFirst()==3 && info.getSecond()==4 && PhoneApplication.getInstance().getAccountRuntime() != null){
                        MessageTypes.Detail detail = info.getDetail();
                        BtPreferences.saveLastBt(PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId(), detail.getName(), detail.getLabel());
                    }
                    success = true;
                    // Example: first 3 and second 4 saves the detail and dispatches success true.
                    // First 3 and second 5 dispatches success true without saving.
                    data = info;
                }
            }catch(InvalidProtocolBufferMicroException e){
                e.printStackTrace();
                // data keeps fromServerData here, because it is assigned only after a successful
                // parse.
                success = false;
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("device.CancelBtBoxPaired")){
            MessageTypes.IntAndDetail info = null;
            try{
                if (respMsg.getRetCode() == 0) {
                    // The decoded IntAndDetail is only passed on; nothing from it is stored here.
                    info = MessageTypes.IntAndDetail.parseFrom(respMsg.getData());
                    data = info;
                    success = true;
                }
            }catch(InvalidProtocolBufferMicroException e){
                e.printStackTrace();
                success = false;
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("SearchClearFm")){
            // This is a status-only reply, handled the same way as SetPlayChannel: retCode 0 gives
            // true and the raw payload is passed through.
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        } else if(cmd.equals("NotityClearFm")){
            // This notification follows the same status-only rule as SearchClearFm.
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        } else if(cmd.equals("reqCenterSendDetectPhoneNumSms")){
            // From here on the catch takes any Exception, so a malformed body gives success false
            // instead of leaving the handler.
            if (respMsg.getRetCode() == 0) {
                try {
                	// data is replaced only when parseFrom returns, so a thrown exception leaves
                	// fromServerData in place.
                	data = MessageTypes.TextAndNumber.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            // This dispatch happens on every path of the branch, including a non-zero retCode,
            // where success stays false.
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("saveCenterPhoneNum")){
            if (respMsg.getRetCode() == 0) {
                try {
                	// On success, listeners get SaveCenterPhoneNumResult rather than the raw
                	// payload.
                	data = MessageTypes.SaveCenterPhoneNumResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("QueryNetworkStats")){
            if (respMsg.getRetCode() == 0) {
                try {
                	// The decoded IntLongPair is handed on whole; this handler reads none of its
                	// fields.
                	data = MessageTypes.IntLongPair.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("audio.openExternalPalyer")){
            // The body is checked for null first. So retCode 0 with no body dispatches success
            // false with fromServerData, not null. Only a body that fails to decode turns data
            // into null.
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	data = BleProtocol.ExternalPlayerMsg.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                	// Unlike most neighbouring branches, a failed parse here sends null rather
                	// than the raw payload.
                	data = null;
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        } else if(cmd.equals("phone.RingUp")){
            // This uses the same rule as audio.openExternalPalyer: a missing body keeps
            // fromServerData, while a body that fails to parse sends null.
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	data = MessageTypes.RingUpNotify.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                	data = null;
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SetCenterWifiConnect")){
            // From here through device.SetFmState, each parsing branch follows one pattern. It
            // needs retCode 0 and a non-null body, decodes into the named result type, and
            // otherwise dispatches success false with fromServerData.
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the SetCenterWifiConnectResult.
                	data = MessageTypes.SetCenterWifiConnectResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SetCenterWifiSwitchInfo")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// The reply is decoded as an IntPair and passed on without reading its fields.
                	data = MessageTypes.IntPair.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.GetCenterWifiSwitchInfo")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, the RecordWithItem is what listeners see as data.
                	data = MessageTypes.RecordWithItem.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SearchCenterWifiInfoList")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// ItemListWithLast is passed whole; this handler reads none of its entries.
                	data = MessageTypes.ItemListWithLast.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SetContactInfoList")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the SetContactInfoListResult.
                	data = MessageTypes.SetContactInfoListResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.NotifyCenterNetworkInfo")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// This notification's IntAndItem is passed on without any local state change.
                	data = MessageTypes.IntAndItem.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.GetCenterNetworkInfo")){
            // Unlike device.NotifyCenterNetworkInfo above, this reply is not parsed; only retCode
            // decides success.
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success,fromServerData);
        }else if(cmd.equals("device.GetInputSrc")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the GetInputSrcResult.
                	data = MessageTypes.GetInputSrcResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SetInputSrc")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the SetInputSrcResult. Any mode change is left
                	// to the device.NotifyInputSrc branch.
                	data = MessageTypes.SetInputSrcResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.GetFmState")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the GetFmStateResult.
                	data = MessageTypes.GetFmStateResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.SetFmState")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// On success, listeners receive the SetFmStateResult.
                	data = MessageTypes.SetFmStateResult.parseFrom(respMsg.getData());
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.equals("device.NotifyInputSrc")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// Keeps PlayControl in step with the device's input source. Value 1 moves mode
                	// 2 to mode 1. Any other value forces mode 2 and, when an account runtime
                	// exists, asks for the current play info. Already being in the target mode
                	// skips both the switch and the request.
                	MessageTypes.InputSrcNotify inputSrc = MessageTypes.InputSrcNotify.parseFrom(respMsg.getData());
                	if(inputSrc.getValue()==1){
                		if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN){
                			PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
                		}
                	}else if(PlayControl.getInstance().getPlayMode() != PlayControl.LAN){
                        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
                        if(PhoneApplication.getInstance().getAccountRuntime() !=null){
                        	// The request uses the current account. Without an account runtime the
                        	// mode still changes to LAN, but nothing is sent.
                        	PhoneCommands.sendGetPlayInfo(PhoneApplication.getInstance().getAccountRuntime().getAccount());
                        }
                	}
                    // success is set only after the mode change, so an exception from PlayControl
                    // or PhoneCommands also ends in success false with the raw payload.
                    success = true;
                    // Listeners get the InputSrcNotify even when no mode change was needed.
                    data = inputSrc;
                } catch (Exception ex) {
                    // success stays false here, because it is set only near the end of the try.
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success,data);
        }else if(cmd.endsWith("device.NotifyMemoryStatus")){
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                    // The payload's only effect is the long toast when value is 1. This
                    // notification is always dispatched with success false and the unparsed data.
                    MessageTypes.MemoryStatusNotify sdFullStat = MessageTypes.MemoryStatusNotify.parseFrom(respMsg.getData());
                    // Example: value 1 shows the long toast, while value 0 only parses and does
                    // nothing visible.
                    if (sdFullStat.getValue() == 1) {
                        ToastUtil.showLongToastResource(R.string.device_memory_not_enough2);
                    }
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, false, data);
        }else if(cmd.endsWith("device.SetWifiConfig")){//Wifi高级配置
            if (respMsg.getRetCode() == 0 && respMsg.getData() != null) {
                try {
                	// Listeners receive the boxed int value, not the SetWifiConfigResult itself.
                	data = MessageTypes.SetWifiConfigResult.parseFrom(respMsg.getData()).getValue();
                    // Example: a result whose value is 2 reaches listeners as an Integer 2.
                    success = true;
                } catch (Exception ex) {
                    success = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            // On a non-zero retCode or an empty body, this dispatches success false with
            // fromServerData.
            dispatchMessage(request, respMsg, success,data);
        }
    }
    
    /**
     * This builds a new list on each call, so a caller may change it without affecting later
     * calls. Each name here has a matching branch in handleCenterMsg, and the strings must stay
     * identical, including spellings such as NotityBtStateChange and audio.openExternalPalyer.
     */
    @Override
    public ArrayList<String> getSupportedCmds() {
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("GetAudioMode");
        cmds.add("GetCenterBatteryLevel");
        cmds.add("GetPlayChannel");
        cmds.add("SetPlayChannel");
        cmds.add("GetSearchPlayBt");
        cmds.add("NotityBtStateChange");
        cmds.add("SearchClearFm");
        cmds.add("NotityClearFm");
        cmds.add("device.CancelBtBoxPaired");
        cmds.add("reqCenterSendDetectPhoneNumSms");
        cmds.add("saveCenterPhoneNum"); //设置主机的座机号码
        cmds.add("QueryNetworkStats");
        cmds.add("audio.openExternalPalyer");
        cmds.add("phone.RingUp");  //手机来电
        cmds.add("device.SetCenterWifiConnect"); //开启 停止手机wifi连接主机
        cmds.add("device.SetCenterWifiSwitchInfo"); //打开8F主机wifi分享
        cmds.add("device.GetCenterWifiSwitchInfo"); //查询8F主机wifi开启状态
        cmds.add("device.SearchCenterWifiInfoList"); //8F主机获取附近wifi列表
        cmds.add("device.SetContactInfoList"); //通讯录记录设置
        cmds.add("device.NotifyCenterNetworkInfo");
        cmds.add("device.GetCenterNetworkInfo");  //获取8F主机网络信息
        cmds.add("device.GetInputSrc");  //获取8F signal
        cmds.add("device.SetInputSrc");  //设置 8F  signal
        cmds.add("device.GetFmState");  // 获取8F FM 状态
        cmds.add("device.SetFmState");  // 设置 8F FM状态
        cmds.add("device.SetInputSrc");
        cmds.add("device.NotifyInputSrc");
        // This entry and the one below are the two names matched with endsWith in handleCenterMsg
        // rather than equals.
        cmds.add("device.NotifyMemoryStatus"); // 8F通知内存状态变化。
        cmds.add("device.SetWifiConfig");//Wifi高级配置
        return cmds;
    }
}
