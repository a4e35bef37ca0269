package common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bridebex.caller.id.R;
import com.bridebex.caller.id.notifications.receivers.LocalTimeBasedNotificationReceiver;

/**
 * Tells the user what the blocker did (10000 a number blocked from the after-call screen, 10002
 * the first hidden number blocked) through the notification receiver, into the notification
 * centre.
 */
public class ActionTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final int code;
    private final String number;

    public ActionTask(Context context, int code, String number) {
        this.context = context.getApplicationContext();
        this.code = code;
        this.number = number;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        Intent notice = new Intent(context, LocalTimeBasedNotificationReceiver.class).putExtra("NOTIFICATION_ID", code)
                .putExtra("DEEPLINK", 0);
        if (code == 10000) {
            notice.putExtra("HEADER_DATA", context.getString(R.string.notice_blocked_header))
                    .putExtra("CONTENT_DATA", context.getString(R.string.notice_blocked_content, number));
        } else {
            notice.putExtra("HEADER_DATA", context.getString(R.string.notice_hidden_header))
                    .putExtra("CONTENT_DATA", context.getString(R.string.notice_hidden_content));
        }
        context.sendBroadcast(notice);
        return null;
    }
}
