package common;

import android.app.Dialog;

/**
 * Text was entered in the input dialog.
 */
public interface TextInputCallback {
    void onTextInput(Dialog dialog, String text);
}
