package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lookup of one number ("search"), as a number the user searched or a caller's number.
 */
public final class ContactLookupRequest extends BaseRequest {
    private final String phone;
    private final boolean alternative;

    public ContactLookupRequest(String phone) {
        this(phone, 1);
    }

    /**
     * Mode 1 also asks for alternative results.
     */
    public ContactLookupRequest(String phone, int mode) {
        this.phone = phone;
        this.alternative = mode == 1;
    }

    public static JSONObject toJson(ContactLookupRequest request) {
        try {
            return wrapRequest(CommandJson.buildPhoneJson(request.phone, request.alternative), "search");
        } catch (JSONException e) {
            return wrapRequest(new JSONObject(), "search");
        }
    }
}
