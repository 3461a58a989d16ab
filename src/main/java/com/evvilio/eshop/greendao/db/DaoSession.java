/*
 * Holds the DAO for one session. It clones the master's config for LogcollectionInfoDao and gives
 * the copy its own identity scope of the chosen type. It then registers the DAO, so the session's
 * generic calls for LogcollectionInfo go to it.
 */
package com.evvilio.eshop.greendao.db;

import com.evvilio.eshop.model.greendao.LogcollectionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logcollectionInfoDaoConfig;

    private final LogcollectionInfoDao logcollectionInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map.
        logcollectionInfoDaoConfig = daoConfigMap.get(LogcollectionInfoDao.class).clone();
        logcollectionInfoDaoConfig.initIdentityScope(type);

        logcollectionInfoDao = new LogcollectionInfoDao(logcollectionInfoDaoConfig, this);

        registerDao(LogcollectionInfo.class, logcollectionInfoDao);
    }

    public void clear() {
        // Empties only the entity cache; rows in the database are untouched.
        logcollectionInfoDaoConfig.clearIdentityScope();
    }

    public LogcollectionInfoDao getLogcollectionInfoDao() {
        return logcollectionInfoDao;
    }

}
