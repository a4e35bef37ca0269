package common;

import android.app.Activity;

import app.callerid.CreateUserTask;

/**
 * Creates the account; onSuccess gets a UserResponse naming it.
 */
public class RegisterTask extends CreateUserTask {

    public RegisterTask(Activity activity, RequestListener listener, SignupParams params) {
        super(activity, listener, params);
    }
}
