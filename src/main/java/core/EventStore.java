package core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The queue of stats events: a row stays until its dispatch is confirmed.
 */
public class EventStore {

	private final SQLiteDatabase database;

	public EventStore(Context context) {
		database = new StatsDatabase(context).getWritableDatabase();
	}

	public long insert(String event) {
		ContentValues values = new ContentValues();
		values.put("event", event);
		return database.insert("stat_events", null, values);
	}

	public void delete(long rowId) {
		database.delete("stat_events", "_id = ?", new String[]{String.valueOf(rowId)});
	}

	/**
	 * The event of the row, or null when the row is gone.
	 */
	public String getEvent(long rowId) {
		try (Cursor cursor = database.query("stat_events", new String[]{"event"}, "_id = ?",
				new String[]{String.valueOf(rowId)}, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	/**
	 * The ids of every row still stored, or null when there is none.
	 */
	public long[] getUnfinishedRowIds() {
		try (Cursor cursor = database.query("stat_events", new String[]{"_id"}, null, null, null, null, "_id")) {
			if (cursor.getCount() == 0) {
				return null;
			}
			long[] ids = new long[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				ids[i] = cursor.getLong(0);
			}
			return ids;
		}
	}
}
