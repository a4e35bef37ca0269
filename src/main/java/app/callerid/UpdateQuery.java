/*
 * Builds an SQLite UPDATE on one table: the where clause and its arguments come from the Query
 * base, setValues supplies the new column values, and executeUpdate runs the update and returns
 * how many rows changed.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import org.droidparts.model.Entity;

public final class UpdateQuery<EntityType extends Entity> extends Query<EntityType> {

    private ContentValues cv = null;

    public UpdateQuery(SQLiteDatabase database, String table) {
        super(database, table);
    }

    /**
     * Narrows the base return type so whereIds can chain with setValues.
     */
    public UpdateQuery<EntityType> whereIds(long... ids) {
        return (UpdateQuery<EntityType>) super.whereIds(ids);
    }

    public UpdateQuery<EntityType> setValues(ContentValues cv) {
        this.cv = cv;
        return this;
    }

    /**
     * setValues must be called first: SQLiteDatabase.update rejects null or empty ContentValues
     * with IllegalArgumentException, which is not caught here.
     */
    public int executeUpdate() {
        Pair<String, String[]> whereArgs = getWhere();

        String sql = this.toString();
        if (Log.DEBUG >= Logger.getLevel()) {
            Logger.log(Log.DEBUG, sql);
        }
        int rowCount = 0;
        // An SQLException is logged and leaves rowCount at 0, so the caller sees the same result
        // as an update that matched no rows.
        try {
            rowCount = this.database.update(this.table, this.cv, whereArgs.first,
                                            whereArgs.second);
        } catch (SQLException e) {
            String errMsg = e.getMessage();
            if (Log.ERROR >= Logger.getLevel()) {
                Logger.log(Log.ERROR, errMsg);
            }
            if (Log.DEBUG >= Logger.getLevel()) {
                Logger.logThrowable(Log.DEBUG, e);
            }
        }
        return rowCount;
    }

    @Override
    public String toString() {
        return "UPDATE" + super.toString() + ", contentValues: '" + this.cv + "'.";
    }

}
