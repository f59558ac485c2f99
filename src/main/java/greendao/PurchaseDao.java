/*
 * Maps Purchase objects to rows of the PURCHASE table for the greenDAO AbstractDao base class.
 * bindValues writes an entity into a prepared statement, the readEntity methods read it back from
 * a cursor at the same positions, and updateKeyAfterInsert stores the new row id. Booleans travel
 * as 0 or 1 and dates as epoch milliseconds in both directions.
 */
package greendao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class PurchaseDao extends AbstractDao<Purchase, Long> {

    public static final String TABLENAME = "PURCHASE";

    /**
     * Properties of entity Purchase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property jsonData = new Property(1, String.class, "jsonData", false, "json_data");

        /**
         * The property and column names differ from the field, but index 2 matches the position
         * that bindValues and both readEntity methods use for isConsumedBackend.
         */
        public final static Property isConsumedBackend = new Property(2, boolean.class, "isConsumedEvtania", false, "is_consumed_evtania");

        public final static Property isConsumedGplay = new Property(3, boolean.class, "isConsumedGplay", false, "is_consumed_gplay");

        public final static Property createdAt = new Property(4, Date.class, "createddAt", false, "created_at");

    }

    ;

    public PurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PURCHASE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'json_data' TEXT NOT NULL ," + // 1: jsonData
                "'is_consumed_evtania' INTEGER NOT NULL ," + // 2: isConsumedBackend
                "'is_consumed_gplay' INTEGER NOT NULL ," + // 3: isConsumedGplay
                "'created_at' INTEGER NOT NULL );"); // 4: createdAt
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Purchase entity) {
        // Clearing first stops a previous id from staying bound when this entity's id is null and
        // position 1 is skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite assigns the INTEGER PRIMARY KEY value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString throws IllegalArgumentException for null, so jsonData must be set
        // before insert or update.
        stmt.bindString(2, entity.getJsonData());
        // true is bound as 1 and false as 0; the readers turn any nonzero value back into true.
        stmt.bindLong(3, entity.isConsumedBackend()
                ? 1L
                : 0L);
        stmt.bindLong(4, entity.isConsumedGplay()
                ? 1L
                : 0L);
        // A Date 1500 ms after the epoch is stored as 1500; a null createdAt throws a
        // NullPointerException here.
        stmt.bindLong(5, entity.getCreatedAt()
                               .getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    @Override
    public Purchase readEntity(Cursor cursor, int offset) {
        // Positions are offset plus the Property index; a stored 1 in column offset+2 gives
        // getShort 1, and 1 != 0 yields true.
        Purchase entity = new Purchase( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // jsonData
                cursor.getShort(offset + 2) != 0, // isConsumedBackend
                cursor.getShort(offset + 3) != 0, // isConsumedGplay
                new Date(cursor.getLong(offset + 4))//createdAt
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Purchase entity, int offset) {
        // Overwrites every field of an existing entity from the same positions used when building
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonData(cursor.getString(offset + 1));
        entity.setConsumedBackend(cursor.getShort(offset + 2) != 0);
        entity.setConsumedGplay(cursor.getShort(offset + 3) != 0);
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected Long updateKeyAfterInsert(Purchase entity, long rowId) {
        // Copies the row id chosen by SQLite into the entity so later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Purchase entity) {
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
