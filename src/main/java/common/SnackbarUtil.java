package common;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * A message at the foot of the screen with an icon before it.
 */
public final class SnackbarUtil {

    public static void show(View view, String text, int icon) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        TextView message = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        message.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        snackbar.show();
    }

    public static void showSnackbar(View view, String text, int icon) {
        show(view, text, icon);
    }
}
