package app.callerid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Database that holds dispatch statuses keyed by row id
 */
public final class CallerIdDatabase extends SQLiteOpenHelper {

  /**
   * Constructor
   *
   * @param context
   *          The context from which the database will be opened
   */
  public CallerIdDatabase(Context context) {
    // Schema version 1. A higher number makes the helper call onUpgrade.
    super(context, "service_dispatch_events.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Create the dispatch status table
    db.execSQL(
        "create table service_dispatch_statuses(_id integer primary key autoincrement, "
            + "dispatch_status integer not null, " +
            "row_id integer not null);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onCreate(db);
  }

  /**
   * Inserts a status row for the given row id
   *
   * @param rowId
   *          The row id the status belongs to
   * @param status
   *          The dispatch status to store
   */
  public void insertStatus(long rowId, int status) {
    // NONE and row id -1 are not stored. A missing row already reads back as NONE from getStatus.
    if (status == DispatchStatus.NONE || rowId == -1) {
      return;
    }
    // Stored as status minus one. getStatus reads code 0 as PENDING through 3 as FAILED.
    int dispatchStatus = status - 1;
    try {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("row_id", rowId);
      values.put("dispatch_status", dispatchStatus);
      db.insert("service_dispatch_statuses", null, values);
      db.close();
    } catch (SQLiteException e) {
      return;
    }
  }

  /**
   * Updates the status rows whose row_id equals rowId
   *
   * @param rowId
   *          The row to update
   * @param status
   *          The new status
   */
  public void updateStatus(long rowId, int status) {
    if (rowId == -1) {
      return;
    }
    int dispatchStatus = status - 1;
    try {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("row_id", rowId);
      values.put("dispatch_status", dispatchStatus);
      // Filters on the row_id column, matching what insertStatus stored.
      db.update("service_dispatch_statuses", values, "row_id=" + rowId, null);
      db.close();
    } catch (SQLiteException e) {
      return;
    }
  }

  /**
   * Deletes the status rows for the given row id
   *
   * @param rowId
   *          The row id whose statuses are deleted
   */
  public void deleteStatus(long rowId) {
    if (rowId == -1) {
      return;
    }
    try {
      SQLiteDatabase db = getWritableDatabase();
      // Removes every row carrying this row_id, not just one.
      db.delete("service_dispatch_statuses", "row_id" + "=" + rowId, null);
      db.close();
    } catch (SQLiteException e) {
      return;
    }
  }

  /**
   * Returns the dispatch status stored for the given row id
   *
   * @param rowId
   *          The row to extract the status from
   * @return
   *        The stored status, or {@link DispatchStatus#NONE} if there is none
   */
  public int getStatus(long rowId) {
    // Row id -1 answers NONE without opening the database.
    if (rowId == -1) {
      return DispatchStatus.NONE;
    }

    // Open database
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      return DispatchStatus.NONE;
    }

    // If several rows share the row_id, the first row the cursor returns decides the status.
    String rawQuery = "SELECT dispatch_status FROM service_dispatch_statuses WHERE row_id = ?";
    String[] args = new String[1];
    args[0] = String.valueOf(rowId);
    Cursor c = db.rawQuery(rawQuery, args);
    if (c == null) {
      db.close();
      return DispatchStatus.NONE;
    }
    try {
      c.moveToFirst();
    } catch (Exception e) {
      c.close();
      db.close();
      return DispatchStatus.NONE;
    }
    // An empty result means nothing was stored, so NONE.
    if (c == null || c.getCount() == 0) {
      c.close();
      db.close();
      return DispatchStatus.NONE;
    }
    int dispatchStatus;
    try {
      dispatchStatus = c.getInt(c.getColumnIndex("dispatch_status"));
    } catch (CursorIndexOutOfBoundsException e) {
      c.close();
      db.close();
      return DispatchStatus.NONE;
    }
    if (c != null) {
      c.close();
    }
    if (db != null) {
      db.close();
    }
    // Map stored codes back to status values
    switch (dispatchStatus) {
      case 0 : return DispatchStatus.PENDING;
      case 1 : return DispatchStatus.DISPATCHING;
      case 2 : return DispatchStatus.DISPATCHED;
      case 3 : return DispatchStatus.FAILED;
      // Codes outside 0..3 fall back to NONE.
      default : return DispatchStatus.NONE;
    }
  }

}
