package app.callerid;

import android.os.Bundle;
import android.os.Message;

import com.bridebex.caller.id.CIApplication;

/**
 * Upload progress. onComplete runs on the upload thread, so the outcome reaches the UI through the
 * fragment's handler.
 */
final class StepProgressListener implements ContactSyncFragment.ProgressListener {
    final StepSyncTask stepTask;

    StepProgressListener(StepSyncTask stepSyncTask){
        super();
        this.stepTask = stepSyncTask;
    }

    @Override
    public void onComplete() {
        // Not stopped means every pack went through. Persist backup state 1 so that fetching stays
        // enabled on later visits.
        if (!this.stepTask.fragment.stopped) {
            this.stepTask.fragment.progressDialog.dismiss();
            Message message = new Message();
            Bundle extras = new Bundle();
            extras.putInt("status", 666);
            message.setData(extras);
            SignUpData user = CIApplication.getInstance(this.stepTask.fragment.getActivity().getApplicationContext()).getSettingsStore().getUser();
            user.setBackupState(1);
            CIApplication.getInstance(this.stepTask.fragment.getActivity().getApplicationContext()).getSettingsStore().saveUser(user);
            this.stepTask.fragment.handler.sendMessage(message);
        }
        // A failure also sets stopped, so only this branch reports it. A plain cancel sends no
        // message.
        if (!this.stepTask.fragment.failed) { 
            return; 
        }
        this.stepTask.fragment.progressDialog.dismiss();
        Message message = new Message();
        Bundle extras = new Bundle();
        extras.putInt("status", 999);
        message.setData(extras);
        this.stepTask.fragment.handler.sendMessage(message);
    }

    @Override
    public void onMax(int max) {
    }

    @Override
    public void onProgress(int progress) {
        this.stepTask.fragment.progressBar.setProgress(progress);
    }
}
