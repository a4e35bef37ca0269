package core;

import android.content.Context;
import android.content.Intent;

import app.callerid.BaseReceiver;
import app.callerid.CallSettings;
import app.callerid.Config;

/**
 * Link 15 of the action receiver's chain: the caller-ID switches (PRIORITY) become the config's
 * local call settings, under a new client state id so that the next request carries them. Every
 * other intent is handed on.
 */
public class FifteenthActionHandler extends BaseReceiver {

	public FifteenthActionHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("com.calldorado.android.intent.PRIORITY".equals(intent.getAction())) {
			Config config = settings.getConfig();
			config.setLocalCallSettings(new CallSettings(intent.getBooleanExtra("wic", true), intent.getBooleanExtra("wic_in_contacts", true),
					intent.getBooleanExtra("redial", true), intent.getBooleanExtra("redial_in_contacts", true),
					intent.getBooleanExtra("missed_call", true), intent.getBooleanExtra("missed_call_in_contacts", true),
					intent.getBooleanExtra("completed_call", true), intent.getBooleanExtra("completed_call_in_contacts", true)));
			config.setCstId(config.getCstId() + 1);
		} else if (parent != null) {
			parent.handleIntent(intent);
		}
	}
}
