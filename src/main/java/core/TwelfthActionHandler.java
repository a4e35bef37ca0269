package core;

import android.content.Context;

import app.callerid.CustomIconIntentHandler;

/**
 * Link 12 of the action receiver's chain: the host app names the icon to show (SET_CUSTOM_ICON).
 */
public class TwelfthActionHandler extends CustomIconIntentHandler {

	public TwelfthActionHandler(Context context) {
		super(context);
	}
}
