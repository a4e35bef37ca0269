package core;

import app.callerid.UserRequest;

/**
 * The profile of the user with this token.
 */
public class UserInfoRequest extends UserRequest {

    public UserInfoRequest(String token) {
        super(token);
    }
}
