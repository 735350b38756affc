/*
 * Sorts a grouped search response into lists by kind. Each entry of "data" carries a "groupValue"
 * naming its kind and a "doclist.docs" array of hits. Groups whose value matches
 * QTPagedSearchParam.typeToString of 1, 2, 4 or 8 are parsed wholesale into the on-demand channel,
 * on-demand program, live channel and live program lists. The -1 group is a mixed list whose items
 * are built one by one from their own "type". The lists start empty, so a kind absent from the
 * response keeps its empty list.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.JsonListParser;
import fm.qingting.sdk.params.v6.QTPagedSearchParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultHolder extends BaseInfo {

    /**
     * Initialised here so the getters return an empty list when a kind does not occur in the
     * response.
     */
    private ArrayList<ChannelLiveSearchInfo> channelLiveSearchInfos = new ArrayList<ChannelLiveSearchInfo>();
    private ArrayList<ChannelOnDemandSearchInfo> channelOnDemandSearchInfos = new ArrayList<ChannelOnDemandSearchInfo>();
    private ArrayList<ProgramLiveSearchInfo> programLiveSearchInfos = new ArrayList<ProgramLiveSearchInfo>();
    private ArrayList<ProgramOnDemandSearchInfo> programOnDemandSearchInfos = new ArrayList<ProgramOnDemandSearchInfo>();
    private ArrayList<SearchInfo> remixSearchInfos = new ArrayList<>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // "data" and each group's "doclist", "docs" and "groupValue" are required; any missing one
        // throws JSONException and aborts the whole parse.
        JSONArray data = json.getJSONArray("data");
        for (int i = 0, len = data.length(); i < len; i++) {

            JSONObject dataJson = data.getJSONObject(i);
            JSONArray docs = dataJson.getJSONObject("doclist").getJSONArray("docs");
            String type = dataJson.getString("groupValue");
            // equalsIgnoreCase lets groupValue differ in case from the typeToString name; a group
            // whose value matches none of the five is skipped.
            if (QTPagedSearchParam.typeToString(1).equalsIgnoreCase(type)) {
                // If the same kind appears in two groups, the later group replaces the earlier
                // list rather than adding to it.
                channelOnDemandSearchInfos = JsonListParser.parseList(docs, ChannelOnDemandSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(2).equalsIgnoreCase(type)) {
                programOnDemandSearchInfos = JsonListParser.parseList(docs, ProgramOnDemandSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(4).equalsIgnoreCase(type)) {
                channelLiveSearchInfos = JsonListParser.parseList(docs, ChannelLiveSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(8).equalsIgnoreCase(type)) {
                programLiveSearchInfos = JsonListParser.parseList(docs, ProgramLiveSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(-1).equalsIgnoreCase(type)) {
                // The mixed list is reset here, so only the last -1 group's items remain.
                remixSearchInfos = new ArrayList<>();
                for (int j = 0, lens = docs.length(); j < lens; j++) {
                    try {
                        JSONObject doc = docs.getJSONObject(j);
                        SearchInfo info = null;
                        // Dispatches on the doc's own "type". An unknown type leaves info null and
                        // the doc is dropped. A missing "type" throws and is caught below.
                        switch (doc.getString("type")) {
                            case "program_ondemand":
                                info = new ProgramOnDemandSearchInfo();
                                break;
                            case "program_live":
                                info = new ProgramLiveSearchInfo();
                                break;
                            case "channel_ondemand":
                                info = new ChannelOnDemandSearchInfo();
                                break;
                            case "channel_live":
                                info = new ChannelLiveSearchInfo();
                                break;
                        }
                        if (info != null) {
                            info.fromJson(doc);
                            remixSearchInfos.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public List<ChannelLiveSearchInfo> getChannelLiveSearchInfos() {
        return channelLiveSearchInfos;
    }

    public List<ChannelOnDemandSearchInfo> getChannelOnDemandSearchInfos() {
        return channelOnDemandSearchInfos;
    }

    public List<ProgramLiveSearchInfo> getProgramLiveSearchInfos() {
        return programLiveSearchInfos;
    }

    public List<ProgramOnDemandSearchInfo> getProgramOnDemandSearchInfos() {
        return programOnDemandSearchInfos;
    }

    public ArrayList<SearchInfo> getRemixSearchInfos() {
        return remixSearchInfos;
    }
}
