package app.callerid;

import android.app.Activity;

import common.UserResponse;

/**
 * Creates the account; the reply reaches the callback as a UserResponse holding the new
 * account's token.
 */
public class CreateUserTask extends AsyncTaskBase {

    public CreateUserTask(Activity activity, ApiCallback callback, UserCreateRequest request) {
        super(activity, true, callback);
        execute(UserCreateRequest.toJson(request));
    }

    @Override
    public void handleResult() {
        UserResponse reply = UserResponse.parse(json, "user-create");
        deliver(reply, reply.getResult());
    }
}
