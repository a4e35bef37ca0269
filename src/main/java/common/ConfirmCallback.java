package common;

/**
 * The user agreed.
 */
public interface ConfirmCallback {
    void onConfirm();
}
