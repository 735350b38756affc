/*
 * Builds a paged search request from a keyword and an integer search type. The type is turned into
 * its path name through a lookup table, and then the keyword, that name, a null token slot, the
 * page and the page size fill the query template in order. The page size starts at 10. Both
 * setType and setPageSize throw IllegalArgumentException for values outside their accepted set.
 * The response is read into a new result holder.
 */
package fm.qingting.sdk.params.v6;

import android.util.SparseArray;

import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.SearchResultHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class QTPagedSearchParam extends QTPagedParam<SearchResultHolder> {

    /**
     * The four single types are distinct bits, so TYPE_ALL is 0x1|0x2|0x4|0x8 = 0xF (15); other
     * mixes such as 0x3 have no table entry and setType refuses them.
     */
    public static final int TYPE_CHANNEL_ONDEMAND = 0x1;
    public static final int TYPE_PROGRAM_ONDEMAND = 0x2;
    public static final int TYPE_CHANNEL_LIVE = 0x4;
    public static final int TYPE_PROGRAM_LIVE = 0x8;
    public static final int TYPE_ALL = TYPE_CHANNEL_ONDEMAND | TYPE_PROGRAM_ONDEMAND | TYPE_CHANNEL_LIVE | TYPE_PROGRAM_LIVE;
    /**
     * -1 is not a combination of the bits above; it has its own table entry.
     */
    public static final int TYPE_REMIX = -1;

    private static final SparseArray<String> typeNames = new SparseArray<String>(5); // !!! 初始化值要和“有else块的switch一致！

    static {
        typeNames.put(TYPE_CHANNEL_ONDEMAND, "channel_ondemand");
        typeNames.put(TYPE_PROGRAM_ONDEMAND, "program_ondemand");
        typeNames.put(TYPE_CHANNEL_LIVE, "channel_live");
        typeNames.put(TYPE_PROGRAM_LIVE, "program_live");
        typeNames.put(TYPE_ALL, "all");
        typeNames.put(TYPE_REMIX, "remix");
    }

    /**
     * Returns null for any int that was not put in the table, for example 0x3.
     */
    public static String typeToString(int type) {
        return typeNames.get(type);
    }

    public @interface SearchType {

    }

    private String keyword;
    private int type = TYPE_ALL;

    public QTPagedSearchParam() {
        // This goes through the overriding setPageSize, so the default of 10 is checked against
        // the 1 to 20 range as well.
        setPageSize(10);
    }

    /**
     * Automatic token appending is turned off because the template carries its own access_token
     * slot, which toArgs fills with null.
     */
    @Override
    protected boolean appendTokenAutomatically() {
        return false;
    }

    @Override
    protected String getApiPath() {
        return "/newsearch/%s/type/%s?access_token=%s&curpage=%d&pagesize=%d";
    }

    @Override
    protected Object[] toArgs() {
        // The keyword is not checked, so it is still null if setKeyword was never called.
        return new Object[] {
                keyword, typeToString(type), null, getCurrentPage(), getPageSize()
        };
    }

    @Override
    public SearchResultHolder parseJson(JSONObject data) throws JSONException {
        SearchResultHolder holder = new SearchResultHolder();
        holder.fromJson(data);
        return holder;
    }

    @SearchType
    public int getType() {
        return type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(@SearchType int type) {
        // Only the six named constants pass. When the exception is thrown, the field keeps its
        // previous value.
        switch (type) {
            case TYPE_ALL:
            case TYPE_CHANNEL_LIVE:
            case TYPE_PROGRAM_LIVE:
            case TYPE_CHANNEL_ONDEMAND:
            case TYPE_PROGRAM_ONDEMAND:
            case TYPE_REMIX:
                this.type = type;
                break;
            default:
                throw new IllegalArgumentException("搜索类型不合法");
        }
    }

    @Override
    public void setPageSize(int pageSize) {
        // 0 and 21 throw, while 1 and 20 pass. The check runs before the super call, so a rejected
        // size never reaches the base class.
        if (pageSize <= 0 || pageSize > 20) {
            throw new IllegalArgumentException("搜索每页条目数应当在1-20之间");
        }

        super.setPageSize(pageSize);
    }
}
