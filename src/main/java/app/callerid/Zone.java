/*
 * Holds a zone name and its profile names, converting them to and from a JSONObject with keys name
 * and profiles.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Zone implements Serializable {
	String name = null;
	ArrayList<String> profiles = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public ArrayList<String> getProfiles() {
		return profiles;
	}

	/**
	 * Missing keys are ignored, leaving name null or profiles empty; a failure partway through
	 * keeps the profiles already added.
	 */
	protected static Zone fromJson(JSONObject jo) {
		Zone z = new Zone();
		
		try {
			z.name = jo.getString("name");
		} catch (JSONException e) { }
		
		try {
			JSONArray ja = jo.getJSONArray("profiles");
			for (int a = 0; a < ja.length(); ++a) {
				z.profiles.add(ja.getString(a));
			}
		} catch (JSONException e) { }
		
		return z;
	}
	
	/**
	 * Returns null for a null zone; otherwise writes the same two keys that fromJson reads.
	 */
	public static JSONObject toJson(Zone z) {
		if (z == null) {
			return null;
		}
		
		JSONObject ret = new JSONObject();
		
		try {
			ret.put("name", z.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONArray pa = new JSONArray();
		for (String p : z.getProfiles()) {
			pa.put(p);
		}
		try {
			ret.put("profiles", pa);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
