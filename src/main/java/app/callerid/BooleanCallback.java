package app.callerid;

/**
 * Callback that receives a single boolean result.
 */
public interface BooleanCallback {
    void onResult(boolean status);
}
