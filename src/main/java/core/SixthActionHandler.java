package core;

import android.content.Context;

import app.callerid.PackageRemovedHandler;

/**
 * Link 6 of the action receiver's chain: a removed package restarts the setup.
 */
public class SixthActionHandler extends PackageRemovedHandler {

	public SixthActionHandler(Context context) {
		super(context);
	}
}
