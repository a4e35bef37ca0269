/*
 * Watches incoming SMS broadcasts and checks each sender against the device's SMS inbox. onReceive
 * reads the "pdus" extra and decodes each raw PDU into an SmsMessage. It then stores the context
 * and the latest message body in static fields and calls isSenderNew for the sender of that part.
 * isSenderNew queries the inbox dates for that exact address and reports whether any of them falls
 * inside the one-minute timeoutMillis window.
 */
package com.bridebex.caller.id.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

import app.callerid.DebugLog;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager smsManager = SmsManager.getDefault();
    ArrayList<String> pendingNumbers = new ArrayList<String>();
    ArrayList<String> pendingBodies = new ArrayList<String>();
    ArrayList<String> pendingDates = new ArrayList<String>();
    ArrayList<String> pendingNames = new ArrayList<String>();
    ArrayList<String> pendingTypes = new ArrayList<String>();
    /**
     * Window in milliseconds, one minute, that isSenderNew uses to decide whether a sender wrote
     * recently.
     */
    Long timeoutMillis = 60000L;
    /**
     * Overwritten on every broadcast, so it holds the context from the most recent onReceive call.
     */
    private static Context appContext = null;
    /**
     * Holds the body of the last PDU processed; for a multi-part message that is only the final
     * part's text.
     */
    private static String lastMessageBody = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // The "pdus" extra carries one raw PDU for each part of the incoming message, and
                // each part is decoded separately below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    String senderNum = phoneNumber;
                    new StringBuilder("senderNum: ").append(senderNum).append("; message: ").append(message);
                    DebugLog.release();
                    lastMessageBody = currentMessage.getDisplayMessageBody();
                    // The inbox recency check runs once for each decoded part, not once per whole
                    // message.
                    isSenderNew(context, senderNum);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing "pdus" extra, is logged here and the remaining parts
            // are skipped.
            DebugLog.logError("SmsReceiver", "Exception smsReceiver" + e);
        }
    }

    /**
     * Returns false if the sender already has an inbox message from the last 60 seconds.
     */
    private boolean isSenderNew(Context context, String senderNumber) {

        Boolean isNew = true;
        // Get reference to the Inbox
        Uri uri = Uri.parse("content://sms/inbox");
        ContentResolver cr = context.getContentResolver();
        // For millisecond value
        Long currentTime = System.currentTimeMillis();
        // Only the date column is fetched, and the address filter is an exact match, so the same
        // number stored in another format does not match.
        Cursor c = cr.query(uri, new String[]{"date"}, "address=?", new String[]{senderNumber}, null);
        try {
            if (c.moveToFirst()) {
                do {
                    Long date = Long.parseLong(c.getString(c
                            .getColumnIndexOrThrow("date")));
                    DebugLog.logError("SmsReceiver",
                            "time since " + (currentTime - date));
                    // A row counts as recent when now minus its date is under timeoutMillis. For
                    // example, now 1,000,000 and date 970,000 give 30,000 < 60,000, so isNew
                    // becomes false.
                    if (timeoutMillis > currentTime - date) {
                        isNew = false;
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNew;
    }
}
