/*
 * Immutable holder of a name, an id, three int settings and an enabled flag, all set once by the
 * constructor and exposed as public final fields.
 */
package app.callerid;

public final class ViewConfig {

    public final String name;
    public final int id;
    public final int count;
    public final int size;
    public final int limit;
    public final boolean enabled;

    public ViewConfig(String name, int id, int count, int size, int limit, boolean enabled) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.size = size;
        this.limit = limit;
        this.enabled = enabled;
    }

}
