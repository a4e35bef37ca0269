package app.callerid;

public final class ClickableItem extends AnnotationWrapper<FieldAnnotationA> {
    public final boolean clickable;
    public final int id;

    public ClickableItem(FieldAnnotationA annotation) {
        super(annotation);
        // Take the values from the collected value map instead of the annotation itself
        if (AnnotationBase.enabled) {
            // The map keys are "id" and "click". A missing entry fails on unboxing with
            // NullPointerException, and the map is dropped afterwards.
            this.id = (Integer) this.values.get("id");
            this.clickable = (Boolean) this.values.get("click");
            this.values = null;
            return;
        }
        this.id = annotation.getId();
        this.clickable = annotation.isClickable();
    }
}
