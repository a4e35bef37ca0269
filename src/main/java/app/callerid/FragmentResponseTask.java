package app.callerid;

import android.app.Activity;

/**
 * Sends a forgot-password request.
 */
public class FragmentResponseTask extends AsyncTaskBase {

    public FragmentResponseTask(Activity activity, ApiCallback callback, PasswordResetRequest request) {
        super(activity, true, callback);
        execute(PasswordResetRequest.toJson(request));
    }

    @Override
    public void handleResult() {
        UserPasswordResponse reply = UserPasswordResponse.parse(json);
        deliver(reply, reply.getResult());
    }
}
