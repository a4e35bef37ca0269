/*
 * Lists phone, email and URL kinds, each with a fixed integer code, and indexes them by code in a
 * static map.
 */
package app.callerid;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PhoneNumberType implements Serializable {

    /**
     * Codes are grouped by hundreds: 0 to 6 are unknown kinds, the 100s private, the 200s
     * business, the 300s special entries, the 400s further phone kinds, the 500s email and the
     * 600s URL kinds. Every code is distinct.
     */
    UNKNOWN(0),
    UNKNOWN_PHONE(1),
    UNKNOWN_MOBILE(2),
    UNKNOWN_FAX(3),
    UNKNOWN_EMAIL(4),
    UNKNOWN_URL(5),
    UNKNOWN_PAGER(6),
    PRIVATE_PHONE(100),
    PRIVATE_MOBILE(101),
    PRIVATE_FAX(102),
    PRIVATE_EMAIL(103),
    PRIVATE_URL(104),
    PRIVATE_PAGER(105),
    BUSINESS_PHONE(200),
    BUSINESS_MOBILE(201),
    BUSINESS_FAX(202),
    BUSINESS_EMAIL(203),
    BUSINESS_URL(204),
    BUSINESS_PAGER(205),
    CALLING_CODES(300),
    DA_CALLS(301),
    NCS_NAME(302),
    CUSTOM_PHONE(400),
    OTHER_PHONE(401),
    CALLBACK_PHONE(402),
    CAR_PHONE(403),
    MAIN_PHONE(404),
    COMPANY_MAIN_PHONE(405),
    ISDN(406),
    OTHER_FAX(407),
    RADIO(408),
    TELEX(409),
    TTY_TDD(410),
    ASSISTANT_PHONE(411),
    MMS(412),
    EMAIL_OTHER(500),
    EMAIL_CUSTOM(501),
    EMAIL_MOBILE(502),
    URL_CUSTOM(600),
    URL_HOMEPAGE(601),
    URL_BLOG(602),
    URL_PROFILE(603),
    URL_FTP(604),
    URL_OTHER(605);

    /**
     * Filled once during class initialisation. The enum constants are created before this static
     * block runs, so EnumSet.allOf sees all of them, and because the codes are unique each key
     * maps to exactly one constant.
     */
    private static final Map<Integer, PhoneNumberType> typesByCode =
            new HashMap<Integer, PhoneNumberType>();

    static {
        for (PhoneNumberType type : EnumSet.allOf(PhoneNumberType.class)) {
            typesByCode.put(type.getCode(), type);
        }
    }

    private int code;

    private PhoneNumberType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
