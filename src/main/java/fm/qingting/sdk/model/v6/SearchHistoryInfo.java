/*
 * Search history entry holding a keyword, stamped at construction with the current time in
 * milliseconds through setUpdateTime.
 */
package fm.qingting.sdk.model.v6;

/**
 * "搜索" 中有一个历史纪录的功能
 *
 */
public class SearchHistoryInfo extends BaseInfo {

    private String keyword;

    public SearchHistoryInfo() {
        setUpdateTime(System.currentTimeMillis());
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        // Null is stored as an empty string.
        this.keyword = keyword == null ? "" : keyword;
    }

}
