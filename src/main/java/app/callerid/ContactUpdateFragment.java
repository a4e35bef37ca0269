/*
 * Lets the user refresh contacts against an online lookup and shows the outcome. On a button
 * press, LoadContactsTask reads the device contacts into allItems behind a loading dialog. A
 * LookupRunnable thread then looks up each contact while a progress dialog is shown. When it
 * completes, showResults turns the matched pairs into current, found and merged rows and starts
 * ContactUpdateResultActivity, or shows a dialog when nothing matched. The static lists and the
 * updating flag are the state shared by the fragment, the loader task and the lookup thread, so
 * allItems must be filled before the lookup starts.
 */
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridebex.data.Item;
import com.bridebex.caller.id.list.contact.Entry;
import com.bridebex.caller.id.ui.activities.ContactUpdateResultActivity;

import java.util.ArrayList;

public final class ContactUpdateFragment extends Fragment
{
    private static String TAG = "CONTACT_UPDATE";

    public static ArrayList<Item> allItems = new ArrayList();
    /**
     * lookupResults and selectedItems are kept parallel: element i of lookupResults is the lookup
     * answer, or null, for element i of selectedItems, and LookupRunnable appends to both.
     */
    public static ArrayList<Item> lookupResults = new ArrayList();
    public static ArrayList<Item> selectedItems = new ArrayList();
    /**
     * Rebuilt from scratch by every showResults call, before the result activity is started.
     */
    public static ArrayList<Entry> resultEntries = new ArrayList();
    /**
     * Set to true when the progress dialog opens and cleared by its cancel button; LookupRunnable
     * checks it before each contact, and onComplete checks it before showing results.
     */
    public static boolean updating = false;
    public View rootView;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;

    /**
     * Monitor that LookupRunnable waits on while one lookup is in flight; the lookup callbacks
     * notify it when an answer has been appended.
     */
    final Object lock = new Object();

    private ProgressDialog loadingDialog;

    /**
     * Reset to 0 by LookupRunnable.run and raised once per lookup answer; the new value is passed
     * to onProgress to drive the progress bar.
     */
    int completedCount = 0;

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the "no results"
     * dialog is built there even though showResults is called from the lookup thread's onComplete.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // Status 22 is the only message handled, and it is ignored once the fragment is no
            // longer attached to an activity.
            if (Integer.valueOf(b.getInt("status")) == 22 && getActivity() != null) {
                final Dialog dialog = new Dialog(getActivity());
                // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.update_none_dialog);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
                Button resultButton = (Button) dialog.findViewById(R.id.update_button);
                resultButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }

