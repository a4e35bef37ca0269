package common;

import android.util.Log;

/**
 * Static logging over android.util.Log for the bridebex parts.
 */
public final class Logger2 {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void warning(String tag, String message) {
		Log.w(tag, message);
	}

	public static void log(String tag, String message) {
		Log.v(tag, message);
	}
	public static void logError(String tag, String message, Exception e) {
		Log.e(tag, message, e);
	}
}
