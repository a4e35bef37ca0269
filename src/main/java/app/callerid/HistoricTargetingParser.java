/*
 * Converts a JSON object with "ret", "version" and a "data" string of semicolon-separated
 * key=value parts into a flat entries list, and back again. fromJson splits "data" into
 * alternating key and value entries, and toJson joins them again, so "a=1;b=2" round-trips through
 * entries [a, 1, b, 2].
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoricTargetingParser implements Serializable {

    /**
     * Null until fromJson finds the matching key; each key is read in its own try, so a missing
     * one leaves only its field null.
     */
    private String result = null;
    private String version = null;
    /**
     * Flat list of pairs: even indexes are keys, odd indexes are the following values.
     */
    private List<String> entries = new ArrayList<String>();

    private static final long serialVersionUID = 8740479946760875643L;

    public String getResult() {
        return result;
    }

    public List<String> getEntries() {
        return entries;
    }

    public static HistoricTargetingParser fromJson(JSONObject response) {
        HistoricTargetingParser res = new HistoricTargetingParser();
        try {
            res.result = response.getString("ret");
        } catch (JSONException e) {
        }
        try {
            res.version = response.getString("version");
        } catch (JSONException e) {
        }
        try {
            String[] arrays = response.getString("data").split(";");
            for (String array : arrays) {
                // Only the first two pieces are kept, so "k=v=w" adds k and v and drops w.
                String[] tuple = array.split("=");
                // skip parts that are not key=value pairs, e.g. an empty data string
                if (tuple.length < 2) {
                    continue;
                }
                res.entries.add(tuple[0]);
                res.entries.add(tuple[1]);
            }
        } catch (JSONException e) {
        }

        return res;
    }

    public static JSONObject toJson(HistoricTargetingParser hParser) {
        if (hParser == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("ret", hParser.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("version", hParser.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty entries list yields an empty "data" string, which fromJson reads back as no
        // entries.
        String stringData = "";
        List<String> entries = hParser.getEntries();
        // Steps two at a time, reading a key at i and its value at i+1 in the order fromJson added
        // them.
        for (int i = 0; i <= entries.size() - 1; i += 2) {
            if (i != 0) {
                stringData += ";";
            }
            stringData += entries.get(i) + "=" + entries.get(i+1);
        }
        try {
            json.put("data", stringData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    

}
