package app.callerid;

import android.app.Activity;

/**
 * Sends the user's profile; the reply reaches the callback as a UserUpdateResponse.
 */
public class ApiRequestTask extends AsyncTaskBase {

    public ApiRequestTask(Activity activity, ApiCallback callback, SignUpRequest request) {
        super(activity, true, callback);
        execute(SignUpRequest.toJson(request));
    }

    @Override
    public void handleResult() {
        UserUpdateResponse reply = UserUpdateResponse.parse(json);
        deliver(reply, reply.getResult());
    }
}
