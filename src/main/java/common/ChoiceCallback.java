package common;

import android.app.Dialog;

/**
 * A choice of two in a dialog.
 */
public interface ChoiceCallback {
    void onFirstChoice(Dialog dialog);

    void onSecondChoice(Dialog dialog);

    default void onSelect(Dialog dialog) {
        onFirstChoice(dialog);
    }

    default void onCancel(Dialog dialog) {
        onSecondChoice(dialog);
    }
}
