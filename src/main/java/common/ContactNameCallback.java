package common;

import android.app.Dialog;

/**
 * Told the name the user gave an unknown number.
 */
public interface ContactNameCallback {
    void onNameEntered(Dialog dialog, String name);
}
