/*
 * Converts UUID fields to and from a TEXT column, JSON strings and ContentValues. Values are
 * stored in UUID's standard string form and rebuilt with UUID.fromString, which throws
 * IllegalArgumentException on text that is not in that form.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class UuidTypeAdapter extends TypeConverter {

    @Override
    public Object fromCursor(Class primaryType, Class secondaryType, Cursor cursor, int columnIndex) {
        return UUID.fromString(cursor.getString(columnIndex));
    }

    @Override
    protected Object fromString(Class primaryType, Class secondaryType, String value) {
        return UUID.fromString(value);
    }

    @Override
    public Object fromJson(Class primaryType, Class secondaryType, JSONObject json, String name) throws JSONException {
        return UUID.fromString(json.getString(name));
    }

    @Override
    public void toContentValues(Class primaryType, Class secondaryType, ContentValues values, String name, Object value) {
        // Writes the canonical hyphenated form, the same text that fromCursor parses back.
        values.put(name, ((UUID) value).toString());
    }

    @Override
    public boolean supportsType(Class type) {
        return UUID.class.isAssignableFrom(type);
    }

    @Override
    public String getSqlType() {
        return " TEXT";
    }

}
