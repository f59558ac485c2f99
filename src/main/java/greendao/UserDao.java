/*
 * Maps User objects to rows of the USER table for the greenDAO AbstractDao base class. bindValues
 * writes an entity into a prepared statement, skipping null id and jsonData so they are stored as
 * NULL, and the readEntity methods read it back at the same positions. After an insert,
 * updateKeyAfterInsert copies the row id into the entity.
 */
package greendao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property remoteId = new Property(1, long.class, "remoteId", false, "remote_id");

        public final static Property role = new Property(2, short.class, "role", false, "role");

        public final static Property jsonData = new Property(3, String.class, "jsonData", false, "json_data");

        public final static Property updatedAt = new Property(4, Date.class, "updatedAt", false, "updated_at");

    }

    ;

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // json_data is the only column without NOT NULL, which is why bindValues and the readers
        // check it for null.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'remote_id' INTEGER NOT NULL ," + // 1: remoteId
                "'role' INTEGER NOT NULL ," + // 2: role
                "'json_data' TEXT," + // 3: jsonData
                "'updated_at' INTEGER NOT NULL );"); // 4: updatedAt
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing is needed because both position 1 and position 4 may be skipped, and a value
        // left from an earlier entity would otherwise be written.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteId());
        // The short role is widened to long; a role of 3 is stored as 3.
        stmt.bindLong(3, entity.getRole());

        String jsonData = entity.getJsonData();
        // A null jsonData is left unbound, which after clearBindings stores NULL.
        if (jsonData != null) {
            stmt.bindString(4, jsonData);
        }
        // Stored as epoch milliseconds; a null updatedAt throws a NullPointerException here.
        stmt.bindLong(5, entity.getUpdatedAt()
                               .getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Positions are offset plus the Property index; the jsonData null check mirrors the
        // nullable json_data column, so a NULL there becomes a null field.
        User entity = new User( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // remoteId
                cursor.getShort(offset + 2), // role
                cursor.isNull(offset + 3)
                        ? null
                        : cursor.getString(offset + 3), // jsonData
                new Date(cursor.getLong(offset + 4))//updatedAt
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.getLong(offset + 1));
        entity.setRole(cursor.getShort(offset + 2));
        // Keeps a NULL json_data as null rather than reading it with getString.
        entity.setJsonData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the row id chosen by SQLite into the entity so later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
