/*
 * Reads the tag, attribute and optional settings of a FieldAnnotationI, taking them from the base
 * class's value map when fromMap is set and from the annotation's getters otherwise.
 */
package app.callerid;

public final class AttributeMeta extends AnnotationBase<FieldAnnotationI>
{
    public String tag;
    public String attribute;
    public final boolean optional;

    public AttributeMeta(FieldAnnotationI annotation)
    {
        super(annotation);
        if (fromMap)
        {
            tag = (String) values.get("tag");
            attribute = (String) values.get("attribute");
            // Unboxing throws NullPointerException if the map has no "optional" entry.
            optional = (Boolean) values.get("optional");
            // After the map is read, it is dropped so that only the typed fields remain.
            values = null;
        }
        else
        {
            tag = annotation.getTag();
            attribute = annotation.getAttribute();
            optional = annotation.isOptional();
        }
    }
}
