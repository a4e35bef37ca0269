package app.callerid;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Phone numbers compared as numbers, after libphonenumber: "+44 20 7946 0123" and
 * "+442079460123" are the same number.
 */
public final class PhoneNumberFormatter2 {

    public static boolean numbersMatch(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return PhoneNumberUtil.getInstance().isNumberMatch(first, second) != PhoneNumberUtil.MatchType.NO_MATCH
                && PhoneNumberUtil.getInstance().isNumberMatch(first, second) != PhoneNumberUtil.MatchType.NOT_A_NUMBER;
    }
}
