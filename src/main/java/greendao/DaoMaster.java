package greendao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends a.a.a.b_2 {

    public DaoMaster(SQLiteDatabase db) {
        // Schema version 1 must stay equal to the version passed in DaoOpenHelper.
        super(db, 1);
        a(UserDao.class);
        a(ContactDao.class);
        a(PurchaseDao.class);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        PurchaseDao.createTable(db, ifNotExists);
    }

    public DaoSession newSession() {
        return new DaoSession(a_3, a.a.a.a.d.Session, c);
    }

}
