/*
 * Lets the user choose how each looked-up contact should be merged with its matching original
 * contact, then applies the merges. onCreate pulls three lists from static fields of
 * ContactUpdateFragment: the original items, the list entries and the lookup results. The list
 * shows the entries with checkmarks. The update button shows a spinner and runs applyUpdates on an
 * AsyncTask, and onPostExecute dismisses the spinner and finishes with RESULT_OK.
 */
package com.bridebex.caller.id.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bridebex.data.Item;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.list.contact.Adapter;
import com.bridebex.caller.id.list.contact.Entry;

import java.util.ArrayList;
import java.util.List;

import app.callerid.ContactUpdateFragment;
import app.callerid.ContactMerger;
import app.callerid.DebugLog;

public class ContactUpdateResultActivity extends Activity {
    private static String updateTag = "CONTACT_UPDATE";

    private ProgressDialog progressDialog = null;
    Adapter resultAdapter = null;
    private List<Item> matchedItems = null;
    ArrayList<Entry> entries = new ArrayList<Entry>();
    ArrayList<Item> itemList = new ArrayList<Item>();
    private ListView resultListView;
    /**
     * Counts the merges that mergeContact reported as successful.
     */
    int updatedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// These static fields must be set by ContactUpdateFragment before this activity starts;
    	// matchedItems and itemList are paired by position.
    	this.matchedItems = ContactUpdateFragment.selectedItems;
    	this.entries = ContactUpdateFragment.resultEntries;
    	this.itemList = ContactUpdateFragment.lookupResults;
    	setContentView(R.layout.activity_contact_update_result);
    	
    	Button startButton = (Button) findViewById(R.id.result_activity_contact_update_button);
        startButton.setOnClickListener(new View.OnClickListener() {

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
    			// The merges run off the UI thread, so the progress dialog shows until they end.
    			new AsyncTask<Void, Void, Void>() {
    				@Override
    				protected Void doInBackground(Void... params) {
    					applyUpdates();
    					return null;
    				}

    				@Override
    				protected void onPostExecute(Void result) {
    					progressDialog.dismiss();
    					Intent intent = new Intent();
    					intent.putExtra("update_result", "update_result");
    					ContactUpdateResultActivity.this.setResult(Activity.RESULT_OK, intent);
    					finish();
    				}
    			}.execute();
            } 
        });

        resultListView = (ListView)findViewById(R.id.contact_update_result_list_view);
	    resultListView.setClickable(true);
	    resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Adapter theAdapter = (Adapter)resultListView.getAdapter();
				Entry entry = (Entry)theAdapter.getItem(position);
				theAdapter.setCheckmark(position, entry.getCategory());
			}
		});
        resultAdapter = new Adapter(getApplicationContext(), entries);
        resultAdapter.setAdapterType(0);
        resultListView.setAdapter(resultAdapter);
    }
    
    /**
     * For each non-null lookup item, takes the first checked entry among positions 4i+1 to 4i+3,
     * or the last one tried if none is checked, and reads its category. Category 0 skips the item,
     * 2 merges without original-to-caller-ID changes, and any other value merges with them. For
     * example, item i=1 checks entries 5, 6 and 7; if 6 is checked, its category decides.
     */
    public void applyUpdates() {
    	ContactMerger merger = new ContactMerger();
    	int originalToCallerIdCategory = 0;
    	int i = 0;
    	for (Item item : itemList) {
    		if (null != item) {
    			Entry mark = null;
    			// each item owns four entries; offsets 1..3 are its choices
	    		for (int offset = 1; offset < 4; offset++) {
	    			// With no entries at all, the mark stays null, so the category falls to 0 and
	    			// the item is skipped.
	    			if (0 < entries.size()) {
	    				mark = null;
		    			try {
		    				mark = entries.get(i * 4 + offset);
		    			} catch (IndexOutOfBoundsException e) {
		    				mark = null;
		    			}
		        		if (null != mark) {
		    	    		if (mark.isChecked()) {
		    	    			break;
		    	    		}
		    	    	}
	    			}
	    		}
	    		// i advances only for non-null items, so entry blocks are counted over non-null
	    		// items alone.
	    		i++;
	    		if (null != mark) {
	    			originalToCallerIdCategory = mark.getCategory();
	    		} else {
	    			originalToCallerIdCategory = 0;
	    		}
	    		if (0 != originalToCallerIdCategory) {
		    		// indexOf returns the first equal element, so duplicate lookup items would be
		    		// paired with the same original.
		    		Item originalContact = matchedItems.get(itemList.indexOf(item));
		    		boolean makeOriginal2CallerIdChanges = originalToCallerIdCategory != 2;
		    		DebugLog.initialize();
		    		if (merger.mergeContact(getApplicationContext(), originalContact, item, makeOriginal2CallerIdChanges)) {
		    			updatedCount++;
		    		}
	    		}
    		}
    	}
    }
}
