/*
 * Requests the attribute blocks of one category and parses them into CategoryAttrInfo entries. The
 * category id fills the path's single %d, and unlike the on-demand params, no category value is
 * refused here.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.CategoryAttrInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个具体分块的属性信息Params
 */
public class QTCategoryAttrParam extends QTBaseParam<List<CategoryAttrInfo>> {

    private int categoryId; // 分类ID

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/%d";
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public List<CategoryAttrInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseCategoryAttrs(nested);
    }

    public void setCategoryId(int category) {
        this.categoryId = category;
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, which leaves the previous
     * id in place.
     */
    public void setCategoryId(String category) {
        this.categoryId = Integer.parseInt(category);
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { categoryId };
    }

    @Override
    public String toString() {
        return "[categoryId:" + categoryId + "," + super.toString() + "]";
    }
}
