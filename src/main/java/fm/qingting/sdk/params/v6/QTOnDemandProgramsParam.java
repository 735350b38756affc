/*
 * Describes a paged request for the on-demand programs of one channel. The channel id, then the
 * current page and page size from the paged base class, fill the three %d slots of the path in
 * that order. After parsing, each returned program is stamped with the channel id this request was
 * made for.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTPagedParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandProgramsParam extends QTPagedParam<List<OnDemandProgramInfo>> {

    private int channelId;

    @Override
    protected String getApiPath() {
        return "/v6/media/channelondemands/%d/programs/curpage/%d/pagesize/%d";
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] {
            channelId, getCurrentPage(), getPageSize()
        };
    }

    @Override
    public List<OnDemandProgramInfo> parseJson(JSONObject data) throws JSONException {
        List<OnDemandProgramInfo> programs = JsonListParser.parseOnDemandPrograms(data);
        for (OnDemandProgramInfo program : programs) {
            // Stamping here ties every program to the channel that was requested, whatever the
            // parser put there; a later setChannelId call affects only later results.
            program.setChannelId(channelId);
        }

        return programs;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Throws NumberFormatException for non-numeric text and leaves the old id in place.
     */
    public void setChannelId(String channelId) {
        this.channelId = Integer.parseInt(channelId);
    }

    @Override
    public String toString() {
        return "[channelId:" + channelId + "," + super.toString() + "]";
    }
}
