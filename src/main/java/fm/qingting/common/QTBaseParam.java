package fm.qingting.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import fm.qingting.configuration.Constants;

/**
 * Builds the request URL for one API call and turns its JSON reply into T. Subclasses supply the
 * path template, its arguments and the parser.
 */
public abstract class QTBaseParam<T> {

    /**
     * use to automatically set "access_token" for api params
     * 
     * @return true if set access_token automatically
     */
    protected boolean appendTokenAutomatically() {
        return true;
    }

    /**
     * get api domain name
     * 
     * @return String for domain
     */
    protected String getApiDomain() {
        return Constants.getOpenApiDomain();
    }

    /**
     * get api path that must provide by implement subclass
     * 
     * @return String for path
     */
    protected abstract String getApiPath();

    /**
     * get api final string
     *
     * @param token
     *            token for this sdk
     * @return String for final api string
     */
    public final String getFinalPath(String token) {
        // Arguments fill the format placeholders of getApiPath in order. With no arguments, the
        // path is appended without formatting.
        Object[] apiArgs = toArgs();
        StringBuilder builder = new StringBuilder(getApiDomain());
        if (apiArgs != null) {
            for (int i = 0; i < apiArgs.length; i++) {
                // A null argument marks the token's slot. It is filled only when the token is not
                // appended as a query parameter below.
                if (apiArgs[i] == null) {
                    if (!appendTokenAutomatically()) {
                        apiArgs[i] = token;
                    }
                }
                else if (apiArgs[i] instanceof String) {
                    try {
                        // Strings are percent-encoded as UTF-8 before formatting. Arguments of
                        // other types go in unchanged.
                        apiArgs[i] = URLEncoder.encode((String) apiArgs[i], "UTF-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this is not expected to
                        // happen.
                        throw new RuntimeException(e);
                    }
                }
            }
            builder.append(String.format(Locale.US, getApiPath(), apiArgs));
        }
        else {
            builder.append(getApiPath());
        }

        // The URL is the domain plus the formatted path, followed by "?access_token=" and the
        // token as given.
        if (appendTokenAutomatically()) {
            builder.append("?access_token=").append(token);
        }
        return builder.toString();
    }

    /**
     * parse json string to object
     * @param json
     *            json from api
     * @return
     *          object from api's json
     * @throws org.json.JSONException
     */
    public abstract T parseJson(JSONObject json) throws JSONException;

    /**
     * get array of real arguments for api
     * the values of array must be same as the args in
     * {@link #getApiPath}
     *
     * @return Object[] for api arguments
     */
    protected abstract Object[] toArgs();

}
