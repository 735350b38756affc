// Stand-in for the Ximalaya open SDK's Tag: a tag of a category ("kind" says what it tags; the app
// also builds its own "recommend" tag with new Tag() and the setters).
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {

    private String tagName;
    private String kind;

    public Tag() {
    }

    public Tag(String tagName, String kind) {
        this.tagName = tagName;
        this.kind = kind;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
