package app.callerid;

/**
 * The kind of a contact's messenger account, by code.
 */
public enum ImType {
    HOME(1),
    WORK(2),
    OTHER(3),
    CUSTOM(0);

    private final int code;

    ImType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
