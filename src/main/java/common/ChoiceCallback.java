package common;

import android.app.Dialog;

/**
 * A choice of two in a dialog.
 */
public interface ChoiceCallback {
    void onSelect(Dialog dialog);
    void onCancel(Dialog dialog);
}
