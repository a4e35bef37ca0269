/*
 * Maps the annotations declared on a field or method to matching wrapper objects, with one lookup
 * per family of annotation types. Each lookup walks getDeclaredAnnotations in order, compares
 * annotation types by identity and wraps the first match. When nothing matches it returns null, so
 * callers must handle null.
 */
package app.callerid;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class FieldAnnotationResolver {

    /**
     * Seven annotation types are checked. If a field carries several of them, whichever comes
     * first in the declared-annotation array decides the result, and the others are ignored.
     */
    static AnnotationWrapper<?> getFieldAdapter(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            final Class<?> annotationType = annotation.annotationType();
            if (FieldAnnotationA.class == annotationType) {
                return new ClickableItem((FieldAnnotationA) annotation);
            } else if (FieldAnnotationB.class == annotationType) {
                return new FieldAdapterB((FieldAnnotationB) annotation);
            } else if (FieldAnnotationC.class == annotationType) {
                return new FieldAdapterC((FieldAnnotationC) annotation);
            } else if (FieldAnnotationD.class == annotationType) {
                return new FieldAdapterD((FieldAnnotationD) annotation);
            } else if (FieldAnnotationE.class == annotationType) {
                return new WrappedPayload((FieldAnnotationE) annotation);
            } else if (FieldAnnotationF.class == annotationType) {
                return new IntHolder((FieldAnnotationF) annotation);
            } else if (FieldAnnotationG.class == annotationType) {
                return new StringHolder((FieldAnnotationG) annotation);
            }
        }
        return null;
    }

    /**
     * Each of the three single-type lookups here recognizes one annotation type only. So a field
     * can yield a spec, a validator and column info independently of whatever getFieldAdapter
     * returns for it.
     */
    static FieldSpec getFieldSpec(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (FieldAnnotationH.class == annotation.annotationType()) {
                return new FieldSpec((FieldAnnotationH) annotation);
            }
        }
        return null;
    }

    static AttributeMeta getFieldValidator(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (FieldAnnotationI.class == annotation.annotationType()) {
                return new AttributeMeta((FieldAnnotationI) annotation);
            }
        }
        return null;
    }

    static ColumnSpec getFieldInfo(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (FieldAnnotationJ.class == annotation.annotationType()) {
                return new ColumnSpec((FieldAnnotationJ) annotation);
            }
        }
        return null;
    }

    /**
     * This is the only lookup that takes a method rather than a field. Only annotations declared
     * directly on that method are examined.
     */
    static NameValues getMethodAdapter(Method method) {
        for (Annotation annotation : method.getDeclaredAnnotations()) {
            final Class<?> annotationType = annotation.annotationType();
            if (ArrayAttribute.class == annotationType) {
                return new NameValues((ArrayAttribute) annotation);
            }
        }
        return null;
    }

}
