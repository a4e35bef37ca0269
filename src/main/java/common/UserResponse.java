package common;

import com.bridebex.caller.id.communication.model.User;

import org.json.JSONObject;

import app.callerid.CommandJsonUtils;

/**
 * A reply that names a user: the new account's token after sign-up, or the whole profile.
 */
public class UserResponse extends CommandJsonUtils {
    private final User user = new User();
    private int result;

    public User getUser() {
        return user;
    }

    /**
     * The token the server names the user by.
     */
    public String getUserId() {
        return getUser().getUserId();
    }

    public String getToken() {
        return getUser().getToken();
    }

    public int getResult() {
        return result;
    }

    public static UserResponse parse(String reply, String command) {
        JSONObject values = getCommandObject(reply, command);
        UserResponse response = new UserResponse();
        if (values != null) {
            response.result = values.optInt("ret");
            response.user.setToken(values.optString("usid", null));
        }
        return response;
    }
}
