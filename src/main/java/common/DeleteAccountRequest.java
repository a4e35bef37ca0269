package common;

import app.callerid.UserDeleteRequest;

/**
 * The account to delete.
 */
public class DeleteAccountRequest extends UserDeleteRequest {

    public DeleteAccountRequest(String userId) {
        super(userId);
    }
}
