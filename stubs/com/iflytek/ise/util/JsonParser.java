// Stand-in for the iFlytek demo's JsonParser: the text of one recognized piece, from the
// stand-in's result JSON ({"sn": n, "text": words}); "" when it can't be read.
package com.iflytek.ise.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    private JsonParser() {
    }

    public static String parseIatResult(String json) {
        if (json == null) {
            return "";
        }
        try {
            return new JSONObject(json).optString("text");
        } catch (JSONException e) {
            return "";
        }
    }
}
