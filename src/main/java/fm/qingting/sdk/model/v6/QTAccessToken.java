/*
 * Holds an access token together with its expiry time in epoch seconds.
 */
package fm.qingting.sdk.model.v6;

import android.text.TextUtils;

import java.io.Serializable;

public class QTAccessToken implements Serializable {
    private long expiresAt;
    private String token;

    public QTAccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        // Valid only while the token is non-empty and the current time in seconds is strictly
        // before expiresAt, e.g. with expiresAt 1000 the token is invalid from second 1000 onward.
        return !TextUtils.isEmpty(token) && (System.currentTimeMillis() / 1000) < expiresAt;
    }

}
