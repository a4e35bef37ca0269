package core;

import android.content.Context;

import app.callerid.SdkInitHandler;

/**
 * Link 1 of the action receiver's chain. The setup handshake: INITSDK and power connected.
 */
public class FirstActionHandler extends SdkInitHandler {

	public FirstActionHandler(Context context) {
		super(context);
	}
}
