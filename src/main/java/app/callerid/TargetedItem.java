/*
 * Holds one name-list entry with name, version, type, a targeting key and value, and a list of
 * data strings. It is built by fromJson from a JSON object and written back by toJson under the
 * same six keys, so one output can be parsed again. NamelistParser calls both for each element of
 * its array.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TargetedItem implements Serializable {

    private String name = null;
    private String version = null;
    private String type = null;
    
    private String targetingKey = null;
    private String targetingValue = null;

    /**
     * Starts empty and is never reassigned, so getData never returns null.
     */
    private List<String> data = new ArrayList<String>();

    public String getTargetingKey() {
        return targetingKey;
    }

    public String getTargetingValue() {
        return targetingValue;
    }

    public List<String> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads each key in its own try, so a missing or unreadable key leaves only that field at its
     * default and the rest are still filled.
     */
    protected static TargetedItem fromJson(JSONObject response) {
        TargetedItem res = new TargetedItem();
        try {
            res.name = response.getString("name");
        } catch (JSONException e) {
        }
        try {
            res.targetingKey = response.getString("targeting_key");
        } catch (JSONException e) {
        }
        try {
            res.targetingValue = response.getString("targeting_value");
        } catch (JSONException e) {
        }
        try {
            JSONArray jsonData = response.getJSONArray("data");
            int i = 0;
            // isNull is true past the end as well as for a null element, so the loop stops at
            // whichever comes first. For ["a", null, "b"], data ends up as just [a].
            while (!jsonData.isNull(i)) {
                String value = jsonData.getString(i);
                res.data.add(value);
                i++;
            }
        } catch (JSONException e) {
        }
        try {
            res.version = response.getString("version");
        } catch (JSONException e) {
        }
        try {
            res.type = response.getString("type");
        } catch (JSONException e) {
        }

        return res;
    }

    public static JSONObject toJson(TargetedItem tItem) {
        if (tItem == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("name", tItem.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("targeting_key", tItem.getTargetingKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("targeting_value", tItem.getTargetingValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies the data strings into a new JSON array in list order, matching how fromJson reads
        // them back.
        JSONArray stringData = new JSONArray();
        List<String> data = tItem.getData();
        for (String next : data) {
            stringData.put(next);
        }
        try {
            json.put("data", stringData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("version", tItem.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("type", tItem.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    

}
