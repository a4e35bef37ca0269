package app.callerid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One batch of a contacts backup for the signed-in user ("contactw").
 */
public final class UpdateRequest extends BaseRequest {
    private final String token;
    private final JSONArray contacts;

    public UpdateRequest(String token, JSONArray contacts) {
        this.token = token;
        this.contacts = contacts;
    }

    public static JSONObject toJson(UpdateRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("usid", request.token);
            payload.put("data", request.contacts);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "contactw");
    }
}
