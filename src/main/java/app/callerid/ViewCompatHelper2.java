/*
 * Static pass-throughs, each of which calls the View method of the same name on the given view
 * with nothing added. Most of the wrapped View methods, such as hasTransientState and
 * postOnAnimation, exist only from API level 16, so callers must check the SDK version first.
 */
package app.callerid;

import android.view.View;
import android.view.ViewParent;

class ViewCompatHelper2 {

    public static boolean hasTransientState(View v) {
        return v.hasTransientState();
    }

    public static void postInvalidateOnAnimation(View v) {
        v.postInvalidateOnAnimation();
    }

    /**
     * The rectangle is in the view's own coordinates, and the invalidation is posted to the UI
     * thread's event loop rather than done at once.
     */
    public static void postInvalidate(View v, int left, int top, int right, int bottom) {
        v.postInvalidate(left, top, right, bottom);
    }

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }

    /**
     * d is the delay in milliseconds before r runs on an animation frame.
     */
    public static void postOnAnimationDelayed(View v, Runnable r, long d) {
        v.postOnAnimationDelayed(r, d);
    }

    public static int getImportantForAccessibility(View v) {
        return v.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View v, int mode) {
        v.setImportantForAccessibility(mode);
    }

    public static ViewParent getParentForAccessibility(View v) {
        return v.getParentForAccessibility();
    }

    public static int getMinimumWidth(View v) {
        return v.getMinimumWidth();
    }

    public static int getMinimumHeight(View v) {
        return v.getMinimumHeight();
    }

    public static boolean getFitsSystemWindows(View v) {
        return v.getFitsSystemWindows();
    }

    public static boolean hasOverlappingRendering(View v) {
        return v.hasOverlappingRendering();
    }

}
