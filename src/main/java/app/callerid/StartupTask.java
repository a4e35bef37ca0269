package app.callerid;

import android.content.Context;

import java.util.Date;

/**
 * Housekeeping after the setup: drops the re-engagements whose time is over.
 */
public final class StartupTask {

	public void start(Context context) {
		new ReEngagementDao(new EventsDbHelper(context).getWritableDatabase()).deleteExpired(new Date());
	}
}
