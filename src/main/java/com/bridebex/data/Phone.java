package com.bridebex.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One phone number of a result entry, with its type ("mobile", "landline"...) and label.
 */
public class Phone implements Serializable {
	private String number = null;
	private String type = null;
	private String label = null;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return number;
	}

	/**
	 * Absent keys leave the field null.
	 */
	public static Phone fromJson(JSONObject json) {
		Phone phone = new Phone();
		phone.number = json.optString("number", null);
		phone.type = json.optString("type", null);
		phone.label = json.optString("label", null);
		return phone;
	}

	public static JSONObject toJson(Phone phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("number", phone.number);
			json.put("type", phone.type);
			json.put("label", phone.label);
		} catch (org.json.JSONException e) {
		}
		return json;
	}

	public String getLabel() {
		return label;
	}
}
