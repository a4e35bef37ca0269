package common;

import android.app.Activity;

import app.callerid.PhoneVerifyDialog;

/**
 * The SMS verification dialog telling a VerifyListener, which closes it.
 */
public class VerifyDialog extends PhoneVerifyDialog {

    private VerifyListener verifyListener;

    public VerifyDialog(Activity activity, String phone) {
        super(activity, phone, null);
    }

    public void setListener(VerifyListener listener) {
        verifyListener = listener;
    }

    @Override
    protected void verified(boolean verified) {
        verifyListener.onVerified(verified);
    }

    @Override
    protected void cancelled() {
        verifyListener.onVerifyCancelled();
    }
}
