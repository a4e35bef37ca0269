/*
 * Holds a server reply as a result string plus a flat list of key/value strings. It converts to
 * and from a JSONObject whose ret field holds the result and whose data field packs the pairs as
 * key=value segments joined by semicolons.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final public class ResponseData implements Serializable {


    private static final long serialVersionUID = 6509741605066968790L;
    private String result = null;
    /**
     * Keys and values alternate: each even index holds a key and the next odd index holds its
     * value, which toJson relies on.
     */
    private List<String> entries = new ArrayList<String>();

    public List<String> getEntries() {
        return entries;
    }

    /**
     * Converts a JSONObject to a ResponseData
     *
     * @param jsonResult - The JSONObject
     * @return a ResponseData
     */
    public static ResponseData fromJson(JSONObject jsonResult) {
        ResponseData result = new ResponseData();

        try {
            // If ret is missing, result stays null; if data is missing, entries stays empty.
            result.result = jsonResult.getString("ret");
        } catch (JSONException e) {
        }
        try {
            String dataRes = jsonResult.getString("data");
            String[] pairs = dataRes.split(";");
            for (String pair : pairs) {
                // For example, data "a=1;b;c=2=3" yields entries a,1,c,2: the segment b has no
                // value and is skipped, and anything after a second equals sign is dropped.
                String[] dataEntry = pair.split("=");
                if (dataEntry.length < 2) {
                    continue;
                }
                result.entries.add(dataEntry[0]);
                result.entries.add(dataEntry[1]);
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Converts a ResponseData to a JSONObject
     *
     * @param rd - The ResponseData
     * @return a JSONObject
     */
    public static JSONObject toJson(ResponseData rd) {
        if (rd == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        try {
            json.put("ret", rd.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = "";
        final List<String> entries = rd.getEntries();
        // Rebuilds the packed form, so entries a,1,c,2 give "a=1;c=2" and an empty list gives an
        // empty string. A key or value containing ; or = does not come back unchanged through
        // fromJson.
        for (int n = 0; n <= entries.size() - 1; n = n + 2) {
            if (n != 0) {
                data += ";";
            }
            data += entries.get(n) + "=" + entries.get(n + 1);
        }
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
