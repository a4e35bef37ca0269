package app.callerid;

import android.database.sqlite.SQLiteDatabase;

/**
 * The re_engagement table: the server's re-engagement rows, written by ReEngagementDao.
 */
public final class ReEngagementTable {

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("create table re_engagement(_id text primary key not null, name text, type text, image blob, "
				+ "deep_link text, message text, list_id text, start_date integer, end_date integer, "
				+ "button_background_color integer, button_border_color integer, button_text_color integer, "
				+ "show_app_icon integer);");
	}
}
