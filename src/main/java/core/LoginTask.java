package core;

import android.app.Activity;

import app.callerid.JsonRequestTask;
import app.callerid.LoginRequest;

/**
 * Logs in; onSuccess gets the LoginResponse.
 */
public class LoginTask extends JsonRequestTask {

    public LoginTask(Activity activity, ResponseListener listener, LoginRequest request) {
        super(activity, listener, request);
    }
}
