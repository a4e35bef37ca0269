package common;

/**
 * Told when the user confirms a dismissal.
 */
public interface DismissCallback {
    void onDismiss();
}
