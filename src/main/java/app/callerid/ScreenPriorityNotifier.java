package app.callerid;

import android.content.Context;
import android.content.Intent;

/**
 * Announces the screen settings now in force as a PRIORITY broadcast to this app.
 */
public final class ScreenPriorityNotifier {

	public ScreenPriorityNotifier(Context context) {
		CallSettings settings = TargetingProvider.getInstance(context).getConfig().getScreenCallSettings();
		if (settings == null) {
			return;
		}
		Intent intent = new Intent("com.calldorado.android.intent.PRIORITY");
		intent.putExtra("wic", settings.isWic());
		intent.putExtra("wic_in_contacts", settings.isWicInContact());
		intent.putExtra("redial", settings.isRedial());
		intent.putExtra("redial_in_contacts", settings.isRedialInContact());
		intent.putExtra("missed_call", settings.isMissedCall());
		intent.putExtra("missed_call_in_contacts", settings.isMissedCallInContact());
		intent.putExtra("completed_call", settings.isCompletedCall());
		intent.putExtra("completed_call_in_contacts", settings.isCompletedCallInContact());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
