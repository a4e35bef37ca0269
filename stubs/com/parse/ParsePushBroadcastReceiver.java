// Stand-in for the Parse SDK's push receiver (no Parse server or push service here): a push
// arrives as the broadcast "com.parse.push.intent.RECEIVE" with its JSON under "com.parse.Data";
// it is shown as the subclass builds it, and opening or dismissing it comes back as OPEN / DELETE.
package com.parse;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.parse.push.intent.RECEIVE".equals(action)) {
            onPushReceive(context, intent);
        } else if ("com.parse.push.intent.OPEN".equals(action)) {
            onPushOpen(context, intent);
        } else if ("com.parse.push.intent.DELETE".equals(action)) {
            onPushDismiss(context, intent);
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
        Notification notification = getNotification(context, intent);
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify((int) System.currentTimeMillis(), notification);
        }
    }

    protected void onPushOpen(Context context, Intent intent) {
    }

    protected void onPushDismiss(Context context, Intent intent) {
    }

    protected Notification getNotification(Context context, Intent intent) {
        return null;
    }

    protected int getSmallIconId(Context context, Intent intent) {
        return context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
    }

    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return null;
    }
}
