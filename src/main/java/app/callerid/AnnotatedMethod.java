/*
 * Pairs a reflected method with its annotation wrapper, caching its parameter types and lifting
 * Java access checks so it can be invoked reflectively later.
 */
package app.callerid;

import java.lang.reflect.Method;

public final class AnnotatedMethod<AnnType extends AnnotationBase<?>> {

    public final AnnType annotation;
    public final Method method;
    public final Class<?>[] parameterTypes;

    public AnnotatedMethod(Method method, AnnType annotation) {
        this.method = method;
        parameterTypes = method.getParameterTypes();
        this.annotation = annotation;
        method.setAccessible(true);
    }

}
