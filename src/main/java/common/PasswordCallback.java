package common;

import android.app.Dialog;

/**
 * The change-password form was filled in.
 */
public interface PasswordCallback {
    void onPasswordSubmit(Dialog dialog, String oldPassword, String newPassword, String confirmPassword);
}
