package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile as the server sends it. The fields are kept in their JSON form, so
 * a stored profile round-trips through fromJson and toJson unchanged.
 */
public class SignUpData {

	private JSONObject data = new JSONObject();

	public static SignUpData fromJson(JSONObject json) throws JSONException {
		SignUpData user = new SignUpData();
		user.data = new JSONObject(json.toString());
		return user;
	}

	public static JSONObject toJson(SignUpData user) {
		return user.data;
	}

	/**
	 * The session token the server gave at login ("usid").
	 */
	public String getToken() {
		return data.optString("usid", null);
	}

	/**
	 * 1 once a contacts backup has been made, else 0.
	 */
	public int getBackupState() {
		return data.optInt("backupstate", 0);
	}

	public void setBackupState(int state) {
		try {
			data.put("backupstate", state);
		} catch (JSONException e) {
		}
	}
}
