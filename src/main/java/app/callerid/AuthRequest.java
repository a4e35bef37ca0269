package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether an account name is free: a "user-login" with no password.
 */
public final class AuthRequest extends BaseRequest {
    private final String alias;
    private final String type;

    public AuthRequest(String alias, String type) {
        this.alias = alias;
        this.type = type;
    }

    public static JSONObject toJson(AuthRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("alias", request.alias);
            payload.put("type", request.type);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "user-login");
    }
}
