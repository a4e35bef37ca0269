/*
 * Maps float and Float fields to a REAL column. Values are read back from a cursor, a string or a
 * JSON number, and written into ContentValues as Float.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides support for persisting float and {@link Float}
 * types.
 */
public final class FloatAdapter extends TypeConverter {
  @SuppressWarnings("unchecked") @Override
  public Object fromCursor(Class fieldType, Class entityType, Cursor cursor, int index) {
    return cursor.getFloat(index);
  }

  @SuppressWarnings("unchecked") @Override
  protected Object fromString(Class fieldType, Class entityType, String value) {
    return Float.valueOf(value);
  }

  @SuppressWarnings("unchecked") @Override 
  public Object fromJson(Class fieldType, Class entityType, JSONObject jsonObject, String fieldName)
      throws JSONException {
    // org.json reads the value as a double, and narrowing it to float drops precision beyond about
    // seven significant digits.
    return (float) jsonObject.getDouble(fieldName);
  }

  @Override
  public void toContentValues(Class fieldType, Class entityType, ContentValues contentValues,
      String fieldName, Object fieldValue)
  {
    // The value must be a Float; any other boxed type throws ClassCastException here.
    contentValues.put(fieldName, (Float) fieldValue);
  }

  @Override public boolean supportsType(Class fieldType) {
    // Primitive and boxed fields both map to this adapter.
    if (fieldType == float.class) return true;
    return fieldType == Float.class;
  }

  @Override public String getSqlType() {
    return " REAL";
  }
}
