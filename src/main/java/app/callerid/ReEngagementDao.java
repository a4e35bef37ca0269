/*
 * Stores server-delivered re-engagement items in re_engagement and chooses which one to show.
 * Inserts reuse one compiled statement; deletes clear the whole table or only expired rows;
 * getFirstListId reads one list id. getNextEngagement joins each server row with any client
 * override from re_engagement_client, keeps the rows whose active date window contains the query
 * time, and rotates through them by id, so passing back the last shown id cycles through the
 * items.
 */
package app.callerid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bridebex.data.ReEngagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReEngagementDao {
    private static final String TAG = ReEngagementDao.class.getSimpleName();
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public ReEngagementDao(SQLiteDatabase database) {
        this.database = database;
        // Thirteen placeholders in column order; the bind indexes in insert must follow this list.
        insertStatement = database.compileStatement("insert into re_engagement " +
                "(_id, name, type, image, deep_link, message, list_id, start_date, end_date, " +
                "button_background_color, button_border_color, button_text_color, show_app_icon) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public long insert(ReEngagement reEngagement) {
        insertStatement.clearBindings();
        insertStatement.bindString(1, reEngagement.getId());                                    //_id
        insertStatement.bindString(2, reEngagement.getValue());                                    //name
        // The type is stored as its enum constant name and read back with valueOf, so renaming a
        // constant makes stored rows of that type throw IllegalArgumentException when read.
        insertStatement.bindString(3, reEngagement.getType().name());                             //type

        if (reEngagement.hasImage()) {
            insertStatement.bindBlob(4, reEngagement.getImage());                                  //image
        } else {
            insertStatement.bindNull(4);                                                    //image
        }

        insertStatement.bindString(5, reEngagement.getUri());                                    //deep_link
        insertStatement.bindString(6, reEngagement.getText());                                    //message
        insertStatement.bindString(7, reEngagement.getListId());                                    //list_id
        // Dates are stored as epoch milliseconds and compared numerically by the BETWEEN filter
        // and by deleteExpired.
        insertStatement.bindLong(8, reEngagement.getStartDate().getTime());                            //start_date
        insertStatement.bindLong(9, reEngagement.getDate().getTime());                            //end_date
        insertStatement.bindLong(10, reEngagement.getButtonBackgroundColor());                                     //button_background_color
        insertStatement.bindLong(11, reEngagement.getButtonBorderColor());                                     //button_border_color
        insertStatement.bindLong(12, reEngagement.getButtonTextColor());                                     //button_text_color
        // The flag is stored as 1 or 0 and read back as true only for 1.
        insertStatement.bindLong(13, reEngagement.isShowAppIcon() ? 1 : 0);                             //show_app_icon

        new StringBuilder("InsertStatement: ").append(insertStatement.toString());DebugLog2.log();
        return insertStatement.executeInsert();
    }

    /**
     * Deletes all items in the re-engagement table. It doesn't drop the table.
     */
    public int deleteAll() {
        // Passing "1" as the where clause deletes every row and still returns how many were
        // removed.
        return database.delete("re_engagement", "1", null);
    }

    public int deleteExpired(Date expirationDate) {
        // A row is removed only when both its start and its end are before the cutoff; e.g. cutoff
        // 1000 removes start 200 / end 900 but keeps start 200 / end 1500.
        String date = Long.toString(expirationDate.getTime());

        return database.delete("re_engagement", "start_date < ? AND end_date < ?",
                new String[]{date, date});
    }

    /**
     * @return the "list_id" of the first item in the list or "0" if the database does not have any items
     */
    public String getFirstListId() {
        String listId = "0";
        // Without ORDER BY, SQL leaves row order unspecified, so "first" is whichever row SQLite
        // returns first.
        Cursor cursor = database.query("re_engagement",
                new String[]{"list_id"}, null, null, null,
                null, null);

        if (cursor.moveToFirst()) {
            listId = cursor.getString(cursor.getColumnIndex("list_id"));
        }

        // The cursor is closed whether or not a row was found.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return listId;
    }

    public ReEngagement getNextEngagement(Date queryDate, String currentListId) {

        // The join attaches a client row only to non-static types whose name equals the client
        // _id, and coalesce prefers client values. Static rows always pass the WHERE clause; other
        // rows need a matching client row. The query time must then fall in the server window when
        // both client dates are NULL, or in the client window when both are set. E.g. time 500,
        // server 100 to 400, client 450 to 600: the row is kept through the client window.
        String query = "select " +
                "server._id, " +
                "server.name, " +
                "server.type, " +
                "coalesce (client.image, server.image) as image, " +
                "coalesce (client.deep_link, server.deep_link) as deep_link, " +
                "coalesce (client.message, server.message) as message, " +
                "server.list_id, " +
                "coalesce (client.start_date, server.start_date) as start_date, " +
                "coalesce (client.end_date, server.end_date) as end_date, " +
                "coalesce (client.btn_bkg, server.button_background_color) as button_background_color, " +
                "coalesce (client.btn_border, server.button_border_color) as button_border_color, " +
                "coalesce (client.btn_text, server.button_text_color) as button_text_color, " +
                "server.show_app_icon from re_engagement server " +
                "left join re_engagement_client client " +
                "on server.name = client._id " +
                "and server.type != 'STATIC_TEXT' " +
                "and server.type != 'STATIC_BANNER' " +
                "WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) " +
                "AND ((client.start_date is null AND client.end_date is null AND " +
                queryDate.getTime() + " BETWEEN server.start_date AND server.end_date) OR " +
                "( client.start_date is not null and client.end_date is not null and " +
                queryDate.getTime() + " BETWEEN client.start_date AND client.end_date)) " +
                "order by server._id";

        DebugLog2.log();

        ReEngagement reEngagement = null;
        // No bind arguments are needed because the query time is already written into the SQL text
        // as a number.
        Cursor cursor = database.rawQuery(query, null);

        List<ReEngagement> engagements = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                if (cursor != null) {
                    reEngagement =
                            new ReEngagement(
                                    cursor.getString(cursor.getColumnIndex("_id")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    ReEngagement.Type.valueOf(cursor.getString(cursor.getColumnIndex("type"))),
                                    cursor.getBlob(cursor.getColumnIndex("image")),
                                    cursor.getString(cursor.getColumnIndex("deep_link")),
                                    cursor.getString(cursor.getColumnIndex("message")),
                                    new Date(cursor.getLong(cursor.getColumnIndex("start_date"))),
                                    new Date(cursor.getLong(cursor.getColumnIndex("end_date"))),
                                    cursor.getString(cursor.getColumnIndex("list_id")),
                                    cursor.getInt(cursor.getColumnIndex("button_background_color")),
                                    cursor.getInt(cursor.getColumnIndex("button_border_color")),
                                    cursor.getInt(cursor.getColumnIndex("button_text_color")),
                                    cursor.getInt(cursor.getColumnIndex("show_app_icon")) == 1);
                }
                DebugLog2.log();
                // currentListId is compared with getId(), the _id column, not with list_id; when
                // it is null, the first qualifying row is kept in reEngagement and the list stays
                // empty.
                if (currentListId != null) {
                    engagements.add(reEngagement);
                } else {
                    // without a current item the first row is returned
                    break;
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed before the rotation, which works only on the collected list.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        int index = 0;
        // if we have the current item find the next item to return
        // if this was the last item in the list return the first item.
        int lastIndex = engagements.size() - 1;
        // The match is on getId(); if nothing matches, index stays 0. With rows A, B, C: current B
        // returns C, current C returns A, an unknown id returns B, and a single row returns
        // itself.
        for (int i = index; i <= lastIndex; i++) {
            if (engagements.get(i).getId().equals(currentListId)) {
                index = i;
                break;
            }
        }

        // we should have the correct index now, now let's get the next one in the list
        // unless the item is the last one in the list. Then return the first item in the list.
        if (engagements.size() > 0) {
            // With an empty list, reEngagement is returned as it stands: the first row when
            // currentListId is null, or null when no rows qualified.
            if (index + 1 <= lastIndex) {
                reEngagement = engagements.get(index + 1);
            } else {
                reEngagement = engagements.get(0);
            }
        }

        return reEngagement;
    }
}
