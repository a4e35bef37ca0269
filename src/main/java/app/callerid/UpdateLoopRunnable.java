package app.callerid;

import com.bridebex.caller.id.CIApplication;

import org.json.JSONArray;

/**
 * Upload loop on a worker thread. It sends one pack per request and waits on lock until the
 * callback signals.
 */
final class UpdateLoopRunnable implements Runnable {
    final ContactSyncFragment fragment;
    final ContactSyncFragment.ProgressListener listener;

    @Override
    public void run() {
        // progressCount runs from 0 to packCount, so there are packCount + 1 rounds. stopped is
        // checked only here, before each pack.
        while (this.fragment.progressCount <= this.fragment.packCount && !this.fragment.stopped) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Start update progress = ");
            stringBuilder.append(this.fragment.progressCount);
            DebugLog.initialize();
            JSONArray batch = this.fragment.contactSource.getBackupBatch();
            String token = CIApplication.getInstance(this.fragment.getActivity().getApplicationContext()).getSettingsStore().getUser().getToken();
            final UpdateRequest request = new UpdateRequest(token, batch);
            new ApiTask(fragment.getActivity(), new ApiCallback() {
                public void onCancelled() {
                }

                public void onSuccess(CommandJsonUtils response) {
                    // Incremented on the callback's thread. The loop reads it again after waking.
                    fragment.progressCount++;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("response = ");
                    stringBuilder.append(fragment.progressCount);
                    DebugLog.initialize();
                    listener.onProgress(fragment.progressCount);
                    // The sent batch is cleared only after success. An error ends the loop without
                    // clearing it.
                    fragment.contactSource.clearSentBackup();
                    synchronized (fragment.lock) {
                        fragment.lock.notify();
                    }
                }

                public void onError(ErrorMapper error) {
                    // Setting stopped as well as failed ends the loop, and the error is then
                    // reported from onComplete.
                    fragment.stopped = true;
                    fragment.failed = true;
                    synchronized (fragment.lock) {
                        fragment.lock.notify();
                    }
                }
            }).execute(UpdateRequest.toJson(request));
            // Wait until the request callback signals that this pack is done.
            try {
                synchronized (this.fragment.lock) {
                    this.fragment.lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs once on this thread, whether the run finished, was cancelled or failed.
        listener.onComplete();
    }

    UpdateLoopRunnable(ContactSyncFragment ContactSyncFragment, ContactSyncFragment.ProgressListener progressListener){
        super();
        this.fragment = ContactSyncFragment;
        this.listener = progressListener;
    }
}
