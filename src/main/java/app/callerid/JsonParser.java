/*
 * Turns a JsonSource into a JSONObject. Each implementation decides how the source is read.
 */
package app.callerid;

import org.json.JSONObject;

public interface JsonParser {
	JSONObject parse(JsonSource jsonSource);
}
