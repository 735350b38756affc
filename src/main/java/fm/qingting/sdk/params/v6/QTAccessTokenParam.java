/*
 * Requests a client-credentials access token and converts the reply into a QTAccessToken whose
 * expiry is an absolute time in epoch seconds.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.QTAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取访问令牌Params
 */
public class QTAccessTokenParam extends QTBaseParam<QTAccessToken> {

    @Override
    protected String getApiPath() {
        return "/access?&grant_type=client_credentials";
    }

    @Override
    public QTAccessToken parseJson(JSONObject nested) throws JSONException {
        String token = nested.getString("access_token");
        // Turns the relative expires_in into an absolute epoch-second expiry 120 seconds earlier
        // than the server's: at 1,000,000 s with expires_in 7200 this stores 1,007,080.
        long expireSec = System.currentTimeMillis() / 1000 + nested.getInt("expires_in") - 120;
        return new QTAccessToken(token, expireSec);
    }

    @Override
    protected Object[] toArgs() {
        return null;
    }
}
