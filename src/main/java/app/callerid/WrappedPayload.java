/*
 * Annotation wrapper for FieldAnnotationE that adds nothing to the base wrapper.
 */
package app.callerid;

public class WrappedPayload extends AnnotationWrapper<FieldAnnotationE> {
    public WrappedPayload(FieldAnnotationE annotation) {
        super(annotation);
    }
}
