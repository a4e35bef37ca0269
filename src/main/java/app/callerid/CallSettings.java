/*
 * Holds eight on/off call options, each paired with a variant for numbers found in contacts, and
 * converts them to and from a JSON array of {name, active} objects. Instances are filled only by
 * the constructors or by fromJsonArray, which writes the private fields directly. There are no
 * setters, so an object does not change once built. toJsonArray and fromJsonArray use the same
 * eight names, so a round trip keeps every flag.
 */
package app.callerid;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallSettings implements Serializable{

	private boolean wic = false;
	private boolean wicInContact = false;
	private boolean redial = false;
	private boolean redialInContact = false;
	private boolean missedCall = false;
	private boolean missedCallInContact = false;
	private boolean completedCall = false;
	private boolean completedCallInContact = false;

	/**
	 * All options off, which isEmpty reports as true.
	 */
	public CallSettings () {}
	public CallSettings (boolean wic, boolean wicInContact, boolean redial, boolean redialInContact,
						 boolean missedCall,	boolean missedCallInContact, boolean completedCall,
						 boolean completedCallInContact) {
		this.wic = wic;
		this.wicInContact = wicInContact;
		this.redial = redial;
		this.redialInContact = redialInContact;
		this.missedCall = missedCall;
		this.missedCallInContact = missedCallInContact;
		this.completedCall = completedCall;
		this.completedCallInContact = completedCallInContact;
	}

	/**
	 * The getters feed toJsonArray and log, neither of which reads a field directly.
	 */
	public boolean isWic() {
		return wic;
	}

	public boolean isWicInContact() {
		return wicInContact;
	}

	public boolean isRedial() {
		return redial;
	}

	public boolean isRedialInContact() {
		return redialInContact;
	}

	public boolean isMissedCall() {
		return missedCall;
	}

	public boolean isMissedCallInContact() {
		return missedCallInContact;
	}

	public boolean isCompletedCall() {
		return completedCall;
	}

	public boolean isCompletedCallInContact() {
		return completedCallInContact;
	}

	/**
	 * True only when all eight flags are false, such as for a default instance or one parsed from
	 * an empty JSON array.
	 */
	public boolean isEmpty () {
		return (!wic && !wicInContact && !redial && !redialInContact &&
				!missedCall && !missedCallInContact && !completedCall && !completedCallInContact);
	}

	/**
	 * Matches each object's name case-insensitively, so "WIC" sets wic. Unknown names are skipped,
	 * and when a name repeats the later entry wins. Flags absent from the array stay false.
	 */
	public static CallSettings fromJsonArray (JSONArray array) {
		CallSettings settings = new CallSettings();
		try {
			for(int i = 0; i < array.length(); i++) {
				// A non-object entry, or a missing name or active, throws and ends the loop; flags
				// set before that point are kept and the rest stay false.
				JSONObject obj = array.getJSONObject(i);
				if (obj.getString("name").equalsIgnoreCase("wic")) {
					settings.wic = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("wic-in-contact")) {
					settings.wicInContact = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("redial")) {
					settings.redial = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("redial-in-contact")) {
					settings.redialInContact = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("missed-call")) {
					settings.missedCall = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("missed-call-in-contact")) {
					settings.missedCallInContact = obj.getBoolean("active");
				}
				else if( obj.getString ("name").equalsIgnoreCase("completed-call")) {
					settings.completedCall = obj.getBoolean("active");
				}
				else if (obj.getString("name").equalsIgnoreCase("completed-call-in-contact")) {
					settings.completedCallInContact = obj.getBoolean("active");
				}
			}
		} catch (JSONException e) {
		}
		return settings;
	}

	/**
	 * Always writes all eight entries, in a fixed order that differs from the field order;
	 * fromJsonArray matches by name, so the order carries no meaning.
	 */
	public static JSONArray toJsonArray (CallSettings settings) {
		JSONArray str = new JSONArray();

		// settings must not be null, because its getters are called directly.
		try {
			JSONObject wic = new JSONObject();
			wic.put("name", "wic");
			wic.put("active", settings.isWic());
			str.put(wic);

			JSONObject wicInContact = new JSONObject();
			wicInContact.put("name", "wic-in-contact");
			wicInContact.put("active", settings.isWicInContact());
			str.put(wicInContact);

			JSONObject completedCall = new JSONObject();
			completedCall.put("name", "completed-call");
			completedCall.put("active", settings.isCompletedCall());
			str.put(completedCall);

			JSONObject completedCallInContact = new JSONObject();
			completedCallInContact.put("name", "completed-call-in-contact");
			completedCallInContact.put("active", settings.isCompletedCallInContact());
			str.put(completedCallInContact);

			JSONObject missedCall = new JSONObject();
			missedCall.put("name", "missed-call");
			missedCall.put("active", settings.isMissedCall());
			str.put(missedCall);

			JSONObject missedCallInContact = new JSONObject();
			missedCallInContact.put("name", "missed-call-in-contact");
			missedCallInContact.put("active", settings.isMissedCallInContact());
			str.put(missedCallInContact);

			JSONObject redial = new JSONObject();
			redial.put("name", "redial");
			redial.put("active", settings.isRedial());
			str.put(redial);

			JSONObject redialInContact = new JSONObject();
			redialInContact.put("name", "redial-in-contact");
			redialInContact.put("active", settings.isRedialInContact());
			str.put(redialInContact);

		} catch (JSONException e) {
			// Any failed put discards the partial array and returns null, so callers must check
			// for null.
			return null;
		}
		return str;
	}

	/**
	 * Writes one line through DebugLog2 under the tag CallSettings, with each flag's label
	 * shortened; for example, isMCC stands for missed-call-in-contact.
	 */
	public void log() {
		StringBuilder builder = new StringBuilder();
		builder.append("isWic : ");
		builder.append(isWic());
		builder.append(", isWicC :");
		builder.append(isWicInContact());
		builder.append(", isRC : ");
		builder.append(isRedial());
		builder.append(", isRCC : ");
		builder.append(isRedialInContact());
		builder.append(", isMC : ");
		builder.append(isMissedCall());
		builder.append(", isMCC : ");
		builder.append(isMissedCallInContact());
		builder.append(", isCC : ");
		builder.append(isCompletedCall());
		builder.append(", isCCC : ");
		builder.append(isCompletedCallInContact());
		DebugLog2.log("CallSettings", builder.toString());
	}
}
