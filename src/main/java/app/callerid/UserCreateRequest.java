/*
 * Builds the JSON body for creating a user: the fields are copied into a payload object that
 * wrapRequest tags with the user-create action.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCreateRequest extends BaseRequest {
    private String alias;
    private String password;
    private String type;

    public UserCreateRequest(String alias, String password, String type) {
        this.alias = alias;
        this.password = password;
        this.type = type;
    }

    /**
     * Leaves password null, and org.json drops a key put with a null value, so toJson then omits
     * password.
     */
    public UserCreateRequest(String alias, String type) {
        this.alias = alias;
        this.type = type;
    }

    public static JSONObject toJson(UserCreateRequest userCreateRequest) {
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("alias", userCreateRequest.alias);
            payloadObject.put("password", userCreateRequest.password);
            payloadObject.put("type", userCreateRequest.type);
            return wrapRequest(payloadObject, "user-create");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
