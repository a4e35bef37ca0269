package core;

import android.content.Context;

import app.callerid.SearchIntentReceiver;

/**
 * Link 4 of the action receiver's chain: a SEARCH broadcast sends the search command.
 */
public class FourthActionHandler extends SearchIntentReceiver {

	public FourthActionHandler(Context context) {
		super(context);
	}
}
