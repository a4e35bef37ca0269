package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad zones of a "banner-priority" command: for each zone, the names of its profiles in the
 * order they are tried.
 */
public final class BannerConfigParser implements Serializable {
	private Map<String, List<String>> zones = new LinkedHashMap<String, List<String>>();

	public Map<String, List<String>> getZones() {
		return zones;
	}

	public static BannerConfigParser fromJson(JSONObject json) {
		BannerConfigParser parser = new BannerConfigParser();
		JSONObject zones = json.optJSONObject("zones");
		if (zones != null) {
			Iterator<String> names = zones.keys();
			while (names.hasNext()) {
				String zone = names.next();
				JSONArray profiles = zones.optJSONArray(zone);
				List<String> ids = new ArrayList<String>();
				for (int i = 0; profiles != null && i < profiles.length(); i++) {
					ids.add(profiles.optString(i));
				}
				parser.zones.put(zone, ids);
			}
		}
		return parser;
	}
}
