package app.callerid;

import java.lang.annotation.Annotation;

/**
 * Generic wrapper around an annotation instance.
 *
 */
public class AnnotationWrapper<T extends Annotation> extends AnnotationBase<T> {

    /**
     * Adds nothing to AnnotationBase. The type parameter fixes which annotation type is wrapped.
     */
    public AnnotationWrapper(final T annotation) {
        super(annotation);
    }

}
