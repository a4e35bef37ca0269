package common;

/**
 * The progress dialog was cancelled.
 */
public interface ProgressCallback {
    void onCancel();
}
