package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callerid.AppSettings;
import app.callerid.CurrentTargetingParser;
import app.callerid.HistoricTargetingParser;
import app.callerid.NamelistParser;
import app.callerid.TargetingProvider;
import app.callerid.UserDemographics;

/**
 * The ad targeting the server sent: the current targeting (its id goes with every request), the
 * historic one, and the name lists whose versions the app reports back.
 */
public final class Targeting {

	private final SharedPreferences prefs;
	private NamelistParser nameLists;
	private CurrentTargetingParser currentTargeting;
	private HistoricTargetingParser historicTargeting;
	private boolean singleTargetAvailable;
	private UserDemographics demographics;

	private final Context context;
	private String phoneNumber;
	private String countryCode;

	public Targeting(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
		try {
			String stored = prefs.getString("nameLists", null);
			nameLists = stored == null ? null : NamelistParser.fromJson(new JSONObject(stored));
		} catch (JSONException e) {
			nameLists = null;
		}
	}

	public void setNameLists(NamelistParser nameLists) {
		this.nameLists = nameLists;
		prefs.edit().putString("nameLists", NamelistParser.toJson(nameLists).toString()).commit();
	}

	public NamelistParser getTargetedItemList() {
		return nameLists;
	}

	public void setCurrentTargeting(CurrentTargetingParser currentTargeting) {
		this.currentTargeting = currentTargeting;
		prefs.edit().putString("taid", currentTargeting.getTaid()).commit();
	}

	public void setHistoricTargeting(HistoricTargetingParser historicTargeting) {
		this.historicTargeting = historicTargeting;
	}

	public void setSingleTargetAvailable(boolean available) {
		singleTargetAvailable = available;
	}

	/**
	 * The user's age and gender as the host app told them, or null.
	 */
	public UserDemographics getUserTargeting() {
		if (demographics == null) {
			try {
				String stored = prefs.getString("demographics", null);
				demographics = stored == null ? null : UserDemographics.fromJson(new JSONObject(stored));
			} catch (JSONException e) {
				demographics = null;
			}
		}
		return demographics;
	}

	/**
	 * The call being handled, for the ads shown about it: the number, and the name or country
	 * that goes with it.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * The settings an upgrade carries over from the older app, each to where the app reads it.
	 */
	public void setAdsEnabled(boolean enabled) {
		TargetingProvider.getInstance(context).getConfig().setAdsEnabled(enabled);
	}

	public void setLastWicPosition(int position) {
		TargetingProvider.getInstance(context).getConfig().setWicPosition(position);
	}

	public void setShowNoResult(boolean show) {
		TargetingProvider.getInstance(context).getConfig().setShowNoResult(show);
	}

	public void setWindowDisplayTime(int time) {
		new AppSettings(context).setWindowDisplayTime(time);
	}

	public void setDemographics(UserDemographics demographics) {
		this.demographics = demographics;
		prefs.edit().putString("demographics", UserDemographics.toJson(demographics).toString()).commit();
	}

	/**
	 * The phone numbers the host app targets, as the JSON array it sent.
	 */
	public void setPhoneNumbers(String phoneNumbersJson) {
		prefs.edit().putString("phoneNumbers", phoneNumbersJson).commit();
	}

	/**
	 * The current targeting's key/value pairs as "key:value" keywords, or null.
	 */
	public String getKeywords() {
		if (currentTargeting == null || currentTargeting.getEntries().isEmpty()) {
			return null;
		}
		StringBuilder keywords = new StringBuilder();
		for (int i = 0; i + 1 < currentTargeting.getEntries().size(); i += 2) {
			keywords.append(keywords.length() == 0 ? "" : ",").append(currentTargeting.getEntries().get(i)).append(':')
					.append(currentTargeting.getEntries().get(i + 1));
		}
		return keywords.toString();
	}

	/**
	 * The targeting as alternating keys and values: the current targeting's pairs, then the caller.
	 */
	public List<String> buildTargetingParams() {
		List<String> params = new ArrayList<String>();
		if (currentTargeting != null) {
			params.addAll(currentTargeting.getEntries());
		}
		if (phoneNumber != null) {
			params.add("phone");
			params.add(phoneNumber);
		}
		if (countryCode != null) {
			params.add("name");
			params.add(countryCode);
		}
		return params;
	}

	/**
	 * The call's targeting is spent once its ad was asked for.
	 */
	public void reset() {
		phoneNumber = null;
		countryCode = null;
	}

	public String getTaid() {
		return prefs.getString("taid", "0");
	}
}
