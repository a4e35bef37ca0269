/*
 * Fetches a resource by id from the context's Resources, choosing the getter from the expected
 * Java type: boolean, int, String, any Drawable subtype, or an int or String array.
 */
package app.callerid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceLoader {
  static Object loadResource(Context ctx, int resID, Class<?> expectedResourceType)
      throws Exception {
    Resources r = ctx.getResources();
    Object resource = null;
    if (expectedResourceType == boolean.class || expectedResourceType == Boolean.class) {
      resource = r.getBoolean(resID);
    } else if (expectedResourceType == int.class || expectedResourceType == Integer.class) {
      resource = r.getInteger(resID);
    } else if (expectedResourceType == String.class) {
      resource = r.getString(resID);
    } else if (Drawable.class.isAssignableFrom(expectedResourceType)) {
      resource = r.getDrawable(resID);
    } else if (expectedResourceType.isArray()) {
      Class<?> componentType = expectedResourceType.getComponentType();
      if (componentType == int.class) {
        resource = r.getIntArray(resID);
      } else if (componentType == String.class) {
        resource = r.getStringArray(resID);
      }
    }
    // Any other type, such as long or a float array, leaves resource null and ends in this
    // exception; a missing id fails inside the Resources getter instead.
    if (resource == null) {
      throw new Exception(
          "Unsupported resource type '" + expectedResourceType.getName() + "'.");
    }
    return resource;
  }
}
