/*
 * Requests a live channel's programs for a chosen set of weekdays and returns them in a map keyed
 * by string. Days are kept as bits in dayMask, which addDay, removeDay, setAllDays and
 * setDayOfWeek change and getDayOfWeekString renders. toArgs sends the channel id and that string
 * into the path's %d and %s.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.JsonListParser;
import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveProgramInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播电台某些天播放的节目信息 Params
 */
public class QTLiveProgramsParam extends QTBaseParam<Map<String, List<LiveProgramInfo>>> {

    private int dayMask;
    private int channelId;

    public QTLiveProgramsParam addDay(int dayOfWeek) {
        // Sets bit dayOfWeek. Only bits 1 to 7 are read back, so day 0 or days 8 to 31 have no
        // effect on the request.
        dayMask |= (1 << dayOfWeek);
        return this;
    }

    @Override
    protected String getApiPath() {
        return "/v6/media/channellives/%d/programs/day/%s/";
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * example: 1/2/3/4/5/6/7
     */
    public String getDayOfWeekString() {
        StringBuilder sb = new StringBuilder();
        // day N is stored at bit N
        for (int dayOfWeek = 1, mask = 2; dayOfWeek <= 7; dayOfWeek++, mask <<= 1) {
            if ((dayMask & mask) > 0) {
                sb.append(dayOfWeek).append('/');
            }
        }
        // Removing the trailing '/' turns "1/3/" into "1/3", and an empty mask gives an empty
        // string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public Map<String, List<LiveProgramInfo>> parseJson(JSONObject nested) throws JSONException {
        return JsonListParser.parseLiveProgramsByDay(nested);
    }

    public QTLiveProgramsParam removeDay(int dayOfWeek) {
        dayMask &= ~(1 << dayOfWeek);
        return this;
    }

    public QTLiveProgramsParam setAllDays() {
        dayMask = 0xFFFFFFFF;
        return this;
    }

    public void setChannelId(int id) {
        this.channelId = id;
    }

    public void setChannelId(String id) {
        this.channelId = Integer.parseInt(id);
    }

    /**
     * @param dayOfWeek
     *            ["1", "3", "7"]
     */
    public void setDayOfWeek(List<String> dayOfWeek) {
        // Reads only the first character of each entry, so "12" adds day 1 and an empty string
        // throws. Days already set are kept, not cleared.
        for (String day : dayOfWeek) {
            addDay(day.charAt(0) - '0');
        }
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
