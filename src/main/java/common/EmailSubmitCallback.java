package common;

/**
 * A valid e-mail address was entered.
 */
public interface EmailSubmitCallback {
    void onSubmit(String email);

    default void onEmailSubmit(String email) {
        onSubmit(email);
    }
}
