package com.bridebex.caller.id;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashSet;
import java.util.Set;

/**
 * A content provider over in-memory tables, one per first path segment of the uri ("t" when there
 * is none), that grow the columns they are given: queries take the app's selection and sort order
 * (with any LIMIT in it), inserts return the new row's uri, as a real provider would.
 */
public class Tables extends ContentProvider {

    private SQLiteDatabase db = SQLiteDatabase.create(null);
    private Set<String> columns = new HashSet<>();
    private String table;

    /**
     * Serves the uri's authority (one provider for all its tables); the rows added through the
     * answer go to the uri's table.
     */
    public static Tables serve(Uri uri, String... columns) {
        ContentProvider existing = ShadowContentResolver.getProvider(uri);
        Tables provider = existing instanceof Tables ? (Tables) existing
                : Robolectric.setupContentProvider(Tables.class, uri.getAuthority());
        Tables view = new Tables();
        view.db = provider.db;
        view.columns = provider.columns;
        view.table = table(uri);
        return view;
    }

    /**
     * Adds a row: column names and values, in pairs.
     */
    public Tables row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) {
                values.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
            } else {
                values.put((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        insert(table, values);
        return this;
    }

    /**
     * Empties the uri's table.
     */
    public void clear(Uri uri) {
        ensure(table(uri), null);
        db.delete(table(uri), null, null);
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? "t" : uri.getPathSegments().get(0);
    }

    /**
     * Adds the columns the table lacks: a number column when its first value is a number (so
     * that '1' and 1 compare equal, as in the real providers), else a text column.
     */
    private void ensure(String name, ContentValues values, String... wanted) {
        if (columns.add(name + "." + "_id")) {
            db.execSQL("CREATE TABLE " + name + " (_id INTEGER PRIMARY KEY)");
        }
        for (String column : wanted) {
            if (!column.equals("_id") && columns.add(name + "." + column)) {
                String type = values != null && values.get(column) instanceof Number ? " INTEGER" : " TEXT";
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column + type);
            }
        }
    }

    private long insert(String name, ContentValues values) {
        ensure(name, values, values.keySet().toArray(new String[0]));
        return db.insert(name, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String name = table(uri);
        ensure(name, null, projection == null ? new String[0] : projection);
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : String.join(", ", projection)).append(" FROM ").append(name);
        if (selection != null) {
            sql.append(" WHERE ").append(selection);
        }
        if (sort != null) {
            // The in-memory database has no locale-aware collation.
            sql.append(" ORDER BY ").append(sort.replace(" COLLATE LOCALIZED", ""));
        }
        return db.rawQuery(sql.toString(), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, insert(table(uri), values));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
