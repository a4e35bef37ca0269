package core;

import android.content.Context;

import app.callerid.PackageReplacedReceiver;

/**
 * Link 9 of the action receiver's chain: a replaced package restarts the setup (INITSDK).
 */
public class NinthActionHandler extends PackageReplacedReceiver {

	public NinthActionHandler(Context context) {
		super(context);
	}
}
