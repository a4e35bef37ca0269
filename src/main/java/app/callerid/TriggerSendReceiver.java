/*
 * Starts the base receiver's service when an active receiver gets the trigger-send action, keeping
 * the intent on the instance first; every other case passes to the parent receiver if there is
 * one.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

public class TriggerSendReceiver
extends BaseReceiver {
    private static final String TAG = TriggerSendReceiver.class.getSimpleName();

    public TriggerSendReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND") && this.active) {
            Logger.log();
            this.intent = intent;
            this.startService();
            return;
        }
        if (this.parent != null) {
            this.parent.handleIntent(intent);
        }
    }
}
