package core;

import android.content.Context;
import android.content.Intent;

import app.callerid.BaseReceiver;

/**
 * Link 20 of the action receiver's chain. A free link: it hands every intent on.
 */
public class TwentiethActionHandler extends BaseReceiver {

	public TwentiethActionHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (parent != null) {
			parent.handleIntent(intent);
		}
	}
}
