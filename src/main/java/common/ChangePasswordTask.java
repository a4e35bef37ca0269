package common;

import android.support.v4.app.FragmentActivity;

import app.callerid.ChangePasswordRequest;
import app.callerid.ProfileRequestTask;

/**
 * Changes the password, as the profile screen names the request.
 */
public class ChangePasswordTask {

    public ChangePasswordTask(FragmentActivity activity, ApiCallback callback, ChangePasswordRequest request) {
        new ProfileRequestTask(activity, callback, request);
    }
}
