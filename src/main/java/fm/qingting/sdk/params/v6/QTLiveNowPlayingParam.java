/*
 * Requests the now-playing recommendations for one day value and parses each entry of the reply's
 * "data" array into NowPlayingInfo.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.NowPlayingInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTLiveNowPlayingParam extends QTBaseParam<List<NowPlayingInfo>> {
    private int day;

    @Override
    protected String getApiPath() {
        return "/v6/media/recommends/nowplaying/day/%d";
    }

    @Override
    public List<NowPlayingInfo> parseJson(JSONObject nested) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array.
        return JsonListParser.parseList(nested.getJSONArray("data"), NowPlayingInfo.class);
    }

    /**
     * The value is not range-checked, and 0 is sent if this is never called.
     */
    public void setDay(int day) {
        this.day = day;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { day };
    }
}
