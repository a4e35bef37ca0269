package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "screen-priority" command: which screens each app of the group shows, as of a date.
 */
public final class ScreenPriorityParser implements Serializable {
	private String spid = "0";
	private Date date = new Date(0);
	private List<PackageSettings> packages = new ArrayList<PackageSettings>();

	public String getSpid() {
		return spid;
	}

	public Date getDate() {
		return date;
	}

	public List<PackageSettings> getPackages() {
		return packages;
	}

	/**
	 * "date" is in epoch milliseconds; missing keys keep the defaults.
	 */
	public static ScreenPriorityParser fromJson(JSONObject json) {
		ScreenPriorityParser parser = new ScreenPriorityParser();
		parser.spid = json.optString("spid", parser.spid);
		parser.date = new Date(json.optLong("date", 0));
		JSONArray packages = json.optJSONArray("packages");
		for (int i = 0; packages != null && i < packages.length(); i++) {
			parser.packages.add(PackageSettings.fromJson(packages.optJSONObject(i)));
		}
		return parser;
	}

	public static JSONObject toJson(ScreenPriorityParser parser) {
		JSONObject json = new JSONObject();
		JSONArray packages = new JSONArray();
		for (PackageSettings settings : parser.packages) {
			packages.put(PackageSettings.toJson(settings));
		}
		try {
			json.put("spid", parser.spid);
			json.put("date", parser.date.getTime());
			json.put("packages", packages);
		} catch (JSONException e) {
		}
		return json;
	}
}
