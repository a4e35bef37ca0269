package common;

import com.bridebex.caller.id.communication.model.User;

import app.callerid.SignUpRequest;

/**
 * The new user's profile to send, as the sign-up screen names it.
 */
public class UpdateUserParams extends SignUpRequest {

    public UpdateUserParams(User user) {
        super(user);
    }
}
