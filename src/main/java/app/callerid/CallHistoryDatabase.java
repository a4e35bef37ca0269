package app.callerid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.bridebex.data.Item;

import java.util.HashMap;

public final class CallHistoryDatabase
{
    /**
     * Kept so addEntry can rebuild dbHelper when it is null.
     */
    private Context context;
    private HistoryDbHelper dbHelper;
    /**
     * Shared instance; holds a reference to the first Activity given to getInstance.
     */
    private static CallHistoryDatabase instance = null;
    
    private static final UriMatcher uriMatcher;
    
    private static HashMap<String, String> projectionMap;
    
    private CallHistoryDatabase(final Activity activity) {
        this.context = (Context)activity;
        this.dbHelper = new HistoryDbHelper((Context)activity);
    }
    
    public static CallHistoryDatabase getInstance(final Activity activity) {
        if (CallHistoryDatabase.instance == null) {
            CallHistoryDatabase.instance = new CallHistoryDatabase(activity);
        }
        return CallHistoryDatabase.instance;
    }
    
    public void close() {
        this.dbHelper.close();
    }
    
    public Cursor query(final Uri uri, final String s) {
        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (CallHistoryDatabase.uriMatcher.match(uri)) {
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            case 1: {
                sqLiteQueryBuilder.setTables("history");
                sqLiteQueryBuilder.setProjectionMap(CallHistoryDatabase.projectionMap);
                return sqLiteQueryBuilder.query(this.dbHelper.getReadableDatabase(), null, null, null, null, null, s);
            }
        }
    }
    
    public int delete(final Uri uri) {
        final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        switch (CallHistoryDatabase.uriMatcher.match(uri)) {
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            case 1: {
                return writableDatabase.delete("history", null, null);
            }
            case 2: {
                final String lastPathSegment = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty((CharSequence)null)) {
                    return writableDatabase.delete("history", "_id=" + lastPathSegment, null);
                }
                return writableDatabase.delete("history", "_id=" + lastPathSegment + " AND (" + null + ')', null);
            }
        }
    }
    
    /**
     * Returns silently when item or Item.getPrimaryPhone(item) is null. The name, the number and the current
     * time are written; the info column is never set here.
     */
    public void addEntry(final Item item) {
        if (item == null || Item.getPrimaryPhone(item) == null) {
            return;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", item.getName());
        contentValues.put("number", Item.getPrimaryPhone(item).getNumber());
        contentValues.put("date", System.currentTimeMillis());
        final Uri contentUri = HistoryColumns.CONTENT_URI;
        // HistoryColumns.CONTENT_URI matches code 1, so this check passes with the patterns
        // registered below.
        if (CallHistoryDatabase.uriMatcher.match(contentUri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + contentUri);
        }
        final ContentValues contentValues2 = new ContentValues(contentValues);
        // Rebuilds the helper from the kept context when it is missing.
        if (this.context != null && this.dbHelper == null) {
            this.dbHelper = new HistoryDbHelper(this.context);
        }
        final long insert = this.dbHelper.getWritableDatabase().insert("history", "number", contentValues2);
        // SQLiteDatabase.insert returns -1 on failure, so any row id above 0 counts as success.
        if (insert > 0L) {
            ContentUris.withAppendedId(HistoryColumns.CONTENT_URI, insert);
            // Releases the connection after each entry; the next query, delete or addEntry reopens
            // it through the helper.
            this.close();
            return;
        }
        // SQLException is unchecked, so callers are not forced to catch an insert failure.
        throw new SQLException("Failed to insert row into " + contentUri);
    }
    
    static {
        uriMatcher = new UriMatcher(-1);
        CallHistoryDatabase.uriMatcher.addURI("com.calldorado", "history", 1);
        CallHistoryDatabase.uriMatcher.addURI("com.calldorado", "history/#", 2);
        (CallHistoryDatabase.projectionMap = new HashMap<String, String>()).put("_id", "_id");
        CallHistoryDatabase.projectionMap.put("name", "name");
        CallHistoryDatabase.projectionMap.put("date", "date");
        CallHistoryDatabase.projectionMap.put("number", "number");
        CallHistoryDatabase.projectionMap.put("info", "info");
    }
    
    public static final class HistoryColumns implements BaseColumns
    {
        public static final Uri CONTENT_URI;
        
        static {
            CONTENT_URI = Uri.parse("content://com.calldorado/history");
        }
    }
    
    final class HistoryDbHelper extends SQLiteOpenHelper
    {
        HistoryDbHelper(final Context context) {
            // Version 1 of history.db; onUpgrade runs only once this number is raised.
            super(context, "history.db", null, 1);
        }
        
        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),number VARCHAR(255),date LONG,info VARCHAR(255));");
        }
        
        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
            DebugLog2.log("calldorado", "Upgrading database from version " + n + " to " + n2 + ", which will destroy all old data");
            // Drops and recreates the table, discarding all stored history on upgrade.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS history");
            this.onCreate(sqLiteDatabase);
        }
    }
}
