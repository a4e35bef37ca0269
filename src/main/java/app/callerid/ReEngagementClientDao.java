/*
 * Writes and deletes rows of re_engagement_client, the per-item client overrides that
 * ReEngagementDao.getNextEngagement joins onto server rows by name. One insert statement is
 * compiled in the constructor and reused for every insert, with its bindings cleared each time.
 * Unset dates are stored as NULL so the join can tell whether the client supplied its own date
 * window.
 */
package app.callerid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.db.dao.ReEngagementClient;

public class ReEngagementClientDao {
    private static final String TAG = ReEngagementClientDao.class.getSimpleName();
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public ReEngagementClientDao(SQLiteDatabase database) {
        this.database = database;
        // Compiling here requires the table to exist already, as created by EventsDbHelper. The
        // column order fixes bind indexes 1 to 9 below.
        insertStatement = database.compileStatement("insert into re_engagement_client " +
                "(_id, deep_link, message, image, btn_bkg, btn_border, btn_text, " +
                "start_date, end_date) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public long insert(ReEngagementClient reEngagementClient) {
        DebugLog2.log();
        // Clearing drops the previous insert's values, so a column left unbound cannot carry over.
        insertStatement.clearBindings();

        // The client's name becomes the _id key, which getNextEngagement matches against
        // server.name.
        insertStatement.bindString(1, reEngagementClient.getName());                              //_id
        insertStatement.bindString(2, reEngagementClient.getDeepLink());                              //deep link
        insertStatement.bindString(3, reEngagementClient.getMessage());                              //message

        byte[] imageByteArray = reEngagementClient.getImage();

        // An empty array is treated like null, so the join's coalesce falls back to the server
        // image.
        if (imageByteArray != null && imageByteArray.length > 0) {
            insertStatement.bindBlob(4, imageByteArray);                                    //image
        } else {
            insertStatement.bindNull(4);                                                    //image
        }

        insertStatement.bindLong(5, reEngagementClient.getBackgroundColor());                                //btn_bkg
        insertStatement.bindLong(6, reEngagementClient.getBorderColor());                                //btn_border
        insertStatement.bindLong(7, reEngagementClient.getTextColor());                                //btn_text

        // Long.MIN_VALUE / Long.MAX_VALUE mark an unset start or end date; store them as NULL
        if (reEngagementClient.getStartDate().getTime() == Long.MIN_VALUE) {
            // getNextEngagement uses the client date window only when both dates are non-null, and
            // the server window when both are NULL.
            insertStatement.bindNull(8);                                                    //start_date
        } else {
            insertStatement.bindLong(8, reEngagementClient.getStartDate().getTime());                  //start_date
        }

        if (reEngagementClient.getEndDate().getTime() == Long.MAX_VALUE) {
            insertStatement.bindNull(9);                                                    //end_date
        } else {
            insertStatement.bindLong(9, reEngagementClient.getEndDate().getTime());                  //end_date
        }

        // Returns the row id of the inserted row.
        return insertStatement.executeInsert();
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public int deleteById(String id) {
        return database.delete("re_engagement_client",
                "_id=?", new String[]{id});
    }

}
