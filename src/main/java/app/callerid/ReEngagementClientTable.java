package app.callerid;

import android.database.sqlite.SQLiteDatabase;

/**
 * The re_engagement_client table: the app's own content for dynamic re-engagements, keyed by the
 * server row's name and written by ReEngagementClientDao.
 */
public final class ReEngagementClientTable {

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("create table re_engagement_client(_id text primary key not null, deep_link text, message text, "
				+ "image blob, btn_bkg integer, btn_border integer, btn_text integer, start_date integer, "
				+ "end_date integer);");
	}
}
