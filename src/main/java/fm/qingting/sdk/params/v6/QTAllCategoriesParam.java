/*
 * Fetches the full category list and hands all parsing to JsonListParser.parseAllCategories. The
 * path has no placeholders, so toArgs returns null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.AllCategoriesInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有类别Params
 */
public class QTAllCategoriesParam extends QTBaseParam<List<AllCategoriesInfo>> {

    @Override
    public List<AllCategoriesInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseAllCategories(nested);
    }

    @Override
    protected String getApiPath() {
        return "/v6/media/categories";
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
