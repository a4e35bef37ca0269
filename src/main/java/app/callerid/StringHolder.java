package app.callerid;

public final class StringHolder extends AnnotationWrapper<FieldAnnotationG> {
    public final String value;

    public StringHolder(FieldAnnotationG annotation) {
        super(annotation);
        // Take the value from the collected value map instead of the annotation itself
        if (AnnotationBase.enabled) {
            // A missing "value" entry gives null here rather than an error. The map is dropped
            // once it has been read.
            this.value = (String) this.values.get("value");
            this.values = null;
            return;
        }
        this.value = annotation.getValue();
    }
}
