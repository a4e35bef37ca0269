package app.callerid;

import com.bridebex.caller.id.R;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Second backup step, run after the contacts are counted. It shows a determinate dialog and starts
 * the upload thread.
 */
final class StepSyncTask implements ContactSyncFragment.StepCallback {
    final ContactSyncFragment fragment;

    StepSyncTask(ContactSyncFragment Fragment){
        super();
        this.fragment = Fragment;
    }

    @Override
    public void onStepDone() {
        DebugLog.initialize();
        this.fragment.progressDialog = new ProgressDialog(this.fragment.getActivity());
        this.fragment.progressDialog.setIndeterminate(false);
        this.fragment.progressDialog.setCancelable(false);
        this.fragment.progressDialog.setCanceledOnTouchOutside(false);
        this.fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.fragment.progressDialog.show();
        this.fragment.progressDialog.setContentView(R.layout.backup_progress_dialog);
        Button cancelBtn = (Button) this.fragment.progressDialog.findViewById(R.id.cancelButton);
        this.fragment.progressBar = (ProgressBar) this.fragment.progressDialog.findViewById(R.id.progress_bar);
        this.fragment.progressDialog.setProgress(0);
        // One step per pack, including the final partial one. For example, packCount 2 gives a
        // maximum of 3, matching three uploads.
        this.fragment.progressBar.setMax(this.fragment.packCount + 1);
        cancelBtn.setOnClickListener(new CancelFetchListener(this.fragment));
        UpdateLoopRunnable uploadToServer = new UpdateLoopRunnable(this.fragment, new StepProgressListener(this));
        Thread thread = new Thread(uploadToServer);
        thread.start();
    }
}
