package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.bridebex.data.Item;
import com.bridebex.data.Search;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the search history: the result of a search with the name and number it shows, and
 * when it was made. Entries order by time, oldest first.
 */
public class ContactEntry implements Comparable<ContactEntry>, Serializable {

    private static final int[] COLORS = {0xFF3F51B5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00897B};

    private Search search;
    private String name;
    private String number;
    private long time;

    private ContactEntry() {
    }

    public ContactEntry(Search search, Activity activity) {
        this.search = search;
        this.time = System.currentTimeMillis();
        Item item = Search.primaryItem(search);
        if (item != null) {
            name = item.getName();
            number = item.hasPhones() ? item.getPhones().get(0).getNumber() : null;
        }
    }

    /**
     * The colour of the initial's circle for a row.
     */
    public static int getColor(Context context, int position) {
        return COLORS[Math.abs(position) % COLORS.length];
    }

    public Search getSearch() {
        return search;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    /**
     * What the history filter matches the typed text against: the number.
     */
    public String getSortKey() {
        return number == null ? "" : number;
    }

    /**
     * The first letter of the entry's name, or "#" when it has none.
     */
    public String getInitial(ContactEntry entry) {
        String name = entry.getName();
        return name == null || name.trim().isEmpty() ? "#" : name.trim().substring(0, 1).toUpperCase();
    }

    @Override
    public int compareTo(ContactEntry another) {
        return Long.compare(time, another.time);
    }

    @Override
    public String toString() {
        return name + " " + number;
    }

    public static ContactEntry fromJson(JSONObject json) throws JSONException {
        ContactEntry entry = new ContactEntry();
        entry.search = Search.fromJson(json.getJSONObject("search"));
        entry.name = json.optString("name", null);
        entry.number = json.optString("number", null);
        entry.time = json.getLong("time");
        return entry;
    }

    public static JSONObject toJson(ContactEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("search", Search.toJson(entry.search));
            json.put("name", entry.name);
            json.put("number", entry.number);
            json.put("time", entry.time);
        } catch (JSONException e) {
        }
        return json;
    }
}
