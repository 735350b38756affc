/*
 * Builds and dispatches one server command per public static method. Each method creates a fresh
 * ServerRequest, sets a command name and usually one of the three CGI path constants as host,
 * fills a protocol message from its arguments, and stores that message's toByteArray output as the
 * body. Some also attach extras, values kept on the request next to the body. Most requests go to
 * SendManager.getInstance().send together with the account; the qt.* commands go to
 * QtfApiManager.getInstance().sendCommand instead. The methods share no mutable state and return
 * nothing, so callers get no reply from them directly. createRequest and send are the only pair
 * meant to be called in sequence.
 */
package com.evvero.phone.sync;

import android.text.TextUtils;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.channel.QtfApiManager;
import com.evvero.net.channel.SendManager;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.util.QueryStringBuilder;
import com.evvero.phone.util.ResourceUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.messages.Messages.IntMessage;
import app.messages.Messages.IntQuad;
import app.messages.Messages.SingleText;
import app.proto.extras.ExtraProtos.Label;
import app.messages2.Messages.Annotation;
import app.messages2.Messages.Assignment;
import app.messages2.Messages.Caption;
import app.messages2.Messages.ExpandedReport;
import app.messages2.Messages.LabeledItem;
import app.messages2.Messages.NameSet;
import app.messages2.Messages.Remark;
import app.messages2.Messages.SessionInfo;
import app.messages2.Messages.TitledRef;
import app.protocol.AddFavouriteSongRequest;
import proto.music.msg.ChangeMusicConfig;
import proto.music.msg.ChangeMusicFreq;
import app.protocol.QueryFavouriteRadioRequest;
import app.protocol.AddFavouriteFMRequest;
import app.protocol.AddFavouriteRadioRequest;
import app.protocol.AddFavouriteAlbumRequest;
import app.protocol.QueryFavouriteFMRequest;
import app.protocol.DelFavouriteFMRequest;
import app.protocol.IntHolder;
import app.protocol.IntList;
import app.protocol.IntListMessage;
import app.protocol.GetSingerListRequest;
import app.protocol.IntValue;
import app.protocol.AutoChangeMusicConfigQuery;
import app.protocol.AutoDownloadMusicNetProp;
import app.protocol.AutoChangeMusicProp;
import app.protocol.AutoChangeMusicMannerProp;
import app.protocol.ProtoMessages.FavouriteSong;
import app.protocol.FavouriteSongQuery;
import app.protocol.GetFavouriteFMRequest;
import app.protocol.LongValue;
import app.protocol.GetFavouriteAlbumRequest;
import app.protocol.OptionalString;
import proto.music.msg.RecommendPics;
import proto.music.msg.DelFavouriteSongRequest;
import app.protocol.GetFavouriteSongRequest;
import app.protocol.FileIdListRequest;
import proto.music.msg.SongSearch;
import app.protocol.DelFavouriteAlbumRequest;
import app.protocol.GetFavouriteRadioRequest;
import app.protocol.DelFavouriteRadioRequest;
import app.protocol.QueryFavouriteAlbumRequest;
import app.protocol.GetCategoryRadioListRequest;
import app.wire.messages.Address;
import app.wire.messages.Dimensions;
import proto.pay.msg.OrderRequest;
import app.wire.messages.Pair2;
import proto.pay.msg.PayFailReport;
import app.wire.messages.WireMessages.Profile;
import proto.pay.msg.RefundRequest;
import app.messages3.ItemMessages.Range;
import app.messages3.ItemMessages.Stamp;
import app.messages3.ItemMessages.Summary;

/**
 * 服务器发送命令
 * 
 */
public class ServerRequests {

    // Paths on the server that SendManager.setConfig names (SendManager.DEFAULT_HOST = api.example:10080)
    private static final String CGI_PATH_EVVERO = "/cgi-bin/app_proxy.cgi";
    /**
     * Host path for the payment commands. Within this class only payGetOrderInfo, queryPayResult,
     * reportPayFail and refund use it; every other CGI command here uses CGI_PATH_EVVERO.
     */
    private static final String CGI_PATH_WEIXIN  = "/cgi-bin/weixinpayservice.cgi";
    /**
     * Public, so code outside this class can reuse the login path. Within this class only
     * sendSmsCode uses it.
     */
    public static final String CGI_PATH_LOGIN = "/cgi-bin/app_login_proxy.cgi";
    // 请求获取一个短信验证码
    public static void sendSmsCode(String phoneNum) {
        // Sends the phone number as the single text field of a SingleText body to the login path.
        // It passes null as the account; getAdPageConfig is the only other method here that does
        // this.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("GetSmsValCode");
        sr.setHost(CGI_PATH_LOGIN);
        SingleText body = new SingleText();
        body.setText(phoneNum);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(null, sr);
    }

