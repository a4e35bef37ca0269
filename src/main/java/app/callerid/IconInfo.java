/*
 * Describes an app icon by name, drawable resource id and pixel size. create reads only the bitmap
 * bounds and returns null on a null name or any failure.
 */
package app.callerid;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class IconInfo
{
  private IconInfo(String paramName, int paramInt1, int paramInt2, int paramInt3)
  {
    name = paramName;
    resourceId = paramInt1;
    width = paramInt2;
    height = paramInt3;
  }
  
  /**
   * The name is only stored; the icon resource comes from AppUtils.getIconResourceId for the
   * context, not from paramString.
   */
  public static IconInfo create(Context paramContext, String paramString)
  {
    IconInfo localIconInfo = null;
    if (paramString != null) {
      try
      {
        int i = AppUtils.getIconResourceId(paramContext);
        CrashLog.getLogger();
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // only read the bitmap dimensions, without decoding the pixels
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(paramContext.getResources(), i, localOptions);
        // With inJustDecodeBounds set, outWidth and outHeight hold the size, although no bitmap is
        // returned.
        localIconInfo = new IconInfo(paramString, i, localOptions.outWidth, localOptions.outHeight);
      }
      catch (Exception localException)
      {
        // Failures are logged, and the null result is returned to the caller.
        CrashLog.getLogger().error("Fabric", "Failed to load icon", localException);
      }
    }
    return localIconInfo;
  }
  
  public final String name;
  public final int resourceId;
  public final int width;
  public final int height;
}
