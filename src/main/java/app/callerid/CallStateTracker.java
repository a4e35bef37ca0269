package app.callerid;

import android.content.Context;
import android.telecom.TelecomManager;

import common.CountryUtil;

/**
 * The phone line: the call in progress or last made, its number and when it began, and the dial
 * code the user's own number has.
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
     * The user's dial code without "+", kept in the settings; the current country's until set.
     */
    public String getCountryCode() {
        return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getString("countryCode", CountryUtil.getMccCode(context));
    }

    public void setCountryCode(String code) {
        context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putString("countryCode", code).commit();
    }

    /**
     * Whether this app is the phone's default dialer.
     */
    public boolean isDefaultDialer() {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}
