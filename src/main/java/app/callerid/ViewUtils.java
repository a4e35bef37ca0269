package app.callerid;

import android.util.Log;

/**
 * View and log helpers.
 */
public final class ViewUtils {

	/**
	 * Logs a text longer than one log line can hold, in pieces of 4000 characters.
	 */
	public static void logLongMessage(String tag, String message) {
		for (int start = 0; start < message.length(); start += 4000) {
			Log.d(tag, message.substring(start, Math.min(message.length(), start + 4000)));
		}
	}
}
