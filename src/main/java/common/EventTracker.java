package common;

import android.app.Activity;
import android.content.Context;

import com.bridebex.analytics.BridebexStatsReceiver;

/**
 * Records what the caller-ID screens and ad loaders do as stats events.
 */
public final class EventTracker {

    public static void trackActivity(Activity activity) {
        BridebexStatsReceiver.trackEvent(activity, "activity_" + activity.getClass().getSimpleName());
    }

    public static void trackAdResult(Activity activity, AdResultSet result, boolean isRefill) {
        BridebexStatsReceiver.trackEvent(activity, (isRefill ? "ad_refill_" : "ad_result_") + (result.isFilled() ? "fill" : "nofill"));
    }

    public static void trackAdShown(Activity activity, String bucket) {
        BridebexStatsReceiver.trackEvent(activity, bucket);
    }

    public static void trackEvent(Context context, String source, String method, String message) {
        BridebexStatsReceiver.trackEvent(context, source + "." + method + ": " + message);
    }

    public static void logEvent(Context context, String source, String method, String message) {
        trackEvent(context, source, method, message);
    }

    public static void track(Context context, String source, int priority, String message) {
        BridebexStatsReceiver.trackEvent(context, source + "[" + priority + "]: " + message);
    }
}
