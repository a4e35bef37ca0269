package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The call blocker's lists, kept across restarts: blocked numbers, each with the name of the
 * contact or the time it was blocked.
 */
public class BlockTypeStore {

    private final SharedPreferences prefs;
    private Map<String, String> blockedNumbers;

    public BlockTypeStore(Context context) {
        prefs = context.getSharedPreferences("blocker", Context.MODE_PRIVATE);
    }

    /**
     * The blocked numbers; changes are kept once saveBlockedNumbers is called.
     */
    public Map<String, String> getCallLogAndContactNumberMap() {
        if (blockedNumbers == null) {
            blockedNumbers = readMap("blockedNumbers");
        }
        return blockedNumbers;
    }

    public void saveBlockedNumbers(Map<String, String> numbers) {
        blockedNumbers = numbers;
        writeMap("blockedNumbers", numbers);
    }

    private Map<String, String> readMap(String key) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            JSONObject json = new JSONObject(prefs.getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String number = keys.next();
                map.put(number, json.isNull(number) ? null : json.getString(number));
            }
        } catch (JSONException e) {
            Logger2.warn("BlockTypeStore", "Unreadable " + key + ": " + e.getMessage());
        }
        return map;
    }

    private void writeMap(String key, Map<String, String> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
            }
        }
        prefs.edit().putString(key, json.toString()).commit();
    }
}
