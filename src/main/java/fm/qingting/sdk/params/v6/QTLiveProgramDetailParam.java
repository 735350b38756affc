/*
 * Requests the detail of one live program by numeric id and parses a single LiveProgramInfo. The
 * id fills the path's only %d, defaults to 0, and is also shown by toString.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播节目详情 Params
 */
public class QTLiveProgramDetailParam extends QTBaseParam<LiveProgramInfo> {

    private int programId;

    @Override
    protected String getApiPath() {
        return "/v6/media/programs/%d";
    }

    public int getProgramId() {
        return programId;
    }

    @Override
    public LiveProgramInfo parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveProgram(nested);
    }

    public void setProgramId(int id) {
        this.programId = id;
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, which leaves the previous
     * id unchanged.
     */
    public void setProgramId(String id) {
        this.programId = Integer.parseInt(id);
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { programId };
    }

    @Override
    public String toString() {
        return "[programId:" + programId + "," + super.toString() + "]";
    }
}
