/*
 * Requests the live-channel billboard list from a fixed recommends path and hands the whole reply
 * to JsonListParser.parseChannelBillboards. The path has no placeholders, so toArgs returns null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.ChannelBillboardInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播电台开机画面 Params
 */
public class QTLiveChannelBillboardParam extends QTBaseParam<List<ChannelBillboardInfo>> {

    @Override
    protected String getApiPath() {
        return "/v6/media/recommends/billboards/channellives";
    }

    @Override
    public List<ChannelBillboardInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseChannelBillboards(nested);
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
