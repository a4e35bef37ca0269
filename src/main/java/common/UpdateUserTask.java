package common;

import android.app.Activity;

import app.callerid.ApiCallback;
import app.callerid.ApiRequestTask;
import app.callerid.SignUpRequest;

/**
 * Sends the user's profile.
 */
public class UpdateUserTask extends ApiRequestTask {

    public UpdateUserTask(Activity activity, ApiCallback callback, SignUpRequest request) {
        super(activity, callback, request);
    }
}
