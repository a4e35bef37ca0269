package common;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A short message on the screen that holds the given view.
 */
public final class Toaster {

    public static void show(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }
}
