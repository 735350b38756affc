/*
 * Search hit for a live program. It extends SearchInfo's parsing with the parent's id, type, name
 * and update time. generateParam turns the hit into a QTLiveProgramDetailParam keyed by its id for
 * the detail request. The parent id doubles as the channel id, so getChannelId and setChannelId
 * read and write the same field as getParentId and setParentId.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTLiveProgramDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramLiveSearchInfo extends SearchInfo {
    private int parentId;
    private String parentType;
    private String parentName;
    private long updateTime;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        parentId = json.optInt("parent_id");
        parentType = json.optString("parent_type");
        parentName = json.optString("parent_name");
        // The update time arrives in seconds and is stored in milliseconds, e.g. 1500000000
        // becomes 1500000000000; a missing key gives 0.
        updateTime = json.optLong("updatetime") * 1000;
    }

    @Override
    public QTLiveProgramDetailParam generateParam() {
        QTLiveProgramDetailParam param = new QTLiveProgramDetailParam();
        param.setProgramId(getId());
        return param;
    }

    public int getChannelId() {
        return parentId;
    }

    public String getParentId() {
        return String.valueOf(parentId);
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setChannelId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentId(String parentId) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text.
        this.parentId = Integer.parseInt(parentId);
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
