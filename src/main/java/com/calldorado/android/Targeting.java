package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.CurrentTargetingParser;
import app.callerid.HistoricTargetingParser;
import app.callerid.NamelistParser;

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

	public Targeting(Context context) {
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

	public String getTaid() {
		return prefs.getString("taid", "0");
	}
}
