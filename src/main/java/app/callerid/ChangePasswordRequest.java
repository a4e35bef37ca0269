package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password, given the current one ("user-password").
 */
public final class ChangePasswordRequest extends BaseRequest {
    private final String userId;
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordRequest(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public static JSONObject toJson(ChangePasswordRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("usid", request.userId);
            payload.put("password", request.oldPassword);
            payload.put("newpassword", request.newPassword);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "user-password");
    }
}
