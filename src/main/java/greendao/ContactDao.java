/*
 * Maps Contact objects to rows of the CONTACT table for the greenDAO AbstractDao base class, which
 * drives inserts, loads and deletes through the overrides here. bindValues writes an entity into a
 * prepared statement, and both readEntity methods read it back from a cursor in the same column
 * order. Each loaded or inserted Contact is handed the session kept by the constructor, so its
 * getUser and delete calls can work.
 */
package greendao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     */
    public static class Properties {

        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property userId = new Property(1, long.class, "userId", false, "user_id");

        public final static Property userRemoteId = new Property(2, long.class, "userRemoteId", false, "user_remote_id");

        public final static Property createdAt = new Property(3, Date.class, "createdAt", false, "created_at");

    }

    ;


    /**
     * Kept so attachEntity can give each loaded Contact its session, which getUser and delete
     * need.
     */
    private DaoSession session;

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an existing table
        // alone; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'user_id' INTEGER NOT NULL ," + // 1: userId
                "'user_remote_id' INTEGER NOT NULL ," + // 2: userRemoteId
                "'created_at' INTEGER NOT NULL );"); // 3: createdAt
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first stops a value bound for a previous entity from staying in position 1 when
        // id is null and that position is skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id goes in as NULL, so SQLite picks the row id for this INTEGER PRIMARY KEY
        // column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getUserRemoteId());
        // Dates are stored as epoch milliseconds, so a Date 1500 ms after the epoch is stored as
        // 1500; a null createdAt throws a NullPointerException here.
        stmt.bindLong(4, entity.getCreatedAt().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Cursor positions are offset plus the Property index, so with offset 0 the id is column 0
        // and createdAt is column 3.
        Contact entity = new Contact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.getLong(offset + 2), // userRemoteId
                new Date(cursor.getLong(offset + 3))//createdAt
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUserRemoteId(cursor.getLong(offset + 2));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Copies the row id chosen by SQLite into the entity so later updates and deletes find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected void attachEntity(Contact entity) {
        // The base call runs first, then entity.attach hands the Contact the session that getUser
        // and delete need.
        super.attachEntity(entity);
        entity.attach(session);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
