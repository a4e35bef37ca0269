/*
 * Base for type adapters: subclasses define read and write, and serialize reuses write against a
 * JsonTreeWriter to build an in-memory JsonElement.
 */
package app.callerid;

import java.io.IOException;

public abstract class JsonAdapter<T> {
    public abstract T read(JsonReader jsonReader);

    public abstract void write(JsonWriter jsonWriter, T t) throws IOException;

    public final JsonElement serialize(T p_value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, p_value);
            return jsonWriter.getElement();
        } catch (IOException e) {
            throw new JsonIoException(e);
        }
    }
}
