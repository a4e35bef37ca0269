/*
 * Holds the search history as a list of ContactEntry, plus the chosen country code and the time of
 * the last clear. Each mutation writes the whole state as JSON under "searchCache" in the default
 * SharedPreferences. The country code and the clear time are static, so they are shared by every
 * instance; fromJson overwrites them, and toJson writes them no matter which instance is passed.
 * addSearch and removeSearch re-sort the list in reverse natural order of ContactEntry before
 * saving.
 */
package com.bridebex.caller.id.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import common.ContactEntry;
import app.callerid.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCache implements Serializable {

    private ArrayList<ContactEntry> cachedSearches = new ArrayList<>();
    /**
     * Static, so setCountry on any instance changes what every instance returns from getCountry.
     */
    private static String countryCode;
    private Context context;
    /**
     * Stays 0 until clearLog sets it to the current time in milliseconds.
     */
    private static long clearLogTime=0;

    public SearchCache(Context context) {
        this.context = context;
    }

    /**
     * With fewer than 99 entries, it inserts at the front; at exactly 99, it appends to reach 100;
     * at 100 or more, it overwrites index 99. The list therefore tops out at 100 entries, and the
     * final sort decides each entry's position.
     */
    public void addSearch(ContactEntry search) {
        if (cachedSearches.size() < 99) {
            cachedSearches.add(0, search);
        } else {
            Logger.d("SearchCache", "replacing last element in search cache. cacheList.size() = "+cachedSearches.size());
            if (cachedSearches.size() == 99) {
                cachedSearches.add(search);
            } else {
                cachedSearches.set(99, search);
            }
        }
        Collections.sort(cachedSearches,Collections.reverseOrder());
        save();
    }



    /**
     * An index that is negative or out of range, such as -1 from indexOf, is ignored without
     * saving.
     */
    public void removeSearch(int favIndex) {
        Logger.d("SearchCache", "removing previous search from cache. index = "+favIndex);
        if(favIndex >= 0 && cachedSearches.size()>favIndex){
            cachedSearches.remove(favIndex);
            Collections.sort(cachedSearches,Collections.reverseOrder());
            save();
        }
    }

    private void save() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONObject jsonObject = toJson(this);
        editor.putString("searchCache", jsonObject.toString());
        // apply writes to disk asynchronously and does not report failure.
        editor.apply();
    }

    public ArrayList<ContactEntry> getCachedSearches() {
        return cachedSearches;
    }

    public String getCountry() {
        return countryCode;
    }

    public static long getClearLogTime() {
        return clearLogTime;
    }

    /**
     * Each key is read independently, so a missing "country" or "clearLogTS" only logs and leaves
     * the static value unchanged. An entry that fails to parse stops the loop but keeps the
     * entries read before it.
     */
    public static SearchCache fromJson(JSONObject cacheJSON, Context context) {
        SearchCache cache = new SearchCache(context);
        try {
            countryCode = cacheJSON.getString("country");
        } catch (JSONException e) {
            Logger.d("SearchCache", "JSONException at EA, e = " + e.getMessage());
        }
        try {
            clearLogTime = cacheJSON.getLong("clearLogTS");
        } catch (JSONException e) {
            Logger.d("SearchCache", "JSONException at EB, e = " + e.getMessage());
        }
        try {
            // The key "cachedSearchs" must match the spelling used in toJson.
            JSONArray searchArray = cacheJSON.getJSONArray("cachedSearchs");
            for (int i = 0; i < searchArray.length(); i++) {
                cache.cachedSearches.add(ContactEntry.fromJson(searchArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.d("SearchCache", "JSONException at EC, e = " + e.getMessage());
        }
        return cache;
    }
    /**
     * Returns null for a null cache; otherwise it writes the static country and clear time plus
     * this cache's entries in their current order.
     */
    public static JSONObject toJson(SearchCache cache){
        if(cache == null)
            return null;
        JSONObject search = new JSONObject();
        JSONArray searchArray = new JSONArray();
            try {
                search.put("country", countryCode);
            } catch (JSONException e) {
                Logger.d("SearchCache","JSONException at TS, e = "+e.getMessage());
            }
            try {
                search.put("clearLogTS", clearLogTime);
            } catch (JSONException e) {
                Logger.d("SearchCache","JSONException at TS, e = "+e.getMessage());
            }

            Iterator it = cache.getCachedSearches().iterator();
            while (it.hasNext()) {
                    ContactEntry entry = (ContactEntry) it.next();
                    searchArray.put(ContactEntry.toJson(entry));
            }

        try {
            search.put("cachedSearchs",searchArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return search;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
            for (ContactEntry contactEntry : cachedSearches) {
                builder.append(contactEntry.toString());
            }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Only the country code is stored, and the whole cache is saved right away.
     */
    public void setCountry(Country c) {
        countryCode = c.countryCode;
        save();
    }

    public void clearLog() {
        clearLogTime = System.currentTimeMillis();
        save();
    }
}
