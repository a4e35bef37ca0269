/*
 * Routes window insets on Lollipop and later. setupInsets installs InsetsListener on a view that
 * implements ChildInsetsHandler; the listener hands the insets to that view and then consumes
 * them. The apply helpers trim insets by gravity, then either dispatch them to a view or copy them
 * into margins. Insets arrive typed as Object and are cast to WindowInsets.
 */
package app.callerid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class InsetsHelper {
    /**
     * A one-entry attribute list, so index 0 of the styled attributes is colorPrimaryDark.
     */
    private static final int[] themeAttrs = new int[] {
        android.R.attr.colorPrimaryDark
    };

    /**
     * Package-private constructor; every member is static.
     */
    InsetsHelper() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setupInsets(View view) {
        if (view instanceof ChildInsetsHandler) {
            view.setOnApplyWindowInsetsListener(new InsetsListener());
            // These flags let content lay out behind the system bars, so the listener gets
            // non-zero insets to pass on.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyGravityInsets(View view, Object insets, int gravity) {
        WindowInsets windowInsets = (WindowInsets) insets;

        // LEFT zeroes the right inset and RIGHT zeroes the left, keeping top and bottom; e.g.
        // (10,63,20,126) with LEFT becomes (10,63,0,126). Any other gravity passes the insets
        // through unchanged.
        if (gravity == Gravity.LEFT) {
            windowInsets = windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                windowInsets.getSystemWindowInsetTop(), 0, windowInsets.getSystemWindowInsetBottom());
        } else if (gravity == Gravity.RIGHT) {
            windowInsets = windowInsets.replaceSystemWindowInsets(0, windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        }

        view.dispatchApplyWindowInsets(windowInsets);
    }

    /**
     * Uses the same gravity trimming but writes the result into the four margins; it only changes
     * the params object and does not request a layout.
     */
    public static void applyInsetsMargins(ViewGroup.MarginLayoutParams layoutParams, Object insets, int gravity) {
        WindowInsets windowInsets = (WindowInsets) insets;

        if (gravity == Gravity.LEFT) {
            windowInsets = windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                    windowInsets.getSystemWindowInsetTop(), 0, windowInsets.getSystemWindowInsetBottom());
        } else if (gravity == Gravity.RIGHT) {
            windowInsets = windowInsets.replaceSystemWindowInsets(0, windowInsets.getSystemWindowInsetTop(),
                    windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        }

        layoutParams.leftMargin = windowInsets.getSystemWindowInsetLeft();
        layoutParams.topMargin = windowInsets.getSystemWindowInsetTop();
        layoutParams.rightMargin = windowInsets.getSystemWindowInsetRight();
        layoutParams.bottomMargin = windowInsets.getSystemWindowInsetBottom();
    }

    public static int getTopInset(Object insets) {

        // Null insets give 0.
        if (insets != null) {
            return ((WindowInsets)insets).getSystemWindowInsetTop();
        }

        return 0;
    }

    public static Drawable getStatusBarDrawable(Context context) {
        // Recycling in finally releases the TypedArray even if getDrawable throws.
        TypedArray a = context.obtainStyledAttributes(themeAttrs);
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class InsetsListener implements View.OnApplyWindowInsetsListener {
        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
            ((ChildInsetsHandler)view).setChildInsets(insets, insets.getSystemWindowInsetTop() > 0);
            // The handler gets the insets plus a flag for a positive top inset; consuming them
            // stops the framework from applying them again to children.
            return insets.consumeSystemWindowInsets();
        }
    }
}
