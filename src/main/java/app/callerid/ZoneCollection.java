/*
 * Wraps a list of Zone objects and converts it to and from a JSONObject whose zones array holds
 * one object per zone, handing each element to Zone.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneCollection implements Serializable {
	ArrayList<Zone> zones = new ArrayList<Zone>();

	public ArrayList<Zone> getZones() {
		return zones;
	}

	public static ZoneCollection fromJson(JSONObject jo) {
		ZoneCollection zc = new ZoneCollection();
			
		try {
			// A missing zones key gives an empty collection; an element that is not an object ends
			// parsing and keeps the zones already added.
			JSONArray za = jo.getJSONArray("zones");
			for (int i = 0; i < za.length(); ++i) {
				Zone z = Zone.fromJson(za.getJSONObject(i));
				zc.zones.add(z);
			}
		} catch (JSONException e) {
		}
		
		return zc;
	}
	
	public static JSONObject toJson(ZoneCollection zc) {
		if (zc == null) {
			return null;
		}
		
		JSONObject ret = new JSONObject();
		
		JSONArray za = new JSONArray();
		for (Zone z : zc.getZones()) {
			za.put(Zone.toJson(z));
		}
		
		try {
			ret.put("zones", za);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
