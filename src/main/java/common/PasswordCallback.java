package common;

import android.app.Dialog;

/**
 * The change-password form was filled in.
 */
public interface PasswordCallback {
    void onSubmit(Dialog dialog, String oldPassword, String newPassword, String confirmPassword);

    default void onPasswordSubmit(Dialog dialog, String oldPassword, String newPassword, String confirmPassword) {
        onSubmit(dialog, oldPassword, newPassword, confirmPassword);
    }
}
