package common;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Dial codes by country (lower-case ISO code to E.164 country code), and back.
 */
public final class CountryCodes {

    public Map<String, Integer> getCountryCodeTable() {
        Map<String, Integer> table = new TreeMap<String, Integer>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            table.put(region.toLowerCase(Locale.ROOT), PhoneNumberUtil.getInstance().getCountryCodeForRegion(region));
        }
        return table;
    }

    /**
     * The other way round: dial code to the lower-case ISO code of its main country.
     */
    public Map<Integer, String> getMccCodeTable() {
        Map<Integer, String> table = new TreeMap<Integer, String>();
        for (int code : PhoneNumberUtil.getInstance().getSupportedCallingCodes()) {
            table.put(code, PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(code).toLowerCase(Locale.ROOT));
        }
        return table;
    }
}
