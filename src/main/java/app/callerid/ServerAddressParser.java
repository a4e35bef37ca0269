/*
 * Holds a server reply's result code, a said value and a list of address strings, and converts
 * them to and from a JSONObject with the keys "ret", "said" and "addresses".
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAddressParser implements Serializable {

	private String ret = null;
	private String said = null;
	private List<String> addresses = new ArrayList<>();

	public ServerAddressParser() { }

	/**
	 * Keeps the given list itself, and getAddresses returns that same live list, so changes made
	 * through either reference show up in this object.
	 */
	public ServerAddressParser(final String ret, final String said, final ArrayList<String> addresses) {
		this.ret = ret;
		this.addresses = addresses;
		this.said = said;
	}

	public String getSaid() {
		return said;
	}

	public List<String> getAddresses() {
		return addresses;
	}

	public static ServerAddressParser fromJson(final JSONObject jsonString) {
		final ServerAddressParser addressResponse = new ServerAddressParser();
		try {
			addressResponse.ret = jsonString.getString("ret");
		} catch (JSONException ignored) { }

		try {
			addressResponse.said = jsonString.getString("said");
		} catch (JSONException ignored) { }

		try {
			final JSONArray jsonArray = jsonString.getJSONArray("addresses");
			// isNull is also true past the end of the array, so the loop stops there or at the
			// first null entry; for example, ["a", null, "b"] yields only "a".
			for (int i = 0; !jsonArray.isNull(i); i++) {
				addressResponse.addresses.add(jsonArray.getString(i));
			}
		} catch (JSONException ignored) { }

		return addressResponse;
	}

	public static JSONObject toJson(final ServerAddressParser addressResponse) {

		if (addressResponse == null)
			return null;

		final JSONObject jsonObj = new JSONObject();

		try {
			// org.json removes a key whose value is null, so a null ret or said is left out of the
			// output.
			jsonObj.put("ret", addressResponse.ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObj.put("said", addressResponse.getSaid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JSONArray jsonArray = new JSONArray();

		for (String address : addressResponse.getAddresses()) {
			jsonArray.put(address);
		}

		try {
			jsonObj.put("addresses", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

}
