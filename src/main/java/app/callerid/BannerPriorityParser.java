package app.callerid;

import com.calldorado.data.BannerProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad profiles of a "banner-priority" command: its id and each network profile.
 */
public final class BannerPriorityParser implements Serializable {
	private String profileId = "0";
	private List<BannerProfile> profiles = new ArrayList<BannerProfile>();

	public String getProfileId() {
		return profileId;
	}

	public List<BannerProfile> getProfiles() {
		return profiles;
	}

	public static BannerPriorityParser fromJson(JSONObject json) {
		BannerPriorityParser parser = new BannerPriorityParser();
		parser.profileId = json.optString("id", parser.profileId);
		JSONArray profiles = json.optJSONArray("profiles");
		for (int i = 0; profiles != null && i < profiles.length(); i++) {
			parser.profiles.add(BannerProfile.fromJson(profiles.optJSONObject(i)));
		}
		return parser;
	}
}
