package com.calldorado.android.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bridebex.data.ReEngagement;

import app.callerid.EventsDbHelper;
import app.callerid.ReEngagementDao;

/**
 * Data access over the events database (bridebex_events.db): the server's re-engagements.
 */
public final class Bo {

	private static Bo instance;

	private final Context context;
	private final SQLiteDatabase database;
	private final ReEngagementDao reEngagementDao;

	private Bo(Context context) {
		this.context = context;
		database = new EventsDbHelper(context).getWritableDatabase();
		reEngagementDao = new ReEngagementDao(database);
	}

	public static synchronized Bo getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new Bo(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The list id of the stored re-engagements, "0" when there are none.
	 */
	public String getReEngagementListID() {
		return reEngagementDao.getFirstListId();
	}

	public synchronized long insertReEngagement(ReEngagement reEngagement) {
		return reEngagementDao.insert(reEngagement);
	}

	public int removeAllReEngagements() {
		return reEngagementDao.deleteAll();
	}
}
