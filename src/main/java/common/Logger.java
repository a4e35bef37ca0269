package common;

import android.util.Log;

/**
 * Static logging helper over android.util.Log, shared by the app's packages.
 */
public final class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
