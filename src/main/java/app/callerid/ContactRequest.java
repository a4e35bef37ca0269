package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the next page of the user's contacts backup, after the given contact id ("contactr").
 */
public final class ContactRequest extends BaseRequest {
    private final String token;
    private final String contactId;

    public ContactRequest(String token, String contactId) {
        this.token = token;
        this.contactId = contactId;
    }

    public static JSONObject toJson(ContactRequest request) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("usid", request.token);
            payload.put("contactid", request.contactId);
        } catch (JSONException e) {
        }
        return wrapRequest(payload, "contactr");
    }
}
