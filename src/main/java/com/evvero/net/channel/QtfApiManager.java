/*
 * Bridges app-level ServerRequest commands to the QtOpenApiAgent SDK and turns each SDK reply into
 * a ServerResponse queued on MessageDispatcher. sendCommand checks the command name and passes the
 * request to dispatch, which picks a handler by exact string match. Each handler builds an SDK
 * param object from the request's extras and calls sendRequest with a callback, and each callback
 * funnels into sendResponse. Failure paths go through sendError with code -10003. The singleton
 * keeps the Context given to init, and the agent handler reuses it to re-initialize the SDK.
 */
package com.evvero.net.channel;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.util.DateTimeUtil;

import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.QtOpenApiAgent;
import fm.qingting.sdk.model.v6.AllCategoriesInfo;
import fm.qingting.sdk.model.v6.CategoryAttrInfo;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.model.v6.SearchResultHolder;
import fm.qingting.sdk.params.v6.QTAllCategoriesParam;
import fm.qingting.sdk.params.v6.QTAllOnDemandChannelsParam;
import fm.qingting.sdk.params.v6.QTFilteredLiveChannelsParam;
import fm.qingting.sdk.params.v6.QTLiveCategoryAttrsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelDetailParam;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;
import fm.qingting.sdk.params.v6.QTOnDemandChannelDetailParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;
import fm.qingting.sdk.params.v6.QTPagedSearchParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QtfApiManager {

    public static final String TAG = QtfApiManager.class.getSimpleName();
    private static QtfApiManager instance = null;
    /**
     * Set by init and read by handleAgentRequest; it stays null until init has run.
     */
    private Context context;
    private QtOpenApiAgent agent;

    /**
     * Lazily created on first use. init must run before any command is dispatched, because
     * handleAgentRequest re-initializes the SDK with the context stored there.
     */
    public static QtfApiManager getInstance() {
        if (instance == null) {
            instance = new QtfApiManager();
        }
        return instance;
    }

    private QtfApiManager() {
    }

    /**
     * Keeps the context for later re-initialization and initializes the SDK at once, with the same
     * context and false flag that handleAgentRequest passes again.
     */
    public void init(Context context) {
        this.context = context;
        agent = QtOpenApiAgent.getInstance();
        // 初始化sdk
        QtOpenApiAgent.getInstance().init(this.context, false);
    }

    /**
     * A null or empty command name throws IllegalArgumentException to the caller before anything
     * is queued. Otherwise the request is stamped with the current elapsedRealtime through
     * setTimeoutMs and handed to dispatch.
     */
    public void sendCommand(ServerRequest serverRequest) {
        String cmd = serverRequest.getCmdName();
        if (cmd == null || "".equals(cmd)) {
            throw new IllegalArgumentException("cmd is null");
        }
        serverRequest.setTimeoutMs(SystemClock.elapsedRealtime());
        dispatch(cmd, serverRequest);
    }

    /**
     * Matches cmd against fixed names with exact, case-sensitive equals. A name that matches none
     * falls through, and nothing is queued for it.
     */
    public void dispatch(final String cmd, final ServerRequest serverRequest) {
        try {

            if (cmd.equals("qt.request.agent")) {
                handleAgentRequest(serverRequest);

            } else if (cmd.equals("qt.GetLiveCategoryAttrs")) {
                getLiveCategoryAttrs(serverRequest);

            } else if (cmd.equals("qt.GetLivePrograms")) {
                getLivePrograms(serverRequest);

            } else if (cmd.equals("qt.GetLiveChannelDetail")) {
                getLiveChannelDetail(serverRequest);

            } else if (cmd.equals("qt.GetProgramDetail")) {
                getProgramDetail(serverRequest);

            } else if (cmd.equals("qt.getFilteredLiveChannesByAttrId")) {
                // Unlike the other handlers, this one takes the command name as a parameter, so
                // the response carries the string matched here.
                getFilteredLiveChannels(serverRequest, cmd);

            } else if (cmd.equals("qt.Search")) {
                search(cmd, serverRequest);

            } else if (cmd.equals("qt.GetOnDemandCategories")) {
                // 获取点播分类
                getOnDemandCategories(serverRequest);
            } else if (cmd.equals("qt.GetOnDemandPrograms")) {
                // 获取点播节目列表
                getOnDemandPrograms(serverRequest);
            } else if (cmd.equals("qt.GetOnDemandChannelsByCategorie")) {
                // 获取分类下点播频道列表
                getOnDemandChannelsByCategory(serverRequest);
            } else if (cmd.equals("qt.GetOnDemandChannelInfoByChannelId")) {
                // 根据频道id获取点播频道信息
                getOnDemandChannelInfoByChannelId(serverRequest);
            }
        } catch (Exception e) {
            // Catches exceptions thrown while a handler runs synchronously, such as a non-numeric
            // pageSize or a non-Integer searchType, and replies with code -10003 instead. The
            // exception is logged only when debug logging is on.
            sendError(cmd, serverRequest, -10003, "请求异常");
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2, "get qtf server fail,exception is:" + e);
            }
        }

    }

    /**
     * Builds the reply for one SDK response. The response may be null only for qt.request.agent;
     * every other command reads its result code and JSON from the response.
     */
    private void sendResponse(String commond, ServerRequest serverRequest, QTResponse<?> response) {
        try {
            ServerResponse serverResponse = new ServerResponse();
            serverResponse.setCmdName(commond);
            // The agent command has no SDK round trip, so its success code 200 is set here. The
            // other commands copy getDetailResultCode from the SDK.
            if (response == null && commond.equals("qt.request.agent")) {
                serverResponse.setResultCode(200);
            } else {
                serverResponse.setResultCode(response.getDetailResultCode());
            }

            if (commond.equals("qt.request.agent")) {
                serverResponse.setData((byte[]) null);
            } else if (commond.equals("qt.GetOnDemandPrograms")) {
                if (response.getResultCode() == QTResponse.ResultCode.SUCCESS && response.getResult() != null) {
                    serverResponse.setData(response.getJsonRaw().getBytes());
                } else {
                    serverResponse.setData((byte[]) null);
                }
            } else {
                if (response.isSuccessful()) {
                    // The raw JSON text is sent as bytes in the platform default charset. A failed
                    // call carries null data but keeps its result code.
                    serverResponse.setData(response.getJsonRaw().getBytes());
                } else {
                    serverResponse.setData((byte[]) null);
                }
            }
            MessageDispatcher.getInstance().enqueue(serverRequest, serverResponse);

        } catch (Exception e) {
            // Any exception while building or queuing the reply becomes a -10003 error reply for
            // the same request.
            sendError(commond, serverRequest, -10003, "请求异常");
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2, "get qtf server fail,exception is:" + e);
            }
        }

    }

    /**
     * Queues a failure reply with the given code and message and no data. Nothing here catches
     * exceptions, so a failure in enqueue propagates to the caller.
     */
    private void sendError(String cmd, ServerRequest serverRequest, int code, String msg) {
        ServerResponse serverResponse = new ServerResponse();
        serverResponse.setCmdName(cmd);
        serverResponse.setResultCode(code);
        serverResponse.setErrorMsg(msg);
        serverResponse.setData((byte[]) null);
        MessageDispatcher.getInstance().enqueue(serverRequest, serverResponse);
    }

    /**
     * Re-initializes the SDK with the context stored by init and replies at once with success and
     * no data. The null response is what makes sendResponse choose code 200.
     */
    private void handleAgentRequest(final ServerRequest serverRequest) {
        String cmd = "qt.request.agent";
        QtOpenApiAgent.getInstance().init(context, false);
        sendResponse(cmd, serverRequest, null);
    }

    private void getLiveCategoryAttrs(final ServerRequest serverRequest) {
        String cmd = "qt.GetLiveCategoryAttrs";
        QtOpenApiAgent.getInstance().sendRequest(new QTLiveCategoryAttrsParam(), new QTCallback<List<CategoryAttrInfo>>() {
            @Override
            public void onQTCallback(QTResponse<List<CategoryAttrInfo>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    private void getLiveChannelDetail(final ServerRequest serverRequest) {
        String cmd = "qt.GetLiveChannelDetail";
        QTLiveChannelDetailParam channelDetailParam = new QTLiveChannelDetailParam();
        // String.valueOf turns a missing id extra into the text "null", and that text is sent as
        // the channel id.
        channelDetailParam.setChannelId(String.valueOf(serverRequest.getExtra("id")));
        QtOpenApiAgent.getInstance().sendRequest(channelDetailParam, new QTCallback<LiveChannelInfo>() {
            @Override
            public void onQTCallback(QTResponse<LiveChannelInfo> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    private void getLivePrograms(final ServerRequest serverRequest) {
        String cmd = "qt.GetLivePrograms";

        // Asks for yesterday, today and tomorrow, numbered 1 (Sunday) to 7 (Saturday). With day 1
        // the list is "7", "1", "2"; with day 7 it is "6", "7", "1".
        int day = DateTimeUtil.currentDayOfWeek();
        // Day 3 gives (3 + 5) % 7 + 1 = 2 for yesterday, and 3 % 7 + 1 = 4 for tomorrow.
        String lastday = String.valueOf((day + 5) % 7 + 1);
        String toDay = String.valueOf(day);
        String nextDay = String.valueOf(day % 7 + 1);

        QTLiveProgramsParam lp = new QTLiveProgramsParam();
        lp.setChannelId(String.valueOf(serverRequest.getExtra("id")));

        ArrayList<String> weekDays = new ArrayList<String>();
        weekDays.add(lastday);
        weekDays.add(toDay);
        weekDays.add(nextDay);

        // The SDK receives the three days as strings, in the order yesterday, today, tomorrow.
        lp.setDayOfWeek(weekDays);

        QtOpenApiAgent.getInstance().sendRequest(lp, new QTCallback<Map<String, List<LiveProgramInfo>>>() {
            @Override
            public void onQTCallback(QTResponse<Map<String, List<LiveProgramInfo>>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    private void getFilteredLiveChannels(final ServerRequest serverRequest, final String cmd) {
        QTFilteredLiveChannelsParam lp = new QTFilteredLiveChannelsParam();
        // A missing attrId extra is sent as the text "null".
        lp.setAttribute(String.valueOf(serverRequest.getExtra("attrId")));

        QtOpenApiAgent.getInstance().sendRequest(lp, new QTCallback<List<LiveChannelInfo>>() {
            @Override
            public void onQTCallback(QTResponse<List<LiveChannelInfo>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    private void getProgramDetail(final ServerRequest serverRequest) {
    }

    private void search(final String cmd, final ServerRequest serverRequest) {
        String keyword = String.valueOf(serverRequest.getExtra("keyword"));
        // A missing searchType defaults to 2. A value that is present is cast to Integer, so any
        // other type throws ClassCastException and ends as a -10003 reply through dispatch.
        int searchTypeEntity = serverRequest.getExtra("searchType") == null ? 2 : (Integer) serverRequest.getExtra("searchType");
        String currentPage = String.valueOf(serverRequest.getExtra("currentPage"));
        // String.valueOf yields "null" for a missing extra, so both that text and the empty string
        // fall back to page 1.
        if (TextUtils.isEmpty(currentPage) || "null".equals(currentPage)){
            currentPage = "1";
        }
        String pageSize = String.valueOf(serverRequest.getExtra("pageSize"));
        // Page size defaults to 20 when it is absent. A parsed value of zero or less is also reset
        // to 20, so "-5" gives 20 while "50" stays 50; non-numeric text throws
        // NumberFormatException.
        int pageSizeV = 20;
        if (!TextUtils.isEmpty(pageSize) && !"null".equals(pageSize)){
            pageSizeV = Integer.parseInt(pageSize);
        }
        if (pageSizeV <= 0) {
            pageSizeV = 20;
        }
        // map the request's search type to the SDK's type code
        final String searchType;
        if (searchTypeEntity == 1) {
            searchType = "15";
        } else if (searchTypeEntity == 2) {
            searchType = "4";
        } else if (searchTypeEntity == 3) {
            searchType = "1";
        } else if (searchTypeEntity == 4) {
            searchType = "8";
        } else if (searchTypeEntity == 5) {
            searchType = "2";
        } else {
            // Type 1 and any value outside 1 to 5 map to the same code, so an unknown type
            // searches like type 1.
            searchType = "15";
        }

        QTPagedSearchParam sp = new QTPagedSearchParam();
        sp.setKeyword(keyword);
        sp.setType(Integer.valueOf(searchType));
        sp.setCurrentPage(Integer.valueOf(currentPage));
        sp.setPageSize(Integer.valueOf(pageSizeV));

        // The retry budget is read before sending, so each callback compares against the count
        // that was current for its own attempt.
        final int  reSendCount= serverRequest.getRetrySendTimes();
        QtOpenApiAgent.getInstance().sendRequest(sp, new QTCallback<SearchResultHolder>() {
            @Override
            public void onQTCallback(QTResponse<SearchResultHolder> response) {
                // Only a SUCCESS code with a non-null result counts as success here. Any other
                // outcome is retried while the budget is above 1. With retry times 3, the search
                // runs with 3, 2 and then 1, and the third failure is reported. With 1, 0 or a
                // negative value, the first failure is reported.
                if (response.getResultCode() == QTResponse.ResultCode.SUCCESS && response.getResult() != null) {
                    sendResponse(cmd, serverRequest, response);
                } else {
                    if (reSendCount <= 1){
                        sendResponse(cmd, serverRequest, response);
                    }else if (reSendCount > 1){
                        // Stores the decremented count on the same request object and runs search
                        // again, which re-reads every extra and builds a fresh param.
                        serverRequest.setRetrySendTimes(reSendCount - 1);
                        search(cmd, serverRequest);
                    }else {
                        sendResponse(cmd, serverRequest, response);
                    }
                }
            }
        });
    }

    /**
     * 获取点播分类
     */
    private void getOnDemandCategories(final ServerRequest serverRequest) {
        String cmd = "qt.GetOnDemandCategories";
        // This log call has no isDebugEnabled check, unlike the logging in dispatch.
        LogHelper.log(TAG, 2, "获取点播分类");
        QTAllCategoriesParam param = new QTAllCategoriesParam();
        QtOpenApiAgent.getInstance().sendRequest(param, new QTCallback<List<AllCategoriesInfo>>() {
            @Override
            public void onQTCallback(QTResponse<List<AllCategoriesInfo>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    /**
     * 获取点播节目列表
     */
    private void getOnDemandPrograms(final ServerRequest serverRequest) {
        String cmd = "qt.GetOnDemandPrograms";
        // A missing channelId is sent as the text "null". Paging follows the same defaults as
        // search: page 1 and 20 items.
        String channelId = String.valueOf(serverRequest.getExtra("channelId"));
        String currentPage = String.valueOf(serverRequest.getExtra("currentPage"));
        if (TextUtils.isEmpty(currentPage) || "null".equals(currentPage)){
            currentPage = "1";
        }
        String pageSize = String.valueOf(serverRequest.getExtra("pageSize"));
        int pageSizeV = 20;
        if (!TextUtils.isEmpty(pageSize) && !"null".equals(pageSize)){
            pageSizeV = Integer.parseInt(pageSize);
        }
        if (pageSizeV <= 0) {
            pageSizeV = 20;
        }
        QTOnDemandProgramsParam param = new QTOnDemandProgramsParam();
        param.setChannelId(channelId);
        param.setCurrentPage(Integer.valueOf(currentPage));
        param.setPageSize(pageSizeV);
        QtOpenApiAgent.getInstance().sendRequest(param, new QTCallback<List<OnDemandProgramInfo>>() {
            @Override
            public void onQTCallback(QTResponse<List<OnDemandProgramInfo>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });
    }

    /**
     * 获取分类下点播频道列表
     */
    private void getOnDemandChannelsByCategory(final ServerRequest serverRequest) {
        String cmd = "qt.GetOnDemandChannelsByCategorie";
        String categoryId = String.valueOf(serverRequest.getExtra("categoryId"));
        String currentPage = String.valueOf(serverRequest.getExtra("currentPage"));
        if (TextUtils.isEmpty(currentPage) || "null".equals(currentPage)){
            currentPage = "1";
        }
        String pageSize = String.valueOf(serverRequest.getExtra("pageSize"));
        // Channel lists default to 30 per page, and a parsed size of zero or less also falls back
        // to 30.
        int pageSizeV = 30;
        if (!TextUtils.isEmpty(pageSize) && !"null".equals(pageSize)){
            pageSizeV = Integer.parseInt(pageSize);
        }
        if (pageSizeV <= 0) {
            pageSizeV = 30;
        }
        QTAllOnDemandChannelsParam param = new QTAllOnDemandChannelsParam();
        param.setCategoryId(categoryId);
        // Integer.valueOf throws NumberFormatException for page text such as "abc", and dispatch
        // turns that into a -10003 reply.
        param.setCurrentPage(Integer.valueOf(currentPage));
        param.setPageSize(Integer.valueOf(pageSizeV));
        QtOpenApiAgent.getInstance().sendRequest(param, new QTCallback<List<OnDemandChannelInfo>>() {
            @Override
            public void onQTCallback(QTResponse<List<OnDemandChannelInfo>> response) {
                sendResponse(cmd, serverRequest, response);
            }
        });

    }

    /**
     * 根据频道id获取点播频道信息
     */
    private void getOnDemandChannelInfoByChannelId(final ServerRequest serverRequest) {
        String cmd = "qt.GetOnDemandChannelInfoByChannelId";
        LogHelper.log(TAG, 2, "根据点播频道ID获取点播频道信息");
        String channelId = String.valueOf(serverRequest.getExtra("channelId"));
        QTOnDemandChannelDetailParam param = new QTOnDemandChannelDetailParam();
        param.setChannelId(channelId);

        // Uses the same retry scheme as search. A failing lookup with retry times 2 is sent twice,
        // and the second result is reported whatever it is.
        final int  reSendCount= serverRequest.getRetrySendTimes();
        QtOpenApiAgent.getInstance().sendRequest(param, new QTCallback<OnDemandChannelInfo>() {
            @Override
            public void onQTCallback(QTResponse<OnDemandChannelInfo> response) {
                if (response.getResultCode() == QTResponse.ResultCode.SUCCESS && response.getResult() != null) {
                    sendResponse(cmd,serverRequest, response);
                } else {
                    if (reSendCount <= 1){
                        sendResponse(cmd,serverRequest, response);
                    }else if (reSendCount > 1){
                        serverRequest.setRetrySendTimes(reSendCount - 1);
                        getOnDemandChannelInfoByChannelId(serverRequest);
                    }else {
                        sendResponse(cmd,serverRequest, response);
                    }
                }
            }
        });
    }
}
