package core;

import android.content.Context;

import app.callerid.ReEngagementReceiver;

/**
 * Link 14 of the action receiver's chain: the host app's own re-engagement (DYNAMIC_RE_ENGAGEMENT).
 */
public class FourteenthActionHandler extends ReEngagementReceiver {

	public FourteenthActionHandler(Context context) {
		super(context);
	}
}
