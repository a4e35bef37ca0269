/*
 * Handles in-app broadcast actions, but only while the app's settings report it enabled. Five
 * activity actions each register a local event in AppSettings. Depending on the event type read
 * afterwards, they start an EventTask for one of three reminders not yet shown. Two other actions
 * start an ActionTask instead, and two redirection actions open MainActivity with a DEEPLINK
 * value. Actions not listed are ignored.
 */
package com.bridebex.caller.id.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.ActionTask;
import app.callerid.AppSettings;
import common.EventTask;
import app.callerid.Logger;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;

public class LocalEventBasedReceiver extends BroadcastReceiver {
  private static final String TAG = LocalEventBasedReceiver.class.getSimpleName();


  @Override
  public void onReceive(Context context, Intent intent) {
    // Nothing is handled while the settings report the app disabled, including the redirection
    // actions below.
    if (!CIApplication.from(context.getApplicationContext()).getSettings().isEnabled()) {
      return;
    }

    // A null intent or null action is ignored; actions are compared with equals, so they must
    // match exactly.
    if (intent != null && intent.getAction() != null) {
      if (intent.getAction().equals("com.bridebex.caller.id.SEARCH_SUCCELFUL") ||
          intent.getAction().equals("com.bridebex.caller.id.BLOCK") ||
          intent.getAction().equals("com.bridebex.caller.id.BACKUP") || intent.getAction().equals("com.bridebex.caller.id.CONTACT_SAVED") ||
          intent.getAction().equals("com.bridebex.caller.id.SHARE")) {

        AppSettings settings = ((CIApplication) context.getApplicationContext()).getSettings();

        // The event is registered before its type is read, so the switch sees the value as updated
        // by this event.
        settings.registerLocalEvent();

        Logger.logDebug(TAG, "Local event registered! " + settings.getLocalEventType());

        // The values repeat one three-step pattern. 10, 60 and 120 start task 999, guarded by the
        // first-reminder flag; 20, 70 and 130 start 1000, guarded by the second; 30, 80 and 140
        // start 1001, guarded by the third. For example, type 70 with the second reminder not yet
        // shown starts task 1000. Any other value starts nothing.
        switch (settings.getLocalEventType()) {
          case 10:
            if (!settings.isFirstReminderShown()) {
              new EventTask(context, 999).execute();
            }
            break;
          case 20:
            if (!settings.isSecondReminderShown()) {
              new EventTask(context, 1000).execute();
            }
            break;
          case 30:
            if (!settings.isThirdReminderShown()) {
              new EventTask(context, 1001).execute();
            }
            break;
          case 60:
            if (!settings.isFirstReminderShown()) {
              new EventTask(context, 999).execute();
            }
            break;
          case 70:
            if (!settings.isSecondReminderShown()) {
              new EventTask(context, 1000).execute();
            }
            break;
          case 80:
            if (!settings.isThirdReminderShown()) {
              new EventTask(context, 1001).execute();
            }
            break;
          case 120:
            if (!settings.isFirstReminderShown()) {
              new EventTask(context, 999).execute();
            }
            break;
          case 130:
            if (!settings.isSecondReminderShown()) {
              new EventTask(context, 1000).execute();
            }
            break;
          case 140:
            if (!settings.isThirdReminderShown()) {
              new EventTask(context, 1001).execute();
            }
            break;
        }
      } else if (intent.getAction().equals("com.bridebex.caller.id.BLOCK_FROM_AFTERCALL")) {
        // getStringExtra yields null when the sender omitted "phonenumber", and that null is
        // passed on to the task unchanged.
        String phoneNumber = intent.getStringExtra("phonenumber");
        Logger.logDebug(TAG, "phonenumber " + phoneNumber);
        new ActionTask(context, 10000, phoneNumber).execute();
      } else if (intent.getAction().equals("com.bridebex.caller.id.FIRST_HIDDEN")) {
        // No phone number belongs to this action, so null is passed.
        new ActionTask(context, 10002, null).execute();
      } else if (intent.getAction().equals("com.bridebex.caller.id.FIRST_DECLINED_FOREIGN")) {
      } else if (intent.getAction().equals("com.bridebex.caller.id.OPEN_SETTINGS_FROM_BRIDEBEX")) {
        // Settings redirection
        Intent i = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so NEW_TASK is required for startActivity to
        // launch from it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Carries over the sender's flag, defaulting to false when absent.
        i.putExtra("fromBridebex", intent.getBooleanExtra("fromBridebex", false));
        // The DEEPLINK value, 4 here and 3 in the banner-free branch, is the only difference
        // between the two redirection branches.
        i.putExtra("DEEPLINK", 4);
        // Restricts the launch to this app's own package.
        i.setPackage(context.getApplicationContext().getPackageName());
        context.startActivity(i);
      } else if (intent.getAction().equals("com.bridebex.caller.id.OPEN_BANNERFREE_FROM_BRIDEBEX")) {
        // Banner free redirection
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("fromBridebex", intent.getBooleanExtra("fromBridebex", false));
        i.putExtra("DEEPLINK", 3);
        i.setPackage(context.getApplicationContext().getPackageName());
        context.startActivity(i);
      }
    }
  }
}
