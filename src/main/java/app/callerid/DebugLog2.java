package app.callerid;

import android.util.Log;

/**
 * Static logging for the database and permission helpers.
 */
public final class DebugLog2 {

	public static void log() {
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
