package common;

/**
 * The outcome of a VerifyDialog; the dialog stays open for the listener to close.
 */
public interface VerifyListener {
    void onVerified(Boolean success);

    void onVerifyCancelled();
}
