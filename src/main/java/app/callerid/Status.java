/*
 * Two-state result, okay or error, with no data attached.
 */
package app.callerid;

public enum Status {
    STATUS_OKAY,
    STATUS_ERROR
}
