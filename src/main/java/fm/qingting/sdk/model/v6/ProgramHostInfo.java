/*
 * Maps a program host's JSON record onto plain fields. fromJson reads the id with getInt, so a
 * missing or non-numeric "id" throws JSONException. Every other key there is read with optString
 * and becomes an empty string when absent. The "username" value fills both the inherited name and
 * the username field, while belongRadio is never read from JSON and stays 0 until setBelongRadio
 * is called.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramHostInfo extends BaseInfo {

    private String avatarUrl;

    private int belongRadio;

    private String username;

    private String weiboId;

    private String weiboName;

    private String qqName;

    private String qqId;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        setId(json.getInt("id"));
        setName(json.optString("username"));
        setUsername(json.optString("username"));
        setAvatarUrl(json.optString("thumb"));
        setWeiboName(json.optString("weibo_name"));
        setWeiboId(json.optString("weibo_id"));
        setQqName(json.optString("qq_name"));
        setQqId(json.optString("qq_id"));
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBelongRadio() {
        return belongRadio;
    }

    public String getQqId() {
        return qqId;
    }

    public String getQqName() {
        return qqName;
    }

    public String getUsername() {
        return username;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Null is stored as an empty string, so getAvatarUrl returns "" rather than null after
        // this setter runs; the other setters store null as given.
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
    }

    public void setBelongRadio(int belongRadio) {
        this.belongRadio = belongRadio;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

}
