package app.callerid;

import java.lang.reflect.Field;

/**
* Resolves the name to use for a field.
*/

public interface FieldNameResolver {
  /**
   * Called with a reflected Field. The returned String is the name to use.
   */
  public String resolve(Field field);
}
