package common;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Explains the caller-ID screen the first time it opens after a call; shown once.
 */
public class FirstTimeDialog {
    private final Activity activity;

    public FirstTimeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.getSharedPreferences("bridebex", 0).edit().putBoolean("first_time_dialog_shown", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage("This screen shows who called you after each call. You can change it in the settings.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
