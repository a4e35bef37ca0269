package common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * This phone's own number, as far as the SIM tells it.
 */
public final class DeviceNumber {

    private final Context context;

    public DeviceNumber(Context context) {
        this.context = context;
    }

    /**
     * Null when the SIM does not tell or the app may not ask.
     */
    public String getNumber() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
