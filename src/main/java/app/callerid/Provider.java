/*
 * Generic supplier; get returns a value of type T.
 */
package app.callerid;

public interface Provider<T> {
    T get();
}
