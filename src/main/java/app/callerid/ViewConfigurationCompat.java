/*
 * Returns the density-scaled paging touch slop from a ViewConfiguration.
 */
package app.callerid;

import android.view.ViewConfiguration;

class ViewConfigurationCompat {

    public static int getPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }

}
