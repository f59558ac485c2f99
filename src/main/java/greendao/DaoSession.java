/*
 * Builds one DAO per entity type for a single session, each with its own copy of the master's
 * config and an identity scope of the requested type. The getters hand out these DAOs, and
 * entities such as Contact reach related DAOs through them.
 */
package greendao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Session holding one DAO instance per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig purchaseDaoConfig;

    private final UserDao userDao;
    private final ContactDao contactDao;
    private final PurchaseDao purchaseDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of changing the config held in the master's shared map.
        userDaoConfig = daoConfigMap.get(UserDao.class)
                                    .clone();
        userDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class)
                                       .clone();
        contactDaoConfig.initIdentityScope(type);

        purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class)
                                        .clone();
        purchaseDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all three configs exist, and each gets this session so
        // loaded entities can be attached to it.
        userDao = new UserDao(userDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        purchaseDao = new PurchaseDao(purchaseDaoConfig, this);

        // Registration lets the base session send calls made with an entity to the DAO registered
        // for that entity's class.
        registerDao(User.class, userDao);
        registerDao(Contact.class, contactDao);
        registerDao(Purchase.class, purchaseDao);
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
