package com.bridebex.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One web address of a result entry.
 */
public class Url implements Serializable {
	private String url = null;

	@Override
	public String toString() {
		return ", url=" + url;
	}

	public static Url fromJson(JSONObject json) {
		Url url = new Url();
		url.url = json.optString("url", null);
		return url;
	}

	public static JSONObject toJson(Url url) {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url.url);
		} catch (org.json.JSONException e) {
		}
		return json;
	}
}
