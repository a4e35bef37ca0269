package common;

/**
 * Told when a search has finished and its result is in the history.
 */
public interface SearchCallback {

    void onComplete();

    default void onDone() {
        onComplete();
    }
}
