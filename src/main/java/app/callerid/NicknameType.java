package app.callerid;

/**
 * The kind of a contact's nickname, by code.
 */
public enum NicknameType {
    UNKNOWN(0),
    DEFAULT(1);

    private final int code;

    NicknameType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
