package core;

import android.content.Context;

import app.callerid.TriggerSendReceiver;

/**
 * Link 10 of the action receiver's chain: TRIGGER_SEND asks the server for the setup again.
 */
public class TenthActionHandler extends TriggerSendReceiver {

	public TenthActionHandler(Context context) {
		super(context);
	}
}
