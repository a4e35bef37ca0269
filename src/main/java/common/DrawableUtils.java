package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The caller-ID screens' icons by number: drawable "icon_" plus the number.
 */
public final class DrawableUtils {

    public static Bitmap get(Context context, int number) {
        int id = context.getResources().getIdentifier("icon_" + number, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Bitmap loadIcon(Context context, int number) {
        return get(context, number);
    }

    public static Bitmap getIconBitmap(Context context, int number) {
        return get(context, number);
    }

    public static Bitmap getBitmap(Context context, int number) {
        return get(context, number);
    }

    public static Bitmap getDrawable(Context context, int number) {
        return get(context, number);
    }
}
