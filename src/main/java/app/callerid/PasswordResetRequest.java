package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot password: asks the server to mail the account a new one ("user-password" with only the
 * account name).
 */
public class PasswordResetRequest extends BaseRequest {
    private final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    public static JSONObject toJson(PasswordResetRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("alias", request.email);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "user-password");
    }
}
