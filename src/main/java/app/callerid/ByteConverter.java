/*
 * Maps byte and Byte fields to and from cursor columns, strings, JSON values and ContentValues,
 * stored in an INTEGER column. It extends the raw TypeConverter, so its methods take and return
 * Object, and toContentValues casts the value.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ByteConverter
		extends TypeConverter
{
	@Override
	public Object fromCursor(Class largetype, Class valuetype, Cursor cursor, int index)
	{
		// Reads the column as text and parses it as a decimal byte. Text that is not a number, or
		// a number outside -128..127 such as "200", throws NumberFormatException.
		return Byte.valueOf(cursor.getString(index));
	}

	@Override
	protected Object fromString(Class largetype, Class valuetype, String value)
	{
		return Byte.valueOf(value);
	}

	@Override
	public Object fromJson(Class largetype, Class valuetype, JSONObject jsonObject, String key) throws JSONException
	{
		// A missing key throws JSONException, and an out-of-range value throws
		// NumberFormatException.
		return Byte.valueOf(jsonObject.getString(key));
	}

	@Override
	public void toContentValues(Class largetype, Class valuetype, ContentValues contentValues, String name, Object value)
	{
		contentValues.put(name, (Byte)value);
	}

	@Override
	public boolean supportsType(Class type)
	{
		return type == byte.class ||
		type == Byte.class;
	}

	@Override
	public String getSqlType()
	{
		return " INTEGER";
	}
}
