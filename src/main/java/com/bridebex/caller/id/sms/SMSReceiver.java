/*
 * Reacts to each SMS broadcast by initializing DebugLog and constructing an SmsAlertHandler with
 * the receiving context; the intent's content is not read here.
 */
package com.bridebex.caller.id.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callerid.SmsAlertHandler;
import app.callerid.DebugLog;

/**
 * A BroadcastReceiver that receives SMS messages
 */
public class SMSReceiver extends BroadcastReceiver {

    private static final String logTag = SMSReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.initialize();
        SmsAlertHandler smsAlertHandler = new SmsAlertHandler(context);
    }
}
