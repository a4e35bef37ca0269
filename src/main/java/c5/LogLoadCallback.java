package c5;

/**
 * Told when a page of the history has been read.
 */
public interface LogLoadCallback {
    void onLoaded();
}
