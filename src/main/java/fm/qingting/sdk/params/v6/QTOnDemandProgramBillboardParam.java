/*
 * Requests the on-demand program billboard list from a fixed recommends path and hands the whole
 * reply to JsonListParser.parseOnDemandBillboards. The path has no placeholders, so toArgs returns
 * null.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.OnDemandBillboardInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点播电台开机画面列表 Params
 */
public class QTOnDemandProgramBillboardParam extends QTBaseParam<List<OnDemandBillboardInfo>> {

    @Override
    protected String getApiPath() {
        return "/v6/media/recommends/billboards/programondemands";
    }

    @Override
    public List<OnDemandBillboardInfo> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseOnDemandBillboards(nested);
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
