package com.bridebex.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One e-mail address of a result entry, with its label.
 */
public class Email implements Serializable {
	private String email = null;
	private String label = null;

	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		return ", email=" + email;
	}

	public static Email fromJson(JSONObject json) {
		Email email = new Email();
		email.email = json.optString("email", null);
		email.label = json.optString("label", null);
		return email;
	}

	public static JSONObject toJson(Email email) {
		JSONObject json = new JSONObject();
		try {
			json.put("email", email.email);
			json.put("label", email.label);
		} catch (org.json.JSONException e) {
		}
		return json;
	}

	public String getAddress() {
		return getEmail();
	}

	public String getLabel() {
		return label;
	}
}
