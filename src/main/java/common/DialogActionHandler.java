package common;

import android.app.Dialog;

/**
 * The dialog's action button was pressed.
 */
public interface DialogActionHandler {
    void onAction(Dialog dialog);
}
