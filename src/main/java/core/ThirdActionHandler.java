package core;

import android.content.Context;

import app.callerid.CallStateReceiver;

/**
 * Link 3 of the action receiver's chain: PHONE_STATE and NEW_OUTGOING_CALL track the call, look
 * the caller up and show the caller-ID window and the screen after the call.
 */
public class ThirdActionHandler extends CallStateReceiver {

	public ThirdActionHandler(Context context) {
		super(context);
	}
}
