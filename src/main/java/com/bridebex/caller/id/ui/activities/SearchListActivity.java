/*
 * Shows a pickable list of phone numbers from one of three sources chosen by the "mode" extra: the
 * call log (0), the SMS inbox (1) or the app's CallHistoryDatabase (2). Each row becomes a
 * CacheMetadata in results. Tapping one returns its getPath value and the mode to the caller with
 * RESULT_OK. An empty list instead shows a dialog whose button cancels the activity. In mode 2, a
 * context menu lets the user delete history rows.
 */
package com.bridebex.caller.id.ui.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.list.search.Adapter;

import java.util.ArrayList;

import app.callerid.CacheMetadata;
import app.callerid.CallHistoryDatabase;
import app.callerid.DialogFactory;
import app.callerid.DebugLog;

public class SearchListActivity extends Activity {
	/**
	 * Source selector from the launching intent; any value other than 0, 1 or 2 loads nothing and
	 * leads straight to the empty-list dialog.
	 */
	int listMode;
	Adapter listAdapter = null;
	ArrayList<CacheMetadata> results = new ArrayList<CacheMetadata>();
    static String searchListKey = "search_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int emptyMessageId = 0;

		setContentView(R.layout.activity_search_list);

		DebugLog.initialize();
	    CIApplication.getInstance(getApplicationContext());

	    Intent intent = getIntent();
	    listMode = intent.getIntExtra("mode", 0);
	    ListView listView = (ListView)findViewById(R.id.search_list_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CacheMetadata metadata = (CacheMetadata)listAdapter.getItem(position);
				Bundle bundle = new Bundle();
				// The mode travels back with the number, so the caller can tell which source the
				// chosen row came from.
				bundle.putString("phone", metadata.getPath());
				bundle.putInt("mode", listMode);
			    Intent intent = new Intent();
		    	intent.putExtras(bundle);
				SearchListActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	    if (listMode == 0) {
	    	emptyMessageId = R.string.search_list_empty_call_log_message;
			String[] columns = { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, };
			Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {
				int idColumnIndex = cursor.getColumnIndex(CallLog.Calls._ID);
				int numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
				int dateColumnIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
				int nameColumnIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
				int typeColumnIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
				if (cursor.moveToFirst()) {
					do {
						String number = cursor.getString(numberColumnIndex);
						// Call-log rows whose number CIApplication.isInvalidValue rejects are left
						// out; the rest keep their id, call type, cached name and call date.
						if (!CIApplication.isInvalidValue(number)) {
							long id = cursor.getLong(idColumnIndex);
							int type = cursor.getInt(typeColumnIndex);
							String name = cursor.getString(nameColumnIndex);
							long timestamp = cursor.getLong(dateColumnIndex);
							results.add(new CacheMetadata(id, type, name, number, timestamp, null));
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
	    } else if (listMode == 1) {
	    	emptyMessageId = R.string.search_list_empty_call_log_message;
			Uri SMS_INBOX_MANAGER = Uri.withAppendedPath(Uri.parse("content://sms"), "inbox");
			Cursor cursor = this.getContentResolver().query(SMS_INBOX_MANAGER, null, null, null, "date DESC");
			if (cursor != null) {
				int dateColumnIndex = cursor.getColumnIndex("date");
				int addressColumnIndex = cursor.getColumnIndex("address");
				if (cursor.moveToFirst()) {
					do {
						String number = cursor.getString(addressColumnIndex);
						// Letters and spaces are stripped only to test whether the address has any
						// other character, while the stored number keeps its original form. For
						// example, a sender id made only of letters, such as "INFO", becomes empty
						// and is skipped.
						String digitsOnly = number.replaceAll("[a-zA-Z]", "");
						digitsOnly = digitsOnly.replace(" ", "");
						if (digitsOnly.length() > 0) {
							String name = null;
							for (CacheMetadata meta : results) {
								if (meta.getPath().compareTo(number) == 0) {
									name = meta.getPackageName();
									break;
								}
							}
							long timestamp = cursor.getLong(dateColumnIndex);
							// Inbox rows get id 0 and type -1; only the address, the date and a
							// name found among earlier rows are kept.
							results.add(new CacheMetadata(0, -1, name, number, timestamp, null));
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
	    } else if (listMode == 2) {
	    	emptyMessageId = R.string.search_list_empty_call_log_message;
	    	CallHistoryDatabase chdb = CallHistoryDatabase.getInstance(this);
	    	Cursor cursor = chdb.query(CallHistoryDatabase.HistoryColumns.CONTENT_URI, "date DESC");
			if (null != cursor) {
				int idIndex = cursor.getColumnIndex("_id");
				int nameIndex = cursor.getColumnIndex("name");
				int numberIndex = cursor.getColumnIndex("number");
				int dateIndex = cursor.getColumnIndex("date");
				int infoIndex = cursor.getColumnIndex("info");
				if (cursor.moveToFirst()) {
					do {
						// History rows carry their stored id, name, number, date and info, with
						// type -1 as in the inbox case.
						results.add(new CacheMetadata(cursor.getLong(idIndex), -1, cursor.getString(nameIndex), cursor.getString(numberIndex), cursor.getLong(dateIndex), cursor.getString(infoIndex)));
					} while (cursor.moveToNext());
				}
				// Only mode 2 registers this context menu. Its header shows the row's
				// getPackageName value, and menu item id 2 leads to the delete case in
				// onContextItemSelected.
				listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
						AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
						CacheMetadata metadata = (CacheMetadata)listAdapter.getItem(info.position);
						menu.setHeaderTitle(metadata.getPackageName());
						menu.add(0, 2, 0, R.string.search_list_context_menu_delete);
					}
				});

				cursor.close();
			}
			// The database helper is closed once loading ends; onContextItemSelected opens it
			// again for each delete.
			chdb.close();
	    }

	    // emptyMessageId is the same call-log string in all three modes and stays 0 for an unknown
	    // mode.
	    if (0 == results.size()) {
			DialogFactory.Builder emptyMessageDlgBuilder = new DialogFactory.Builder(this);
			emptyMessageDlgBuilder.setMessage(emptyMessageId).setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SearchListActivity.this.setResult(Activity.RESULT_CANCELED, null);
					finish();
				}
			});
			emptyMessageDlgBuilder.create().show();

	    } else {
	        listAdapter = new Adapter(this, results);
	        listView.setAdapter(listAdapter);
	    }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case 2:
	    	CallHistoryDatabase chdb = CallHistoryDatabase.getInstance(this);
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			CacheMetadata md = (CacheMetadata)listAdapter.getItem(info.position);
	    	chdb.delete(ContentUris.withAppendedId(CallHistoryDatabase.HistoryColumns.CONTENT_URI, md.getTimestamp()));
			chdb.close();
			results.remove(md);
			listAdapter.notifyDataSetChanged();
			if (results.size() == 0) {
				finish();
			}
	        return true;
	    default:
	        return super.onContextItemSelected(item);
		}
	}
}
