/*
 * Maps int and Integer fields to an INTEGER column. Values are read back from a cursor, a string
 * or JSON, and written into ContentValues as Integer.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides support for persisting integer
 * and {@link Integer} types.
 */
public final class IntegerAdapter extends TypeConverter {
  @SuppressWarnings("unchecked") @Override
  public Object fromCursor(Class fieldType, Class entityType, Cursor cursor, int index) {
    return cursor.getInt(index);
  }

  @SuppressWarnings("unchecked") @Override
  protected Object fromString(Class fieldType, Class entityType, String value) {
    // Throws NumberFormatException for non-numeric text such as "12a", while "12" becomes 12.
    return Integer.valueOf(value);
  }

  @SuppressWarnings("unchecked") @Override 
  public Object fromJson(Class fieldType, Class entityType, JSONObject jsonObject, String fieldName)
      throws JSONException {
    // org.json coerces numeric strings and fractional numbers, so "7" reads as 7 and 3.9 reads as
    // 3.
    return jsonObject.getInt(fieldName);
  }

  @Override
  public void toContentValues(Class fieldType, Class entityType, ContentValues contentValues,
      String fieldName, Object fieldValue)
  {
    // Only an Integer is accepted here; a Long would throw ClassCastException.
    contentValues.put(fieldName, (Integer) fieldValue);
  }

  @Override public boolean supportsType(Class fieldType) {
    if (fieldType == int.class) return true;
    return fieldType == Integer.class;
  }

  @Override public String getSqlType() {
    return " INTEGER";
  }
}
