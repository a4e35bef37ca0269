package common;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource colours and drawables across API levels.
 */
public final class ColorUtil {

    public static android.graphics.drawable.Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
