/*
 * Pulls one named command object out of JSON shaped like {"command": {"<name>": {...}}}; malformed
 * JSON, or a key that is missing or not an object, prints the stack trace and returns null.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommandJsonUtils implements core.BaseResponse, common.Response, common.ApiResponse, c5.ApiResponse {

    public static JSONObject getCommandObject(String json, String commandName) {
        JSONObject output = null;
        try {
            JSONObject obj = new JSONObject(json);
            output = obj.getJSONObject("command").getJSONObject(commandName);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

}
