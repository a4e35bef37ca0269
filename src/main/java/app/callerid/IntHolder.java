package app.callerid;

public final class IntHolder extends AnnotationWrapper<FieldAnnotationF> {
    public final int value;

    public IntHolder(FieldAnnotationF annotation) {
        super(annotation);
        // Take the value from the collected value map instead of the annotation itself
        if (AnnotationBase.enabled) {
            // Unboxing throws NullPointerException if the map has no "value" entry. The map is
            // dropped once the value is copied out.
            this.value = (Integer) this.values.get("value");
            this.values = null;
            return;
        }
        this.value = annotation.getValue();
    }
}
