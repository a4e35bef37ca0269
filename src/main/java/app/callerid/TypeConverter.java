/*
 * Generic base for converters that move one Java type between cursor columns, plain strings, XML
 * nodes, JSON values and ContentValues, and name its SQL column type. supportsType lets a caller
 * choose the converter for a given class. fromNode is the only concrete method and is built on the
 * subclass's fromString.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

@SuppressWarnings("unused")
public abstract class TypeConverter<T>
{
	/**
	 * The node text is trimmed before parsing, so an XML value of " 5 " reaches fromString as "5".
	 */
	@SuppressWarnings("unchecked")
	public <V> T fromNode(Class<T> largetype, Class<V> valuetype, Node node, String typename) throws JSONException
	{
		return fromString(largetype, valuetype, node.getTextContent().trim());
	}

    public abstract <V> T fromCursor(Class<T> largetype, Class<V> valuetype, Cursor cursor, int index)
            throws IOException, ClassNotFoundException,
            JSONException;

    protected abstract <V> T fromString(Class<T> largetype, Class<V> valuetype, String string) throws JSONException;

	public abstract <V> T fromJson(Class<T> largetype, Class<V> valuetype, JSONObject jsonObject, String name) throws JSONException;

	public abstract <V> void toContentValues(Class<T> largetype, Class<V> valuetype, ContentValues contentValues, String name, T value)
			throws IOException;
	/**
	 * Returns true for each class, boxed or primitive, that this converter handles.
	 */
	public abstract boolean supportsType(Class<?> type);

	//returns the SQL type in the database table for this column ex " INTEGER"
	public abstract String getSqlType();

}
