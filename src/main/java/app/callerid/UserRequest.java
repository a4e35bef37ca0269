package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the profile of the logged-in user ("user-get").
 */
public class UserRequest extends BaseRequest {
    private final String usid;

    public UserRequest(String usid) {
        this.usid = usid;
    }

    public static JSONObject toJson(UserRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("usid", request.usid);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "user-get");
    }
}
