/*
 * Describes a program-detail request keyed by a string id: the id fills the single %s slot, and
 * the one parsed program is wrapped in a one-element list. The id starts as an empty string, so an
 * unset request formats to "/v6/media/programs/" with nothing after the slash.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTProgramDetailParam extends QTBaseParam<List<OnDemandProgramInfo>> {

    private String programId = "";

    @Override
    protected String getApiPath() {
        return "/v6/media/programs/%s";
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] {programId};
    }

    @Override
    public List<OnDemandProgramInfo> parseJson(JSONObject data) throws JSONException {
        OnDemandProgramInfo program = JsonListParser.parseOnDemandProgram(data);
        // Collections.singletonList is fixed-size, so a caller that adds to or removes from the
        // result gets UnsupportedOperationException.
        return Collections.singletonList(program);
    }

    @Override
    public String toString() {
        return "[programId:" + programId + "," + super.toString() + "]";
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
