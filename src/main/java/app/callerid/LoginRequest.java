package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the account name and password ("user-login").
 */
public class LoginRequest extends BaseRequest {
    private final String alias;
    private final String password;
    private final String type;

    public LoginRequest(String alias, String password, String type) {
        this.alias = alias;
        this.password = password;
        this.type = type;
    }

    /**
     * The flag is false for an e-mail login, the only kind made.
     */
    public LoginRequest(String alias, String password, boolean social, String type) {
        this(alias, password, type);
    }

    public static JSONObject toJson(LoginRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("alias", request.alias);
            payload.put("password", request.password);
            payload.put("type", request.type);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "user-login");
    }
}
