package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request bodies: each is sent as {"command": its name, "data": its values}.
 */
public abstract class BaseRequest {

    protected static JSONObject wrapRequest(JSONObject payload, String command) {
        JSONObject request = new JSONObject();
        try {
            request.put("command", command);
            request.put("data", payload);
        } catch (JSONException e) {
        }
        return request;
    }
}
