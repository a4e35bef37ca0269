package common;

import android.support.v4.app.FragmentActivity;

import app.callerid.ProfileUpdateTask;

/**
 * Deletes the account, as the profile screen names the request.
 */
public class DeleteAccountTask {

    public DeleteAccountTask(FragmentActivity activity, ApiCallback callback, DeleteAccountRequest request) {
        new ProfileUpdateTask(activity, callback, request);
    }
}
