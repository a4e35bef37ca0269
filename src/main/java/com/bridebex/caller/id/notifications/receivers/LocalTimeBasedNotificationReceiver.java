/*
 * Turns a broadcast into a posted notification plus a stored entry in the app's notification list.
 * onReceive reads header, content, notification id and option flags from the intent extras. It
 * builds either a MainActivity launch intent with deeplink extras or a share chooser, wrapped in a
 * PendingIntent keyed by the notification id. It then saves the entry to the JSON kept in
 * AppSettings and posts the notification, in that order. Nothing happens while the settings report
 * the app disabled.
 */
package com.bridebex.caller.id.notifications.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import common.AnalyticsEvent;
import app.callerid.AppSettings;
import app.callerid.Logger;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.notifications.NotificationItem;
import com.bridebex.caller.id.notifications.NotificationList;

public class LocalTimeBasedNotificationReceiver extends BroadcastReceiver {
  private static final String TAG = LocalTimeBasedNotificationReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!CIApplication.from(context.getApplicationContext()).getSettings().isEnabled()) {
      return;
    }

    Logger.logInfo(TAG, "UserMessagesReceiver onReceive!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

    // Defaults used when the intent carries no extras: id 0, empty texts and every option off.
    int notificationId = 0;
    String headerData = "";
    String contentData = "";
    boolean useDeeplink = false;
    boolean useShare = false;
    boolean openDialog = false;

    if ((intent != null) && (intent.getExtras() != null)) {
      // getStringExtra returns null for a missing key, so these texts may become null even though
      // they start empty.
      headerData = intent.getStringExtra("HEADER_DATA");
      contentData = intent.getStringExtra("CONTENT_DATA");
      // These options are switched on by the mere presence of their keys; their values are read
      // later, where needed.
      useDeeplink = intent.hasExtra("DEEPLINK");
      useShare = intent.hasExtra("MISC_SHARE");
      notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

      Logger.logDebug(TAG, "NOTIFICATION_ID " + notificationId + ", header: " + headerData);
    }

    Intent login = new Intent(context, MainActivity.class);
    Logger.logInfo(TAG, "useDeeplink: " + useDeeplink + ", "
        + ((intent != null && intent.getExtras() != null) ? intent.getExtras().get("HEADER_DATA") : null));
    // useDeeplink can only be true when extras exist, so intent is non-null inside this block.
    if (useDeeplink) {
      Bundle extras = new Bundle();
      extras.putString("HEADER_DATA", headerData);
      extras.putString("CONTENT_DATA", contentData);

      // Values 0 to 3 are copied across. Any other value adds no DEEPLINK but still gets the
      // header and content extras below.
      switch (intent.getIntExtra("DEEPLINK", 0)) {
        case 1:
          login.putExtra("DEEPLINK", 1);
          break;
        case 2:
          login.putExtra("DEEPLINK", 2);
          break;
        case 0:
          login.putExtra("DEEPLINK", 0);
          // openDialog is set only on this path, and it is the flag saveNotification stores with
          // the entry.
          boolean hasOpenDialog = intent.hasExtra("OPEN_DIALOG");
          Logger.logInfo(TAG, "DEEPLINK_NAVIGATION_CENTER, openDialog " + hasOpenDialog);
          if (hasOpenDialog) {
            openDialog = true;
            // hasExtra has confirmed the key exists, so 999 is returned only if the stored value
            // is not an int.
            Logger.logInfo(TAG, "OPEN_DIALOG " + intent.getIntExtra("OPEN_DIALOG", 999));
            login.putExtra("OPEN_DIALOG", intent.getIntExtra("OPEN_DIALOG", 999));
          }
          break;
        case 3:
          login.putExtra("DEEPLINK", 3);
          boolean hasOffer = intent.hasExtra("MISC_SPECIAL_OFFER");
          Logger.logInfo(TAG, "DEEPLINK_BANNER_FREE, specialOffer " + hasOffer);
          if (hasOffer) {
            // Only a marker is stored; its value is the key name itself.
            extras.putString("MISC_SPECIAL_OFFER", "MISC_SPECIAL_OFFER");
          }
          break;
      }

      login.putExtras(extras);
      login.setPackage(context.getApplicationContext().getPackageName());
    }

    // Without a deeplink, login carries no extras and no package, so tapping just opens
    // MainActivity.
    PendingIntent pIntent;

    if (useShare) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      // The wildcard MIME type lets the chooser offer any app that handles ACTION_SEND.
      shareIntent.setType("*/*");
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("MISC_SHARE_SUBJECT"));
      shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("MISC_SHARE_TEXT"));
      Intent chooseIntent = Intent.createChooser(shareIntent, intent.getStringExtra("MISC_SHARE_HEADER"));

      // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a later
      // broadcast with the same id replaces the earlier PendingIntent's extras instead of creating
      // a second one, while different ids stay separate.
      pIntent = PendingIntent.getActivity(context, notificationId, chooseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      pIntent = PendingIntent.getActivity(context, notificationId, login, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // The entry is stored before posting, so the in-app list and badge already include it when the
    // notification appears.
    saveNotification(context, headerData, contentData, openDialog);
    showNotification(context, pIntent, headerData, contentData, notificationId);
  }

  private void showNotification(Context context, PendingIntent intent, String headerData, String contentData, int notificationId) {
    // Each posted notification first records one analytics event in the behavioural tracker.
    CIApplication.from(context.getApplicationContext())
        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
        .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Notification")
            .setAction("Notification Send").setLabel("view_notificationsend").build());

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.launcher_icon);

    NotificationCompat.Builder notiStyle = new NotificationCompat.Builder(context);
    // The pattern {0, 200} means no delay, then 200 ms of vibration. DEFAULT_SOUND applies only
    // the default sound, so this explicit pattern is kept. BigTextStyle shows the full content
    // when expanded, and auto-cancel removes the notification on tap.
    notiStyle.setContentIntent(intent).setSmallIcon(R.drawable.ic_notification_icon)
        .setColor(context.getResources().getColor(R.color.red))
        .setLargeIcon(largeIcon).setContentTitle(headerData).setContentText(contentData)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentData))
        .setAutoCancel(true).setVibrate(new long[]{0, 200}).setDefaults(Notification.DEFAULT_SOUND)
        .setPriority(Notification.PRIORITY_HIGH);

    // Posting with an id already shown replaces that notification, so repeated broadcasts without
    // an id (defaulting to 0) show only the latest.
    notificationManager.notify(notificationId, notiStyle.build());
  }

  private void saveNotification(Context context, String headerData, String contentData, boolean openDialogOnTab) {
    // The entry is timestamped with the current wall-clock time in milliseconds.
    long time = System.currentTimeMillis();

    CIApplication app = (CIApplication) context.getApplicationContext();
    AppSettings settings = app.getSettings();

    // The whole stored list is parsed, appended to and serialised back, so each call rewrites the
    // full JSON array.
    NotificationList notifications = NotificationItem.fromJsonArray(settings.getNotificationsJson());

    notifications.add(new NotificationItem(false, false, openDialogOnTab, headerData, contentData, time));
    settings.setNotificationsJson(NotificationItem.toJsonArray(notifications).toString());

    // The badge is refreshed only when a MainActivity instance currently exists.
    if (MainActivity.getInstance() != null)
      MainActivity.getInstance().updateNavigationBadge();
  }
}
