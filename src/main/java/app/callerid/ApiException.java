/*
 * Checked exception for API failures, built from a message or from a wrapped exception.
 */
package app.callerid;

public final class ApiException extends Exception {
    ApiException() {
    }

    public ApiException(String s) {
        super(s);
    }

    public ApiException(Exception e) {
        super(e);
    }
}
