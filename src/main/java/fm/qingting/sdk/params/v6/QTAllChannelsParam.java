/*
 * Requests one page of channels in a caller-chosen category and picks the parser by that category.
 * "5" yields live channels and any other value yields on-demand ones, which is why the result type
 * is Object. toArgs supplies the category, current page and page size for the path's %s, %d and %d
 * placeholders, in that order.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有分类下的所有节目信息 Params
 */
public class QTAllChannelsParam extends QTPagedParam<Object> {

    private String categoryId = ""; // 分类ID

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/%s/channels/order/0/curpage/%d/pagesize/%d";
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public Object parseJson(JSONObject nested) throws JSONException {
        if ("5".equals(categoryId)) {
            return JsonListParser.parseLiveChannels(nested);
        }
        return JsonListParser.parseOnDemandChannels(nested);
    }

    public void setCategoryId(String category) {
        this.categoryId = category;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { categoryId, getCurrentPage(), getPageSize() };
    }

    @Override
    public String toString() {
        return "[categoryId:" + categoryId + "," + super.toString() + "]";
    }

}
