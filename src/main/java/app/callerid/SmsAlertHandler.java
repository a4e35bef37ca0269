package app.callerid;

import android.content.Context;

/**
 * Told that a text message has arrived.
 */
public final class SmsAlertHandler {

    public SmsAlertHandler(Context context) {
        Logger.i("SmsAlertHandler", "A text message arrived");
    }
}
