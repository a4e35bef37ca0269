/*
 * Opens the events database at schema version 3 and builds its three tables through each schema
 * class's createTable helper. Any version change, up or down, drops and recreates all three
 * tables, so stored rows are discarded rather than migrated.
 */
package app.callerid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A class which handles the creation, upgrading and downgrading of the events database tables
 */
public final class EventsDbHelper extends SQLiteOpenHelper {

    /**
     * Constructor
     *
     * @param context
     *      The context object
     */
    public EventsDbHelper(Context context) {
        // The application context keeps the helper from holding an Activity. Raising the version
        // number 3 triggers onUpgrade on the next open, which wipes every table.
        super(context.getApplicationContext(), "bridebex_events.db", null, 3);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws; overriding it resets the tables the same
        // way an upgrade does.
        db.execSQL("drop table if exists event");
        EventTableSchema.createTable(db);

        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);

        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventTableSchema.createTable(db);
        ReEngagementTable.createTable(db);
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists event");
        EventTableSchema.createTable(db);

        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);

        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }
}
