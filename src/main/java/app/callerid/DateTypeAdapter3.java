/*
 * Maps java.util.Date and its subclasses, matched with isAssignableFrom, to epoch milliseconds.
 * Values are written to ContentValues as a Long and read back from a cursor long, a decimal string
 * or a JSON field, so the column type is INTEGER.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for all java.util.Date types. This includes Date, Timestamp, Time, ...
 */
public final class DateTypeAdapter3 extends TypeConverter {

  public DateTypeAdapter3() {
  }
  


  @Override
  public Object fromCursor(Class containingClass, Class dataType, 
			Cursor cursor, int index) {
		return new Date(cursor.getLong(index));
	}

  @Override
  protected Object fromString(Class containingType, Class dataType, String data) {
  	// The text must be a decimal number of milliseconds; for example, "1000" becomes one second
  	// after the epoch, while text that is not a number makes Long.valueOf throw
  	// NumberFormatException.
  	return new Date(Long.valueOf(data).longValue());
  }

  @Override
  public Object fromJson(Class containingType, Class dataType, JSONObject object,
      String key) throws JSONException {
    return parseDate(object, key);
  }

  @Override
  public String getSqlType() {
    return " INTEGER";
  }

  @Override
  public boolean supportsType(Class type) {
    return Date.class.isAssignableFrom(type);
  }

  @Override
  public void toContentValues(Class containingType, 
    Class dataType, ContentValues values, String name, Object data) {
  	// The value must be a Date; its getTime milliseconds are stored under the given column name.
  	values.put(name, Long.valueOf(((Date) data).getTime()));
}  

  

  /**
   * Reads the field with getLong first; if that throws for any reason, it reads the field as a
   * string and parses it as a decimal long.
   */
  private <V> Date parseDate(JSONObject object, String key) throws JSONException {
    try {
      return new Date(object.getLong(key));
    } catch (Exception ex) {
      String value = object.getString(key);
      return new Date(Long.valueOf(value).longValue());
    }
  }

}
