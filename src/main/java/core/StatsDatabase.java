package core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stats database: the stat_events table of events waiting to be sent.
 */
public class StatsDatabase extends SQLiteOpenHelper {

	public StatsDatabase(Context context) {
		super(context.getApplicationContext(), "bridebex_stats.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table stat_events(_id integer primary key autoincrement, event text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
