package app.callerid;

import android.content.Context;

import com.bridebex.analytics.BridebexStatsReceiver;

/**
 * One ad network's loader: the call the ad is shown after, and the clicks and openings it reports.
 */
public abstract class BaseAdapter {

    protected boolean isIncoming;
    protected boolean isBusiness;
    protected boolean isInContacts;
    protected boolean missedCall;

    public void setCallInfo(boolean isIncoming, boolean isBusiness, boolean isInContacts, boolean missedCall) {
        this.isIncoming = isIncoming;
        this.isBusiness = isBusiness;
        this.isInContacts = isInContacts;
        this.missedCall = missedCall;
    }

    /**
     * An ad was clicked, for the kind of call it was shown after.
     */
    public void reportClick(Context context) {
        BridebexStatsReceiver.sendAdClickEvent(context, isIncoming, isBusiness, isInContacts, missedCall);
    }

    /**
     * Which network's ad was clicked, and where.
     */
    public void trackClick(Context context, String provider, String zone) {
        BridebexStatsReceiver.sendAdClick(context, provider + ":" + zone);
    }

    public void reportAdClick(Context context, String provider, String zone) {
        trackClick(context, provider, zone);
        reportClick(context);
    }

    public void reportAdOpened(Context context) {
        BridebexStatsReceiver.sendAdShown(context, System.currentTimeMillis());
    }
}
