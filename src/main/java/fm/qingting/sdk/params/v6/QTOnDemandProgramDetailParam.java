/*
 * Describes a request for one on-demand program's details: the integer id fills the single %d slot
 * of the path, and the whole response goes to the shared parser, which builds one program record.
 * The id is 0 until a setter is called.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.JsonListParser;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandProgramDetailParam extends QTBaseParam<OnDemandProgramInfo> {

    private int programId;

    @Override
    protected String getApiPath() {
        return "/v6/media/programs/%d";
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] {programId};
    }

    @Override
    public OnDemandProgramInfo parseJson(JSONObject data) throws JSONException {
        return JsonListParser.parseOnDemandProgram(data);
    }

    @Override
    public String toString() {
        return "[programId:" + programId + "," + super.toString() + "]";
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a decimal integer, such
     * as "12a", and the previous id is kept.
     */
    public void setProgramId(String programId) {
        this.programId = Integer.parseInt(programId);
    }
}
