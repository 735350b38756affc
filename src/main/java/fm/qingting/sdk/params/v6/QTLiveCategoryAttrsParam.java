/*
 * Requests the attribute blocks of category 5, which is fixed in the path, and parses them with
 * the same parser QTCategoryAttrParam uses. The path has no placeholders, so toArgs returns null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.CategoryAttrInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播电台所有块的模型 Params
 */
public class QTLiveCategoryAttrsParam extends QTBaseParam<List<CategoryAttrInfo>> {

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/5";
    }

    @Override
    public List<CategoryAttrInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseCategoryAttrs(nested);
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
