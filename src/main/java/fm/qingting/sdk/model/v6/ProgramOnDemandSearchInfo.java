/*
 * Search hit for an on-demand program. After the SearchInfo fields, fromJson reads the parent id,
 * type and name, the play count as a string and the update time, and generateParam builds a
 * QTOnDemandProgramDetailParam keyed by the hit's id. parentId backs the channel id, parent id and
 * mParent id accessors alike. The mCategoryId pair forwards to SearchInfo's category id, so each
 * alias changes the same state as its plain name.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTOnDemandProgramDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramOnDemandSearchInfo extends SearchInfo {

    private int parentId;
    private String parentType;
    private String parentName;
    private String playCount;
    /**
     * fromJson does not read score, so it stays 0.0 until setScore is called.
     */
    private double score;
    private long updateTime;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        setParentId(json.optInt("parent_id"));
        setParentType(json.optString("parent_type"));
        setParentName(json.optString("parent_name"));
        // Kept as a string exactly as sent; a missing key yields an empty string.
        playCount = json.optString("playcount");
        // Seconds are scaled to milliseconds, e.g. 1600000000 is stored as 1600000000000; optLong
        // gives 0 for a missing key, and 0 stays 0.
        setUpdateTime(json.optLong("updatetime") * 1000);
    }

    @Override
    public QTOnDemandProgramDetailParam generateParam() {
        QTOnDemandProgramDetailParam param = new QTOnDemandProgramDetailParam();
        param.setProgramId(getId());
        return param;
    }

    public int getChannelId() {
        return parentId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public double getScore() {
        return score;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Reads the category id held by SearchInfo rather than a field of this class.
     */
    public int getmCategoryId() {
        return getCategoryId();
    }

    public int getmParentId() {
        return parentId;
    }

    public String getmParentName() {
        return parentName;
    }

    public String getmParentType() {
        return parentType;
    }

    public void setChannelId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setPlayCount(String playcount) {
        this.playCount = playcount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setmCategoryId(int categoryId) {
        setCategoryId(categoryId);
    }

    public void setmParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setmParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setmParentType(String parentType) {
        this.parentType = parentType;
    }

}
