package app.callerid;

import android.app.Activity;

/**
 * A server request made from a screen.
 */
public abstract class AsyncJsonTask extends AsyncTaskBase {

    public AsyncJsonTask(Activity activity, boolean tunnel, ApiCallback callback) {
        super(activity, tunnel, callback);
    }
}
