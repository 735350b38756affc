/*
 * Describes a request for recommended live channels grouped by category. The path has no slots, so
 * toArgs returns null. Parsing walks the "data" array, parses each element's "sections" array into
 * info records, and files that list under the element's "group_name".
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.LiveCategoryRecommendInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QTRecommendLiveParam extends QTBaseParam<Map<String, List<LiveCategoryRecommendInfo>>> {
    @Override
    protected String getApiPath() {
        return "/v6/media/recommends/categories/channellives";
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }

    @Override
    public Map<String, List<LiveCategoryRecommendInfo>> parseJson(JSONObject data) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array, so a malformed
        // response fails the whole parse and no partial map is returned.
        JSONArray jsonArray = data.getJSONArray("data");
        final int length = jsonArray.length();
        Map<String, List<LiveCategoryRecommendInfo>> recommendLives = new HashMap<>();
        for (int i = 0; i < length; i++) {
            JSONObject subObject = jsonArray.getJSONObject(i);
            List<LiveCategoryRecommendInfo> liveInfoList = JsonListParser.parseList(subObject.getJSONArray("sections"),
                    LiveCategoryRecommendInfo.class);
            // HashMap keeps no order, and when two groups share a name only the later list is
            // kept.
            recommendLives.put(subObject.getString("group_name"), liveInfoList);
        }
        return recommendLives;
    }
}
