/*
 * Generic SQLite data access for one entity table. Subclasses supply the database, the table name,
 * the conversions between entities and rows, and hooks that run before saving and after reading.
 * Single-row insert, update and delete sit on query builders made from getDatabase() and
 * getTableName(). save chooses insert or update from the entity's ˊ value, and insertAll runs its
 * inserts through runInTransaction.
 */
package app.callerid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.droidparts.model.Entity;

public abstract class EntityDao<EntityType extends Entity> {

    // Insert

    public boolean insert(EntityType entity) {
        beforeSave(entity);
        ContentValues cv = toContentValues(entity);
        // The _id column is dropped so SQLite assigns the row id on insert, and so an update never
        // overwrites the key.
        cv.remove("_id");
        // id stays 0 when insertOrThrow throws, which makes the id > 0 check below report failure.
        long id = 0;
        try {
            id = getDatabase().insertOrThrow(getTableName(), null, cv);
        } catch (SQLException e) {
            // 6 = error level, 3 = debug level
            if (6 >= LevelLog.getLevel()) {
                LevelLog.log(6, e.getMessage());
            }
            if (3 >= LevelLog.getLevel()) {
                LevelLog.log(3, e);
            }
        }
        if (id > 0) {
            // The new row id is copied into entity.ˊ, which later sends this entity to update when
            // save is called.
            entity.ˊ = id;
            return true;
        } else {
            return false;
        }
    }

    // Read

    public EntityType findById(long id) {
        SelectQuery<EntityType> query = select().whereId(new long[]{id});
        return fetchOne(query);
    }

    // Update

    public boolean update(EntityType entity) {
        beforeSave(entity);
        ContentValues cv = toContentValues(entity);
        cv.remove("_id");
        UpdateQuery<EntityType> query = updateQuery();
        // True when at least one row matching entity.ˊ was updated.
        return query.whereId(new long[]{entity.ˊ}).setValues(cv).execute() > 0;
    }

    // Delete

    public boolean deleteById(long id) {
        DeleteQuery<EntityType> query = deleteQuery();
        return query.whereId(new long[]{id}).execute() > 0;
    }

    // Custom

    public boolean save(EntityType entity) {
        // A positive ˊ, which insert sets on success, routes to update; 0 or a negative value
        // inserts a new row.
        if (entity.ˊ > 0) {
            return update(entity);
        } else {
            return insert(entity);
        }
    }

    // Methods

    public int insertAll(ArrayList list) {
        Integer affected = (Integer) runInTransaction(new Callable() {
            @Override
            public Object call() throws Exception {
                int num = 0;
                for (EntityType entity : (ArrayList<EntityType>) list) {
                    boolean ok = false;
                    // operation: 1 = insert, 2 = update, 3 = delete
                    switch (1) {
                        case 1:
                            ok = insert(entity);
                            break;
                        case 2:
                            ok = update(entity);
                            break;
                        case 3:
                            ok = deleteById(entity.ˊ);
                            break;
                    }
                    // Only successful inserts are counted, so three entities where one insert
                    // fails give 2.
                    if (ok) {
                        num += 1;
                    }
                }
                return num;
            }
        });
        // A null result from runInTransaction becomes 0.
        return affected != null ? affected : 0;
    }

    public SelectQuery<EntityType> select() {
        return new SelectQuery<>(getDatabase(), getTableName());
    }

    public UpdateQuery<EntityType> updateQuery() {
        return new UpdateQuery<>(getDatabase(), getTableName());
    }

    public DeleteQuery<EntityType> deleteQuery() {
        return new DeleteQuery<>(getDatabase(), getTableName());
    }

    public Object runInTransaction(Callable callable) {
        return DbSupport.callInTransaction(getDatabase(), callable);
    }

    public EntityType fetchOne(SelectQuery<EntityType> query) {
        // afterRead runs only when readFirst produced an entity, so an empty result returns null
        // without calling the hook.
        EntityType entity = (EntityType) DbSupport.readFirst(this, query.execute());
        if (entity != null) {
            afterRead(entity);
        }
        return entity;
    }

    public abstract void beforeSave(EntityType entity);

    public abstract void afterRead(EntityType entity);

    public abstract SQLiteDatabase getDatabase();

    public abstract String getTableName();

    public abstract EntityType fromCursor(Cursor cursor);

    public abstract ContentValues toContentValues(EntityType entity);

}
