package core;

import android.content.Context;

import com.bridebex.analytics.BridebexStatsReceiver;

import java.util.ArrayList;

/**
 * Records the user's answers to permission requests as stats events.
 */
public final class PermissionStatsReporter {

    public static void reportEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void logEvent(Context context, String event) {
        ArrayList<String> events = new ArrayList<String>();
        events.add(event);
        BridebexStatsReceiver.sendPermissionClickEvents(context, events);
    }
}
