package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the screen priority the server sent last, across restarts.
 */
public final class PriorityHolder {

	private final SharedPreferences prefs;
	private ScreenPriorityParser priority;

	public PriorityHolder(Context context) {
		prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
		String stored = prefs.getString("screenPriority", null);
		try {
			priority = stored == null ? null : ScreenPriorityParser.fromJson(new JSONObject(stored));
		} catch (JSONException e) {
			priority = null;
		}
	}

	public ScreenPriorityParser getPriority() {
		return priority;
	}

	public void setPriority(ScreenPriorityParser priority) {
		this.priority = priority;
		prefs.edit().putString("screenPriority", ScreenPriorityParser.toJson(priority).toString()).commit();
	}
}
