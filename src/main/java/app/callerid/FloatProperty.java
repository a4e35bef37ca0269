/*
 * Adapts Property to float values: the generic set unboxes a Float and forwards it to the
 * subclass's setFloatValue.
 */
package app.callerid;

public abstract class FloatProperty<T> extends Property {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setFloatValue(T object, float value);

    @Override
    public void set(Object object, Object value) {
        setFloatValue((T) object, ((Float) value).floatValue());
    }
}
