package common;

import android.app.Activity;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.data.ReEngagement;

/**
 * A re-engagement whose text the app supplies is recorded as shown.
 */
public final class ReEngagementHandler {

    public static void handleDynamicText(Activity activity, ReEngagement reEngagement) {
        BridebexStatsReceiver.trackEvent(activity, "reengagement_dynamic_" + reEngagement.getValue());
    }
}
