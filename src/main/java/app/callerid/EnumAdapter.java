/*
 * Converts enum fields to and from stored values. Cursor, string and JSON input become constants
 * again through Enum.valueOf, and ContentValues output stores name() in a TEXT column.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides support for persisting {@link Enum} types by storing their name() value. A
 * table column of {@code TEXT} is used.
 */
public final class EnumAdapter extends TypeConverter {
  @SuppressWarnings("unchecked") @Override
  public Object fromCursor(Class fieldType, Class entityType, Cursor cursor, int index) {
    String s = cursor.getString(index);
    // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant, so
    // renaming a constant breaks rows already written under the old name.
    return Enum.valueOf(fieldType.asSubclass(Enum.class), s);
  }

  @SuppressWarnings("unchecked") @Override
  protected Object fromString(Class fieldType, Class entityType, String value) {
    return Enum.valueOf(fieldType.asSubclass(Enum.class), value);
  }

  @SuppressWarnings("unchecked") @Override 
  public Object fromJson(Class fieldType, Class entityType, JSONObject jsonObject, String fieldName)
      throws JSONException {
		  String s = jsonObject.getString(fieldName);
		  return Enum.valueOf(fieldType.asSubclass(Enum.class), s);
  }

  @Override
  public void toContentValues(Class fieldType, Class entityType, ContentValues contentValues,
      String fieldName, Object fieldValue) {
    contentValues.put(fieldName, ((Enum) fieldValue).name());
  }

  /**
   * Matches any enum class, so this one adapter serves every enum field.
   */
  @Override public boolean supportsType(Class fieldType) {
    return fieldType.isEnum();
  }

  @Override public String getSqlType() {
    return " TEXT";
  }
}
