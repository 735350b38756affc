/*
 * Takes each response or notification that arrives for a music-related command, decodes its byte
 * payload into a typed message or list, applies any side effects the command carries, and passes
 * the outcome to dispatchMessage. handleCenterMsg picks one branch by comparing the command
 * string. Most branches decode only when the return code is 0 and a payload is present, then
 * dispatch with a success flag, so listeners see a result even when decoding fails. Several
 * branches also write shared singleton state: PlayControl's play mode and content,
 * BottomBarNotifier's new-radio marker, the stack of open activities, and file sync rows through
 * RadioDao. getSupportedCmds returns the command strings this handler declares.
 */
package com.evvero.phone.ctoc.handler;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.sync.BottomBarNotifier;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.log.LogHelper;
import com.evvero.session.SessionRequest;
import app.messages.MessageTypes;
import app.protocol.MusicNotify;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends CenterMsgHandler and overrides its two hooks. It keeps no fields, so every branch works
 * only from its arguments and from global singletons.
 */
public class CenterMusicHandler extends CenterMsgHandler {

    /**
     * Each call takes at most one branch, chosen by exact, case-sensitive string match on rspMsg's
     * command. A command with no branch returns without dispatching. The data argument is
     * reassigned in place: after a successful decode it holds the decoded object; otherwise it
     * keeps whatever the caller passed in, and that value is what dispatchMessage receives. ar is
     * only tested for null. centerRequest is forwarded to dispatchMessage and is also read for an
     * extra in the play-info branch.
     */
    @Override
    public void handleCenterMsg(SessionRequest ar
            , ToCenterMsg centerRequest
            , CenterMsg rspMsg
            , Object  data) {
        // equals is called on cmd in every comparison, so rspMsg must carry a non-null command.
        // With a null command, the first comparison throws before any dispatch.
        String cmd = rspMsg.getCmd();
        // 检查ar是否为null
        if(ar == null) {
            if(LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg.handle", Log.VERBOSE, "ar is null,not handle cmd is:" + cmd);
            }

            // Returning here skips dispatchMessage entirely, so neither success nor failure is
            // dispatched for this response.
            return;
        }

        // Logging is guarded by isDebugEnabled so the string concatenation is skipped when debug
        // is off.
        if(LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg.handle",
                    Log.VERBOSE,
                    "onReceive() is called,cmd is:" + cmd + ",retCode is:" + rspMsg.getRetCode());
        }

        // Used by the branches that decode a payload. A nonzero return code, a missing payload or
        // any exception while decoding leaves it false, and the branch still reaches
        // dispatchMessage.
        boolean success = false;

