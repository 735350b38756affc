/*
 * Describes a request for on-demand recommendations in one section. The section id fills the
 * single %d slot of the path, and the whole response is passed to the shared recommendation
 * parser. The id stays 0 until setSectionId is called.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.RecommendInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTRecommendOnDemandParam extends QTBaseParam<List<RecommendInfo>> {

    private int sectionId;

    @Override
    protected String getApiPath() {
        return "/v6/media/recommends/guides/section/%d";
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] {sectionId};
    }

    @Override
    public List<RecommendInfo> parseJson(JSONObject data) throws JSONException {
        return JsonListParser.parseRecommends(data);
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
}
