package core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells that caller ID is off now that every caller screen is switched off.
 */
public class CallerIdWarningDialog extends AlertDialog {

    public CallerIdWarningDialog(Activity activity) {
        super(activity);
        setMessage(CallerStrings.getInstance().callerIdDisabledMessage);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}
