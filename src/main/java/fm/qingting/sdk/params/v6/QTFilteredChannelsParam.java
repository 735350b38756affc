/*
 * Requests one page of channels that match a category and an attribute string. Both are sent
 * verbatim into the path's two %s slots, ahead of page and page size. The category also picks the
 * parser, so the Object result is either a live or an on-demand channel list.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取按照条件搜索出来结果的列表 Params
 */
public class QTFilteredChannelsParam extends QTPagedParam<Object> {
    private String categoryId = ""; // 分类ID
    private String attribute = ""; // 分块属性

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/%s/channels/order/0/attr/%s/curpage/%d/pagesize/%d";
    }

    public String getAttribute() {
        return attribute;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public Object parseJson(JSONObject nested) throws JSONException {
        // 直播电台
        if ("5".equals(categoryId)) {
            return JsonListParser.parseLiveChannels(nested);
        }
        // 点播电台
        return JsonListParser.parseOnDemandChannels(nested);
    }

    /**
     * Replaces the whole attribute string as given. Unlike the filtered live and on-demand params,
     * this class has no add method for appending ids.
     */
    public void setAttribute(String attributeId) {
        this.attribute = attributeId;
    }

    public void setCategoryId(String category) {
        this.categoryId = category;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { categoryId, attribute, getCurrentPage(), getPageSize() };
    }

    @Override
    public String toString() {
        return "[categoryId:" + categoryId + ", attribute" + attribute + "," + super.toString() + "]";
    }

}
