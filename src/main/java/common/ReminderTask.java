package common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bridebex.data.Item;
import com.bridebex.data.Search;

/**
 * A reminder to call a number back: at the chosen time the app's time-based notification
 * receiver shows it.
 */
public class ReminderTask {
    private final Context context;
    private final String number;
    private final long time;
    private final Search search;

    public ReminderTask(Context context, String number, long time, Search search) {
        this.context = context;
        this.number = number;
        this.time = time;
        this.search = search;
    }

    public void execute() {
        Item item = Search.primaryItem(search);
        String name = item != null && item.getName() != null && !item.getName().isEmpty() ? item.getName() : number;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, "com.bridebex.caller.id.notifications.receivers.LocalTimeBasedNotificationReceiver"));
        intent.putExtra("HEADER_DATA", "Call back " + name);
        intent.putExtra("CONTENT_DATA", number);
        intent.putExtra("NOTIFICATION_ID", number.hashCode());
        PendingIntent alarm = PendingIntent.getBroadcast(context, number.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, alarm);
    }
}
