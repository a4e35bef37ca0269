/*
 * Converts Uri fields to and from a TEXT column, JSON strings and ContentValues. Uri values are
 * stored as their toString() text and rebuilt with Uri.parse, so writing and then reading gives
 * back an equal Uri.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class UriTypeAdapter extends TypeConverter {

    @Override
    public Object fromCursor(Class primaryType, Class secondaryType, Cursor cursor, int columnIndex) {
        return Uri.parse(cursor.getString(columnIndex));
    }

    @Override
    protected Object fromString(Class primaryType, Class secondaryType, String value) {
        return Uri.parse(value);
    }

    @Override
    public Object fromJson(Class primaryType, Class secondaryType, JSONObject json, String name) throws JSONException {
        return Uri.parse(json.getString(name));
    }

    @Override
    public void toContentValues(Class primaryType, Class secondaryType, ContentValues values, String name, Object value) {
        // The value must be a Uri, or the cast throws ClassCastException.
        values.put(name, ((Uri) value).toString());
    }

    @Override
    public boolean supportsType(Class type) {
        // Also accepts subclasses of Uri, since the test is by assignability and not by equality.
        return Uri.class.isAssignableFrom(type);
    }

    @Override
    public String getSqlType() {
        return " TEXT";
    }

}
