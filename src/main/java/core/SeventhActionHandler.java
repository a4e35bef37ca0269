package core;

import android.content.Context;

import app.callerid.ContactManualHandler;

/**
 * Link 7 of the action receiver's chain: a number the user identified (CONTACT_MANUAL) goes to the server.
 */
public class SeventhActionHandler extends ContactManualHandler {

	public SeventhActionHandler(Context context) {
		super(context);
	}
}
