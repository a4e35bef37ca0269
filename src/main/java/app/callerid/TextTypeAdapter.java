/*
 * Converts String fields between database cursors, plain strings, JSON values and ContentValues,
 * with TEXT as the column type. Each direction passes the string through unchanged, with no
 * parsing.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextTypeAdapter extends TypeConverter {

    @Override
    public Object fromCursor(Class primaryType, Class secondaryType, Cursor cursor, int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    protected Object fromString(Class primaryType, Class secondaryType, String value) {
        return value;
    }

    @Override
    public Object fromJson(Class primaryType, Class secondaryType, JSONObject json, String name) throws JSONException {
        // getString throws JSONException when the name is absent, and the caller must handle it.
        return json.getString(name);
    }

    @Override
    public void toContentValues(Class primaryType, Class secondaryType, ContentValues values, String name, Object value) {
        values.put(name, (String) value);
    }

    @Override
    public boolean supportsType(Class type) {
        // Only String itself matches, by exact class comparison.
        return type == String.class;
    }

    @Override
    public String getSqlType() {
        return " TEXT";
    }

}
