package core;

import app.callerid.PasswordResetRequest;

/**
 * Forgot password for this e-mail address.
 */
public class ValidateEmailRequest extends PasswordResetRequest {

    public ValidateEmailRequest(String email) {
        super(email);
    }
}
