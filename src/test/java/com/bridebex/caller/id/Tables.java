package com.bridebex.caller.id;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * A content provider over one in-memory table that the test fills: queries take the app's
 * selection and sort order (with any LIMIT in it) as a real provider would.
 */
public class Tables extends ContentProvider {

    private SQLiteDatabase db;
    private String table;

    /**
     * Serves a table with these text columns (plus _id) under the authority.
     */
    public static Tables serve(String authority, String... columns) {
        Tables tables = Robolectric.setupContentProvider(Tables.class, authority);
        tables.table = "t";
        StringBuilder create = new StringBuilder("CREATE TABLE t (_id INTEGER PRIMARY KEY");
        for (String column : columns) {
            create.append(", ").append(column);
        }
        tables.db = SQLiteDatabase.create(null);
        tables.db.execSQL(create.append(")").toString());
        return tables;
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
        db.insert(table, null, values);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : String.join(", ", projection)).append(" FROM ").append(table);
        if (selection != null) {
            sql.append(" WHERE ").append(selection);
        }
        if (sort != null) {
            sql.append(" ORDER BY ").append(sort);
        }
        return db.rawQuery(sql.toString(), args);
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
    public Uri insert(Uri uri, ContentValues values) {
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
