package common;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bridebex.caller.id.search.Country;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Countries with their dial codes, and phone numbers split by country, after libphonenumber.
 */
public final class CountryUtil {

    /**
     * Dial codes by lower-case ISO code.
     */
    public static final Map<String, Integer> countryCodes = new CountryCodes().getCountryCodeTable();

    /**
     * Every country libphonenumber knows, by name.
     */
    public static List<Country> loadCountries() {
        List<Country> countries = new ArrayList<Country>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countries.add(country(region));
        }
        Collections.sort(countries);
        return countries;
    }

    private static Country country(String region) {
        Country country = new Country();
        country.countryCode = region;
        country.countryName = new Locale("", region).getDisplayCountry();
        country.dialCode = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region));
        return country;
    }

    /**
     * The country of the SIM, else of the device's locale.
     */
    public static Country getCurrentCountry(Context context) {
        return country(currentRegion(context));
    }

    private static String currentRegion(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? null : telephony.getSimCountryIso();
        if (region == null || region.isEmpty()) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.US);
    }

    /**
     * "national number;country code", e.g. "+44 20 7946 0958" gives "2079460958;44". A number
     * without its own country code is read in the current country. Null when it is no phone
     * number.
     */
    public static String formatNumber(Context context, String number) {
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, currentRegion(context));
            return PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsed) + ";" + parsed.getCountryCode();
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * The current country's dial code, e.g. "45".
     */
    public static String getMccCode(Context context) {
        return getCurrentCountry(context).dialCode;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPx(dp, context);
    }

    public static String formatTimestamp(long time) {
        return formatDate(time);
    }

    public static int toPixels(Context context, int dp) {
        return DisplayUtils.dpToPx(dp, context);
    }

    /**
     * A call's or message's time as a short date and time.
     */
    public static String formatDate(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
    }

    /**
     * The dial codes the user's number can have: the SIM country's, or every one when there is no
     * SIM.
     */
    public static ArrayList<String> getCountryCodes(Activity activity) {
        ArrayList<String> codes = new ArrayList<String>();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? null : telephony.getSimCountryIso();
        if (sim != null && !sim.isEmpty()) {
            codes.add(String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(sim.toUpperCase(Locale.US))));
        } else {
            for (int code : PhoneNumberUtil.getInstance().getSupportedCallingCodes()) {
                codes.add(String.valueOf(code));
            }
            Collections.sort(codes);
        }
        return codes;
    }

    /**
     * Whether the text can be a phone number, with its country code or in the device's country.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && PhoneNumberUtil.getInstance().isPossibleNumber(phone, Locale.getDefault().getCountry());
    }

    /**
     * The number written as it is dialled in the current country; text that is no number stays
     * as it is.
     */
    public static String formatPhoneNumber(Context context, String number) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse(number, currentRegion(context)), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            return number;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
