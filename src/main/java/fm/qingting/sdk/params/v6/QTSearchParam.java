/*
 * Builds a search request whose path takes the keyword and the type label. The same type field
 * later picks the parser for the response, so the class of the Object result depends on the type.
 * Changing the type between building the request and parsing its response would send that response
 * to a parser meant for a different type.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

public class QTSearchParam extends QTBaseParam<Object> {

    /**
     * Each constant carries the text used in the path, and toString returns it; for example,
     * PROGRAM_LIVE becomes "program_live" in the type slot.
     */
    public enum SearchType {
        ALL("all"),
        CHANNEL_ONDEMAND("channel_ondemand"),
        PROGRAM_ONDEMAND("program_ondemand"),
        CHANNEL_LIVE("channel_live"),
        PROGRAM_LIVE("program_live");

        private String label;

        private SearchType(String value) {
            label = value;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private String keyWord ="";
    private SearchType type = SearchType.ALL;

    @Override
    protected String getApiPath() {
        return "/search/%s/type/%s";
    }

    @Override
    protected Object[] toArgs() {
        // The getter is used here, so an unset keyword goes in as the empty-string default.
        return new Object[] {getKeyWord(), type.toString()};
    }

    @Override
    public Object parseJson(JSONObject data) throws JSONException {
        // This stays null only if no case matches. All five constants have a case, so any non-null
        // type selects a parser.
        Object result = null;
        switch (type) {
            case ALL:
                result = JsonListParser.parseSearchGroups(data);
                break;
            case CHANNEL_ONDEMAND:
                result = JsonListParser.parseChannelOnDemandSearch(data);
                break;
            case PROGRAM_ONDEMAND:
                result = JsonListParser.parseProgramOnDemandSearch(data);
                break;
            case CHANNEL_LIVE:
                result = JsonListParser.parseChannelLiveSearch(data);
                break;
            case PROGRAM_LIVE:
                result = JsonListParser.parseProgramLiveSearch(data);
                break;
        }

        return result;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String key) {
        this.keyWord = key;
    }

    public SearchType getType() {
        return type;
    }

    public void setType(SearchType type) {
        this.type = type;
    }
}
