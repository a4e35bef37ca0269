package app.callerid;

import com.bridebex.caller.id.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.caller.id.ui.activities.BackupRestoreListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up local contacts to the server in packs, and fetches backed-up entries for restore.
 * Worker threads report back through the handler below.
 */
public final class ContactSyncFragment extends Fragment
{
    /**
     * Static, so it is shared by every instance. The fetch button replaces it with an empty list
     * before each fetch, so repeated fetches do not pile up entries.
     */
    public static ArrayList<BackupItem> contacts;
    ContactResponse syncState;
    /**
     * Number of full 200-contact packs. The upload sends packCount + 1 packs, so the last partial
     * pack is included.
     */
    int packCount;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    Button stopButton;
    boolean failed;
    boolean finished;
    /**
     * Packs uploaded so far in the current backup. The upload loop ends once it passes packCount.
     */
    int progressCount;
    public View rootView;
    ContactBackupStore contactSource;
    Handler handler;
    CIApplication app;
    /**
     * Worker threads wait on this monitor after each request. The request callbacks notify it once
     * the request succeeds or fails.
     */
    final Object lock;
    /**
     * Checked by both loops before each request. It is set by the cancel buttons and by every
     * request error.
     */
    boolean stopped;
    private ProgressDialog countDialog;
    private final int statusOk;
    private final int statusBackup;
    private final int statusError;

