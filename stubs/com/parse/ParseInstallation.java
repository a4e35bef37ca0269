// Stand-in for Parse's installation object: its keys live in the app's private preferences and
// saveInBackground() writes them there instead of to a Parse server.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class ParseInstallation {

    private static ParseInstallation current;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
            current.values.putAll(preferences().getAll());
        }
        return current;
    }

    private static SharedPreferences preferences() {
        return Parse.applicationContext.getSharedPreferences("parse_installation", Context.MODE_PRIVATE);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void saveInBackground() {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
