package app.callerid;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Phone numbers compared as numbers, after libphonenumber: "+44 20 7946 0123" and
 * "+442079460123" are the same number.
 */
public final class PhoneNumberFormatter2 {

    public static boolean compare(String first, String second) {
        return numbersMatch(first, second);
    }

    /**
     * The number with its formatting taken out: "+44 (20) 7946-0123" gives "+442079460123".
     */
    public static String format(String number) {
        return number == null ? null : number.replaceAll("[^+0-9]", "");
    }

    /**
     * A formatted number worth looking up: digits, after an optional "+".
     */
    public static boolean isValid(String number) {
        return number != null && number.matches("\\+?[0-9]+");
    }

    public static boolean numbersMatch(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return PhoneNumberUtil.getInstance().isNumberMatch(first, second) != PhoneNumberUtil.MatchType.NO_MATCH
                && PhoneNumberUtil.getInstance().isNumberMatch(first, second) != PhoneNumberUtil.MatchType.NOT_A_NUMBER;
    }
}