    public ContactSyncFragment(){
        this.app = null;
        this.lock = new Object();
        this.progressCount = 0;
        this.finished = false;
        this.stopped = false;
        this.failed = false;
        // These values are repeated as literals in the switch below and in the progress listeners'
        // messages. All copies must stay equal.
        this.statusOk = 666;
        this.statusBackup = 777;
        this.statusError = 999;
        // Bound to the thread that constructs the fragment. Worker threads post outcomes here so
        // that dialogs and toasts are not shown from those threads.
        this.handler = new Handler() {
            public void handleMessage(final Message message) {
                super.handleMessage(message);
                final Bundle data = message.getData();
                final Integer i = data.getInt("status");
                // Messages that arrive after the fragment is detached are dropped, because every
                // branch needs the activity.
                if (ContactSyncFragment.this.getActivity() != null) {
                    switch (i) {
                        // Backup finished. Enable fetching and show the confirmation.
                        // StepProgressListener has already saved backup state 1.
                        case 666: {
                            ContactSyncFragment.this.stopButton.setEnabled(true);
                            final SignUpData user = CIApplication.getInstance(ContactSyncFragment.this.getActivity().getApplicationContext()).getSettingsStore().getUser();
                            user.setBackupState(1);
                            final Dialog visibility = new Dialog(ContactSyncFragment.this.getActivity());
                            // 1 is Window.FEATURE_NO_TITLE, and the transparent background lets
                            // the layout draw its own frame.
                            visibility.requestWindowFeature(1);
                            visibility.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            visibility.setContentView(R.layout.backup_done_dialog);
                            final ViewGroup.LayoutParams attributes = visibility.getWindow().getAttributes();
                            // -1 is MATCH_PARENT, so the dialog spans the screen width.
                            attributes.width = -1;
                            visibility.getWindow().setAttributes((WindowManager.LayoutParams)attributes);
                            ((Button)visibility.findViewById(R.id.ok_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                                public void onClick(final View view) {
                                    visibility.dismiss();
                                }
                            });
                            visibility.show();
                            break;
                        }
                        // Fetch finished. Open the list so the user can pick entries from
                        // ContactSyncFragment.contacts.
                        case 777: {
                            DebugLog.initialize();
                            final Intent intent = new Intent(ContactSyncFragment.this.getActivity(), (Class)BackupRestoreListActivity.class);
                            // Started from the fragment so that the result comes back to
                            // onActivityResult here.
                            ContactSyncFragment.this.startActivityForResult(intent, 3);
                            break;
                        }
                        // Sent only when a loop stopped because a request failed.
                        case 999: {
                            Toast.makeText(ContactSyncFragment.this.getActivity().getApplicationContext(), (CharSequence)"Error", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            }
        };
    }
    
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_contact_sync, viewGroup, false);
        this.app = CIApplication.getInstance(this.getActivity().getApplicationContext());
        // The fragment must be created with a "name" argument.
        this.getActivity().setTitle((CharSequence)this.getArguments().getString("name"));
        ((Button)this.rootView.findViewById(R.id.backup_button)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            // Backup button. Reset the per-run state, count the contacts, then upload in packs.
            public void onClick(final View view) {
                ContactSyncFragment.this.stopped = false;
                ContactSyncFragment.this.progressCount = 0;
                ContactSyncFragment.this.failed = false;
                ContactSyncFragment.this.contactSource = new ContactBackupStore(ContactSyncFragment.this.getActivity().getApplicationContext());
                // The task starts itself in its constructor.
                new ContactCountTask(new StepSyncTask(ContactSyncFragment.this));
            }
        });
        (this.stopButton = (Button)this.rootView.findViewById(R.id.fetch_button)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            // Fetch button. Reset the state and page through the server's backup from the start.
            public void onClick(final View view) {
                DebugLog.initialize();
                ContactSyncFragment.this.stopped = false;
                ContactSyncFragment.this.failed = false;
                ContactSyncFragment.this.finished = false;
                ContactSyncFragment.contacts = new ArrayList<BackupItem>();
                (ContactSyncFragment.this.syncState = new ContactResponse()).setContactId("0");
                ContactSyncFragment.this.syncState.setDataEnd(false);
                final StringBuilder sb = new StringBuilder();
                sb.append("pack nr. ");
                sb.append(ContactSyncFragment.this.packCount);
                DebugLog.initialize();
                ContactSyncFragment.this.progressDialog = new ProgressDialog(ContactSyncFragment.this.getActivity());
                ContactSyncFragment.this.progressDialog.setIndeterminate(false);
                ContactSyncFragment.this.progressDialog.setCancelable(false);
                ContactSyncFragment.this.progressDialog.setCanceledOnTouchOutside(false);
                ContactSyncFragment.this.progressDialog.setProgressStyle(1);
                ContactSyncFragment.this.progressDialog.show();
                ContactSyncFragment.this.progressDialog.setContentView(R.layout.fetch_progress_dialog);
                final Button button = (Button)ContactSyncFragment.this.progressDialog.findViewById(R.id.cancelButton);
                ContactSyncFragment.this.progressBar = (ProgressBar)ContactSyncFragment.this.progressDialog.findViewById(R.id.progress_bar);
                ContactSyncFragment.this.progressDialog.setProgress(0);
                button.setOnClickListener((View.OnClickListener)new CancelSyncListener(ContactSyncFragment.this));
                final SyncProgressListener onProgress = new SyncProgressListener(ContactSyncFragment.this);
                // Runs on a plain thread because the loop blocks on lock between requests.
                new Thread(new FetchLoopRunnable(ContactSyncFragment.this, onProgress)).start();
            }
        });
        // Fetching stays disabled until a backup has completed and state 1 was saved.
        if (CIApplication.getInstance(this.getActivity().getApplicationContext()).getSettingsStore().getUser().getBackupState() == 0) {
            this.stopButton.setEnabled(false);
        }
        return this.rootView;
    }
    
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only RESULT_OK (-1) with a "result" extra shows the confirmation.
        if (n2 == -1 && intent.getStringExtra("result") != null && this.getActivity() != null) {
            final Dialog visibility = new Dialog(this.getActivity());
            visibility.requestWindowFeature(1);
            visibility.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            visibility.setContentView(R.layout.restore_done_dialog);
            final ViewGroup.LayoutParams attributes = visibility.getWindow().getAttributes();
            attributes.width = -1;
            visibility.getWindow().setAttributes((WindowManager.LayoutParams)attributes);
            ((Button)visibility.findViewById(R.id.ok_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                public void onClick(final View view) {
                    visibility.dismiss();
                }
            });
            visibility.show();
        }
    }
    
    /**
     * Looks up a local contact for the identifiers in order and returns the first match.
     * Identifiers before the first phone identifier are looked up by mail. After a phone
     * identifier is seen, mail lookups stop. Returns null for an empty list, no match or any
     * exception.
     */
    final Contact findContact(final List<ContactIdentifier> list) {
        boolean b = false;
        int i = 0;
        try {
            while (i < list.size()) {
                final ContactIdentifier contactIdentifier = list.get(i);
                if (contactIdentifier.isPhone()) {
                    b = true;
                    final Contact contact = ContactApi.getApi().getContact(this.getActivity().getApplicationContext(), contactIdentifier.getValue());
                    if (contact != null) {
                        return contact;
                    }
                }
                if (!b) {
                    final Contact contactByMail = ContactApi.getApi().getContactByMail(this.getActivity().getApplicationContext(), contactIdentifier.getValue());
                    if (contactByMail != null) {
                        return contactByMail;
                    }
                }
                ++i;
            }
        }
        catch (Exception ex) {
            DebugLog.resume();
        }
        return null;
    }
    
    /**
     * Counts the contacts off the main thread behind a blocking dialog, then hands over to the
     * upload step.
     */
    final class ContactCountTask extends AsyncTask
    {
        StepCallback callback;
        
        protected Object doInBackground(final Object[] array) {
            final int count = ContactSyncFragment.this.contactSource.getContactCount();
            // Contacts are uploaded in packs of 200.
            ContactSyncFragment.this.packCount = count / 200;
            return 0;
        }
        
        protected void onPostExecute(final Object o) {
            // The upload step starts only if the count dialog is still showing.
            if (ContactSyncFragment.this.countDialog != null && ContactSyncFragment.this.countDialog.isShowing()) {
                ContactSyncFragment.this.countDialog.dismiss();
                this.callback.onStepDone();
            }
        }
        
        public ContactCountTask(final StepSyncTask callback) {
            this.callback = callback;
            // Executing from the constructor means that creating the task starts it. onPreExecute
            // runs first on the calling thread.
            super.execute((Object[])null);
        }
        
        protected void onPreExecute() {
            ContactSyncFragment.this.countDialog = new ProgressDialog(ContactSyncFragment.this.getActivity());
            ContactSyncFragment.this.countDialog.setMessage((CharSequence)ContactSyncFragment.this.getResources().getString(R.string.contacts_reading));
            ContactSyncFragment.this.countDialog.setCancelable(false);
            ContactSyncFragment.this.countDialog.setIndeterminate(true);
            ContactSyncFragment.this.countDialog.show();
        }
    }
    
    static {
        ContactSyncFragment.contacts = new ArrayList<BackupItem>();
    }
    
    /**
     * Called from worker threads and request callbacks, not only from the main thread.
     */
    public interface ProgressListener
    {
        void onComplete();

        void onMax(int max);

        void onProgress(int progress);
    }

    public interface StepCallback
    {
        void onStepDone();
    }
}
