/*
 * Turns each center reply into a success flag and, for most commands, a parsed protocol object,
 * then hands both to dispatchMessage. handleCenterMsg branches on the command string. Some
 * commands succeed when the return code is 0 alone. Others also need a non-null payload that
 * parses, and then centerObj is replaced by the parsed message. A few branches store values
 * through CommonUtils for the session's user. The version-list query sends a follow-up submit
 * through CenterMsgDispatcher and dispatches nothing, as does any command with no branch.
 */
package com.evvero.phone.ctoc.handler;

import app.messages.BleProtocol;
import app.upgrade.UpgradeProtocol;
import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.util.CommonUtils;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

public class CenterMsgProcessor extends CenterMsgHandler {

    @Override
    public void handleCenterMsg(SessionRequest request, ToCenterMsg toCenterMsg, CenterMsg centerMsg, Object centerObj) {
        // The command must be non-null, because every branch calls equals on it.
        String cmd = centerMsg.getCmd();
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg.handle", 2, "onReceive() is called,cmd is:"
                    + cmd + ",retCode is:" + centerMsg.getRetCode());
        }
        // Return code 0 alone decides success here, and the caller's centerObj passes through
        // unchanged.
        if (cmd.equals("DetectUserPermissionAndVer")) { // 验证权限及版本
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if (cmd.equals("AddUser")) {  // 增加用户
            // Success needs return code 0, a parsed AddUserResponse and a result field of 0. With
            // return code 0 and result 3, for example, the listener gets success false but still
            // receives the parsed response as centerObj.
            boolean success = false;
            if (centerMsg.getRetCode() == 0) {
                try {
                	BleProtocol.AddUserResponse addUserResp = BleProtocol.AddUserResponse.parseFrom(centerMsg.getData());
                	centerObj = addUserResp;
                    if (addUserResp.getResult() == 0) {
                        success = true;
                    }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }

            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if (cmd.equals("RemoveUser")) {    // 删除用户
            // Like DetectUserPermissionAndVer, only the return code decides success.
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if (cmd.equals("CancelBtPaired")) { // 取消蓝牙配对
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if (cmd.equals("GetAllCommonUser")) {  // 获取所有用户信息
            // The data is not null-checked before parsing, so a null payload ends in the catch
            // block with success false.
            boolean success = false;
            if (centerMsg.getRetCode() == 0) {
                try {
                    BleProtocol.CommonUserResponse response = BleProtocol.CommonUserResponse.parseFrom(centerMsg
                            .getData());
                    // Listeners receive only the user list, not the whole CommonUserResponse.
                    centerObj = response.getUsers();
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }

            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if (cmd.equals("GetPhoneSupportedVerList")) { // 获取手机支持的版本列表
            // The request is cast to PhoneAccountRuntime to get the account for the follow-up
            // submit. When the code is nonzero or the request is null, nothing is sent or
            // dispatched.
            if (centerMsg.getRetCode() == 0 && request != null) {
                sendSupportedVerList(
                                     ((PhoneAccountRuntime) request).getAccount(),
                                     PhoneApplication.versionName, PhoneApplication.supportedCenterVers);  // 提交手机支持的版本列表
            }
        } else if (cmd.equals("SubmitPhoneSupportedVerList")) { // 提交手机支持的版本列表
            // do nothing
        } 
        else if (cmd.equals("GetCenterAppId")) {  // 获取中心机应用Id
            // The whole CenterAppIdResponse becomes centerObj once parsing succeeds.
            boolean success = false;
            if (centerMsg.getRetCode() == 0) {
                try {
                    BleProtocol.CenterAppIdResponse centerAppIdResp = BleProtocol.CenterAppIdResponse.parseFrom(centerMsg.getData());
                    centerObj = centerAppIdResp;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }

            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if (cmd.equals("GetCenterBleInfo")) { // 获取中心机蓝牙Info
            boolean success = false;
            // This branch and most of the later ones skip parsing when the payload is null, which
            // leaves success false.
            if (centerMsg.getRetCode() == 0 && centerMsg.getData() != null) {
                try {
                    BleProtocol.BleInfoMessage bleInfo = BleProtocol.BleInfoMessage.parseFrom(centerMsg.getData());
                    centerObj = bleInfo;

                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }

            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if (cmd.equals("EstablishBtChannel")) { // 创建蓝牙通道
            // Only the return code decides success.
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if (cmd.equals("GetCenterID")) {  // 获取中心机ID
            // Here centerObj is never set to the parsed response. It keeps the caller's value, or
            // becomes null if an exception is thrown.
            boolean success = false;
            if (centerMsg.getRetCode() == 0 && centerMsg.getData() != null) {
                try {
                   BleProtocol.CenterIdResponse response = BleProtocol.CenterIdResponse.parseFrom(centerMsg.getData());
                   // An empty or missing center id leaves success false without raising an
                   // exception.
                   if(response != null && response.getCenterId() != null && !"".equals(response.getCenterId())){
                	   PhoneApplication application = PhoneApplication.getInstance();
                	   // request must be non-null here. If it is null, the resulting exception is
                	   // caught, so success stays false and centerObj becomes null.
                	   long userId = request.getSession().getUserId();
                       // The same id is stored under both CommonUtils keys for this user.
                       CommonUtils.setCenterId(application, response.getCenterId(), userId);
                       CommonUtils.setCenterOtherId(application, response.getCenterId(), userId);
                       success = true;
                   }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                    centerObj = null;
                }
            }
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if (cmd.equals("SetStandbyTime")) { // 设置待机时长
            // Only the return code decides success.
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if (cmd.equals("GetStandbyTime")) { // 读取待机时长
            // Success depends on the return code alone. A null payload or a failed parse still
            // dispatches true, but the standby time is then not stored and, on a failure,
            // centerObj is null.
            if (centerMsg.getRetCode() == 0) {
                if (centerMsg.getData() != null) {
                    try {
                        BleProtocol.StandbyTimeResponse standbyTimeResp = BleProtocol.StandbyTimeResponse.parseFrom(centerMsg.getData());
                        // The parsed standby time is saved for the session's user rather than
                        // passed on as centerObj. This needs a non-null request, as in
                        // GetCenterID.
                        long userId = request.getSession().getUserId();
                        CommonUtils
                            .setStandbyTime(PhoneApplication.getInstance(), userId,
                                standbyTimeResp.getStandbyTime());
                    } catch (Exception e) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("center.msg.handle", 2, "handle cmd "
                                    + cmd + " failed", e);
                        }
                        centerObj = null;
                    }
                }
                dispatchMessage(toCenterMsg, centerMsg, true, centerObj);
            } else {
                dispatchMessage(toCenterMsg, centerMsg, false, centerObj);
            }
        } else if (cmd.equals("GetIccId")) { // 获取iccid
            // The parsed BooleanStringResult becomes centerObj when the return code is 0 and the
            // payload parses.
            boolean success = false;
            if(centerMsg.getRetCode() == 0 && centerMsg.getData() != null){
                try {
                    BleProtocol.BooleanStringResult response = BleProtocol.BooleanStringResult.parseFrom(centerMsg.getData());
                    centerObj = response;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }
            
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if(cmd.equals("StopCenterPlay")){ // 停止中心机播放
            dispatchMessage(toCenterMsg, centerMsg, centerMsg.getRetCode() == 0, centerObj);
        } else if(cmd.equals("version.GetCenterAppVersionInfo")){ // 获取中心机版本信息
            // This branch and the next three follow one pattern: return code 0 and a non-null
            // payload, then the parsed message becomes centerObj and success is true.
            boolean success = false;
            if(centerMsg.getRetCode() == 0 && centerMsg.getData() != null){
                try {
                    BleProtocol.CenterAppVersionInfo response = BleProtocol.CenterAppVersionInfo.parseFrom(centerMsg.getData());
                    centerObj = response;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if(cmd.equals("version.SetCenterAppAutoUpgrade")){ // 设置中心机是否自动升级
            boolean success = false;
            if(centerMsg.getRetCode() == 0 && centerMsg.getData() != null){
                try {
                    BleProtocol.SetCenterAutoUpgradeResponse response = BleProtocol.SetCenterAutoUpgradeResponse.parseFrom(centerMsg.getData());
                    centerObj = response;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if(cmd.equals("evvero.upgradeapp.RestartUpgradeApp")){ // 重启更新
            boolean success = false;
            if(centerMsg.getRetCode() == 0 && centerMsg.getData() != null){
                try {
                    BleProtocol.RestartUpgradeResponse response = BleProtocol.RestartUpgradeResponse.parseFrom(centerMsg.getData());
                    centerObj = response;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        } else if(cmd.equals("upgrade.SetCenterCheckUpgrade")){// 设置检查更新
            boolean success = false;
            if(centerMsg.getRetCode() == 0 && centerMsg.getData() != null){
                try {
                    // Unlike the other parsed replies, this one is decoded with UpgradeProtocol
                    // rather than BleProtocol.
                    UpgradeProtocol.SetCheckUpgradeResponse response = UpgradeProtocol.SetCheckUpgradeResponse.parseFrom(centerMsg.getData());
                    centerObj = response;
                    success = true;
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd
                                + " failed", e);
                    }
                }
            }
            dispatchMessage(toCenterMsg, centerMsg, success, centerObj);
        }
    }

    @Override
    public ArrayList<String> getSupportedCmds() {
        // Builds a new list on each call with 19 entries, one for each branch in handleCenterMsg.
        // A command added here without a branch would be accepted but never dispatched.
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("DetectUserPermissionAndVer");
        cmds.add("AddUser");
        cmds.add("RemoveUser");
        cmds.add("GetAllCommonUser");
        cmds.add("GetPhoneSupportedVerList");
        cmds.add("SubmitPhoneSupportedVerList");
        cmds.add("GetCenterAppId");
        cmds.add("CancelBtPaired");
        cmds.add("GetCenterBleInfo");
        cmds.add("EstablishBtChannel");
        cmds.add("GetCenterID");
        cmds.add("GetStandbyTime");
        cmds.add("SetStandbyTime");
        cmds.add("GetIccId");
        cmds.add("StopCenterPlay");
        cmds.add("version.SetCenterAppAutoUpgrade");
        cmds.add("version.GetCenterAppVersionInfo");
        cmds.add("evvero.upgradeapp.RestartUpgradeApp");
        cmds.add("upgrade.SetCenterCheckUpgrade");
        return cmds;
    }
    

    /**
     * 提交手机支持的版本列表
     */
    private void sendSupportedVerList(Account account, String phoneClient, String supportedVersions) {
        // The submit carries the phone's version name and supported center versions, serialized as
        // a SupportedVersionList. It is addressed with the account's name, destination and source
        // addresses. The center's reply comes back as SubmitPhoneSupportedVerList, which
        // handleCenterMsg ignores.
        CenterMsgDispatcher sender = CenterMsgDispatcher.getInstance();
        ToCenterMsg toCenterMsg = new ToCenterMsg();
        toCenterMsg.setCmd("SubmitPhoneSupportedVerList");

        BleProtocol.SupportedVersionList versionList = new BleProtocol.SupportedVersionList();
        versionList.setVersionName(phoneClient);
        versionList.setSupportedVers(supportedVersions);
        toCenterMsg.setData(versionList.toByteArray());
        
        toCenterMsg.setName(account.getName());
        toCenterMsg.setDestAddress(account.getDestAddress());
        toCenterMsg.setSrcAddress(account.getSrcAddress());
        sender.resend(toCenterMsg, false);
    }
    
}
