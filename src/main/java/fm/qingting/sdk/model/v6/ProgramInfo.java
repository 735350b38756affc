/*
 * Abstract base for a playable program. fromJson hands the shared keys to BaseInfo and then, only
 * if a "thumbs" object is present, builds the ThumbInfo that the three thumb getters read. Ids are
 * held as ints and offered both as ints and as decimal strings, and the String setters parse with
 * Integer.parseInt. Subclasses supply getPlayPath for a context and bitrate and may override
 * isLive.
 */
package fm.qingting.sdk.model.v6;

import android.content.Context;
import android.text.TextUtils;

import fm.qingting.sdk.Bitrate;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProgramInfo extends BaseInfo {

    public static final String NO_PLAY_URL = "NO_PLAY_URL";
    private int categoryId;
    private int channelId;

    private String description;
    private String displayAvatarUrl;

    private String displayName;

    private double duration;

    private long chatGroupId;
    private int programId;
    private String programType;
    private ThumbInfo thumbInfo;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        // optJSONObject returns null when "thumbs" is missing or not an object, and in that case
        // thumbInfo stays null.
        JSONObject thumbsJson = json.optJSONObject("thumbs");
        if (thumbsJson != null) {
            thumbInfo = new ThumbInfo();
            thumbInfo.fromJson(thumbsJson);
        }
    }

    /**
     * Returns the id as a decimal string, e.g. 42 becomes "42"; getCategoryIdInt gives the raw
     * int.
     */
    public String getCategoryId() {
        return String.valueOf(categoryId);
    }

    public int getCategoryIdInt() {
        return categoryId;
    }

    public String getChannelId() {
        return String.valueOf(channelId);
    }

    public int getChannelIdInt() {
        return channelId;
    }

    public long getChatGroupId() {
        return chatGroupId;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayAvatarUrl() {
        return displayAvatarUrl;
    }

    public String getDisplayName() {
        // Falls back to the inherited title when the display name is null, empty or only
        // whitespace, e.g. "  " yields getTitle(), while " Live " is returned untrimmed.
        if (displayName == null || TextUtils.isEmpty(displayName.trim())) {
            return getTitle();
        } else {
            return displayName;
        }
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Requires fromJson to have built thumbInfo from a "thumbs" object; while thumbInfo is null
     * this call throws NullPointerException, as do getMediumThumb and getSmallThumb.
     */
    public String getLargeThumb() {
        return thumbInfo.getLargeThumb();
    }

    public String getMediumThumb() {
        return thumbInfo.getMediumThumb();
    }

    /**
     * Each concrete program type decides how to build its stream path for the given bitrate.
     */
    public abstract String getPlayPath(Context context, Bitrate bitrate);

    public String getProgramId() {
        return String.valueOf(programId);
    }

    public int getProgramIdInt() {
        return programId;
    }

    public String getProgramType() {
        return programType;
    }

    public String getSmallThumb() {
        return thumbInfo.getSmallThumb();
    }

    /**
     * Defaults to false; live program types can override it.
     */
    public boolean isLive() {
        return false;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryId(String categoryId) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text such as
        // "abc"; the same holds for setChannelId(String) and setProgramId(String).
        this.categoryId = Integer.parseInt(categoryId);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = Integer.parseInt(channelId);
    }

    public void setChatGroupId(long chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayAvatarUrl(String displayAvatarUrl) {
        this.displayAvatarUrl = displayAvatarUrl;
    }

    /**
     * Declared final so subclasses cannot change how the display name is stored.
     */
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setProgramId(String programId) {
        this.programId = Integer.parseInt(programId);
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }
}
