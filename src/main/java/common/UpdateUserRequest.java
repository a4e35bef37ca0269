package common;

import com.bridebex.caller.id.communication.model.User;

import app.callerid.SignUpRequest;

/**
 * The user's profile to send.
 */
public class UpdateUserRequest extends SignUpRequest {

    public UpdateUserRequest(User user) {
        super(user);
    }
}
