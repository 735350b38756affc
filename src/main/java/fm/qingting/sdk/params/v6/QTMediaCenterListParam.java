/*
 * Requests the recommended groups of stations from a fixed path and parses them into
 * MediaCenterGroupInfo entries through JsonListParser. The path has no placeholders, so toArgs
 * returns null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.MediaCenterGroupInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐的多电台组合 Params
 */
public class QTMediaCenterListParam extends QTBaseParam<List<MediaCenterGroupInfo>> {

    @Override
    protected String getApiPath() {
        return "/v6/media/mediacenterlist";
    }

    @Override
    public List<MediaCenterGroupInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseMediaCenterGroups(nested);
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
