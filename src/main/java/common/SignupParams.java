package common;

import app.callerid.UserCreateRequest;

/**
 * The new account: its name, password and the device it is made on.
 */
public class SignupParams extends UserCreateRequest {

    public SignupParams(String email, String password, String deviceId) {
        super(email, password, deviceId);
    }
}
