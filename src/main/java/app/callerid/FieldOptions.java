/*
 * Field annotation kept at runtime so reflection can read it; it carries enabled and visible
 * flags, both true unless set.
 */
package app.callerid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface
FieldOptions
{
    boolean enabled() default true;
    boolean visible() default true;
}
