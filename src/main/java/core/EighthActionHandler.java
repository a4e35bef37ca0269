package core;

import android.content.Context;
import android.content.Intent;

import app.callerid.BaseReceiver;

/**
 * Link 8 of the action receiver's chain. A free link: it hands every intent on.
 */
public class EighthActionHandler extends BaseReceiver {

	public EighthActionHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (parent != null) {
			parent.handleIntent(intent);
		}
	}
}
