package core;

import android.content.Context;

import app.callerid.TargetingReceiver;

/**
 * Link 13 of the action receiver's chain: the host app's targeting: age and gender, or phone numbers (TARGETING).
 */
public class ThirteenthActionHandler extends TargetingReceiver {

	public ThirteenthActionHandler(Context context) {
		super(context);
	}
}
