package com.calldorado.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bridebex.android.db.dao.EventModel;
import com.bridebex.data.ReEngagement;

import java.util.Date;

import app.callerid.EventsDbHelper;
import app.callerid.ReEngagementClientDao;
import app.callerid.ReEngagementDao;

/**
 * Data access over the events database (bridebex_events.db): the server's re-engagements.
 */
public final class Bo {

	private static Bo instance;

	private final Context context;
	private final SQLiteDatabase database;
	private final ReEngagementDao reEngagementDao;
	private final ReEngagementClientDao reEngagementClientDao;

	private Bo(Context context) {
		this.context = context;
		database = new EventsDbHelper(context).getWritableDatabase();
		reEngagementDao = new ReEngagementDao(database);
		reEngagementClientDao = new ReEngagementClientDao(database);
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

	/**
	 * The re-engagement to show at the date: the one after the current list entry, or the first.
	 */
	public ReEngagement getNextReEngagementForDate(Date date, String currentId) {
		return reEngagementDao.getNextEngagement(date, currentId);
	}

	public synchronized long insertEvent(EventModel event) {
		ContentValues values = new ContentValues();
		values.put("screen", event.getScreen().name());
		values.put("type", event.isBusiness() ? 1 : 0);
		values.put("phonebook", event.isPhonebook() ? 1 : 0);
		values.put("incoming", event.isIncoming() ? 1 : 0);
		values.put("action", event.getAction().name());
		values.put("date", event.getDate());
		values.put("datasource_id", event.getDatasourceId());
		values.put("phone", event.getPhone());
		values.put("rating", event.getRating());
		values.put("review", event.getReview());
		return database.insert("event", null, values);
	}

	public int removeAllReEngagements() {
		return reEngagementDao.deleteAll();
	}

	public int removeReEngagementsOlderThan(Date date) {
		return reEngagementDao.deleteExpired(date);
	}

	/**
	 * The app's own overrides of server re-engagements, by name.
	 */
	public synchronized long insertReEngagementClient(ReEngagementClient client) {
		return reEngagementClientDao.insert(client);
	}

	public int removeReEngagementClientWithName(String name) {
		return reEngagementClientDao.deleteById(name);
	}
}
