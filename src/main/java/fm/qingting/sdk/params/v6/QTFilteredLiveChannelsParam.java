/*
 * Requests one page of live channels, with category 5 fixed in the path, filtered by an attribute
 * segment built from one or more attribute ids. addAttribute accumulates ids and setAttribute
 * overwrites the whole string. toArgs then sends the result with the page and page size.
 */
package fm.qingting.sdk.params.v6;

import android.text.TextUtils;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.AttributeInfo;
import fm.qingting.sdk.model.v6.LiveChannelInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取按照直播条件搜索出来结果的总页数节目列表 Params
 */
public class QTFilteredLiveChannelsParam extends QTPagedParam<List<LiveChannelInfo>> {

    private String attribute = ""; // 分块属性

    /**
     * 增加一个搜索过滤项
     */
    public QTFilteredLiveChannelsParam addAttribute(int attributeId) {
        // TextUtils.isEmpty is true for both null and "", so the first id is written bare and
        // later ones get a '/' separator: adding 3 then 8 gives "3/8".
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
    public QTFilteredLiveChannelsParam addAttribute(AttributeInfo attribute) {
        return addAttribute(attribute.getIdInt());
    }

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/5/channels/order/0/attr/%s/curpage/%d/pagesize/%d";
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public List<LiveChannelInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveChannels(nested);
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { attribute, getCurrentPage(), getPageSize() };
    }

}
