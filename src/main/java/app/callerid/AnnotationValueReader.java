/*
 * Builds a map from member name to value for an annotation by reading private state of the proxy's
 * invocation handler through reflection, instead of calling the annotation's methods. The handler
 * must hold an "elements" array, and each entry must carry a "name" field and a no-argument
 * "validateValue" method. The Field and Method objects are looked up once and cached in static
 * fields, so every later annotation is assumed to use handler and element classes of the same
 * shape.
 */
package app.callerid;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public final class AnnotationValueReader {

    private static Field elementsField;
    private static Field nameField;
    private static Method validateValueMethod;

    // Reads the member values of an annotation proxy through its internal invocation handler.
    public static HashMap<String, Object> getAnnotationValues(
            Annotation annotation
    )
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        final HashMap<String, Object> annotationValues = new HashMap<>();
        final InvocationHandler invocationHandler = Proxy
                .getInvocationHandler(annotation);
        if (elementsField == null) {
            elementsField = invocationHandler.getClass().getDeclaredField("elements");
            elementsField.setAccessible(true);
        }
        // An empty elements array gives an empty map and leaves nameField and validateValueMethod
        // unset. When two elements share a name, the later one overwrites the earlier.
        for (Object element : (Object[]) elementsField.get(invocationHandler)) {
            if (nameField == null) {
                final Class<?> elementClass = element.getClass();
                nameField = elementClass.getDeclaredField("name");
                nameField.setAccessible(true);
                validateValueMethod = elementClass.getDeclaredMethod("validateValue");
                validateValueMethod.setAccessible(true);
            }
            annotationValues
                    .put((String) nameField.get(element), validateValueMethod.invoke(element));
        }
        return annotationValues;
    }

}
