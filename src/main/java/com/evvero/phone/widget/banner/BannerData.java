/*
 * Holds a banner set and its items. The items are built from a protocol BannerResponse by
 * fromResponse, or from JSON objects one item at a time, and are written back out as a JSON-like
 * string by toJson. That string uses single quotes for keys and string values, escapes backslashes
 * and single quotes inside strings, and writes null strings as the bare word null. Items keep
 * their insertion order, which is the order the carousel shows them in.
 */
package com.evvero.phone.widget.banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.protocol.ProtoMessages.BannerResponse;
import app.protocol.ProtoMessages.BannerResponseItem;

public class BannerData implements Serializable {
    private int type;
    /**
     * Starts as an empty list, so callers can add to getItems directly without addItem, as
     * createResBanner does.
     */
    private List<BannerItem> items = new ArrayList<BannerData.BannerItem>();

    public void addItem(BannerItem item) {
        if(items == null)
            items = new ArrayList<BannerData.BannerItem>(this.items);
        items.add(item);
    }

    /**
     * Items are joined with commas, with none after the last; for example, two items give
     * {'type':0,'imgItems':[{...},{...}]}.
     */
    public String toJson() {
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("{");
            buf.append("'type':").append(type).append(",");
            buf.append("'imgItems':").append("[");
            for (int i = 0; i < items.size(); i++) {
                buf.append(items.get(i).toJson());
                if(i != items.size() -1) {
                    buf.append(",");
                }
            }
            buf.append("]}");
        } catch (Exception e) {}
        return buf.toString();
    }

    public List<BannerItem> getItems() {
        return items;
    }

    /**
     * Returns null when res is null. A response whose item list is null yields a BannerData with
     * no items, and each response item is copied field by field into a new BannerItem.
     */
    public static BannerData fromResponse(BannerResponse res) {
        BannerData data = null;
        if (res != null) {
            data = new BannerData();
            List<BannerResponseItem> resItems = res.getItems();
            if (resItems != null) {
                for (BannerResponseItem resItem : resItems) {
                    BannerItem item = new BannerItem();
                    item.setIdType(resItem.getIdType());
                    item.setJumpType(resItem.getJumpType());
                    item.setTitle(resItem.getTitle());
                    item.setUrl(resItem.getUrl());
                    item.setImgUrl(resItem.getImgUrl());
                    item.setRadioId(resItem.getRadioId());
                    data.addItem(item);
                }
            }
        }
        return data;
    }

    /**
     * One banner slide. jumpType selects the tap action in BannerClickHandler, idType and radioId
     * describe the radio, and imgUrl may be a download path, a full http URL or a res: resource
     * reference, which the pager adapter tells apart.
     */
    public static class BannerItem implements Serializable {
        private int idType;
        private int radioId;
        private int jumpType;
        private String imgUrl;
        private String url;
        private String title;

        public BannerItem() {
        }

        /**
         * Missing keys fall back to 0 from optInt and to the empty string from optString, so an
         * item built from JSON never has null strings.
         */
        public BannerItem(JSONObject jsonObj) {
            radioId = jsonObj.optInt("radioId");
            idType = jsonObj.optInt("idType");
            jumpType = jsonObj.optInt("jumpType");
            imgUrl = jsonObj.optString("imgUrl");
            url = jsonObj.optString("url");
            title = jsonObj.optString("title");
        }

        /**
         * Fields are written in the order radioId, idType, jumpType, imgUrl, url, title. A
         * non-null string is quoted and escaped; a null one is appended unquoted, so a null url
         * gives 'url':null,.
         */
        public String toJson() {
            StringBuffer buf = new StringBuffer();
            try {
                buf.append("{");
                buf.append("'radioId':").append(radioId).append(",");
                buf.append("'idType':").append(idType).append(",");
                buf.append("'jumpType':").append(jumpType).append(",");
                if (imgUrl != null) {
                    buf.append("'imgUrl':").append("'").append(escape(imgUrl)).append("',");
                } else {
                    buf.append("'imgUrl':").append(imgUrl).append(",");
                }
                if (url != null) {
                    buf.append("'url':").append("'").append(escape(url)).append("',");
                } else {
                    buf.append("'url':").append(url).append(",");
                }
                if (title != null) {
                    buf.append("'title':").append("'").append(escape(title)).append("'}");
                } else {
                    buf.append("'title':").append(title).append("}");
                }
            } catch (Exception e) {}
            return buf.toString();
        }

        /**
         * Backslashes are doubled before quotes are escaped. In the reverse order the backslash
         * added before each quote would be doubled too, so it's would become it\\'s instead of
         * it\'s.
         */
        private static String escape(String s) {
            return s.replace("\\", "\\\\").replace("'", "\\'");
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIdType() {
            return idType;
        }

        public void setIdType(int idType) {
            this.idType = idType;
        }

        public int getRadioId() {
            return radioId;
        }

        public void setRadioId(int id) {
            this.radioId = id;
        }
    }
}
