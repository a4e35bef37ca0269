package app.callerid;

import org.json.JSONObject;

/**
 * Sends the user's whole profile ("user-update"); the server finds the account by its "usid".
 */
public class SignUpRequest extends BaseRequest {
    private final SignUpData user;

    public SignUpRequest(SignUpData user) {
        this.user = user;
    }

    public static JSONObject toJson(SignUpRequest request) {
        return wrapRequest(SignUpData.toJson(request.user), "user-update");
    }
}
