package core;

import android.content.Context;

import app.callerid.MakeCallHandler;

/**
 * Link 5 of the action receiver's chain: MAKE_CALL places a call.
 */
public class FifthActionHandler extends MakeCallHandler {

	public FifthActionHandler(Context context) {
		super(context);
	}
}
