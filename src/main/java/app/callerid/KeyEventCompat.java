/*
 * Forwards to KeyEvent.startTracking, enabling long-press tracking for the event.
 */
package app.callerid;

import android.view.KeyEvent;

class KeyEventCompat {

    public static void startTracking(KeyEvent event) {
        event.startTracking();
    }

}
