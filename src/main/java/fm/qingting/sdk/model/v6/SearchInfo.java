/*
 * Common base for search hits. fromJson requires "id", "title" and "cover" and throws
 * JSONException without them, while category name, category id and type default to an empty string
 * or 0. Each subclass turns the hit into the request parameter for its detail query through
 * generateParam. The subclasses here extend fromJson by calling this version first.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.common.QTBaseParam;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchInfo implements Serializable {
    private int id;
    private String title;
    private String categoryName;
    private int categoryId;

    private String cover;

    private String type;

    /**
     * Returns the parameter object that a detail request for this hit needs.
     */
    public abstract QTBaseParam<?> generateParam();

    public void fromJson(JSONObject json) throws JSONException {
        // getInt also accepts a numeric string such as "12" but throws for text that is not a
        // number.
        setId(json.getInt("id"));
        setTitle(json.getString("title"));
        setCategoryName(json.optString("category_name"));
        setCategoryId(json.optInt("category_id"));
        setCover(json.getString("cover"));
        setType(json.optString("type"));
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchInfo{" + "id=" + id + ", title='" + title + '\'' + ", categoryName='" + categoryName + '\'' + ", categoryId=" + categoryId + ", cover='" + cover + '\'' + ", type='" + type + '\'' + '}';
    }
}
