package app.callerid;

import android.view.View;

/**
 * Cancel button of the fetch dialog. The loop ends after its pending request returns.
 */
final class CancelSyncListener implements View.OnClickListener {
    final ContactSyncFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.stopped = true;
        this.fragment.progressDialog.dismiss();
    }

    CancelSyncListener(ContactSyncFragment Fragment){
        super();
        this.fragment = Fragment;
    }
}
