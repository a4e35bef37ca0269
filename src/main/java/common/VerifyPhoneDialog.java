package common;

import android.app.Activity;

/**
 * The SMS verification dialog of the profile screen.
 */
public class VerifyPhoneDialog extends VerifyDialog {

    public VerifyPhoneDialog(Activity activity, String phone) {
        super(activity, phone);
    }

    public void setCallback(VerifyCallback callback) {
        setListener(callback);
    }
}
