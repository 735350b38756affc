/*
 * Requests one page of on-demand channels for a numeric category, filtered by an attribute segment
 * accumulated from attribute ids. The category setters reject 5, and the int and model forms
 * return this for chaining, so a request can be built as
 * setCategoryId(n).addAttribute(a).addAttribute(b). toArgs supplies category, attribute, page and
 * page size for the %d, %s, %d and %d placeholders.
 */
package fm.qingting.sdk.params.v6;

import android.text.TextUtils;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.AllCategoriesInfo;
import fm.qingting.sdk.model.v6.AttributeInfo;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取按照点播条件搜索出来结果的总页数节目列表 Params
 */
public class QTFilteredOnDemandChannelsParam extends QTPagedParam<List<OnDemandChannelInfo>> {

    private int categoryId;
    private String attribute = ""; // 分块属性

    /**
     * 增加一个搜索过滤项
     */
    public QTFilteredOnDemandChannelsParam addAttribute(int attributeId) {
        // A null or empty attribute means no filter yet, so the first id is written alone and
        // later ones are appended after '/': 2 then 7 gives "2/7".
        if (TextUtils.isEmpty(attribute)) {
            attribute = String.valueOf(attributeId);
        } else {
            attribute += ("/" + attributeId);
        }
        return this;
    }

    /**
     * @see #addAttribute(int)
     */
    public QTFilteredOnDemandChannelsParam addAttribute(AttributeInfo attribute) {
        return addAttribute(attribute.getIdInt());
    }

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/%d/channels/order/0/attr/%s/curpage/%d/pagesize/%d";
    }

    public String getAttribute() {
        return attribute;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public List<OnDemandChannelInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseOnDemandChannels(nested);
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Goes through setCategoryId(int), so a category model whose id is 5 is rejected too.
     */
    public QTFilteredOnDemandChannelsParam setCategory(AllCategoriesInfo category) {
        return setCategoryId(category.getIdInt());
    }

    public QTFilteredOnDemandChannelsParam setCategoryId(int categoryId) {
        if (categoryId == 5) {
            throw new IllegalArgumentException("点播电台参数不接受直播电台类别");
        }
        this.categoryId = categoryId;
        return this;
    }

    /**
     * Returns void, unlike the int overload, so it cannot be chained. Non-numeric text throws
     * NumberFormatException before the check for 5 runs.
     */
    public void setCategoryId(String categoryId) {
        setCategoryId(Integer.parseInt(categoryId));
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
