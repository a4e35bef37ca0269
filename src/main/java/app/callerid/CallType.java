package app.callerid;

/**
 * The kind of a contact detail; UNKNOWN until one is set.
 */
public enum CallType {
    UNKNOWN
}
