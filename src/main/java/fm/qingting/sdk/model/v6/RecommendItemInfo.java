/*
 * One recommended entry wrapping an on-demand program. fromJson requires "object_id", "sub_title",
 * a "detail" object parsed into an OnDemandProgramInfo, a "parent_info" object and a "thumbs"
 * object, and throws JSONException if any is missing. The parent's id is copied into the program
 * as its channel id. The thumb getters and getThumbs read the ThumbInfo built here.
 */
package fm.qingting.sdk.model.v6;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendItemInfo extends BaseInfo {
    private OnDemandProgramInfo programInfo;

    private String objectId;

    private String subTitle;
    
    private int parentId;

    private String parentTitle;
    private ThumbInfo thumbInfo;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        setObjectId(json.getString("object_id"));
        setSubTitle(json.getString("sub_title"));
        programInfo = new OnDemandProgramInfo();
        programInfo.fromJson(json.getJSONObject("detail"));
        JSONObject jsonObject = json.getJSONObject("parent_info");
        // optInt yields 0 when "parent_id" is absent, whereas "parent_name" below is required and
        // throws if missing.
        parentId = jsonObject.optInt("parent_id");
        // Runs after the detail JSON has been parsed, so this parent id is the channel id the
        // program keeps.
        programInfo.setChannelId(parentId);
        parentTitle = jsonObject.getString("parent_name");
        thumbInfo = new ThumbInfo();
        // This call must succeed for the thumb getters to work, since they read thumbInfo without
        // a null check.
        thumbInfo.fromJson(json.getJSONObject("thumbs"));
    }

    public String getLargeThumb() {
        return thumbInfo.getLargeThumb();
    }

    public String getMediumThumb() {
        return thumbInfo.getMediumThumb();
    }

    public String getObjectId() {
        return objectId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public OnDemandProgramInfo getProgramInfo() {
        return programInfo;
    }

    public String getSmallThumb() {
        return thumbInfo.getSmallThumb();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public HashMap<String, String> getThumbs() {
        // Returns the map ThumbInfo.toMap builds, a new one on each call.
        return thumbInfo.toMap();
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setProgramInfo(OnDemandProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
