/*
 * Holds small, medium and large thumbnail URLs. fromJson reads them from a "thumbs" object that
 * may name them either by pixel size or by size word. toMap turns them back into a map that
 * carries both namings.
 */
package fm.qingting.sdk.model.v6;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ThumbInfo implements Serializable {

    private String largeThumb;
    private String mediumThumb;
    private String smallThumb;

    /**
     * Builds a fresh map on each call, with each URL stored under both its pixel-size key and its
     * word key, so six entries hold three values.
     */
    HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("200_thumb", smallThumb);
        map.put("small_thumb", smallThumb);
        map.put("400_thumb", mediumThumb);
        map.put("medium_thumb", mediumThumb);
        map.put("800_thumb", largeThumb);
        map.put("large_thumb", largeThumb);
        return map;
    }

    public void fromJson(JSONObject thumbsJson) {
        // The pixel-size key wins when present, otherwise the word key is used; optString gives an
        // empty string if neither exists, e.g. {"small_thumb":"a"} yields smallThumb "a" and
        // mediumThumb "".
        String smallThumbKey = thumbsJson.has("200_thumb") ? "200_thumb" : "small_thumb";
        String mediumThumbKey = thumbsJson.has("400_thumb") ? "400_thumb" : "medium_thumb";
        String largeThumbKey = thumbsJson.has("800_thumb") ? "800_thumb" : "large_thumb";
        smallThumb = thumbsJson.optString(smallThumbKey);
        mediumThumb = thumbsJson.optString(mediumThumbKey);
        largeThumb = thumbsJson.optString(largeThumbKey);
    }

    public String getLargeThumb() {
        return largeThumb;
    }

    public String getMediumThumb() {
        return mediumThumb;
    }

    public String getSmallThumb() {
        return smallThumb;
    }

}