        if(cmd.equals("music.GetMusicList")){
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    // The cast requires the caller to pass the payload as a byte[]. Any other type
                    // throws ClassCastException, which the catch below turns into a failed
                    // dispatch with data unchanged.
                    MusicNotify.GetMusicListResponse pb = MusicNotify.GetMusicListResponse.parseFrom(( byte[] ) data);
                    List<MusicNotify.PlayInfo> pbCenterMusicInfoList = pb.getMusicList();
                    int musicListSize = pbCenterMusicInfoList.size();
                    ArrayList<BaseMusicInfo> audioList = new ArrayList<BaseMusicInfo>(musicListSize);
                    for(int i=0; i < musicListSize; i++) {
                        // Entries are converted one at a time in the order the message holds them,
                        // so the resulting list keeps the center's order.
                        BaseMusicInfo ctrlrMusicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(pbCenterMusicInfoList.get(i));
                        audioList.add(ctrlrMusicInfo);
                    }
                    int createZjRadioCount = pb.getTotalCount();

                    // The list and the count travel together in a two-element Object[]. Index 0 is
                    // the ArrayList of BaseMusicInfo and index 1 is the boxed total count, which
                    // is a separate field and need not equal the list size. For example, 3 entries
                    // with a total count of 120 give {list of 3, 120}.
                    data = new Object[]{audioList, createZjRadioCount};

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse music list data success");
                    }
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse music list data fail",
                                e);
                    }
                }
            }
            // Dispatch happens whether or not decoding worked. On failure, success is false and
            // data is the value the caller passed in.
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.PlayMusic")) {
            // This branch tests and decodes rspMsg.getData() instead of the data argument, so its
            // success does not depend on what the caller passed as data.
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try {
                    data = MusicNotify.PlayMusicResponse.parseFrom(rspMsg.getData());
                    success = true;
                }catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle " + cmd + " failed", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.OperCurrMusic")) {
            // No payload is decoded here. Success is just a zero return code, and data is
            // forwarded as received. The later branches that compare only the return code follow
            // the same rule.
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.PlayOrPauseRadio")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.PlayMusicNotify")) {
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    MusicNotify.PlayMusicNotify pb = MusicNotify.PlayMusicNotify.parseFrom(( byte[] ) data);

                    int playType = pb.getNotifyType();
                    // Notify types 3 and 5 move the phone to LAN mode with MUSIC content before
                    // listeners see the notification. Any other type leaves PlayControl untouched.
                    if(playType == 3 || playType == 5) {
                        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
                        PlayControl.getInstance().setPlayContent(PlayControl.MUSIC);
                    }

                    success = true;
                    // Listeners receive the decoded notify message, not the raw bytes.
                    data = pb;

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbPlayMusicNotify data success");
                    }
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbPlayMusicNotify data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.SetPlayMode")) {
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    // The play mode responses are only decoded. Unlike the notify branch above,
                    // they do not write PlayControl.
                    data = MusicNotify.SetPlayModeResponse.parseFrom(( byte[] ) data);
                    success = true;

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbSetPlayModeResp data success");
                    }
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbSetPlayModeResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetPlayMode")) {
            if(rspMsg.getRetCode() == 0
                    &&  data != null) {
                try{
                    data = MusicNotify.GetPlayModeResponse.parseFrom(( byte[] ) data);
                    success = true;

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbGetPlayModeResp data success");
                    }
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbGetPlayModeResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetPlayInfo")) {
            if(rspMsg.getRetCode() == 0
                    &&  data != null) {
                try{
                    MusicNotify.PlayInfoResponse pb =MusicNotify. PlayInfoResponse.parseFrom(( byte[] ) data);
                    // This branch decides whether the phone's PlayControl should follow what the
                    // center is playing. The decoded message is stored and success is set first.
                    // As a result, an exception in the logic below is caught and logged, yet
                    // listeners still get success with the parsed message.
                    data = pb;
                    success = true;

                    // fromWhere comes from the original request's extras. A null value, or any
                    // string other than FromPhoneToCenterSendCore, takes the lighter else branch
                    // further down.
                    String fromWhere = (String)centerRequest.getExtra("fromWhere");
                    int centerPlayContent = pb.getCenterPlayContent();

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "fromWhere is:" + fromWhere + ",centerPlayContent is:" + centerPlayContent);
                    }

                    if(fromWhere != null && fromWhere.equals("FromPhoneToCenterSendCore")) {
                        int centerPlayStatus = pb.getCenterPlayStatus();
                        if(LogHelper.isDebugEnabled()) {
                            LogHelper.log("center.msg.handle", Log.VERBOSE, "centerPlayStatus is:" + centerPlayStatus);
                        }

                        boolean forceSetPlayMode = false;  // 是否强制切换播放模式

                        // A center play status of 1 forces the switch at once, without querying
                        // any phone player.
                        if(centerPlayStatus == 1) {
                            forceSetPlayMode = true;
                        } else {
                            // Otherwise the switch is forced only when the phone's current content
                            // has a player that reports it is not playing. A content value other
                            // than MUSIC, LIVECOUNTRY or ONLINEAUDIO leaves forceSetPlayMode
                            // false, so nothing changes.
                            int phonePlayContent = PlayControl.getInstance().getPlayContent();

                            if(LogHelper.isDebugEnabled()) {
                                LogHelper.log("center.msg.handle", Log.VERBOSE, "phonePlayContent is:" + phonePlayContent);
                            }

                            if(phonePlayContent == PlayControl.MUSIC) {   // 手机音频
                                // PlaybackManager reports an int. Every value other than 1 counts
                                // as not playing and forces the switch.
                                int phoneMp3PlayStatus = PlaybackManager.getInstance().isPlaying();  // 1:正在播放

                                if(LogHelper.isDebugEnabled()) {
                                    LogHelper.log("center.msg.handle", Log.VERBOSE, "phoneMp3PlayStatus is:" + phoneMp3PlayStatus);
                                }

                                // phonePlayMode is read only for the log line. None of the three
                                // content checks changes it.
                                int phonePlayMode = PlayControl.getInstance().getPlayMode();

                                if(phoneMp3PlayStatus == 1) {
                                    if(LogHelper.isDebugEnabled()) {
                                        LogHelper.log("center.msg.handle", Log.VERBOSE, "playing phone music,playMode is:" + phonePlayMode + ",phonePlayContent is:" + phonePlayContent);
                                    }
                                }
                                else {
                                    forceSetPlayMode = true;
                                }
                            }
                            else if(phonePlayContent == PlayControl.LIVECOUNTRY) {  // 手机radio
                                // The radio and online-audio players report a boolean, so false
                                // forces the switch.
                                boolean phoneRadioPlaying = QtRadioPlayer.getInstance().isPlaying();  // true:正在播放

                                if(LogHelper.isDebugEnabled()) {
                                    LogHelper.log("center.msg.handle", Log.VERBOSE, "phoneRadioPlaying is:" + phoneRadioPlaying);
                                }

                                int phonePlayMode = PlayControl.getInstance().getPlayMode();

                                if(phoneRadioPlaying) {
                                    if(LogHelper.isDebugEnabled()) {
                                        LogHelper.log("center.msg.handle", Log.VERBOSE, "playing phone radio,playMode is:" + phonePlayMode + ",phonePlayContent is:" + phonePlayContent);
                                    }
                                }
                                else {
                                    forceSetPlayMode = true;
                                }
                            }
                            else if(phonePlayContent == PlayControl.ONLINEAUDIO) {
                                boolean xmPlaying = XmPlayerWrapper.getInstance().isPlaying();  // true:正在播放

                                if(LogHelper.isDebugEnabled()) {
                                    LogHelper.log("center.msg.handle", Log.VERBOSE, "xmPlaying is:" + xmPlaying);
                                }

                                int phonePlayMode = PlayControl.getInstance().getPlayMode();

                                if(xmPlaying) {
                                    if(LogHelper.isDebugEnabled()) {
                                        LogHelper.log("center.msg.handle", Log.VERBOSE, "playing xm track,playMode is:" + phonePlayMode + ",phonePlayContent is:" + phonePlayContent);
                                    }
                                }
                                else {
                                    forceSetPlayMode = true;
                                }
                            }
                        }

                        // When forced, the mode becomes LAN before the content is mapped. Center
                        // content 0 maps to MUSIC, 2 to LIVECOUNTRY and 3 to ONLINEAUDIO. Any
                        // other value, such as 1, leaves the phone in LAN mode with its previous
                        // content.
                        if(forceSetPlayMode) {
                            PlayControl.getInstance().setPlayMode(PlayControl.LAN);

                            // 根据center当前的播放内容设置手机的播放内容
                            if(centerPlayContent == 0) {
                                PlayControl.getInstance().setPlayContent(PlayControl.MUSIC);
                            }
                            else if(centerPlayContent == 2) {
                                PlayControl.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
                            }
                            else if(centerPlayContent == 3) {
                                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
                            }
                        }
                    }

                    else {
                        // Without the FromPhoneToCenterSendCore marker, the mode is never changed
                        // here. The content follows the center only if the phone is already in LAN
                        // mode, using the same 0, 2 and 3 mapping.
                        if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
                            if(centerPlayContent == 0) {
                                PlayControl.getInstance().setPlayContent(PlayControl.MUSIC);
                            }
                            else if(centerPlayContent == 2) {
                                PlayControl.getInstance().setPlayContent(PlayControl.LIVECOUNTRY);
                            }
                            else if(centerPlayContent == 3) {
                                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
                            }
                        }
                    }

                    // This runs after either branch, so a flag of 1 can undo a LAN switch made
                    // just above. For example, center status 1, center content 2 and flag 1 end
                    // with content LIVECOUNTRY and mode PHONE. hasFlag guards against an absent
                    // flag, and a phone in any mode other than LAN keeps that mode.
                    if(pb.hasFlag() && pb.getFlag() == 1) {
                        if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
                            PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
                        }
                    }

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbGetPlayInfoResp data success");
                    }
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbGetPlayInfoResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetWifiConfig")) {
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.GetWifiConfigResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbGetWifiConfigResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.SetWifiConfig")) {

            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.DelMusic")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.EnableWifiAp")) {
            // The access point branches, like the wifi config branch above, decode the bytes into
            // their response message and forward it without touching local state.
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.EnableWifiApResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbEnableWifiApResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.DisableWifiAp")) {
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.DisableWifiApResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse PbEnableWifiApResp data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.CollectMusic")) {
            // The three collect branches log their start before checking the return code, so the
            // command appears in the debug log even when the response failed.
            if(LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg.handle",
                        Log.VERBOSE,
                        "begin handle cmd music.CollectMusic");
            }
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.CollectMusicResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.CancelCollectMusic")) {
            if(LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg.handle",
                        Log.VERBOSE,
                        "begin handle cmd music.CancelCollectMusic");
            }
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.CancelCollectMusicResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetCollectMusicList")) {
            if(LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg.handle",
                        Log.VERBOSE,
                        "begin handle cmd music.GetCollectMusicList");
            }
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    MusicNotify.GetCollectMusicListResponse pbGetCollectMusicListResponse =MusicNotify. GetCollectMusicListResponse.parseFrom(( byte[] ) data);
                    List<MusicNotify .PlayInfo> pbCenterMusicInfoList = pbGetCollectMusicListResponse.getMusicList();
                    int musicListSize = pbCenterMusicInfoList.size();
                    ArrayList<BaseMusicInfo> audioList = new ArrayList<BaseMusicInfo>(musicListSize);
                    for(int i=0; i < musicListSize; i++) {
                        BaseMusicInfo ctrlrMusicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(pbCenterMusicInfoList.get(i));
                        audioList.add(ctrlrMusicInfo);
                    }
                    // Unlike the full music list, the collected list is dispatched as a bare
                    // ArrayList of BaseMusicInfo, with no count and no Object[] wrapper.
                    data = audioList;
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetVolume")) {
            if(LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg.handle",
                        Log.VERBOSE,
                        "begin handle cmd music.GetVolume");
            }
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    data = MusicNotify.GetVolumeResponse.parseFrom(( byte[] ) data);
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle",
                                Log.VERBOSE,
                                "parse data fail",
                                e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("GetFrequency")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    // The frequency is decoded as a MessageTypes.FloatValue rather than a
                    // MusicNotify message, and listeners receive that wrapper.
                    data = MessageTypes.FloatValue.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("SetFrequency")) {
            // SetFrequency, GetMemoryInfo and GetSimNumber decode nothing. data reaches
            // dispatchMessage exactly as the caller passed it.
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("GetMemoryInfo")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("GetSimNumber")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.GetCenterFileIdListOfRadio")) {
            // From here on, most decoding branches read rspMsg.getData() rather than the data
            // argument. When decoding fails, the forwarded data is still the caller's argument,
            // not the response bytes.
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.GetCenterFileIdListOfRadioResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "parse data fail", e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.SubmitNeedAssocNotAssocRAFList")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.SearchCenterFileList")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.SearchFileListResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.PushBeforeSync")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    // This branch prepares the screens for an incoming sync. It clears
                    // MainActivity.sRunning, closes every other open screen, makes sure a
                    // MainActivity exists, and schedules a size notice. data is replaced before
                    // these steps, so if one of them throws, listeners get the decoded request
                    // with success false.
                    data = MusicNotify.PushBeforeSyncRequest.parseFrom(rspMsg.getData());

                    MainActivity.sRunning = false;

                    // 关闭MainActivity以外的页面，MainActivity不存在时重新启动它
                    final long dataSize = ((MusicNotify.PushBeforeSyncRequest ) data).getSize();
                    MainActivity mainActivity = null;
                    List<WeakReference<BaseActivity>> activityRefs = BaseActivity.getActivityRefs();
                    // Each entry is a WeakReference, so cleared entries are skipped. Every live
                    // activity except MainActivity instances is finished. If several MainActivity
                    // instances are live, all stay open and mainActivity ends up holding the last
                    // one in the list.
                    for(int i=0,N=activityRefs.size();i<N;i++) {
                        WeakReference<BaseActivity> weakRef = activityRefs.get(i);
                        if(weakRef != null && weakRef.get() != null) {
                            BaseActivity activity = weakRef.get();
                            if(activity instanceof  MainActivity) {
                                mainActivity = (MainActivity) activity;
                            }
                            else {
                                activity.finish();
                            }
                        }
                    }
                    // A MainActivity is started only when no live one was found. The launch comes
                    // from the application context, which is not an Activity and so needs
                    // FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses an instance already on top, and
                    // the FromWhere extra marks the launch as RecvSyncData.
                    if(mainActivity == null) {
                        PhoneApplication application = PhoneApplication.getInstance();
                        Intent intent = new Intent(application, MainActivity.class);
                        intent.putExtra("FromWhere","RecvSyncData");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        application.startActivity(intent);
                    }
                    // The toast is posted to the application's main handler, so it is shown on
                    // that handler's thread whatever thread delivers this response.
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 20*1024 is 20480 bytes and the test is strict. A size of 20480 shows
                            // nothing, while 30720 shows a long toast with the size formatted by
                            // CommonUtils.formatBytesInUnit.
                            if(dataSize > 20*1024) {  // 如果同步数据大于20k，才提示
                                Toast.makeText(PhoneApplication.getInstance(),
                                        "开始同步数据，数据大小为：" + CommonUtils.formatBytesInUnit(dataSize, 2, 1) + "KB",
                                        Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    // success is set only after the activities were handled and the toast was
                    // posted. A failure while finishing or starting activities is therefore
                    // reported as failure.
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.DelDownloadHistory")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.RequireCenterPushInfoIfNeeded")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.CheckMusicExist")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.CheckMusicExistResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("SetAudioMode")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.ReqCenterAutoDownloadChangeMusic")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.NotifyFinishDownloadChangeMusicListMusic")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.NotifyBeginScanSDCard")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.NotifyEndScanSDCard")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.GetCurrPlayMusicList")){
            if(rspMsg.getRetCode() == 0
                    && data != null) {
                try{
                    MusicNotify.GetCurrPlayMusicListResponse pb = MusicNotify.GetCurrPlayMusicListResponse.parseFrom(( byte[] ) data);
                    List<MusicNotify .PlayInfo> pbCenterMusicInfoList = pb.getMusicList();
                    int currSongIndex = pb.getPlayIndex();
                    int musicListSize = pbCenterMusicInfoList.size();
                    ArrayList<BaseMusicInfo> songList = new ArrayList<BaseMusicInfo>(musicListSize);
                    for(int i=0; i < musicListSize; i++) {
                        BaseMusicInfo ctrlrMusicInfo = BaseMusicInfo.createCtrlrMIByPbCenterMI(pbCenterMusicInfoList.get(i));
                        songList.add(ctrlrMusicInfo);
                    }
                    // The layout is the reverse of GetMusicList. Index 0 is the boxed play index
                    // and index 1 is the ArrayList of BaseMusicInfo. For example, a play index of
                    // 2 with five entries gives {2, list of 5}.
                    data = new Object[]{currSongIndex, songList};

                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " success");
                    }
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetTotalMusicCount")){
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.GetTotalMusicCountResponse pb = MusicNotify.GetTotalMusicCountResponse.parseFrom(rspMsg.getData());
                    // The whole decoded response is forwarded, not just its count field.
                    data = pb;
                    success = true;
                } catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }

            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.StartCenterDownloadRadioFile")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.StartDownloadResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.OperCenterDownloadRadioFile")) {
            dispatchMessage(centerRequest, rspMsg, rspMsg.getRetCode() == 0, data);
        }

        else if(cmd.equals("music.GetCenterDownloadRadioFileStatus")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    // Only the status field is forwarded, autoboxed, so listeners receive the
                    // status value rather than the response message. GetDownloadMusicCount below
                    // does the same with its count.
                    data = MusicNotify.GetCenterDownloadRadioFileStatusResponse.parseFrom(rspMsg.getData()).getStatus();
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.NotifyCenterDownloadRadioFileStatus")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.NotifyCenterDownloadRadioFileStatusRequest pb = MusicNotify.NotifyCenterDownloadRadioFileStatusRequest.parseFrom(rspMsg.getData());

                    MusicNotify.DownloadTask downloadTask = pb.getDownloadFile();
                    int centerStatus = downloadTask.getStatus();
                    // Download status 7 is written to the local database before dispatch. A
                    // FileSyncItem carrying the task's md5, download status 7 and file status 1
                    // goes to RadioDao.syncFileState, keyed by the account's user id as centerId.
                    // Any other status only dispatches.
                    if(centerStatus == 7) {
                        MusicNotify.FileSyncItem fileSyncItem = new MusicNotify.FileSyncItem();
                        fileSyncItem.setMd5(downloadTask.getMd5());
                        fileSyncItem.setDownloadStatus(centerStatus);
                        fileSyncItem.setFileStatus(1);
                        PhoneAccountRuntime accountRuntime = PhoneApplication.getInstance().getAccountRuntime();
                        // With no account runtime the database step is skipped, and the dispatch
                        // still reports success.
                        if(accountRuntime != null) {
                            long centerId = PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId();
                            RadioDao.syncFileState(accountRuntime.getDbHelper(), centerId, fileSyncItem);
                        }
                    }

                    // Listeners get only the DownloadTask, not the request that wraps it.
                    data = pb.getDownloadFile();
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.SetDownloadDevice")){
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.SetDeviceResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetDownloadDevice")){
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.GetDeviceResponse.parseFrom(rspMsg.getData());
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetDownloadMusicCount")){
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    data = MusicNotify.GetDownloadMusicCountResponse.parseFrom(rspMsg.getData()).getCount();
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.GetFileStatus")){
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.GetFileStatusResponse pb = MusicNotify.GetFileStatusResponse.parseFrom(rspMsg.getData());

                    PhoneAccountRuntime accountRuntime = PhoneApplication.getInstance().getAccountRuntime();
                    // Every FileSyncItem in the response is synced through RadioDao.syncFileStates
                    // before dispatch, under the same account-runtime check as above. Listeners
                    // then receive that item list rather than the response.
                    if(accountRuntime != null) {
                        long centerId = PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId();
                        RadioDao.syncFileStates(accountRuntime.getDbHelper(), centerId, pb.getFileSyncItem());
                    }

                    data = pb.getFileSyncItem();
                    success = true;
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.EnableDownloadProcNotify")){
            // 该命令的回包不做分发
        }

        else if(cmd.equals("music.GetIfHasNewAudio")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.GetIfHasNewAudioResponse pb = MusicNotify.GetIfHasNewAudioResponse.parseFrom(rspMsg.getData());
                    data = pb.getStatus();
                    // success is set before the notifier is updated. An exception from
                    // BottomBarNotifier is still caught, and success is dispatched with the status
                    // value.
                    success = true;

                    BottomBarNotifier notifier = BottomBarNotifier.getInstance();
                    // A status of 1 turns the bottom bar's new-radio marker on, and any other
                    // value turns it off.
                    notifier.setHasNewRadio(pb.getStatus() == 1);
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.NotifyHasNewAudio")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.NotifyHasNewAudioRequest pb = MusicNotify.NotifyHasNewAudioRequest.parseFrom(rspMsg.getData());
                    // Handled the same way as GetIfHasNewAudio: the decoded status alone is
                    // dispatched, and the marker is set to status == 1.
                    data = pb.getStatus();
                    success = true;

                    BottomBarNotifier notifier = BottomBarNotifier.getInstance();
                    notifier.setHasNewRadio(pb.getStatus() == 1);
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }

        else if(cmd.equals("music.SetHasNoNewAudio")) {
            if(rspMsg.getRetCode() == 0
                    && rspMsg.getData() != null) {
                try{
                    MusicNotify.SetHasNoNewAudioRequest pb = MusicNotify.SetHasNoNewAudioRequest.parseFrom(rspMsg.getData());
                    // Handled like the two branches above, differing only in the message type
                    // decoded. The marker follows status == 1.
                    data = pb.getStatus();
                    success = true;

                    BottomBarNotifier notifier = BottomBarNotifier.getInstance();
                    notifier.setHasNewRadio(pb.getStatus() == 1);
                }
                catch (Exception e) {
                    if(LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", Log.VERBOSE, "handle cmd " + cmd + " fail", e);
                    }
                }
            }
            dispatchMessage(centerRequest, rspMsg, success, data);
        }
    }

    /**
     * Builds a new list of 48 command names on every call, so a caller may modify its copy freely.
     * handleCenterMsg has a branch for every name except one.
     */
    @Override
    public ArrayList<String> getSupportedCmds() {
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("music.PlayMusic");
        cmds.add("music.GetMusicList");
        cmds.add("music.DelMusic");
        cmds.add("music.PlayMusicNotify");
        cmds.add("music.SetPlayMode");
        cmds.add("music.GetPlayMode");
        cmds.add("music.GetPlayInfo");
        cmds.add("music.GetWifiConfig");
        cmds.add("music.SetWifiConfig");
        cmds.add("music.EnableWifiAp");
        cmds.add("music.DisableWifiAp");
        cmds.add("music.CollectMusic");
        cmds.add("music.CancelCollectMusic");
        cmds.add("music.GetCollectMusicList");
        cmds.add("music.GetVolume");
        cmds.add("GetFrequency");
        cmds.add("SetFrequency");
        cmds.add("GetMemoryInfo");
        cmds.add("GetSimNumber");
        cmds.add("music.PlayOrPauseRadio");
        cmds.add("music.GetCenterFileIdListOfRadio");
        cmds.add("music.SubmitNeedAssocNotAssocRAFList");
        cmds.add("music.SearchCenterFileList");
        cmds.add("music.PushBeforeSync");
        cmds.add("music.DelDownloadHistory");
        cmds.add("music.RequireCenterPushInfoIfNeeded");
        cmds.add("music.CheckMusicExist");
        cmds.add("SetAudioMode");
        cmds.add("music.OperCurrMusic");
        cmds.add("music.ReqCenterAutoDownloadChangeMusic");
        cmds.add("music.NotifyFinishDownloadChangeMusicListMusic");
        cmds.add("music.NotifyBeginScanSDCard");
        cmds.add("music.NotifyEndScanSDCard");
        cmds.add("music.GetCurrPlayMusicList");
        cmds.add("music.GetTotalMusicCount");
        // This name has no branch in handleCenterMsg. A response carrying it fails every
        // comparison there, and nothing is dispatched.
        cmds.add("device.SetCenterWifiConnect");
        cmds.add("music.StartCenterDownloadRadioFile");
        cmds.add("music.OperCenterDownloadRadioFile");
        cmds.add("music.GetCenterDownloadRadioFileStatus");
        cmds.add("music.NotifyCenterDownloadRadioFileStatus");
        cmds.add("music.SetDownloadDevice");
        cmds.add("music.GetDownloadDevice");
        cmds.add("music.GetDownloadMusicCount");
        cmds.add("music.GetFileStatus");
        cmds.add("music.EnableDownloadProcNotify");
        cmds.add("music.GetIfHasNewAudio");
        cmds.add("music.NotifyHasNewAudio");
        cmds.add("music.SetHasNoNewAudio");

        return cmds;
    }
}
