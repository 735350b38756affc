/*
 * Requests a live channel's programs for a chosen set of weekdays and returns them in a
 * SparseArray. Days are kept as bits in dayMask and changed through addDay, removeDay and
 * setAllDays, all of which can be chained. getDayOfWeekString turns the mask into the slash-joined
 * segment that toArgs sends after the channel id.
 */
package fm.qingting.sdk.params.v6;

import android.util.SparseArray;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveProgramInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一周内的某些天播放的节目列表 Params
 */
public class QTLiveProgramListParam extends QTBaseParam<SparseArray<List<LiveProgramInfo>>> {

    private int dayMask;
    private int channelId;

    public QTLiveProgramListParam addDay(int dayOfWeek) {
        // Sets bit dayOfWeek. Only bits 1 to 7 are ever read back, so day 0 or days 8 to 31 add
        // nothing to the request.
        dayMask |= (1 << dayOfWeek);
        return this;
    }

    @Override
    protected String getApiPath() {
        return "/v6/media/channellives/%d/programs/day/%s/";
    }

    public String getDayOfWeekString() {
        StringBuilder sb = new StringBuilder();
        // day N is stored at bit N
        for (int dayOfWeek = 1, mask = 2; dayOfWeek <= 7; dayOfWeek++, mask <<= 1) {
            if ((dayMask & mask) > 0) {
                sb.append(dayOfWeek).append('/');
            }
        }
        // Drops the trailing '/': with days 1 and 3 set (mask 0b1010) the result is "1/3", and
        // with no day set it stays empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public SparseArray<List<LiveProgramInfo>> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveProgramsSparse(nested);
    }

    public QTLiveProgramListParam removeDay(int dayOfWeek) {
        dayMask &= ~(1 << dayOfWeek);
        return this;
    }

    public QTLiveProgramListParam setAllDays() {
        // Sets every bit, which getDayOfWeekString reads as "1/2/3/4/5/6/7".
        dayMask = 0xFFFFFFFF;
        return this;
    }

    public void setChannelId(int id) {
        this.channelId = id;
    }

    @Override
    protected Object[] toArgs() {
        return new Object[] { channelId, getDayOfWeekString() };
    }

    @Override
    public String toString() {
        return "[channelId:" + channelId + ",dayOfWeek:" + getDayOfWeekString() + "," + super.toString() + "]";
    }

}
