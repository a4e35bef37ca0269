package common;

/**
 * A valid e-mail address was entered.
 */
public interface EmailSubmitCallback {
    void onEmailSubmit(String email);
}
