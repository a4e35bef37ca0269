/*
 * Exposes a settable finished flag and a setter for an error.
 */
package app.callerid;

public interface Finishable {

    boolean isFinished();

    void setFinished(boolean finished);

    void setError(Throwable exception);
}
