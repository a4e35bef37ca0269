/*
 * Builds and runs the SQL that creates the event table: an auto-incrementing integer _id primary
 * key followed by ten text or integer data columns.
 */
package app.callerid;

import android.database.sqlite.SQLiteDatabase;

public final class EventTableSchema
{
	public static void createTable(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("event(");
		sb.append("_id").append(" integer primary key autoincrement not null, ");
		sb.append("screen").append(" text, ");
		sb.append("type").append(" integer, ");
		sb.append("phonebook").append(" integer, ");
		sb.append("incoming").append(" integer, ");
		sb.append("action").append(" text, ");
		sb.append("date").append(" text, ");
		sb.append("datasource_id").append(" text, ");
		sb.append("phone").append(" text, ");
		sb.append("rating").append(" integer, ");
		// The last column has no trailing comma, so a new column must be added before it or this
		// line must gain a comma.
		sb.append("review").append(" text ");
		sb.append(");");

		// The statement has no "if not exists" clause, so execSQL throws SQLException when the
		// table is already there, and callers must run it only on a database without it.
		db.execSQL(sb.toString());
	}

}
