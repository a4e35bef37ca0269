package app.callerid;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import common.CountryUtil;

/**
 * The phone line: the call in progress or last made, its number and when it began, and the dial
 * code the user's own number has.
 */
public final class CallStateTracker {

    private final Context context;
    private String phoneNumber;
    private long timeWhenCallWasInitiated;
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;
    private boolean incoming;
    private boolean lastCallSuccessful;
    private long lastCallLength;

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
     * The phone's call state: idle, ringing or off hook (TelephonyManager.CALL_STATE_*).
     */
    public int getPhoneState() {
        return phoneState;
    }

    public void setPhoneState(int phoneState) {
        this.phoneState = phoneState;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    /**
     * The call that ended: whether it got through, and its length in seconds.
     */
    public boolean isLastCallSuccessful() {
        return lastCallSuccessful;
    }

    public void setLastCallSuccessful(boolean successful) {
        this.lastCallSuccessful = successful;
    }

    public long getLastCallLength() {
        return lastCallLength;
    }

    public void setLastCallLength(long seconds) {
        this.lastCallLength = seconds;
    }

    /**
     * Whether an outgoing call's length is taken from the call log, which the app may read.
     */
    public boolean isCallLogUsed() {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * After the delay, the last call in the call log gives the call's length and whether it got
     * through.
     */
    public void scheduleCallLogRead(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Cursor last = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DURATION},
                        null, null, CallLog.Calls.DATE + " DESC");
                if (last != null) {
                    if (last.moveToFirst()) {
                        setLastCallLength(last.getLong(0));
                        setLastCallSuccessful(last.getLong(0) > 0);
                    }
                    last.close();
                }
            }
        }, delayMillis);
    }

    /**
     * Opens the caller in the phone book: the contact, or a new one with the number.
     */
    public void openContact(Context context) {
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(String.valueOf(phoneNumber)));
        Cursor contact = context.getContentResolver().query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        Intent open;
        if (contact != null && contact.moveToFirst()) {
            open = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getLong(0)));
        } else {
            open = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        }
        if (contact != null) {
            contact.close();
        }
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Silences the ringing phone, or lets it ring again.
     */
    public void setMuted(boolean muted) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_RING, muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    /**
     * Stops a call that the call blocker blocks: hung up or muted, as its setting says.
     */
    public boolean block(Context context, common.BlockTypeStore blocker) {
        if (blocker.isHangUp()) {
            return endCall(context);
        }
        setMuted(true);
        return true;
    }

    /**
     * Ends the ringing call; false when the app may not.
     */
    public boolean endCall(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecom == null || context.checkCallingOrSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return telecom.endCall();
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
