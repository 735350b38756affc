/*
 * Describes a request for hot search keywords on a fixed path, so toArgs gives an empty array.
 * Parsing maps each entry of the "data" array to a keyword record; if "data" is missing,
 * JSONException is raised.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.HotKeywordInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QTSearchHotParam extends QTBaseParam<List<HotKeywordInfo>> {
    @Override
    protected String getApiPath() {
        return "/search/hotkeywords";
    }

    @Override
    protected Object[] toArgs() {
        return new Object[0];
    }

    @Override
    public List<HotKeywordInfo> parseJson(JSONObject data) throws JSONException {
        JSONArray datas = data.getJSONArray("data");
        return JsonListParser.parseList(datas, HotKeywordInfo.class);
    }
}
