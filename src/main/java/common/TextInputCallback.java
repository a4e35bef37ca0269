package common;

import android.app.Dialog;

/**
 * Text was entered in the input dialog.
 */
public interface TextInputCallback {
    void onInput(Dialog dialog, String text);

    default void onTextInput(Dialog dialog, String text) {
        onInput(dialog, text);
    }
}
