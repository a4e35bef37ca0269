package app.callerid;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bridebex.data.Item;
import com.bridebex.data.Phone;

import java.util.ArrayList;
import java.util.HashMap;

public final class BlockDatabase
{
    /**
     * Owns the connection; close releases it, after which the database field must not be used.
     */
    private BlockDbHelper helper;
    
    /**
     * Writable handle opened once in the constructor and reused by the direct-access methods.
     */
    private SQLiteDatabase database;
    
    /**
     * Holds whatever the last getInstance call produced, which may be null.
     */
    private static BlockDatabase instance = null;
    
    private static final UriMatcher uriMatcher;
    
    /**
     * Identity map of the six block columns; since query passes a null projection, code 1 returns
     * exactly these columns.
     */
    private static HashMap<String, String> projectionMap;
    
    private BlockDatabase(final Context context) {
        this.database = null;
        this.helper = new BlockDbHelper(context);
        // Opens or creates block.db here, running BlockDbHelper.onCreate on first use, so
        // construction can fail with an SQLite exception.
        this.database = this.helper.getWritableDatabase();
    }
    
    public void close() {
        this.helper.close();
    }
    
    /**
     * Builds a new instance on each call when KnownApps.isKnownApp accepts the application package
     * name, and returns null otherwise, so callers must check for null. An instance from an
     * earlier call is replaced without being closed.
     */
    public static BlockDatabase getInstance(final Context context) {
        if (KnownApps.isKnownApp(context.getApplicationContext().getPackageName())) {
            BlockDatabase.instance = new BlockDatabase(context);
        }
        else {
            BlockDatabase.instance = null;
        }
        return BlockDatabase.instance;
    }
    
