/*
 * Resolves relative START/END gravity into LEFT/RIGHT for a layout direction.
 */
package app.callerid;

import android.view.Gravity;

class GravityUtils {
    public static int absoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}
