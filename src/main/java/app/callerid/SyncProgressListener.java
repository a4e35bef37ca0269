package app.callerid;

import android.os.Bundle;
import android.os.Message;

/**
 * Fetch progress. The bar's maximum comes from the first page's total count through onMax.
 */
final class SyncProgressListener implements ContactSyncFragment.ProgressListener {
    final ContactSyncFragment fragment;

    SyncProgressListener(ContactSyncFragment cfragment){
        super();
        this.fragment = cfragment;
    }

    @Override
    public void onComplete() {
        // Completed without a stop, so status 777 opens the selection list. Failures set stopped,
        // so they reach only the 999 branch below.
        if (!this.fragment.stopped) {
            this.fragment.progressDialog.dismiss();
            Message message = new Message();
            Bundle extras = new Bundle();
            extras.putInt("status", 777);
            message.setData(extras);
            this.fragment.handler.sendMessage(message);
        }
        if (!this.fragment.failed) { 
            return; 
        }
        this.fragment.progressDialog.dismiss();
        Message message = new Message();
        Bundle extras = new Bundle();
        extras.putInt("status", 999);
        message.setData(extras);
        this.fragment.handler.sendMessage(message);
    }

    @Override
    public void onProgress(int progress) {
        this.fragment.progressBar.setProgress(progress);
    }

    @Override
    public void onMax(int max) {
        this.fragment.progressBar.setMax(max);
    }
}
