package app.callerid;

/**
 * The host of the login and sign-up forms: told when the user is in, by either.
 */
public interface LoginListener {
    void onLoginFinished();

    default void onLoginSuccess() {
        onLoginFinished();
    }

    default void onSignUpComplete() {
        onLoginFinished();
    }
}
