/*
 * Runtime-retained annotation that attaches one double value to a field or type, read by
 * reflection.
 */
package app.callerid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Weight
{
  double value();
}
