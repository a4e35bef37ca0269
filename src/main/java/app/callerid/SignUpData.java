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
}
