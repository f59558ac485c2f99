package greendao;

import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Session holding one DAO instance per entity.
 */
public class DaoSession extends c_2 {

    private final a.a.a.b.a_2 userDaoConfig;
    private final a.a.a.b.a_2 contactDaoConfig;
    private final a.a.a.b.a_2 purchaseDaoConfig;

    private final UserDao userDao;
    private final ContactDao contactDao;
    private final PurchaseDao purchaseDao;

    /**
     * Every DAO class registered in DaoMaster must be a key in daoConfigMap. A missing one makes
     * get return null, and the chained call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, a.a.a.a.d type, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.b.a_2> daoConfigMap) {
        super(db);

        userDaoConfig = daoConfigMap.get(UserDao.class)
                                    .a();
        userDaoConfig.a(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class)
                                       .a();
        contactDaoConfig.a(type);

        purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class)
                                        .a();
        purchaseDaoConfig.a(type);

        // Each DAO receives this session. ContactDao keeps it to attach loaded Contacts.
        userDao = new UserDao(userDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        purchaseDao = new PurchaseDao(purchaseDaoConfig, this);

        a(User.class, userDao);
        a(Contact.class, contactDao);
        a(Purchase.class, purchaseDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public PurchaseDao getPurchaseDao() {
        return purchaseDao;
    }

}
