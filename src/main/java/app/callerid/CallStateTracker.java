package app.callerid;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * The call in progress or last made: its number and when it began.
 */
public final class CallStateTracker {

    private final Context context;
    private String phoneNumber;
    private long timeWhenCallWasInitiated;

    public CallStateTracker(Context context) {
        this.context = context;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getTimeWhenCallWasInitiated() {
        return timeWhenCallWasInitiated;
    }

    public void setTimeWhenCallWasInitiated(long time) {
        this.timeWhenCallWasInitiated = time;
    }

    public long getStartTime() {
        return timeWhenCallWasInitiated;
    }

    /**
     * Whether this app is the phone's default dialer.
     */
    public boolean isDefaultDialer() {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}
