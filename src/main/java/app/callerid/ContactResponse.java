/*
 * Parses the "contactr" command object from a server reply into a result code, an end-of-data
 * flag, a contact id, a total count kept as text and a raw data array.
 */
package app.callerid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactResponse extends CommandJsonUtils {

	private boolean dataEnd;
	private int ret;
	private String totalCount;
	private String contactId;
	private JSONArray data;

	public boolean isDataEnd() {
		return dataEnd;
	}

	public void setDataEnd(boolean dataEnd) {
		this.dataEnd = dataEnd;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public JSONArray getData() {
		return data;
	}

	public int getRet() {
		return ret;
	}

	public static ContactResponse fromJson(String jsonString) {

		JSONObject contactJson = getCommandObject(jsonString, "contactr");
		ContactResponse response = new ContactResponse();

		// Each field is read in its own try, so a missing or mistyped key only prints a stack
		// trace and leaves that field at its default (0, false or null). The other fields are
		// still read.
		try {
			response.ret = contactJson.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			response.setDataEnd(contactJson.getBoolean("dataend"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			response.setContactId(contactJson.getString("contactid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			response.totalCount = contactJson.getString("totalcount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			response.data = contactJson.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
