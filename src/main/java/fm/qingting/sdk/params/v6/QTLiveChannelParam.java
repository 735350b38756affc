/*
 * Requests live channel data for an id string that goes verbatim into the path's %s slot with no
 * number check, and wraps the parsed channel in a list. The id string defaults to empty rather
 * than null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveChannelInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一个或多个直播电台信息 Params
 */
public class QTLiveChannelParam extends QTBaseParam<List<LiveChannelInfo>> {
    private String channelId = ""; // 电台ID

    @Override
    protected String getApiPath() {
        return "/v6/media/channellives/%s";
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public List<LiveChannelInfo> parseJson(JSONObject nested) throws JSONException {
        // parseLiveChannel yields one object, so the list always has exactly one element, and
        // singletonList makes it immutable.
        return Collections.singletonList(JsonListParser.parseLiveChannel(nested));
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
