/*
 * Requests on-demand channel data for an id string that goes verbatim into the path's %s slot with
 * no number check, and wraps the single parsed channel in a list. The id defaults to an empty
 * string, not null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一个或多个点播电台信息 Params
 */
public class QTOnDemandChannelParam extends QTBaseParam<List<OnDemandChannelInfo>> {
    private String channelId = ""; // 电台ID

    @Override
    protected String getApiPath() {
        return "/v6/media/channelondemands/%s";
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public List<OnDemandChannelInfo> parseJson(JSONObject nested) throws JSONException {
        // The list always holds exactly one element, and because it comes from singletonList it
        // cannot be modified.
        return Collections.singletonList(JsonListParser.parseOnDemandChannel(nested));
    }

    public void setChannelId(String channelIds) {
        this.channelId = channelIds;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { channelId };
    }

    @Override
    public String toString() {
        return "[channelId:" + channelId + "," + super.toString() + "]";
    }

}
