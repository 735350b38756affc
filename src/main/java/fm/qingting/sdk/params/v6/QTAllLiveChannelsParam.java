/*
 * Requests one page of channels in category 5, which is fixed in the path, and always parses them
 * as live channels. Only the page and page size fill the two %d placeholders, so there is no
 * category field.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.LiveChannelInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有直播分类下的所有节目信息 Params
 */
public class QTAllLiveChannelsParam extends QTPagedParam<List<LiveChannelInfo>> {

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/5/channels/order/0/curpage/%d/pagesize/%d";
    }

    @Override
    public List<LiveChannelInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveChannels(nested);
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { getCurrentPage(), getPageSize() };
    }

}
