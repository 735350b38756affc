/*
 * Routes center responses for live-radio and on-demand radio commands to listeners through
 * dispatchMessage, treating a zero return code as the base test for success. Most commands forward
 * the raw server payload untouched. Three commands first decode the payload bytes into protobuf
 * messages, and two of those notifications also update the shared PlayControl singleton's mode and
 * content before dispatching. getSupportedCmds lists the nine command strings this handler
 * accepts, and handleCenterMsg does nothing for any other cmd.
 */
package com.evvero.phone.ctoc.handler;

import app.proto.records.RecordProtos;
import app.ondemand.OndemandMessages;
import com.evvero.log.LogHelper;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.OndemandInfoResp;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;
import java.util.List;

public class LiveRadioHandler extends CenterMsgHandler {

    @Override
    public void handleCenterMsg(SessionRequest sr, ToCenterMsg request, CenterMsg respMsg, Object fromServerData) {
        String cmd = respMsg.getCmd();
        // data starts as the raw payload, so when decoding is skipped or fails the listener
        // receives the undecoded bytes (or null) with success false.
        Object data = fromServerData;
        boolean success = false;
        // For the plain commands, success is just retCode == 0 and the payload is passed through
        // as received.
        if (cmd.equals("live.PlayLiveRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        } else if (cmd.equals("live.CollectLiveRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        } else if (cmd.equals("live.GetCollectLiveRadio")) {
            // Decoding needs both a zero retCode and a non-null payload; otherwise success stays
            // false and nothing is parsed.
            if (respMsg.getRetCode() == 0 && fromServerData != null) {
                try {
                    // The cast assumes the payload is a byte[]; a ClassCastException lands in the
                    // same catch as a protobuf parse error.
                    data = RecordProtos.ItemList.parseFrom((byte[]) fromServerData);
                    success = true;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " success");
                    }
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                }
            }
            // Dispatch happens on every path of this branch, so a caller waiting on the request
            // always gets a reply, even on failure.
            dispatchMessage(request, respMsg, success, data);
        } else if (cmd.equals("live.GetPlayLiveRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        } else if (cmd.equals("live.PlayLiveRadioNotify")) {
            if (respMsg.getRetCode() == 0 && fromServerData != null) {
                try {
                    RecordProtos.Query musicNotify = RecordProtos.Query.parseFrom((byte[]) fromServerData);
                    int offset = musicNotify.getOffset();
                    // Only offsets 0 and 1 switch PlayControl to LAN and LIVECOUNTRY; any other
                    // offset leaves play state alone but still dispatches the parsed Query with
                    // success true.
                    if (offset == 0 || offset == 1) {
                        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
                        PlayControl.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
                    }
                    success = true;
                    data = musicNotify;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "parse PbPlayMusicNotify data success");
                    }
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "parse PbPlayMusicNotify data fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success, data);
        } else if (cmd.equals("live.SetPlayLiveRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        } else if (cmd.equals("ondemand.GetPlayOndemandRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        } else if (cmd.equals("ondemand.PlayOndemandRadioNotify")) {
            if (respMsg.getRetCode() == 0 && fromServerData != null) {
                try {
                    OndemandMessages.OndemandRadioNotify ondemandNotify = OndemandMessages.OndemandRadioNotify.parseFrom((byte[]) fromServerData);
                    int notifyType = ondemandNotify.getNotifyType();
                    // Notify types 0, 1 and 12 set the same play mode and content as the live
                    // notify; the order matters only in that PlayControl is updated before
                    // listeners are called.
                    if (notifyType == 0 || notifyType == 1 || notifyType == 12) {
                        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
                        PlayControl.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
                    }
                    int status = ondemandNotify.getStatus();
                    OndemandInfoResp ondemandInfoResp  = new OndemandInfoResp();
                    // The single radio info is converted only when the message has it; otherwise
                    // that field of the response is left unassigned.
                    if (ondemandNotify.hasOndemandRadioInfo()) {
                        ondemandInfoResp.ondemandRadioInfo = OndemandInfo.createPbOndemandRadioInfo(ondemandNotify.getOndemandRadioInfo());
                    }
                    int count = ondemandNotify.getOndemandRadioInfoCount();
                    List<OndemandInfo> resultList = new ArrayList<OndemandInfo>();
                    // ondemandInfos is assigned only when the repeated field has entries; for
                    // example, count 3 yields a three-element list in message order, while count 0
                    // leaves the field unassigned rather than set to an empty list.
                    if (count > 0) {
                        List<OndemandMessages.OndemandRadioInfo> ondemandRadioInfoList = ondemandNotify.getOndemandRadioInfoList();
                        for (int i = 0; i < count; i++) {
                            OndemandInfo ondemandInfo = OndemandInfo.createPbOndemandRadioInfo(ondemandRadioInfoList.get(i));
                            resultList.add(ondemandInfo);
                        }
                        ondemandInfoResp.ondemandInfos = resultList;
                    }
                    // notifyType and status are copied whether or not any radio infos were
                    // present.
                    ondemandInfoResp.notifyType = notifyType;
                    ondemandInfoResp.status = status;
                    success = true;
                    data = ondemandInfoResp;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "parse PbPlayMusicNotify data success");
                    }
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "parse PbPlayMusicNotify data fail", ex);
                    }
                }
            }
            dispatchMessage(request, respMsg, success, data);
        } else if (cmd.equals("ondemand.PlayOndemandRadio")) {
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, fromServerData);
        }

    }

    @Override
    public ArrayList<String> getSupportedCmds() {
        // A new list is built on each call, so a caller may modify it without affecting later
        // calls.
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("live.PlayLiveRadio");
        cmds.add("live.CollectLiveRadio");
        cmds.add("live.GetCollectLiveRadio");
        cmds.add("live.GetPlayLiveRadio");
        cmds.add("live.PlayLiveRadioNotify");
        cmds.add("live.SetPlayLiveRadio");
        cmds.add("ondemand.PlayOndemandRadio");
        cmds.add("ondemand.GetPlayOndemandRadio");
        cmds.add("ondemand.PlayOndemandRadioNotify");
        return cmds;
    }
}