    public Cursor query(final Uri uri, String s, String[] array, final String s2) {
        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (BlockDatabase.uriMatcher.match(uri)) {
            case 1: {
                sqLiteQueryBuilder.setTables("block");
                sqLiteQueryBuilder.setProjectionMap(BlockDatabase.projectionMap);
                break;
            }
            case 3: {
                sqLiteQueryBuilder.setTables("block");
                s = "number=?";
                array = new String[] { uri.getPathSegments().get(2) };
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        // Reads through the helper's readable database; the caller owns the returned cursor and
        // must close it.
        return sqLiteQueryBuilder.query(this.helper.getReadableDatabase(), null, s, array, null, null, s2);
    }
    
    private int delete(final Uri uri) {
        final SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
        switch (BlockDatabase.uriMatcher.match(uri)) {
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            case 1: {
                return writableDatabase.delete("block", null, null);
            }
            case 2: {
                // The # pattern matches only digits, so the segment placed into the where clause
                // is numeric.
                final String lastPathSegment = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty((CharSequence)null)) {
                    return writableDatabase.delete("block", "_id=" + lastPathSegment, null);
                }
                return writableDatabase.delete("block", "_id=" + lastPathSegment + " AND (" + null + ')', null);
            }
        }
    }
    
    /**
     * Opens a short-lived instance directly, bypassing getInstance and its package check, and
     * deletes the row with _id n. Failures are logged and not rethrown, so the caller cannot tell
     * whether a row was removed; the instance is closed in finally when construction succeeded.
     */
    public static void deleteById(final FragmentActivity context, final long n) {
        DebugLog2.init();
        BlockDatabase blockDatabase = null;
        try {
            blockDatabase = new BlockDatabase(context);
            blockDatabase.delete(ContentUris.withAppendedId(BlockColumns.CONTENT_URI, n));
        }
        catch (Exception ex) {
            DebugLog2.error("acmeapps", "blockDelete");
        }
        finally {
            if (blockDatabase != null) {
                try {
                    blockDatabase.close();
                }
                catch (Exception ex2) {
                    DebugLog2.error("acmeapps", "blockDelete");
                }
            }
        }
    }

    /**
     * Same pattern as deleteById but with the table URI, which matches code 1, so every blocked
     * entry is removed.
     */
    public static void deleteAll(final FragmentActivity context) {
        DebugLog2.init();
        BlockDatabase blockDatabase = null;
        try {
            blockDatabase = new BlockDatabase(context);
            blockDatabase.delete(BlockColumns.CONTENT_URI);
        }
        catch (Exception ex) {
            DebugLog2.error("acmeapps", "blockDeleteAll");
        }
        finally {
            if (blockDatabase != null) {
                try {
                    blockDatabase.close();
                }
                catch (Exception ex2) {
                    DebugLog2.error("acmeapps", "blockDeleteAll");
                }
            }
        }
    }
    
    /**
     * Reads the row's current count, then writes count + 1 and the current time as dateLast; a row
     * at count 4 becomes 5. Returns false without writing when no row has that id.
     */
    public boolean incrementCount(int id) {
        final ContentValues contentValues = new ContentValues();
        final String s = "block";

        final String[] array = { "count" };
        final String s2 = "_id=?";

        final String[] array2 = { String.valueOf(id) };
        final Cursor query = this.database.query(s, array, s2, array2, null, null, null);
        boolean b;
        if (query.moveToFirst()) {
            // id is reused to hold the column index; the original id remains in array2 for the
            // update.
            id = query.getColumnIndex("count");
            final Long n = query.getLong(id);
            query.close();
            contentValues.put("count", Long.valueOf(n + 1L));
            contentValues.put("dateLast", Long.valueOf(System.currentTimeMillis()));
            this.database.update(s, contentValues, s2, array2);
            b = true;
        }
        else {
            query.close();
            b = false;
        }
        return b;
    }
    
    /**
     * Scans every row and compares each stored number with s using PhoneNumberFormatter2.compare
     * instead of SQL equality. Returns the _id of the first match, or 0 when nothing matches or
     * the table is empty.
     */
    public int findIdByNumber(final String s) {
        final String[] array = { "_id", "number" };
        final Cursor query = this.database.query("block", array, null, null, null, null, null);
        int int1 = 0;
        if (query != null && query.moveToFirst()) {
            boolean equal;
            do {
                equal = PhoneNumberFormatter2.compare(s, query.getString(query.getColumnIndex("number")));
                if (equal) {
                    int1 = query.getInt(query.getColumnIndex("_id"));
                }
            } while (query.moveToNext() && !equal);
        }
        if (query != null) {
            query.close();
        }
        return int1;
    }
    
    /**
     * Stores only the first phone's number, with count 0, dateLast 0 and dateCreated set to now.
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public Long insert(final Item item) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", item.getName());
        contentValues.put("number", item.getPhones().get(0).getNumber());
        contentValues.put("count", 0);
        contentValues.put("dateCreated", System.currentTimeMillis());
        contentValues.put("dateLast", 0);
        return this.database.insert("block", "number", contentValues);
    }
    
    /**
     * Builds one Item per row, each with a single Phone holding the stored number, the _id as a
     * string and count narrowed to int. Returns null, not an empty list, when the table has no
     * rows.
     */
    public ArrayList<Item> getAll() {
        final String[] array = { "_id", "name", "number", "dateCreated", "dateLast", "count" };
        final Cursor query = this.database.query("block", array, null, null, null, null, null);
        Object list = new ArrayList<Item>();
        if (query.moveToFirst()) {
            do {
                final Item itemFromArray = new Item();
                final Phone phoneFromNumber = new Phone();
                itemFromArray.setName(query.getString(query.getColumnIndex("name")));
                itemFromArray.setDateCreated(query.getLong(query.getColumnIndex("dateCreated")));
                itemFromArray.setDateLast(query.getLong(query.getColumnIndex("dateLast")));
                itemFromArray.setId(String.valueOf(query.getLong(query.getColumnIndex("_id"))));
                itemFromArray.setCount((int)query.getLong(query.getColumnIndex("count")));
                phoneFromNumber.setNumber(query.getString(query.getColumnIndex("number")));
                final ArrayList<Phone> list2 = new ArrayList<>();
                list2.add(phoneFromNumber);
                itemFromArray.setPhones((ArrayList)list2);
                ((ArrayList<Item>)list).add(itemFromArray);
            } while (query.moveToNext());
        }
        else {
            list = null;
        }
        query.close();
        return (ArrayList<Item>)list;
    }
    
    static {
        // -1 is the code match returns for URIs that fit no pattern, which each switch sends to
        // its default branch.
        uriMatcher = new UriMatcher(-1);
        BlockDatabase.uriMatcher.addURI("com.calldorado", "block", 1);
        // # matches one numeric segment; * in the next pattern matches any single text segment.
        BlockDatabase.uriMatcher.addURI("com.calldorado", "block/#", 2);
        BlockDatabase.uriMatcher.addURI("com.calldorado", "block/filter/*", 3);
        (BlockDatabase.projectionMap = new HashMap<String, String>()).put("_id", "_id");
        BlockDatabase.projectionMap.put("name", "name");
        BlockDatabase.projectionMap.put("number", "number");
        BlockDatabase.projectionMap.put("dateCreated", "dateCreated");
        BlockDatabase.projectionMap.put("dateLast", "dateLast");
        BlockDatabase.projectionMap.put("count", "count");
    }
    
    public static final class BlockColumns implements BaseColumns
    {
        public static final Uri CONTENT_URI;
        
        static {
            CONTENT_URI = Uri.parse("content://com.calldorado/block");
        }
    }
    
    /**
     * Inner (non-static) helper, so each one is tied to the BlockDatabase that created it.
     */
    final class BlockDbHelper extends SQLiteOpenHelper
    {
        BlockDbHelper(final Context context) {
            // Version 1 of block.db; onUpgrade runs only once this number is raised.
            super(context, "block.db", null, 1);
        }
        
        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE block (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),number VARCHAR(255),dateCreated LONG,dateLast LONG,count LONG);");
        }
        
        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
            DebugLog2.log("CIA_Blocking", "Upgrading database from version " + n + " to " + n2 + ", which will destroy all old data");
            // Drops the table and recreates it empty, so every blocked number is lost on an
            // upgrade.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS block");
            this.onCreate(sqLiteDatabase);
        }
    }
}
