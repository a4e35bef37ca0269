package c5;

import android.support.v4.app.FragmentActivity;

import app.callerid.AuthRequest;
import app.callerid.CallerIdSubmitTask;

/**
 * Asks whether the account name is free: onSuccess gets a StatusResponse whose code is 5555 when
 * it is, 6666 when it is taken.
 */
public class RequestTask {

    public RequestTask(FragmentActivity activity, RequestCallback callback, AuthRequest request) {
        new CallerIdSubmitTask(activity, callback, request);
    }
}
