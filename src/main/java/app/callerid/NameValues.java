/*
 * Reads an ArrayAttribute's string array into names, taken from the base class's reflected values
 * under "name" or else from getValue().
 */
package app.callerid;

public final class NameValues extends AnnotationBase<ArrayAttribute> {

    /**
     * Names
     */
    public final String[] names;


    public NameValues(ArrayAttribute annotation) {
        super(annotation);
        final String[] s;
        if (isReflective) {
            s = (String[]) values.get("name");
            // The values map is cleared once the names have been taken from it.
            values = null;
        } else
            s = annotation.getValue();
        // a single empty name means no names at all
        names = (s.length == 1 && (s[0] == null || s[0].length() == 0)) ? new String[0] : s;
    }

}