    /**
     * 检查版本更新
     * 
     * @param account
     * @param centerAppId
     * @param phoneAppId
     */
    public static void checkVersion(Account account, int centerAppId, int phoneAppId) {
        // Field positions matter to the receiver: phoneAppId goes in first, centerAppId in second,
        // and the center version index from PhoneApplication in fourth. The third field is never
        // set here, so swapping the two ids would silently send the wrong ids.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("CheckVersion");
        sr.setHost(CGI_PATH_EVVERO);

        IntQuad body = new IntQuad();
        body.setSecond(centerAppId);
        body.setFirst(phoneAppId);
        body.setFourth(PhoneApplication.getCenterVersionIndex());
        sr.setBody(body.toByteArray());
        // The log string is built only when debug logging is on, so the concatenation costs
        // nothing in normal runs.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "checkVersion,centerAppId is:"
                    + centerAppId + ",phoneAppId is:" + phoneAppId);
        }

        SendManager.getInstance().send(account, sr);
    }

    /**
     * Unlike the command methods, this one stamps a sequence number from
     * SendManager.nextRequestSeq and returns the request without a body. A caller must set the
     * body and any extras on the result and then hand it to send; the request goes nowhere until
     * send is called.
     */
    public static ServerRequest createRequest(Account account, String cmd) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName(cmd);
        sr.setHost(CGI_PATH_EVVERO);
        sr.setSeqId(SendManager.nextRequestSeq());
        return sr;
    }

    /**
     * Thin pass-through to the SendManager singleton. It lets code holding a request from
     * createRequest dispatch it without touching SendManager itself.
     */
    public static void send(Account account, ServerRequest sr) {
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取搜索歌曲
     * 
     * @param account
     * @param searchWord
     * @param searchType
     * @param pageNum
     * @param pageSize
     */
    public static void searchSongs(Account account, String searchWord, int searchType, int pageNum,
            int pageSize) {
        // Paged song search. Keyword, page size, page and type come from the arguments, and the
        // source is fixed at 1. The search word is also stored under two extras, "keyword" and
        // "current_search_key", so it stays available on the request next to the serialized body.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SearchSongListFromMetReq");
        sr.setHost(CGI_PATH_EVVERO);

        SongSearch body = new SongSearch();
        body.setKeyword(searchWord);
        body.setPageSize(pageSize);
        body.setPage(pageNum);
        body.setType(searchType);
        body.setSource(1);
        sr.putExtra("keyword", searchWord);
        sr.putExtra("current_search_key", searchWord);

        sr.setBody(body.toByteArray());
        // Sets an explicit retry count. Most commands here do not set one and keep whatever
        // ServerRequest starts with.
        sr.setRetryCount(80000);

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取外部播放器信息
     * 
     * @param account
     */
    public static void getExternalPlayerInfo(Account account) {
        // No body is set. The command name alone identifies what is asked, so the account passed
        // to send is the only per-user input.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("GetExternalPlayerInfo");
        sr.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取中心列表
     * 
     * @param account
     */
    public static void getCenterList(Account account) {
        // Same bodiless shape as getExternalPlayerInfo. Only the command name differs.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("location.GetCenterList");
        sr.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置定位用户
     * 
     * @param account
     * @param centerId
     * @param phone
     * @param operation
     */
    public static void setLocationUser(Account account, String centerId, String phone,
            int operation) {
        // Reuses the generic LabeledItem message. centerId goes to name, operation to order and
        // phone to description, so the server reads each value by that field and not by its
        // meaning here.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("location.SetLocationUser");
        sr.setHost(CGI_PATH_EVVERO);

        // If this mapping is changed, the reader of location.SetLocationUser must change to match,
        // because nothing in the message names the fields by purpose.
        LabeledItem body = new LabeledItem();
        body.setName(centerId);
        body.setOrder(operation);
        body.setDescription(phone);

        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取反馈的问题和回复
     * 
     * @param account
     */
    public static void getFeedBackMy(Account account) {
        // Bodiless request for the user's own feedback threads. The account handed to send is the
        // only context.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("GetFeedBackMy");
        sr.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取热门反馈
     * 
     * @param account
     */
    public static void getFeedBackHot(Account account) {
        // Bodiless like getFeedBackMy. Only the command name distinguishes the two.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("GetFeedBackHot");
        sr.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 发送反馈的问题
     * 
     * @param account
     * @param question
     */
    public static void askQuestion(Account account, String question) {
        // The question text travels as the text field of a Label message. No length check or empty
        // check is made here.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("AskQuestion");
        sr.setHost(CGI_PATH_EVVERO);

        Label body = new Label();
        body.setText(question);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * Shortcut that fixes the category type to 1. The sent request is therefore the same as
     * calling getCategoryRadioList with categoryType 1, including a "TabId" extra of 1.
     */
    public static void getDefaultRadioList(Account account, int seqId) {
        getCategoryRadioList(account, seqId, 1);
    }

    /**
     * seqId is sent as the list version and categoryType as the tab. For example, seqId 7 with
     * categoryType 2 gives listVersion 7, tab 2 and a "TabId" extra holding Integer 2.
     */
    public static void getCategoryRadioList(Account account, int seqId, int categoryType) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "radioListid is:" + seqId);
        }
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.GetCategoryRadioList");
        sr.setHost(CGI_PATH_EVVERO);

        GetCategoryRadioListRequest body = new GetCategoryRadioListRequest();
        body.setListVersion(seqId);
        body.setTab(categoryType);
        sr.setBody(body.toByteArray());

        // The tab is kept as an extra as well as in the body, so it stays on the request itself
        // and not only in the serialized bytes.
        sr.putExtra("TabId", Integer.valueOf(categoryType));

        SendManager.getInstance().send(account, sr);
    }

    /**
     * Requests the V2 command for the file id list of one radio. The listVersion argument is the
     * value written to the log and placed in the body beside radioId.
     */
    public static void getFileIdListOfRadio(Account account, int listVersion, int radioId) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.GetFileIdListOfRadioV2");
        sr.setHost(CGI_PATH_EVVERO);
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "fileListId is:" + listVersion);
        }
        // getFileIdListOfSinger builds the same FileIdListRequest message under a different
        // command name, so one message layout serves both radio and singer lists.
        FileIdListRequest body = new FileIdListRequest();
        body.setRadioId(radioId);
        body.setListVersion(listVersion);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取电台的文件信息
     * 
     * @param account
     * @param radioId
     * @param songIdList
     * @param musicIds
     */
    public static void getFileDetailList(Account account, int radioId, List<Integer> songIdList,
            List<Integer> musicIds) {
        // A null or empty id list returns before any request is built, so nothing is sent and no
        // extras are recorded.
        if ((musicIds == null) || (musicIds.size() == 0)) {
            return;
        }
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.GetFileDetailList");
        sr.setHost(CGI_PATH_EVVERO);
        // radioId and songIdList are stored only as extras; the body carries just musicIds.
        // songIdList is stored as given and may be null.
        sr.putExtra("radioId", Integer.valueOf(radioId));
        sr.putExtra("fileIdOfRadioList", songIdList);
        IntList body = new IntList();
        int length = musicIds.size();
        // Copies the ids into the IntList in list order, unboxing each. For example, musicIds [5,
        // 9] produce body values 5 then 9. A null element would fail on intValue.
        for (int i = 0; i < length; i++) {
            body.addValue(musicIds.get(i).intValue());
        }
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取设备自动换歌的设置参数
     * 
     * @param account
     */
    public static void getAutoChangeMusicConfig(Account account) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.GetAutoChangeMusicConfig");
        sr.setHost(CGI_PATH_EVVERO);

        // The query message carries a fixed value of 1; no caller argument affects the body.
        AutoChangeMusicConfigQuery body = new AutoChangeMusicConfigQuery();
        body.setValue(1);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取换过的歌曲列表
     * 
     * @param account
     * @param seqId
     */
    public static void getChangeMusicList(Account account, long seqId) {
        // Sends seqId as a long in a LongValue. This differs from the int list versions used by
        // the radio and singer list methods.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "musicListId is:" + seqId);
        }
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.GetChangeMusicList");
        sr.setHost(CGI_PATH_EVVERO);

        LongValue body = new LongValue();
        body.setValue(seqId);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置设备自动换歌是否开启
     * 
     * @param account
     * @param switchOn
     */
    public static void setAutoChangeMusicProp(Account account, int switchOn) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoChangeMusicProp");
        sr.setHost(CGI_PATH_EVVERO);
        // The requested on/off value is kept both in the "openFlag" extra and in the body value,
        // so it remains readable from the request without decoding the bytes.
        sr.putExtra("openFlag", Integer.valueOf(switchOn));

        AutoChangeMusicProp body = new AutoChangeMusicProp();
        body.setValue(switchOn);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置手机自动换歌下载是否开启
     * 
     * @param account
     * @param prop
     */
    public static void setAutoDownloadMusicNetProp(Account account, int prop) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoDownloadMusicNetProp");
        sr.setHost(CGI_PATH_EVVERO);
        // prop is autoboxed to an Integer for the extra, the same result as the explicit
        // Integer.valueOf used elsewhere.
        sr.putExtra("downloadMusicNet", prop);

        AutoDownloadMusicNetProp body = new AutoDownloadMusicNetProp();
        body.setValue(prop);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置设备自动换歌列表
     * 
     * @param account
     * @param manner
     * @param sriList
     */
    public static void setAutoChangeMusicRadioIds(Account account, int manner,
            ArrayList<AutoChangeMusicConfig.SimpleRadioInfo> sriList) {
        // sriList must be non-null, because its size is read without a check. An empty list still
        // sends a request that carries only the manner.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoChangeMusicRadioIdProp");
        sr.setHost(CGI_PATH_EVVERO);

        // The whole list is attached as the "sriList" extra, while the body keeps only each
        // entry's radioId.
        sr.putExtra("sriList", sriList);
        IntListMessage body = new IntListMessage();
        body.setValue(manner);
        int size = sriList.size();
        // Builds one message with the manner as its single value and the radio ids as its repeated
        // values. For example, manner 2 with radios 10 and 20 gives value 2 and values [10, 20].
        for (int i = 0; i < size; i++) {
            body.addValue(sriList.get(i).radioId);
        }
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置自动换歌数量
     * 
     * @param account
     * @param manner
     * @param value
     */
    public static void setAutoChangeMusicNum(Account account, int manner, int value) {
        // Both manner and count go into extras and into the ChangeMusicConfig body, keeping the
        // sent settings on the request itself.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoChangeMusicNumProp");
        sr.setHost(CGI_PATH_EVVERO);
        sr.putExtra("changeMusicManner", Integer.valueOf(manner));
        sr.putExtra("changeMusicNum", Integer.valueOf(value));

        ChangeMusicConfig body = new ChangeMusicConfig();
        body.setManner(manner);
        body.setNum(value);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置设备自动换歌触发频率
     * 
     * @param account
     * @param manner
     * @param freq
     */
    public static void setAutoChangeMusicFreq(Account account, int manner, int freq) {
        // Same pattern as setAutoChangeMusicNum, but the second value is a frequency placed in a
        // ChangeMusicFreq message.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoChangeMusicFreqProp");
        sr.setHost(CGI_PATH_EVVERO);
        sr.putExtra("changeMusicManner", Integer.valueOf(manner));
        sr.putExtra("changeMusicFreq", Integer.valueOf(freq));

        ChangeMusicFreq body = new ChangeMusicFreq();
        body.setManner(manner);
        body.setFreq(freq);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置自动换歌的换歌方式
     * 
     * @param account
     * @param manner
     */
    public static void setAutoChangeMusicManner(Account account, int manner) {
        // Changes only the manner. The body holds just that value, and the same value is kept as
        // the "changeMusicManner" extra that the num and freq setters also use.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("music.SetAutoChangeMusicMannerProp");
        sr.setHost(CGI_PATH_EVVERO);
        sr.putExtra("changeMusicManner", Integer.valueOf(manner));

        AutoChangeMusicMannerProp body = new AutoChangeMusicMannerProp();
        body.setValue(manner);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 往服务器上报信鸽token
     * 
     * @param account
     * @param token
     */
    public static void reportDeviceToken(Account account, String token) {
        // The token is included in the debug log only when debug logging is enabled.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "reportXGToken() is called,token is:"
                    + token);
        }
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("ReportAppDeviceToken");
        sr.setHost(CGI_PATH_EVVERO);
        // The token is carried in the middleName field of a generic NameSet message; the receiver
        // must read that field.
        NameSet body = new NameSet();
        body.setMiddleName(token);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 获取定位点
     * 
     * @param account
     * @param centerId
     * @param requestId
     */
    public static void getCenterLocation(Account account, String centerId, int requestId) {
        // The account must be non-null, because its mobile number is read for the body. This
        // request sets both a retry count and 2 send attempts, and adds a "serverid" cookie of
        // "0".
        ServerRequest sr = new ServerRequest();
        sr.setRetryCount(120000);
        sr.setRetrySendTimes(2);
        sr.setCmdName("location.GetCenterLocation");
        sr.setHost(CGI_PATH_EVVERO);
        sr.addCookie("serverid", "0");
        // centerId goes to title, the account's mobile number to url and requestId to refId.
        // getGuardLocation fills the same message the same way.
        TitledRef body = new TitledRef();

        body.setTitle(centerId);
        body.setUrl(account.getMobilePhoneNum());
        body.setRefId(requestId);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 设置守护告警
     * 
     * @param account
     * @param report
     */
    public static void setGuardAlert(Account account, ExpandedReport report) {
        // The caller's report is serialized as it is, with no field changed here. Send attempts
        // are set to 0, and the same "serverid" cookie as the other location calls is added.
        ServerRequest sr = new ServerRequest();
        sr.setRetryCount(58000);
        sr.setRetrySendTimes(0);
        sr.setCmdName("location.SetGuardAlert");
        sr.setHost(CGI_PATH_EVVERO);
        sr.addCookie("serverid", "0");
        sr.setBody(report.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 请求守护定位点
     * 
     * @param account
     * @param centerId
     * @param requestId
     */
    public static void getGuardLocation(Account account, String centerId, int requestId) {
        // Builds the same body as getCenterLocation but sets send attempts to 0 and leaves the
        // retry count at its default. This is the only difference between the two.
        ServerRequest sr = new ServerRequest();
        sr.setRetrySendTimes(0);
        sr.setCmdName("location.GetGuardLocation");
        sr.setHost(CGI_PATH_EVVERO);
        sr.addCookie("serverid", "0");
        TitledRef body = new TitledRef();

        body.setTitle(centerId);
        body.setUrl(account.getMobilePhoneNum());
        body.setRefId(requestId);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 确认收到了守护告警
     * 
     * @param account
     * @param sessionInfo
     */
    public static void confirmGuardAlertReceived(Account account, SessionInfo sessionInfo) {
        // Serializes the caller's SessionInfo as the body. No cookie or retry settings are added,
        // unlike the other guard-related calls.
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setCmdName("location.ConfirmRecvGuardAlert");
        serverRequest.setHost(CGI_PATH_EVVERO);
        serverRequest.setBody(sessionInfo.toByteArray());
        SendManager.getInstance().send(account, serverRequest);
    }

    /**
     * 查询定位点列表
     * 
     * @param account
     * @param centerId
     * @param count
     * @param offset
     * @param requestId
     */
    public static void getCenterLocationList(Account account, String centerId, int count,
            int offset, int requestId) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("location.GetCenterLocationList");
        sr.setHost(CGI_PATH_EVVERO);
        // Maps the paging values into a generic Assignment: centerId to assignee, count to slot,
        // offset to shift, the account's mobile number to role and requestId to assigneeId. The
        // account must be non-null.
        Assignment body = new Assignment();
        body.setAssignee(centerId);
        body.setSlot(count);
        body.setShift(offset);
        body.setRole(account.getMobilePhoneNum());
        body.setAssigneeId(requestId);
        sr.setBody(body.toByteArray());

        SendManager.getInstance().send(account, sr);
    }

    /**
     * 请求获取手机卡状态
     * 
     * @param account
     * @param iccId
     */
    public static void getCenterSimState(Account account, String iccId) {
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setCmdName("GetCenterSimState");
        serverRequest.setHost(CGI_PATH_EVVERO);
        // The ICC id is sent in the body and also kept as the "iccId" extra on the request.
        serverRequest.putExtra("iccId", iccId);
        Remark body = new Remark();
        body.setComment(iccId);
        serverRequest.setBody(body.toByteArray());
        SendManager.getInstance().send(account, serverRequest);
    }

    /**
     * 请求激活手机卡。
     * 
     * @param account
     * @param iccId
     */
    public static void activateCenterSim(Account account, String iccId) {
        // Sends the ICC id as the note of an Annotation message. The log string is built only when
        // debug logging is on.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "activateCenterSim is called,iccId is:"
                    + iccId);
        }
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setCmdName("ActivateCenterSim");
        serverRequest.setHost(CGI_PATH_EVVERO);
        Annotation body = new Annotation();
        body.setNote(iccId);
        serverRequest.setBody(body.toByteArray());
        SendManager.getInstance().send(account, serverRequest);
    }

    /**
     * 请求获取手机卡流量信息
     * 
     * @param account
     * @param iccId
     */
    public static void getCenterSimDataFlowInfo(Account account, String iccId) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "activateCenterSim is called,iccId is:"
                    + iccId);
        }
        // Carries the ICC id in a Caption message, the third message type used for an ICC id in
        // this class.
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setCmdName("GetCenterSimDataFlowInfo");
        serverRequest.setHost(CGI_PATH_EVVERO);
        Caption body = new Caption();
        body.setCaption(iccId);
        serverRequest.setBody(body.toByteArray());
        SendManager.getInstance().send(account, serverRequest);
    }

    /**
     * 查询产品状态
     * 
     * @param account
     */
    public static void queryProductState(Account account) {
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("client.QueryProductState");
        sr.setHost(CGI_PATH_EVVERO);
        // The body is set to null explicitly. The cast types the null as a byte array, the same
        // argument type every other setBody call here passes.
        sr.setBody((byte[]) null);
        SendManager.getInstance().send(account, sr);
    }

    /************************
     * Qtf接口
     ************************/
    /**
     * 发送Qtf代理请求
     * 
     * @param account
     */
    public static void requestAgent(Account account) {
        // Qtf commands bypass SendManager. Only the request object goes to
        // QtfApiManager.sendCommand, with no host and no body, so the account argument is not
        // passed on.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("qt.request.agent");
        QtfApiManager.getInstance().sendCommand(sr);
    }

    /**
     * 查询所有的分类标签
     * 
     * @param account
     */
    public static void getLiveCategoryAttrs(Account account) {
        // Like requestAgent, this sends only a command name through QtfApiManager.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("qt.GetLiveCategoryAttrs");
        QtfApiManager.getInstance().sendCommand(sr);
    }

    /**
     * 根据频道ID查询节目单
     * 
     * @param account
     * @param channelId
     */
    public static void getLivePrograms(Account account, long channelId) {
        // Qtf commands carry their parameters in an extras map and not in a body. Here the channel
        // id is boxed as a Long under "id".
        ServerRequest sr = new ServerRequest();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", Long.valueOf(channelId));
        sr.setExtras(map);
        sr.setCmdName("qt.GetLivePrograms");
        QtfApiManager.getInstance().sendCommand(sr);
    }

    /**
     * 根据分类标签ID，查询所有的电台频道
     * 
     * @param account
     * @param radioListType
     * @param attrId
     */
    public static void getFilteredLiveChannels(Account account, int radioListType, long attrId) {
        ServerRequest sr = new ServerRequest();
        // radioListType picks the "attrId" extra. Types 1 and 3 use fixed string ids and ignore
        // attrId, while types 2 and 4 send attrId as a Long. The extra's type therefore varies,
        // and whoever reads it must accept both a String and a Long. For example, type 2 with
        // attrId 57 stores Long 57.
        if (radioListType == 1) {
            sr.putExtra("attrId", "1242");
        } else if (radioListType == 2) {
            sr.putExtra("attrId", Long.valueOf(attrId));
        } else if (radioListType == 3) {
            sr.putExtra("attrId", "1243");
        } else if (radioListType == 4) {
            sr.putExtra("attrId", Long.valueOf(attrId));
        } else {
            // Any other radioListType throws IllegalArgumentException before a command name is
            // set, so nothing is sent.
            throw (new IllegalArgumentException("radioListType " + radioListType + " is illegal"));
        }
        sr.setCmdName("qt.getFilteredLiveChannesByAttrId");

        QtfApiManager.getInstance().sendCommand(sr);
    }

    /**
     * 获取歌曲播放地址
     * 
     * @param account
     * @param musicId
     */
    public static void getMusicUrl(Account account, int musicId) {
        // The host here is a full external HTTP URL and not a CGI path. Its query string is built
        // from four name/value pairs encoded as UTF-8: the music id, format mp3, a source tag and
        // a client key.
        ServerRequest sr = new ServerRequest();
        sr.setCmdName("kw.GetMusicUrl");
        String url = QueryStringBuilder.buildQueryString("utf-8", new NameValuePair[] {
                new BasicNameValuePair("mid", String.valueOf(musicId)),
                new BasicNameValuePair("format", "mp3"),
                new BasicNameValuePair("bdfrom", "example_app"),
                new BasicNameValuePair("c", "YOUR_KUWO_APP_KEY"), });

        // If the builder returns an empty string, the bare service URL is used without a trailing
        // "?", so no dangling separator is sent.
        sr.setHost(url.length() > 0 ? ("http://bd.kuwo.cn/mpage/service/songUrl?" + url)
                : "http://bd.kuwo.cn/mpage/service/songUrl");

        // Sets two send attempts for this external call. The CGI commands above use retry settings
        // only in a few places.
        sr.setSendTimes(2);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * Same as getMusicUrl, but the format comes from the caller and an arbitrary token object is
     * stored as the "token" extra. Callers can use it to tell apart several URL requests issued
     * for the same music id.
     */
    public static void getMusicUrlWithToken(Account account, int musicId, String format, Object obj) {
        ServerRequest sr = new ServerRequest();

        sr.setCmdName("kw.GetMusicUrl");

        String url = QueryStringBuilder.buildQueryString("utf-8", new NameValuePair[] {
                new BasicNameValuePair("mid", String.valueOf(musicId)),
                new BasicNameValuePair("format", format),
                new BasicNameValuePair("bdfrom", "example_app"),
                new BasicNameValuePair("c", "YOUR_KUWO_APP_KEY"), });

        sr.setHost(url.length() > 0 ? ("http://bd.kuwo.cn/mpage/service/songUrl?" + url)
                : "http://bd.kuwo.cn/mpage/service/songUrl");
        // The token is stored as given, and it may be null.
        sr.putExtra("token", obj);
        sr.setSendTimes(2);
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 在线电台 搜索
     * 
     * @param account
     * @param KeyWord
     * @param CurrentPage
     * @param PageSize
     * @param type
     */
    public static void search(Account account, String KeyWord, String CurrentPage, String PageSize,
            int type) {
        // Page values arrive as strings and are stored unconverted. Only type is boxed to an
        // Integer, so the extras mix String and Integer values.
        ServerRequest sr = new ServerRequest();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", KeyWord);
        map.put("currentPage", CurrentPage);
        map.put("pageSize", PageSize);
        map.put("searchType", type);
        sr.setExtras(map);
        sr.setCmdName("qt.Search");
        QtfApiManager.getInstance().sendCommand(sr);
    }

    /**
     * 查询商品信息
     * 
     * @param account
     * @param width
     * @param height
     * @param depth
     */
    public static void queryProductInfo(Account account, int width, int height, int depth) {
        // The three integers are sent in a Dimensions message; the argument order differs from the
        // setter order, but each value goes to its own field.
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_EVVERO);
        sr.setCmdName("client.QueryProductInfo");
        Dimensions body = new Dimensions();
        body.setHeight(height);
        body.setWidth(width);
        body.setDepth(depth);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 微信支付：获取订单信息
     * 
     * @param account
     * @param pf
     * @param productName
     */
    public static void payGetOrderInfo(Account account, Profile pf, String productName) {
        // Fills an OrderRequest from the profile: the product id goes to both id and age, the
        // profile name to email, level is fixed at 1, and productName to note.
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_WEIXIN);
        sr.setCmdName("weixin.PayGetOrderInfo");
        OrderRequest body = new OrderRequest();
        int i = pf.getProductId() * 1;
        body.setId(i);
        // The name is built by prefixing a localized string resource, so the sent name depends on
        // the device language.
        body.setName(ResourceUtils.getStringRes(R.string.device_flow) + body.getName());
        body.setEmail(pf.getName());
        body.setAge(pf.getProductId());
        body.setLevel(1);
        body.setNote(productName);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 查询微信支付信息
     * 
     * @param account
     * @param outTradNo
     * @param transactionId
     */
    public static void queryPayResult(Account account, String outTradNo, String transactionId) {
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_WEIXIN);
        sr.setCmdName("weixin.QueryPayResult");
        Pair2 body = new Pair2();
        // A null transactionId is replaced by an empty string, so the key field is always set
        // while outTradNo goes into value unchanged.
        body.setValue(outTradNo);
        body.setKey(transactionId == null ? "" : transactionId);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 报告支付失败
     * 
     * @param account
     * @param name
     * @param timeStamp
     * @param detailedInfo
     */
    public static void reportPayFail(Account account, String name, int timeStamp,
            String detailedInfo) {
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_WEIXIN);
        sr.setCmdName("weixin.PayFail");
        // name goes to title, timeStamp to count and detailedInfo to note of the PayFailReport.
        PayFailReport body = new PayFailReport();
        body.setTitle(name);
        body.setCount(timeStamp);
        body.setNote(detailedInfo);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 递送商品
     * 
     * @param account
     * @param receiver
     * @param productId
     * @param phoneNum
     */
    public static void deliverProduct(Account account, String receiver, int productId,
            String phoneNum) {
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_EVVERO);
        sr.setCmdName("client.DeliverProduct");
        // The delivery details are packed into an Address message: receiver in street, the product
        // id as a decimal string in city, and the phone number in postalCode. For example,
        // productId 42 is sent as "42".
        Address body = new Address();
        body.setStreet(receiver);
        body.setCity(String.valueOf(productId));
        body.setPostalCode(phoneNum);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 退款
     * 
     * @param account
     * @param userid
     * @param days
     */
    public static void refund(Account account, String userid, int days) {
        // Uses the payment path. userid goes to the text field and days to the code field of the
        // RefundRequest.
        ServerRequest sr = new ServerRequest();
        sr.setHost(CGI_PATH_WEIXIN);
        sr.setCmdName("weinxin.Refund");
        RefundRequest body = new RefundRequest();
        body.setText(userid);
        body.setCode(days);
        sr.setBody(body.toByteArray());
        SendManager.getInstance().send(account, sr);
    }

    /**
     * 查询歌手类型列表
     * 
     * @param account
     * @param seqId
     */
    public static void getSingerTypeList(Account account, int seqId) {
        // Sends the list version seqId in an IntHolder, and logs it first when debug logging is
        // on.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "singerTypeVersionId is:" + seqId);
        }
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetSingerTypeList");
        request.setHost(CGI_PATH_EVVERO);
        IntHolder body = new IntHolder();
        body.setValue(seqId);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询歌手列表
     * 
     * @param account
     * @param listVersion
     * @param singerTypeId
     */
    public static void getSingerList(Account account, int listVersion, int singerTypeId) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "singerVersionId is:" + listVersion);
        }
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetSingerList");
        request.setHost(CGI_PATH_EVVERO);

        // The version and singer type go in the body, and the singer type is also kept as the
        // "singerTypeId" extra.
        GetSingerListRequest body = new GetSingerListRequest();
        body.setListVersion(listVersion);
        body.setSingerTypeId(singerTypeId);
        request.setBody(body.toByteArray());
        request.putExtra("singerTypeId", Integer.valueOf(singerTypeId));
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询歌手的歌曲列表
     * 
     * @param account
     * @param listVersion
     * @param radioId
     */
    public static void getFileIdListOfSinger(Account account, int listVersion, int radioId) {
        // Uses the same FileIdListRequest layout as getFileIdListOfRadio. Here radioId holds the
        // singer's list id under the singer command.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetFileIdListOfSinger");
        request.setHost(CGI_PATH_EVVERO);
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.send", 2, "fileListId is:" + listVersion);
        }
        FileIdListRequest body = new FileIdListRequest();
        body.setRadioId(radioId);
        body.setListVersion(listVersion);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 答题历史
     * 
     * @param account
     * @param pageIndex
     * @param pageSize
     */
    public static void getAnswerHistory(Account account, int pageIndex, int pageSize) {
        ServerRequest request = new ServerRequest();
        request.setCmdName("redpacket.GetAnswerHistory");
        request.setHost(CGI_PATH_EVVERO);
        // The user id from the account goes into totalBytes, pageIndex into count and pageSize
        // into offset of a generic Summary message. The account must be non-null.
        Summary body = new Summary();
        body.setTotalBytes(account.getUserId());
        body.setCount(pageIndex);
        body.setOffset(pageSize);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 答题余额查询
     * 
     * @param account
     */
    public static void getAnswerBalance(Account account) {
        ServerRequest request = new ServerRequest();
        request.setCmdName("redpacket.GetAnswerBalance");
        request.setHost(CGI_PATH_EVVERO);
        // Only the account's user id is sent, in a Stamp message.
        Stamp body = new Stamp();
        body.setValue(account.getUserId());
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * Takes no account and sends with a null account. The body is a fixed value of 3, so every
     * call sends an identical request.
     */
    public static void getAdPageConfig() {
        ServerRequest request = new ServerRequest();
        request.setCmdName("base.GetAdPageConfig");
        request.setHost(CGI_PATH_EVVERO);
        IntMessage body = new IntMessage();
        body.setValue(3);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(null, request);
    }

    /**
     * 答题排行
     * 
     * @param account
     * @param pageIndex
     * @param pageSize
     */
    public static void getAnswerRanking(Account account, int pageIndex, int pageSize) {
        ServerRequest request = new ServerRequest();
        request.setCmdName("redpacket.GetAnswerRanking");
        request.setHost(CGI_PATH_EVVERO);
        // pageIndex is sent as start and pageSize as end of a Range message. The receiver reads
        // them by those field names.
        Range body = new Range();
        body.setStart(pageIndex);
        body.setEnd(pageSize);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取推荐图片
     * 
     * @param account
     * @param type
     */
    public static void getRecommendPics(Account account, int type) {
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetRecommendPics");
        request.setHost(CGI_PATH_EVVERO);
        // The picture type is sent in the body and also kept as the "type" extra.
        RecommendPics body = new RecommendPics();
        body.setType(type);

        request.putExtra("type", Integer.valueOf(type));
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 请求推荐歌曲列表
     * 
     * @param account
     */
    public static void getRecommendMusic(Account account) {
        // Bodiless request; the account passed to send is the only input.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetRecommendMusic");
        request.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取分类歌曲列表
     * 
     * @param account
     */
    public static void getClassifiedMusic(Account account) {
        // Same bodiless shape as getRecommendMusic.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetClassifiedMusic");
        request.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, request);
    }

    /**
     * 根据分类ID，拉取电台列表
     * 
     * @param account
     * @param categoryId
     */
    public static void getRadioByCategoryId(Account account, int categoryId) {
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetRadioByCategoryId");
        request.setHost(CGI_PATH_EVVERO);
        // Despite the variable name, this IntValue becomes the request body, carrying the category
        // id.
        IntValue header = new IntValue();
        header.setValue(categoryId);
        request.setBody(header.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 添加电台到收藏夹
     * 
     * @param account
     * @param kind
     * @param radioInfo
     */
    public static void addFavouriteRadio(Account account, int kind, RadioInfo radioInfo) {
        // The user id, cover URL, radio id and kind are always set. Only the name is skipped when
        // null, so a radio without a name is still added.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.AddFavouriteRadio");
        request.setHost(CGI_PATH_EVVERO);
        AddFavouriteRadioRequest body = new AddFavouriteRadioRequest();
        body.setUserId(account.getUserId());
        body.setCoverUrl(radioInfo.getCoverUrl());
        body.setRadioId(radioInfo.getRadioId());
        if (radioInfo.getName() != null) {
            body.setName(radioInfo.getName());
        }
        body.setKind(kind);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 删除收藏夹中的电台
     * 
     * @param account
     * @param kind
     * @param radioId
     */
    public static void delFavouriteRadio(Account account, int kind, int radioId) {
        // Delete and query share the same key fields: user id, radio id and kind. A mismatch in
        // kind addresses a different entry.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.DelFavouriteRadio");
        request.setHost(CGI_PATH_EVVERO);
        DelFavouriteRadioRequest body = new DelFavouriteRadioRequest();
        body.setUserId(account.getUserId());
        body.setRadioId(radioId);
        body.setKind(kind);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取收藏的电台列表
     * 
     * @param account
     * @param page
     * @param pageSize
     */
    public static void getFavouriteRadio(Account account, int page, int pageSize) {
        // Paging for the user's saved radios. The user id comes from the account, and page and
        // pageSize are sent as given.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetFavouriteRadio");
        request.setHost(CGI_PATH_EVVERO);
        GetFavouriteRadioRequest body = new GetFavouriteRadioRequest();
        body.setUserId(account.getUserId());
        body.setPageSize(pageSize);
        body.setPage(page);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询收藏电台列表
     * 
     * @param account
     * @param kind
     * @param radioId
     */
    public static void queryFavouriteRadio(Account account, int kind, int radioId) {
        // Checks a single radio by user id, radio id and kind, the same key used when adding or
        // deleting.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteRadio");
        request.setHost(CGI_PATH_EVVERO);
        QueryFavouriteRadioRequest body = new QueryFavouriteRadioRequest();
        body.setUserId(account.getUserId());
        body.setRadioId(radioId);
        body.setKind(kind);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 添加歌曲到收藏夹
     * 
     * @param account
     * @param info
     */
    public static void addFavouriteSong(Account account, BaseMusicInfo info) {
        // Optional text fields (md5, title, singer, music URL) are set only when non-null. fileId,
        // fromWhere and fileSize are always copied.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.AddFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        AddFavouriteSongRequest body = new AddFavouriteSongRequest();
        body.setUserId(account.getUserId());
        body.setFileId(info.getFileId());
        if (info.getMd5() != null) {
            body.setMd5(info.getMd5());
        }
        if (info.getTitle() != null) {
            body.setSongName(info.getTitle());
        }
        if (info.getSinger() != null) {
            body.setSinger(info.getSinger());
        }
        body.setFromWhere(info.getFromWhere());
        if (info.getMusicUrl() != null) {
            body.setUrl(info.getMusicUrl());
        }
        body.setFileSize(info.getFileSize());

        // 大图为空时使用小图
        String picUrl = info.getBigImageUrl();
        if (TextUtils.isEmpty(info.getBigImageUrl())) {
            picUrl = info.getSmallImageUrl();
        }
        if (!TextUtils.isEmpty(picUrl)) {
            body.setImageUrl(picUrl);
        } else {
            body.setImageUrl("");
        }

        if (info.getSmallImageUrl() != null) {
            body.setThumbUrl(info.getSmallImageUrl());
        }
        request.setBody(body.toByteArray());

        // The md5 is kept as an extra even when null, so the request records which song it was
        // about.
        request.putExtra("md5", info.getMd5());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 删除收藏夹中的歌曲
     * 
     * @param account
     * @param info
     */
    public static void delFavouriteSong(Account account, BaseMusicInfo info) {
        // Builds the same identifying fields as addFavouriteSong but without URL, size or images.
        // The md5 extra is kept the same way.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.DelFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        DelFavouriteSongRequest body = new DelFavouriteSongRequest();
        body.setUserId(account.getUserId());
        body.setFileId(info.getFileId());
        if (info.getMd5() != null) {
            body.setMd5(info.getMd5());
        }
        if (info.getTitle() != null) {
            body.setSongName(info.getTitle());
        }
        if (info.getSinger() != null) {
            body.setSinger(info.getSinger());
        }
        body.setFromWhere(info.getFromWhere());
        request.setBody(body.toByteArray());

        request.putExtra("md5", info.getMd5());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取收藏的歌曲列表
     * 
     * @param account
     * @param page
     * @param pageSize
     */
    public static void getFavouriteSong(Account account, int page, int pageSize) {
        // Paged request for saved songs, in the same shape as the radio, album and FM page
        // requests.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        GetFavouriteSongRequest body = new GetFavouriteSongRequest();
        body.setUserId(account.getUserId());
        body.setPageSize(pageSize);
        body.setPage(page);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询某首歌是否已经收藏过了
     * 
     * @param account
     * @param musicInfo
     */
    public static void queryFavouriteSong(Account account, BaseMusicInfo musicInfo) {
        // With a null musicInfo the query carries no items and the md5 extra is null, yet the
        // request is still sent.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        FavouriteSongQuery body = new FavouriteSongQuery();
        if (musicInfo != null) {
            FavouriteSong item = new FavouriteSong();
            item.setFileId(musicInfo.getFileId());
            if (musicInfo.getMd5() != null) {
                item.setMd5(musicInfo.getMd5());
            }
            item.setFromWhere(musicInfo.getFromWhere());
            item.setUserId(account.getUserId());
            body.addItem(item);
        }
        // The single-song form stores the song's md5 as the extra. The list forms store the marker
        // "list" instead, so requests that share this command name can be told apart by that
        // extra.
        request.putExtra("md5", (musicInfo != null ? musicInfo.getMd5() : null));
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询多首歌是否已经收藏
     * 
     * @param account
     * @param baseMusicInfoList
     */
    public static void queryFavouriteSongList(Account account, List<BaseMusicInfo> baseMusicInfoList) {
        // Adds one FavouriteSong item per entry, each carrying the account's user id. A null list
        // sends an empty query with the "list" marker.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        FavouriteSongQuery body = new FavouriteSongQuery();
        if (baseMusicInfoList != null) {
            for (BaseMusicInfo songInfo : baseMusicInfoList) {
                FavouriteSong item = new FavouriteSong();
                item.setFileId(songInfo.getFileId());
                if (songInfo.getMd5() != null) {
                    item.setMd5(songInfo.getMd5());
                }
                item.setFromWhere(songInfo.getFromWhere());
                item.setUserId(account.getUserId());
                body.addItem(item);
            }
        }
        request.putExtra("md5", "list");
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询多首电台歌曲是否已经收藏
     * 
     * @param account
     * @param files
     */
    public static void queryFavouriteRadioFiles(Account account, List<RadioFileInfo> files) {
        // Same as queryFavouriteSongList, but built from radio file entries, using their file id,
        // md5 and source.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteSong");
        request.setHost(CGI_PATH_EVVERO);
        FavouriteSongQuery body = new FavouriteSongQuery();
        if (files != null) {
            for (RadioFileInfo file : files) {
                FavouriteSong item = new FavouriteSong();
                item.setFileId(file.getFileId());
                if (file.getMd5() != null) {
                    item.setMd5(file.getMd5());
                }
                item.setFromWhere(file.getFromWhere());
                item.setUserId(account.getUserId());
                body.addItem(item);
            }
        }
        request.putExtra("md5", "list");
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 添加专辑到收藏夹
     * 
     * @param account
     * @param album
     */
    public static void addFavouriteAlbum(Account account, Album album) {
        // Title and large cover URL are set only when non-null. The album id and play count are
        // always copied.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.AddFavouriteAlbum");
        request.setHost(CGI_PATH_EVVERO);

        AddFavouriteAlbumRequest body = new AddFavouriteAlbumRequest();
        body.setUserId(account.getUserId());
        if (album.getAlbumTitle() != null) {
            body.setTitle(album.getAlbumTitle());
        }
        if (album.getCoverUrlLarge() != null) {
            body.setCoverUrl(album.getCoverUrlLarge());
        }
        body.setAlbumId(album.getId());
        body.setPlayCount(album.getPlayCount());
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 删除收藏夹中的专辑
     * 
     * @param account
     * @param album
     */
    public static void delFavouriteAlbum(Account account, Album album) {
        // Identifies the album by user id and album id, adding the title when present.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.DelFavouriteAlbum");
        request.setHost(CGI_PATH_EVVERO);
        DelFavouriteAlbumRequest body = new DelFavouriteAlbumRequest();
        body.setUserId(account.getUserId());
        body.setAlbumId(album.getId());
        if (album.getAlbumTitle() != null) {
            body.setTitle(album.getAlbumTitle());
        }
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取收藏的专辑列表
     * 
     * @param account
     * @param page
     * @param pageSize
     */
    public static void getFavouriteAlbum(Account account, int page, int pageSize) {
        // Paged album list, built the same way as the song and radio page requests.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetFavouriteAlbum");
        request.setHost(CGI_PATH_EVVERO);
        GetFavouriteAlbumRequest body = new GetFavouriteAlbumRequest();
        body.setUserId(account.getUserId());
        body.setPageSize(pageSize);
        body.setPage(page);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);

    }

    /**
     * 查询该专辑是否已经收藏
     * 
     * @param account
     * @param album
     */
    public static void queryFavouriteAlbum(Account account, Album album) {
        // Same key fields as delFavouriteAlbum, sent under the query command.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteAlbum");
        request.setHost(CGI_PATH_EVVERO);
        QueryFavouriteAlbumRequest body = new QueryFavouriteAlbumRequest();
        body.setUserId(account.getUserId());
        body.setAlbumId(album.getId());
        if (album.getAlbumTitle() != null) {
            body.setTitle(album.getAlbumTitle());
        }
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 添加FM到收藏夹
     * 
     * @param account
     * @param channel
     */
    public static void addFavouriteFM(Account account, LiveCountryInfo channel) {
        // The channel id and media id are always sent. The big cover, title, description and small
        // cover are each set only when non-null.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.AddFavouriteFM");
        request.setHost(CGI_PATH_EVVERO);

        AddFavouriteFMRequest body = new AddFavouriteFMRequest();
        body.setUserId(account.getUserId());
        body.setChannelId(channel.getId());
        if (channel.getBigCoverUrl() != null) {
            body.setBigCoverUrl(channel.getBigCoverUrl());
        }
        if (channel.getTitle() != null) {
            body.setTitle(channel.getTitle());
        }
        if (channel.getDescription() != null) {
            body.setDescription(channel.getDescription());
        }
        if (channel.getSmallCoverUrl() != null) {
            body.setSmallCoverUrl(channel.getSmallCoverUrl());
        }
        body.setMediaId(channel.getMediaId());
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 删除收藏夹中的FM
     * 
     * @param account
     * @param channel
     */
    public static void delFavouriteFM(Account account, LiveCountryInfo channel) {
        // Deletion needs only the user id and channel id, unlike the add request.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.DelFavouriteFM");
        request.setHost(CGI_PATH_EVVERO);

        DelFavouriteFMRequest body = new DelFavouriteFMRequest();
        body.setUserId(account.getUserId());
        body.setChannelId(channel.getId());
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取收藏的FM列表
     * 
     * @param account
     * @param page
     * @param pageSize
     */
    public static void getFavouriteFM(Account account, int page, int pageSize) {
        // Paged FM list, built the same way as the other favourite page requests.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetFavouriteFM");
        request.setHost(CGI_PATH_EVVERO);

        GetFavouriteFMRequest body = new GetFavouriteFMRequest();
        body.setUserId(account.getUserId());
        body.setPageSize(pageSize);
        body.setPage(page);
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 查询FM是否已经收藏
     * 
     * @param account
     * @param info
     */
    public static void queryFavouriteFM(Account account, LiveCountryInfo info) {
        // Asks whether one channel is saved, keyed by user id and channel id.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.QueryFavouriteFM");
        request.setHost(CGI_PATH_EVVERO);

        QueryFavouriteFMRequest body = new QueryFavouriteFMRequest();
        body.setUserId(account.getUserId());
        body.setChannelId(info.getId());
        request.setBody(body.toByteArray());
        SendManager.getInstance().send(account, request);
    }

    /**
     * 获取热词
     * 
     * @param account
     */
    public static void getHotWord(Account account) {
        // Bodiless request; the account passed to send is the only input.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.GetHotWord");
        request.setHost(CGI_PATH_EVVERO);
        SendManager.getInstance().send(account, request);
    }

    /**
     * 根据关键词获取电台
     * 
     * @param account
     * @param keyword
     */
    public static void searchRadio(Account account, String keyword) {
        // The keyword is wrapped in an OptionalString message, with no check for null or empty
        // before sending.
        ServerRequest request = new ServerRequest();
        request.setCmdName("music.SearchRadio");
        request.setHost(CGI_PATH_EVVERO);
        OptionalString optionalString = new OptionalString();
        optionalString.setValue(keyword);
        request.setBody(optionalString.toByteArray());
        SendManager.getInstance().send(account, request);
    }

}
