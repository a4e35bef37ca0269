/*
 * Wraps one reflection Field; the constructor rejects null with NullPointerException.
 */
package app.callerid;

import java.lang.reflect.Field;

public final class FieldHolder {

    private final Field field;


    public FieldHolder(Field field) {
        if (field == null)
            throw new NullPointerException();
        this.field = field;
    }

}
