package app.callerid;

import android.view.View;

/**
 * Cancel button of the upload dialog. The loop ends after its pending pack returns.
 */
final class CancelFetchListener implements View.OnClickListener {
    final ContactSyncFragment fragment;

    CancelFetchListener(ContactSyncFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.stopped = true;
        this.fragment.progressDialog.dismiss();
    }
}
