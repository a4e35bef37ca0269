package app.callerid;

/**
 * Holds one long timestamp that callers read and write directly.
 */
public final class TimestampHolder {
    public long timestamp;
}
