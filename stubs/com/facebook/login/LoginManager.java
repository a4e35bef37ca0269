// Stand-in for the Facebook login SDK. The app offers no Facebook login, so no Facebook session
// is ever open; logging out ends whatever one there is, which is none.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private boolean loggedIn;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        loggedIn = false;
    }
}
