package app.callerid;

import java.lang.reflect.Field;

/**
 * Structure for connecting a field with its owner and annotation
 * @param <AnnType> The type of the annotation
 */
public final class AnnotatedField<AnnType extends AnnotationBase<?>> {
    public final Field field;
    public final Class<?> owner;
    public final AnnType annotation;

    public AnnotatedField(final Field field, final Class<?> owner, final AnnType annotation) {
        this.field = field;
        this.owner = owner;
        this.annotation = annotation;
        // Made accessible once here, so later reads and writes through field also work on private
        // fields.
        field.setAccessible(true);
    }
}
