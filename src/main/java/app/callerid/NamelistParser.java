/*
 * Holds the TargetedItem list read from, and written back to, a JSON object's "namelist" array.
 * fromJson hands each array element to TargetedItem.fromJson, and toJson hands each item to
 * TargetedItem.toJson, then stores the array under the same key so the output can be parsed again.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NamelistParser implements Serializable {

    private ArrayList<TargetedItem> items = new ArrayList<TargetedItem>();

    private static final long serialVersionUID = 2374141780621076330L;

    public ArrayList<TargetedItem> getItems() {
        return items;
    }

    public static NamelistParser fromJson(JSONObject response) {
        NamelistParser res = new NamelistParser();
        // A missing "namelist" leaves the list empty. A non-object element stops the loop but
        // keeps the items already added.
        try {
            JSONArray namelist = response.getJSONArray("namelist");
            for (int i = 0; i < namelist.length(); i++) {
                TargetedItem mItem = TargetedItem.fromJson(namelist.getJSONObject(i));
                res.items.add(mItem);
            }
        } catch (JSONException e) {
        }

        return res;
    }

    /**
     * A null parser gives null rather than an empty object.
     */
    public static JSONObject toJson(NamelistParser nParser) {
        if (nParser == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        ArrayList<TargetedItem> items = nParser.getItems();
        for (TargetedItem next : items) {
            array.put(TargetedItem.toJson(next));
        }
        try {
            json.put("namelist", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    
}
