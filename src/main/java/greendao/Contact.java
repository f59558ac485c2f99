package greendao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class Contact {

    private Long id;
    private long userId;
    private long userRemoteId;
    private Date createdAt;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ContactDao myDao;

    /**
     * Cache of the related User, plus the userId it was loaded for.
     */
    private User user;
    private Long userKey;

    public Contact() {
    }

    public Contact(Long id, long userId, long userRemoteId, Date createdAt) {
        this.id = id;
        this.userId = userId;
        this.userRemoteId = userRemoteId;
        this.createdAt = createdAt;
    }

    /** convenience method to check if {@link Contact} exists for a given user remoteId */
    public static boolean existsWithRemoteId(DaoSession daosession, long remoteId) {
        return daosession.getContactDao()
                         .queryBuilder()
                         .where(ContactDao.Properties.userRemoteId.eq(remoteId))
                         .count() != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserRemoteId() {
        return userRemoteId;
    }

    public void setUserRemoteId(long userRemoteId) {
        this.userRemoteId = userRemoteId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Reloads only when userId differs from the cached key. A detached entity throws only if it
     * needs a reload; otherwise it returns the cached User.
     */
    public User getUser() {
        long __key = userId;
        if (userKey == null || !userKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User userNew = daoSession.getUserDao()
                                     .load(__key);
            // The user and its key are assigned together under the instance lock.
            synchronized (this) {
                user = userNew;
                userKey = __key;
            }
        }
        return user;
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which delete throws.
        myDao = daoSession != null
                ? daoSession.getContactDao()
                : null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context.
     */
    public void delete() {
        // Throws when the entity was never attached or was attached with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
}
