package core;

import android.content.Context;

import app.callerid.ProfileFetchTask;

/**
 * Fetches the user's profile; onSuccess gets a UserResponse.
 */
public class UserInfoTask {

    public UserInfoTask(Context context, ResponseListener listener, UserInfoRequest request) {
        new ProfileFetchTask(context, listener, request);
    }
}
