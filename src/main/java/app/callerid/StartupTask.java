package app.callerid;

import android.content.Context;

import java.util.Date;

/**
 * Housekeeping after the setup: drops the re-engagements whose time is over.
 */
public final class StartupTask {

	public void start(Context context) {
		EventsDbHelper helper = new EventsDbHelper(context);
		try {
			new ReEngagementDao(helper.getWritableDatabase()).deleteExpired(new Date());
		} finally {
			helper.close();
		}
	}
}
