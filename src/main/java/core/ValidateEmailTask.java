package core;

import android.app.Activity;

import app.callerid.FragmentResponseTask;

/**
 * Sends a forgot-password request.
 */
public class ValidateEmailTask extends FragmentResponseTask {

    public ValidateEmailTask(Activity activity, ResponseListener listener, ValidateEmailRequest request) {
        super(activity, listener, request);
    }
}
