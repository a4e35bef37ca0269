package app.callerid;

/**
 * The kind of a contact's postal address, by code.
 */
public enum AddressType {
    UNKNOWN(0),
    PRIVATE(100),
    BUSINESS(200),
    OTHER(300),
    CUSTOM(400);

    private final int code;

    AddressType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
