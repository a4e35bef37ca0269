/*
 * Builds a column description (name, nullability, uniqueness, eager flag) from a FieldAnnotationJ.
 * It reads the base class's value map when fromMap is set and the annotation's getters otherwise.
 */
package app.callerid;

public final class ColumnSpec extends AnnotationBase<FieldAnnotationJ>
{
    public String name;
    public boolean nullable;
    public final boolean unique;
    public boolean eager;

    public ColumnSpec(FieldAnnotationJ annotation)
    {
        super(annotation);
        if (fromMap)
        {
            name = (String) values.get("name");
            nullable = (Boolean) values.get("nullable");
            unique = (Boolean) values.get("unique");
            eager = (Boolean) values.get("eager");
            // Once the four reads are done, the map is dropped so the typed fields are this
            // object's only state.
            values = null;
        }
        else
        {
            name = annotation.getName();
            nullable = annotation.isNullable();
            unique = annotation.isUnique();
            eager = annotation.isEager();
        }
    }
}
