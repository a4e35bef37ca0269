/*
 * Contract that encodes a value of type T into bytes and may fail with IOException.
 */
package app.callerid;

import java.io.IOException;

public interface ByteEncoder<T> {
    byte[] toBytes(T t) throws IOException;
}
