package app.callerid;

/**
 * The kind of a contact's date, by code.
 */
public enum DateType {
    UNKNOWN(0),
    BIRTHDAY(1),
    ANNIVERSARY(2),
    OTHER(3),
    CUSTOM(4);

    private final int code;

    DateType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
