/*
 * A JSON object node that keeps named members in an ArrayMap. put swaps a null value for the
 * shared JsonNull instance, so no entry holds a Java null.
 */
package app.callerid;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public final class JsonMap extends JsonElement {

    private final ArrayMap<String, JsonElement> members = new ArrayMap<String, JsonElement>();

    public void put(String string, JsonElement jsonElement) {
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }

        members.put(string,jsonElement);
    }

    public Set<Map.Entry<String, JsonElement>> entries() {
        return members.entrySet();
    }

    /**
     * Equality and the hash both come from the member map, so they stay consistent. Only another
     * JsonMap can compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else
        {
            if (object instanceof JsonMap) {
                return ((JsonMap)object).members.equals(this.members);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
