package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.BannerProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.BannerConfigParser;
import c5.AdList;
import common.AdConfig;
import app.callerid.BannerPriorityParser;

/**
 * The ad profiles and zones the server sent last, kept across restarts: a zone names the profiles
 * to try, in order, and each profile says which ad network and unit to ask.
 */
public final class Banners {

	private final SharedPreferences prefs;
	private JSONObject profiles;
	private JSONObject zones;

	public Banners(Context context) {
		prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
		profiles = read("bannerProfiles");
		zones = read("bannerZones");
	}

	private JSONObject read(String key) {
		try {
			return new JSONObject(prefs.getString(key, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public void setBannerProfileId(String id) {
		prefs.edit().putString("bannerProfileId", id).commit();
	}

	public void setProfiles(BannerPriorityParser parser) {
		profiles = new JSONObject();
		for (BannerProfile profile : parser.getProfiles()) {
			try {
				profiles.put(profile.getName(), BannerProfile.toJson(profile));
			} catch (JSONException e) {
			}
		}
		prefs.edit().putString("bannerProfiles", profiles.toString()).commit();
	}

	public void setZones(BannerConfigParser parser) {
		zones = new JSONObject();
		for (String zone : parser.getZones().keySet()) {
			try {
				zones.put(zone, new JSONArray(parser.getZones().get(zone)));
			} catch (JSONException e) {
			}
		}
		prefs.edit().putString("bannerZones", zones.toString()).commit();
	}

	/**
	 * The profile names of the zone, in the order they are tried; empty for an unknown zone.
	 */
	public List<String> getZoneIds(String zone) {
		List<String> ids = new ArrayList<String>();
		JSONArray names = zones.optJSONArray(zone);
		for (int i = 0; names != null && i < names.length(); i++) {
			ids.add(names.optString(i));
		}
		return ids;
	}

	/**
	 * The key under which a zone's list is kept: the zone's name.
	 */
	public String toKey(String zone) {
		return zone;
	}

	/**
	 * The loader configs of the zone's profiles, in the order they are tried.
	 */
	public AdList getList(String key) {
		AdList configs = new AdList();
		for (BannerProfile profile : getProfilesByNames(getZoneIds(key))) {
			configs.add(AdConfig.fromProfile(profile));
		}
		return configs;
	}

	/**
	 * The stored profiles with these names, in the given order; unknown names are left out.
	 */
	public ArrayList<BannerProfile> getProfilesByNames(List<String> names) {
		ArrayList<BannerProfile> result = new ArrayList<BannerProfile>();
		for (String name : names) {
			JSONObject profile = profiles.optJSONObject(name);
			if (profile != null) {
				result.add(BannerProfile.fromJson(profile));
			}
		}
		return result;
	}
}
