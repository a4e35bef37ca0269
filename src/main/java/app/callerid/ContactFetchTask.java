package app.callerid;

import android.content.Context;

/**
 * Fetches one page of the user's contacts backup; the page reaches onSuccess as a ContactResponse.
 */
public final class ContactFetchTask extends AsyncTaskBase {

    public ContactFetchTask(Context context, ApiCallback callback) {
        super(context, true, callback);
    }

    @Override
    public void handleResponse() {
        ContactResponse page = ContactResponse.fromJson(response);
        if (page.getRet() == 0) {
            callback.onSuccess(page);
        } else {
            callback.onError(ErrorMapper.fromCode(page.getRet()));
        }
    }
}
