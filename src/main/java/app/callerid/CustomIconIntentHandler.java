/*
 * Handles broadcast intents: for the custom-icon action it stores the icon extra as the app icon.
 * Every other action is passed to the parent handler, if one is set.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.XMLAttributes;

public class CustomIconIntentHandler extends BaseReceiver {
    private static final String TAG = CustomIconIntentHandler.class.getSimpleName();

    public CustomIconIntentHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {

        if(intent.getAction().equals("com.calldorado.android.intent.SET_CUSTOM_ICON")) {
            Logger.logDebug();
            this.intent = intent;

            Logger.logDebug();
            String icon = this.intent.getStringExtra("icon");

            // A missing extra leaves the current icon unchanged.
            if (icon != null) {
                XMLAttributes.getInstance(context).setAppIcon(icon);
            }
        } else {
            if (parent != null) {
                parent.handleIntent(intent);
            }
        }
    }
}
