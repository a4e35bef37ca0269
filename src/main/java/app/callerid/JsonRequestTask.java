package app.callerid;

import android.app.Activity;

/**
 * Logs in; the reply reaches the callback as a LoginResponse.
 */
public class JsonRequestTask extends AsyncTaskBase {

    public JsonRequestTask(Activity activity, ApiCallback callback, LoginRequest request) {
        super(activity, true, callback);
        execute(LoginRequest.toJson(request));
    }

    @Override
    public void handleResult() {
        LoginResponse reply = LoginResponse.parse(json);
        deliver(reply, reply.getReturnValue());
    }
}
