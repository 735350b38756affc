/*
 * Receives XG push SDK broadcasts: most callbacks only log and build a status text, while
 * onTextMessage turns a pass-through message into a server response for the app's dispatcher.
 * Before dispatching, onTextMessage makes sure a session exists, logging in again from the saved
 * account when the send channel has none, and drops the message when no usable saved login is
 * available. The custom content is Base64 text holding a serialized Messages.MixedRecord whose
 * fields are copied into a ServerResponse and queued on MessageDispatcher, so the push is handled
 * like a reply from the server.
 */
package com.evvero.phone.ctos.push;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import app.messages.Messages;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.net.ServerResponse;
import com.evvero.net.channel.SendManager;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.request.command.CommandCodes;
import com.evvero.session.UserSession;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 
 * 接受到的消息，在Context中，通常是Service或者Receiver或者Activity的Context；所以，相关回调对应的UI操作要注意；
 *
 */
public class XGMessageReceiver extends XGPushBaseReceiver{
    private Intent updateListViewIntent = new Intent(
            "com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    private void showResult(Context context, String message) {
    }

    /**
     * 通知展示
     * @param context 上下文
     * @param message 通知
     */

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2, "onNotifactionShowedResult() is called,context is:"+context+",notifiShowedRlt is:"+message);
        }
    }

    /**
     * 反注册
     * @param context 上下文
     * @param errorCode 错误码
     */

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2, "onUnregisterResult() is called,context is:"+context+",errorCode is:"+errorCode);
        }
        // An errorCode of 0 selects the success text; a null context skips the text entirely.
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "反注册成功";
            } else {
                text = "反注册失败" + errorCode;
            }
            showResult(context, text);
        }
    }

    /**
     * 设置标签
     * @param context 上下文
     * @param errorCode 错误码
     * @param tagName 进行操作的标签
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2, "onSetTagResult() is called,context is:"+context+",errorCode is:"+errorCode+",tagName is:"+tagName);
        }
        // Same pattern as onUnregisterResult, with the tag name quoted in the text.
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "\"" + tagName + "\"设置成功";
            } else {
                text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
            }
            showResult(context, text);
        }
    }

    /**
     * 删除标签
     * @param context 上下文
     * @param errorCode 错误码
     * @param tagName 进行操作的标签
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2, "onDeleteTagResult() is called,context is:"+context+",errorCode is:"+errorCode+",tagName is:"+tagName);
        }
        // Same pattern as onSetTagResult, for the delete result.
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "\"" + tagName + "\"删除成功";
            } else {
                text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
            }
            showResult(context, text);
        }
    }

    /**
     * 通知被打开动作
     * @param context 上下文
     * @param message 信鸽通知
     */

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2,
                "onNotifactionClickedResult() is called,context is:"+context+",message is:"+message);
        }
        // actionType 0 and 2 each get their own text and other values leave it empty, but the
        // Toast is shown for every click with a non-null context and message.
        if (context != null&&message!=null) {
            String text = "";

            long actionType = message.getActionType();
            if (actionType == 0) {// 通知被打开
                text = "通知被打开 :" + message;
            } else if (actionType == 2) {// 通知被清除
                text = "通知被清除 :" + message;
            }
            Toast.makeText(context, "广播接收到通知被点击:" + message.toString(),
                Toast.LENGTH_SHORT).show();
            showResult(context, text);
        }

    }

    /**
     * 注册
     * @param context 上下文
     * @param errorCode 错误码
     */

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2,
                "onRegisterResult() is called,context is:"+context+",errorCode is:"+errorCode+",message is:"+message);
        }
        // An errorCode of 0 is treated as success; a null context or result skips the text.
        if(context!=null&&message!=null){
            String text = "";
            if (errorCode == 0) {
                text = message + "注册成功";
                // 在这里拿token
                String token = message.getToken();
            } else {
                text = message + "注册失败，错误码：" + errorCode;
            }
            showResult(context, text);
        }
        
    }


    /**
     * 信鸽推送消息回调
     * @param context 上下文
     * @param message 透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2,
                    "onTextMessage() is called,context is:" + context + ",message is:" + message);
        }

        // A null account from SendManager means no live session, so a saved login is tried before
        // the message is handled.
        UserSession accountFromSendCore = SendManager.getInstance().getAccount();
        boolean needHandleCmd = true;
        Account accountFromFile = null;
        if (accountFromSendCore == null) {
            // Only a login state of 1 allows restoring the saved account; any other value drops
            // the message.
            if(1 == PhoneApplication.getInstance().getAccountStorage().getLoginState()){
                accountFromFile = PhoneApplication.getInstance().getAccountStorage().getSavedAccount();
                // An empty phone number or password, or a user id of -1, counts as no usable
                // account and the message is dropped.
                if("".equals(accountFromFile.getMobilePhoneNum())
                    ||"".equals(accountFromFile.getPassword())
                    ||-1L==accountFromFile.getUserId()){
                    needHandleCmd = false;
                } else {
                    // Logs in with the saved credentials, installs the account on the application
                    // and enables device token reporting in PushRegistrar before the message is
                    // processed.
                    SendManager.getInstance().phoneLogin(accountFromFile.getMobilePhoneNum(), accountFromFile.getPassword());
                    PhoneApplication.getInstance().setAccount(accountFromFile);
                    PushRegistrar.getInstance().startReportDeviceToken();
                }
            } else {
                needHandleCmd = false;
            }
        }
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("svr.msg.push", 2,"needHandleCmd is:"+needHandleCmd+",accountFromSendCore is:"+accountFromSendCore+",accountFromFile is:"+accountFromFile);
        }
        
        if(!needHandleCmd){
            return;
        }
        
        // Null or empty custom content is ignored.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                // Decoded with NO_WRAP; any decode or parse error is caught and logged, and the
                // message is dropped.
                byte[] pushBody = Base64.decode(customContent,Base64.NO_WRAP);
                Messages.MixedRecord record = new Messages.MixedRecord();
                record.mergeFrom(pushBody);
                ServerResponse response = new ServerResponse();
                // getCount is mapped through CommandCodes.getName to the command name, getLabel
                // becomes the error message and getRank the result code; a record without payload
                // leaves the data null.
                response.setCmdName(CommandCodes.getName(record.getCount()));
                response.setErrorMsg(record.getLabel());
                response.setResultCode(record.getRank());
                response.setData(record.hasPayload() ? record.getPayload().toByteArray() : null);
                MessageDispatcher.getInstance().enqueue(null,response);
            } catch (Exception e) {
                if(LogHelper.isDebugEnabled()){
                    LogHelper.log("svr.msg.push", 2,"handle push msg fail,context is:"+context+",message is:"+message+",exception is:"+e.getMessage(),e);
                }
            }
        }
    }
}
