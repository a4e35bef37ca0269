package core;

import android.content.Context;
import android.content.Intent;

import app.callerid.BaseReceiver;

/**
 * Link 10 of the action receiver's chain. A free link: it hands every intent on.
 */
public class TenthActionHandler extends BaseReceiver {

	public TenthActionHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (parent != null) {
			parent.handleIntent(intent);
		}
	}
}
