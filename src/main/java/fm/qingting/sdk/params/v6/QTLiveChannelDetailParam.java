/*
 * Requests the detail of one live channel by numeric id and parses a single LiveChannelInfo from
 * the reply. The id fills the path's only %d and is also printed by toString. It stays 0 until a
 * setter is called.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个直播电台详细信息 Params
 */
public class QTLiveChannelDetailParam extends QTBaseParam<LiveChannelInfo> {
    private int channelId;

    @Override
    protected String getApiPath() {
        return "/v6/media/channellives/%d";
    }

    public int getChannelId() {
        return channelId;
    }

    @Override
    public LiveChannelInfo parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveChannel(nested);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, which leaves the previous
     * id unchanged.
     */
    public void setChannelId(String channelId) {
        this.channelId = Integer.parseInt(channelId);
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
