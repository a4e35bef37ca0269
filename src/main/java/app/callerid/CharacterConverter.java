package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps char and Character fields to and from cursor columns, strings, JSON values and
 * ContentValues. Each value is stored as a one-character string, and only the first character is
 * read back. It extends the raw TypeConverter, so values pass as Object and are cast on write.
 */
public final class CharacterConverter
		extends TypeConverter
{
	@Override
	public Object fromCursor(Class largetype, Class valuetype, Cursor cursor, int index)
	{
		String val = cursor.getString(index);

		// Empty text yields a space instead of an exception, and longer text keeps only its first
		// character, so "abc" reads back as 'a'.
		return val.length() == 0 ? ' ' : val.charAt(0);
	}

	@Override
	protected Object fromString(Class largetype, Class valuetype, String value)
	{
		return value.length() == 0 ? ' ' : value.charAt(0);
	}

	@Override
	public Object fromJson(Class largetype, Class valuetype, JSONObject jsonObject, String key) throws JSONException
	{
		// A missing key throws JSONException, while an empty string still yields a space.
		String val = jsonObject.getString(key);

		return val.length() == 0 ? ' ' : val.charAt(0);
	}

	@Override
	public void toContentValues(Class largetype, Class valuetype, ContentValues contentValues, String name, Object value)
	{
		// Written as a one-character string, which the readers above turn back into the same char.
		contentValues.put(name, String.valueOf((Character)value));
	}

	@Override
	public boolean supportsType(Class type)
	{
		return type == char.class || type == Character.class;
	}

	@Override
	public String getSqlType()
	{
		return " INTEGER";
	}
}
