/*
 * Named, typed accessor for a value of type V on an object of type T: get is required, and set is
 * read-only unless a subclass overrides it.
 */
package app.callerid;

public abstract class Property<T, V> {
    private final String name;
    private final Class<V> valueType;

    public abstract V get(T t);

    public Property(Class<V> type, String name) {
        this.name = name;
        this.valueType = type;
    }

    public void set(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

    public String getName() {
        return this.name;
    }
}
