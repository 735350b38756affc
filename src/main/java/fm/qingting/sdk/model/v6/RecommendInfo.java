/*
 * A recommendation block. After BaseInfo's keys, fromJson requires "brief_name" and a "recommends"
 * array, and throws JSONException if either is missing. JsonListParser parses each element of the
 * array into a RecommendItemInfo. A "redirect" object is read only when present.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfo extends BaseInfo {

    private String briefName;
    private RedirectInfo redirectInfo;
    private ArrayList<RecommendItemInfo> recommends;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        briefName = json.getString("brief_name");
        recommends = JsonListParser.parseList(json.getJSONArray("recommends"), RecommendItemInfo.class);
        JSONObject redirectJson = json.optJSONObject("redirect");
        // Without a "redirect" object redirectInfo stays null, so callers of getRedirectInfo must
        // handle null.
        if(redirectJson!=null){
            redirectInfo = new RedirectInfo();
            redirectInfo.fromJson(redirectJson);
        }
    }

    public String getBriefName() {
        return briefName;
    }

    public List<RecommendItemInfo> getRecommends() {
        return recommends;
    }

    public RedirectInfo getRedirectInfo() {
        return redirectInfo;
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

}
