/*
 * Shows backed-up and local contacts as a checkable list and restores the ones the user checks.
 * onCreate takes the backup list from ContactSyncFragment, and buildEntries turns each backup into
 * a header entry followed by one detail entry. Tapping a row toggles its checkmark through the
 * adapter. The restore button starts a background thread that walks the entries and maps each
 * checked type-1 entry back to its backup by index. It restores each one through ContactApi, then
 * dismisses the spinner and finishes with RESULT_OK.
 */
package com.bridebex.caller.id.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bridebex.caller.id.R;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.caller.id.list.contact.Adapter;
import com.bridebex.caller.id.list.contact.Entry;

import java.util.ArrayList;

import app.callerid.AdResponse;
import app.callerid.BackupItem;
import app.callerid.ContactSyncFragment;
import app.callerid.DebugLog;

public class BackupRestoreListActivity extends Activity implements Button.OnClickListener {
	public ArrayList<Entry> entries = new ArrayList<Entry>();
	public ArrayList<BackupItem> backups = new ArrayList<BackupItem>();
    Adapter listAdapter;
    ListView listView;
	ProgressDialog progressDialog;
	Thread restoreThread;
	BackupRestoreListActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // The list comes from a static field, so ContactSyncFragment must fill it before this
	    // activity starts; a null value just yields an empty list.
	    this.backups = ContactSyncFragment.contacts;

	    new StringBuilder("list lgt = ").append(this.backups.size());
	    DebugLog.initialize();
        // Kept so the restore thread can pass this activity to ContactApi.
        activity = this;

        setContentView(R.layout.activity_backup_restore_list);
        
        Button restoreButton = (Button)findViewById(R.id.backup_restore_list_restore_button);
        restoreButton.setOnClickListener(this);
        
	    listView = (ListView)findViewById(R.id.backup_restore_list);
	    listView.setClickable(true);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				listAdapter = (Adapter)listView.getAdapter();
				Entry entry = (Entry)listAdapter.getItem(position);
				// The adapter toggles the checkmark using the tapped entry's category.
				listAdapter.setCheckmark(position, entry.getCategory());
			}
			
		});

        buildEntries();
        listAdapter = new Adapter(this, entries);
        listAdapter.setAdapterType(1);
        listView.setAdapter(listAdapter);
	}
	
	/**
	 * Each backup i adds two entries: a header at position 2i and a detail at 2i+1, whose id is
	 * also 2i+1. The restore thread depends on this layout. Local backups get the local label and
	 * a false flag; others get the backup label and true.
	 */
	public void buildEntries() {
		if (this.backups != null) {
			for (int i=0;i<this.backups.size();i++) {
				BackupItem item = backups.get(i);
				Entry group = new Entry(item.getName());
				entries.add(group);
				
				if (item.isLocal()) {
					Entry detail = new Entry(i * 2 + 1, getResources().getString(R.string.backup_restore_local_list_local_contact), item.getName(), item.getNumber(), AdResponse.getFirstCreativeText(item.entry), AdResponse.getCreativeLabel(item.entry), false, 0);
					entries.add(detail);
				} else {
					Entry detail = new Entry(i * 2 + 1, getResources().getString(R.string.backup_restore_list_backup_contact), item.getName(), item.getNumber(), AdResponse.getFirstCreativeText(item.entry), AdResponse.getCreativeLabel(item.entry), true, 0);
					entries.add(detail);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		progressDialog = new ProgressDialog(v.getContext(), R.style.Progress_Dialog_Style);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.prefs_restoring_contacts_progress_dialog));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.show();
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				progressDialog = null;				
			}
			
		});
		
		restoreThread = new Thread() {
			public void run() {
				for (int index = 0; index < entries.size(); index++) {
					Entry entry = entries.get(index);
					if (entry.getType() == 1 && entry.isChecked()) {
						// Reverses the two-entries-per-backup layout, so detail index 2i+1 gives
						// backup i; for example, index 5 maps to backup 2.
						int detailItemIndex = (index - 1) / 2;
						ContactApi.getApi().restoreContact(activity, backups.get(detailItemIndex));
					}
				}
				// Dismissing the dialog also clears progressDialog through the listener set above.
				progressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("result", "result");
				BackupRestoreListActivity.this.setResult(Activity.RESULT_OK, intent);
				BackupRestoreListActivity.this.finish();
			}
		};
		restoreThread.start();
	}
}
