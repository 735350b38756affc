/*
 * Requests the detail of one on-demand channel by numeric id and parses a single
 * OnDemandChannelInfo. The id fills the path's only %d, defaults to 0, and is printed by toString.
 * No id value is refused here.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点播电台详细信息 Params
 */
public class QTOnDemandChannelDetailParam extends QTBaseParam<OnDemandChannelInfo> {
    private int channelId;

    @Override
    protected String getApiPath() {
        return "/v6/media/channelondemands/%d";
    }

    public int getChannelId() {
        return channelId;
    }

    @Override
    public OnDemandChannelInfo parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseOnDemandChannel(nested);
    }

    public void setChannelId(int channel) {
        this.channelId = channel;
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, which leaves the previous
     * id unchanged.
     */
    public void setChannelId(String channel) {
        this.channelId = Integer.parseInt(channel);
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
