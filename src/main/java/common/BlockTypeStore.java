package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bridebex.caller.id.CIApplication;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.PhoneNumberFormatter2;

/**
 * The call blocker's lists and switches, kept across restarts.
 */
public class BlockTypeStore {

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

    public BlockTypeStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("blocker", Context.MODE_PRIVATE);
    }

    /**
     * Blocked numbers, each with the contact's name or the time it was blocked; changes are kept
     * once saveBlockedNumbers is called.
     */
    public Map<String, String> getBlockedNumbers() {
        return map("blockedNumbers");
    }

    public Map<String, String> getCallLogAndContactNumberMap() {
        return getBlockedNumbers();
    }

    public void saveBlockedNumbers(Map<String, String> numbers) {
        save("blockedNumbers", numbers);
    }

    public Map<String, String> getBlocked() {
        return getBlockedNumbers();
    }

    public void save(Map<String, String> numbers) {
        saveBlockedNumbers(numbers);
    }

    /**
     * Blocked prefixes (the keys).
     */
    public Map<String, String> getBlockedPrefixes() {
        return map("blockedPrefixes");
    }

    public void saveBlockedPrefixes(Map<String, String> prefixes) {
        save("blockedPrefixes", prefixes);
    }

    /**
     * The dial codes that blocked numbers and prefixes were entered under (the keys).
     */
    public Map<String, String> getCountryPrefixes() {
        return map("countryPrefixes");
    }

    public void saveCountryPrefixes(Map<String, String> prefixes) {
        save("countryPrefixes", prefixes);
    }

    public Map<String, String> getCommonSpammers() {
        return map("commonSpammers");
    }

    public boolean isBlockMode() {
        return prefs.getBoolean("blockMode", true);
    }

    public void setBlockMode(boolean blockOnly) {
        prefs.edit().putBoolean("blockMode", blockOnly).commit();
    }

    /**
     * A blocked call is hung up (true) or muted (false).
     */
    public boolean isHangUp() {
        return prefs.getBoolean("hangUp", true);
    }

    public void setHangUp(boolean hangUp) {
        prefs.edit().putBoolean("hangUp", hangUp).commit();
    }

    public boolean isHiddenNumbersBlocked() {
        return prefs.getBoolean("hiddenNumbers", false);
    }

    public void setHiddenNumbersBlocked(boolean blocked) {
        prefs.edit().putBoolean("hiddenNumbers", blocked).commit();
    }

    public boolean isInternationalBlocked() {
        return prefs.getBoolean("international", false);
    }

    public void setInternationalBlocked(boolean blocked) {
        prefs.edit().putBoolean("international", blocked).commit();
    }

    /**
     * Whether the call blocker stops a ringing number: one on the blocked list, a hidden one
     * (none, empty or -1) while hidden numbers are blocked, one whose digits (as they came in, or
     * in the SIM country's national form) start with a blocked prefix, or one from another
     * country while international numbers are blocked.
     */
    public boolean isBlocked(String number) {
        if (CIApplication.isInvalidValue(number)) {
            return isHiddenNumbersBlocked();
        }
        for (String blocked : getBlockedNumbers().keySet()) {
            if (PhoneNumberFormatter2.compare(number, blocked)) {
                return true;
            }
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String region = CountryUtil.getCurrentCountry(context).countryCode;
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, region);
            String national = util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replaceAll("[^0-9]", "");
            String digits = number.replaceAll("[^0-9]", "");
            for (String prefix : getBlockedPrefixes().keySet()) {
                if (national.startsWith(prefix) || digits.startsWith(prefix)) {
                    return true;
                }
            }
            return isInternationalBlocked() && parsed.getCountryCode() != util.getCountryCodeForRegion(region);
        } catch (NumberParseException e) {
            return false;
        }
    }

    public void setCommonSpammersBlocked(boolean blocked) {
        prefs.edit().putBoolean("commonSpammers", blocked).commit();
    }

    private Map<String, String> map(String key) {
        if (!maps.containsKey(key)) {
            maps.put(key, readMap(key));
        }
        return maps.get(key);
    }

    private void save(String key, Map<String, String> map) {
        maps.put(key, map);
        writeMap(key, map);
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
