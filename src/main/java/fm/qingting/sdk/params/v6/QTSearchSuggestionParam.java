/*
 * Describes a search-suggestion request: the keyword fills the k parameter, and the access_token
 * slot is passed as null with automatic token appending turned off. The response's "data" array is
 * parsed into suggestion records.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.SearchSuggestionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTSearchSuggestionParam extends QTBaseParam<List<SearchSuggestionInfo>> {

    private String keyword;

    @Override
    protected boolean appendTokenAutomatically() {
        return false;
    }

    @Override
    protected String getApiPath() {
        return "/newsearch/suggest?k=%s&access_token=%s";
    }

    @Override
    protected Object[] toArgs() {
        // The order must match the template: the keyword first for k, then the token slot.
        return new Object[] {keyword, null};
    }

    @Override
    public List<SearchSuggestionInfo> parseJson(JSONObject data) throws JSONException {
        return JsonListParser.parseList(data.getJSONArray("data"), SearchSuggestionInfo.class);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
