package common;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages at the bottom of a screen, optionally with an Undo action.
 */
public final class MessageHelper {

    public static void showMessage(Context context, View root, String message) {
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, View root, String message, final UndoListener listener) {
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).setAction(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUndo(v);
            }
        }).show();
    }
}
