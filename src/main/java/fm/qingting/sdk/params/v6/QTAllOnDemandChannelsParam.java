/*
 * Requests one page of on-demand channels for a numeric category and parses them with the
 * on-demand parser. The setters refuse category 5, the one the live-only params fix in their
 * paths, so this param never sends it. The default when no setter is called is 0.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有点播分类下的所有节目信息 Params
 */
public class QTAllOnDemandChannelsParam extends QTPagedParam<List<OnDemandChannelInfo>> {

    private int categoryId; // 分类ID

    @Override
    protected String getApiPath() {
        return "/v6/media/categories/%d/channels/order/0/curpage/%d/pagesize/%d";
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public List<OnDemandChannelInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseOnDemandChannels(nested);
    }

    public void setCategoryId(int category) {
        // Both overloads go through here, so the string form also rejects "5" once
        // Integer.parseInt has run. Integer.parseInt throws NumberFormatException on non-numeric
        // text.
        if (category == 5) {
            throw new IllegalArgumentException("点播电台参数不接受直播电台类别");
        }
        this.categoryId = category;
    }

    public void setCategoryId(String categoryId) {
        setCategoryId(Integer.parseInt(categoryId));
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