        ;
    };

    public ContactUpdateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_update, container, false);
        // The fragment needs arguments holding a "name" string, which becomes the activity title;
        // if there are no arguments, this call throws.
        Bundle arguments = getArguments();
        String text = arguments.getString("name");
        getActivity().setTitle(text);

        Button updateButton = (Button) rootView.findViewById(R.id.update_button);

        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both lists are replaced on every press so a second run starts empty;
                // lookupResults is reset by LookupRunnable.run instead.
                allItems = new ArrayList();
                selectedItems = new ArrayList();
                // LoadContactsTask executes itself in its constructor, so creating it is enough to
                // start loading.
                new LoadContactsTask(
                        new LoadCallback() {
                            public void onLoaded() {
                                if (allItems != null && allItems.size() != 0) {
                                    progressDialog = new ProgressDialog(getActivity());
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    // Style 1 is ProgressDialog.STYLE_HORIZONTAL.
                                    progressDialog.setProgressStyle(1);
                                    progressDialog.show();
                                    // The custom layout is set after show(), and the cancel button
                                    // and progress bar are looked up in it only after that.
                                    progressDialog.setContentView(R.layout.update_progress_dialog);
                                    WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    progressDialog.getWindow().setAttributes(lp);
                                    // This must be true before the thread starts, because
                                    // LookupRunnable skips every contact while it is false.
                                    updating = true;
                                    Button cancelButton = (Button) progressDialog.findViewById(R.id.cancelButton);

                                    progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_bar);
                                    // The maximum counts all contacts, including those without a
                                    // phone, which are skipped; with three contacts, one of them
                                    // phoneless, the bar stops at 2 of 3.
                                    progressBar.setMax(allItems.size());
                                    progressBar.setProgress(0);

                                    cancelButton.setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {
                                            // Clearing updating makes the lookup thread skip the
                                            // remaining contacts; its onComplete then finds
                                            // updating false and shows nothing.
                                            progressDialog.dismiss();
                                            ContactUpdateFragment.updating = false;
                                        }
                                    });

                                    new Thread(new LookupRunnable(ContactUpdateFragment.this, new ProgressCallback() {
                                        @Override
                                        public void onComplete() {
                                            if (updating) {
                                                progressDialog.dismiss();
                                                showResults();
                                            }
                                        }

                                        @Override
                                        public void onProgress(int completedLookups) {
                                            progressBar.setProgress(completedLookups);
                                        }
                                    })).start();

                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.contact_update_nothing), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        if (updating) {
            DebugLog.initialize();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showResults() {
        // Each selected contact with a non-null lookup adds four rows: a name header, then
        // current, found and merged rows. The ids are resultId*4+1 to +3, where resultId counts
        // only matched contacts, so the second match gets 5, 6 and 7.
        resultEntries = new ArrayList<>();
        if (selectedItems != null) {
            int resultId = 0;
            for (int i = 0; i < selectedItems.size(); ++i) {
                Item current = selectedItems.get(i);
                // Relies on lookupResults having at least as many elements as selectedItems, which
                // the one-answer-per-contact wait in LookupRunnable provides.
                Item lookup = lookupResults.get(i);
                if (lookup != null) {
                    resultEntries.add(new Entry(current.getName()));

                    ItemSummary summary = new ItemSummary(current);
                    // The trailing int is 0, 1 and 2 for the current, found and merged rows, and
                    // only the merged row passes true.
                    resultEntries.add(new Entry(resultId * 4 + 1, getString(R.string.contact_update_current),
                            summary.getName(), summary.getPhone(), summary.getAddress(),
                            summary.getFormattedAddress(), false, 0));

                    ItemSummary lookupSummary = new ItemSummary(lookup);
                    resultEntries.add(new Entry(resultId * 4 + 2, getString(R.string.contact_update_found),
                            lookupSummary.getName(), lookupSummary.getPhone(), lookupSummary.getAddress(),
                            lookupSummary.getFormattedAddress(), false, 1));

                    // The merged entry keeps current's getName() but takes phone and address from the
                    // lookup.
                    resultEntries.add(new Entry(resultId * 4 + 3, getString(R.string.contact_update_merged), current.getName(),
                            lookupSummary.getPhone(), lookupSummary.getAddress(), lookupSummary.getFormattedAddress(), true, 2));
                    resultId++;
                }
            }
        }
        // When no contact matched, status 22 is posted to messageHandler instead of opening the
        // result screen.
        if (resultEntries.size() == 0) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("status", 22);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        } else {
            Intent resultsActivityIntent = new Intent(getActivity(), ContactUpdateResultActivity.class);
            // onActivityResult does not compare the request code, so any returning result passes
            // through its checks.
            startActivityForResult(resultsActivityIntent, 12);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The done dialog appears only on RESULT_OK with an "update_result" extra, and only while
        // the fragment is attached.
        if (resultCode == Activity.RESULT_OK && data.getStringExtra("update_result") != null && getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            // Android requires requestWindowFeature to be called before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.update_done_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            Button resultButton = (Button) dialog.findViewById(R.id.update_button);
            resultButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Raw AsyncTask: onPreExecute shows an indeterminate loading dialog, doInBackground fills
     * allItems, and onPostExecute dismisses the dialog and reports to the callback.
     */
    final class LoadContactsTask extends AsyncTask {

        LoadCallback listener;

        @Override
        protected Object doInBackground(Object[] params) {
            // The loaded list is written straight into the static field; the returned 0 is never
            // used.
            ContactUpdateFragment.allItems = new ContactsLoader(getActivity()).loadContacts();
            return 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            // onLoaded runs only while the loading dialog is still showing, so once onDestroy has
            // dismissed it, the lookup never starts.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                listener.onLoaded();
            }
        }

        public LoadContactsTask(LoadCallback listener) {
            this.listener = listener;
            // The listener is stored before execute, so onPostExecute always finds it set.
            super.execute((Object[]) null);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(ContactUpdateFragment.this.getResources().getString(R.string.contacts_reading));
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();
        }
    }

    /**
     * onProgress receives the running total of answered lookups, not an increment; onComplete is
     * called once, after the lookup loop ends.
     */
    public static interface ProgressCallback {
        void onProgress(int completedLookups);
        void onComplete();
    }

    public static interface LoadCallback {
        public void onLoaded();
    }
}
