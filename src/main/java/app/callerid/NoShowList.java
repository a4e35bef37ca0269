/*
 * Serializable holder for a list of strings, with conversion to and from a JSON object that
 * carries them under the "noshowlist" key.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoShowList implements Serializable {

    private ArrayList<String> noShowList = new ArrayList();

    public NoShowList() {
    }

    /**
     * Returns the live list, so changes made by callers change this object.
     */
    public ArrayList<String> getNoShowList() {
        return noShowList;
    }

    public static NoShowList fromJson(JSONObject json) {
        JSONArray jsonList;

        NoShowList nsl = new NoShowList();

        // Any JSONException, such as a missing "noshowlist" key, is swallowed and the strings read
        // so far are returned, which may be none.
        try {
            jsonList = json.getJSONArray("noshowlist");

            for (int i = 0; i < jsonList.length(); i++) {
                nsl.noShowList.add(jsonList.getString(i));
            }
        } catch (JSONException e) {
        }
        return nsl;
    }

    public static JSONObject toJson(NoShowList stn) {
        // A null list converts to null rather than to an empty object.
        if (stn == null) return null;
        JSONObject json = new JSONObject();

        try {
            JSONArray ja = new JSONArray(stn.getNoShowList());
            json.put("noshowlist", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
