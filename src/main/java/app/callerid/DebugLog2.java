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

	public static void init() {
	}

	public static void logCall() {
	}

	public static void logEntry() {
	}

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Exception e) {
		Log.e(tag, message, e);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
