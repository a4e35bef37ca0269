/*
 * Builds the JSON body for deleting a user, sending the session id under usid inside a user-delete
 * request.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeleteRequest extends BaseRequest {
    private String userSessionId;

    public UserDeleteRequest(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public static JSONObject toJson(UserDeleteRequest userDeleteRequest) {
        try {
            JSONObject payloadObject = new JSONObject();
            // A null session id is dropped by org.json put, which leaves the payload empty.
            payloadObject.put("usid", userDeleteRequest.userSessionId);
            return wrapRequest(payloadObject, "user-delete");
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure callers get null rather than an exception.
            return null;
        }
    }
}
