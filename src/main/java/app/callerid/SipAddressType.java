package app.callerid;

/**
 * The kind of a contact's SIP address, by code.
 */
public enum SipAddressType {
    HOME(1),
    WORK(2),
    OTHER(3),
    CUSTOM(0);

    private final int code;

    SipAddressType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
