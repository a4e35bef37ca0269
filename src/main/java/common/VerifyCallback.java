package common;

/**
 * The outcome of a VerifyPhoneDialog; onFailed is the cancelled dialog.
 */
public interface VerifyCallback extends VerifyListener {
    void onFailed();

    default void onVerifyCancelled() {
        onFailed();
    }
}
