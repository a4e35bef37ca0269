package common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.notifications.receivers.LocalTimeBasedNotificationReceiver;

/**
 * Posts one of the three reminders (999 share the app, 1000 back up the contacts, 1001 go
 * banner-free) through the notification receiver, once each.
 */
public class EventTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final int code;

    public EventTask(Context context, int code) {
        this.context = context.getApplicationContext();
        this.code = code;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        Intent reminder = new Intent(context, LocalTimeBasedNotificationReceiver.class).putExtra("NOTIFICATION_ID", code);
        if (code == 999) {
            reminder.putExtra("HEADER_DATA", context.getString(R.string.reminder_share_header))
                    .putExtra("CONTENT_DATA", context.getString(R.string.reminder_share_content))
                    .putExtra("MISC_SHARE", true)
                    .putExtra("MISC_SHARE_HEADER", context.getString(R.string.reminder_share_header))
                    .putExtra("MISC_SHARE_SUBJECT", context.getString(R.string.app_name))
                    .putExtra("MISC_SHARE_TEXT", context.getString(R.string.reminder_share_text));
        } else if (code == 1000) {
            reminder.putExtra("HEADER_DATA", context.getString(R.string.reminder_backup_header))
                    .putExtra("CONTENT_DATA", context.getString(R.string.reminder_backup_content))
                    .putExtra("DEEPLINK", 0);
        } else {
            reminder.putExtra("HEADER_DATA", context.getString(R.string.reminder_banner_free_header))
                    .putExtra("CONTENT_DATA", context.getString(R.string.reminder_banner_free_content))
                    .putExtra("DEEPLINK", 3).putExtra("MISC_SPECIAL_OFFER", true);
        }
        context.sendBroadcast(reminder);
        CIApplication.getApplicationFrom(context).getSettings().setReminderShown(code - 998);
        return null;
    }
}
