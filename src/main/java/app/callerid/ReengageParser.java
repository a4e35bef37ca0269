/*
 * Parses a banner response JSON object into a response id and a list of ReEngagement banners.
 * fromJson reads "ret" and "reid" first. It reads the "banner" array only when the result code is
 * 0 and the id is non-empty, and builds each banner with that id. Equality and hashing look only
 * at the banner list, not the id.
 */
package app.callerid;

import com.bridebex.data.ReEngagement;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReengageParser implements Serializable {

    public ArrayList getBanners() {
        return banners;
    }

    public String getResponseId() {
        return responseId;
    }

    private static final long serialVersionUID = 1620672609955364060L;

    private ArrayList<ReEngagement> banners = new ArrayList<>();

    /**
     * "0" applies only to an instance built directly. fromJson always overwrites it, with the
     * empty string if "reid" is missing.
     */
    private String responseId = "0";

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if(object == null || getClass() != object.getClass())
        {
            return false;
        }

        ReengageParser bannerResponse = (ReengageParser) object;


        return banners.equals(bannerResponse.banners);
    }

    @Override
    public int hashCode() {

        return banners.hashCode();
    }

    public static ReengageParser fromJson(JSONObject jsonObject) {
        int result = -1;
        String responseId = "";

        try {
            result = jsonObject.getInt("ret");
        } catch (JSONException ex) {
        }

        try {
            responseId = jsonObject.getString("reid");
        } catch (JSONException ex) {
        }


        ReengageParser bannerResponse = new ReengageParser();
        bannerResponse.responseId = responseId;

        // A failed read leaves ret at -1 or reid empty, and either one skips the banner list,
        // giving an empty one.
        if (result == 0 && !responseId.isEmpty()) {
            JSONArray array = null;
            try {

                array = jsonObject.getJSONArray("banner");

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A malformed entry throws JSONException, which ends the loop but keeps
                        // the banners added before it.
                        ReEngagement reEngagement = ReEngagement.fromJson(array.getJSONObject(i), responseId);
                        bannerResponse.banners.add(reEngagement);
                    }
                }
            } catch (JSONException e) {
            }
        }

        return bannerResponse;
    }

}
