/*
 * Gives one session its own HistorySearcheRecordDao, built from a copy of the master's config with
 * the chosen identity scope.
 */
package com.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// In the form greenDAO 3.3.0 generates it.

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historySearcheRecordDaoConfig;

    private final HistorySearcheRecordDao historySearcheRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions; get returns
        // null, and this line throws, when the map comes from a master that did not register the
        // DAO.
        historySearcheRecordDaoConfig = daoConfigMap.get(HistorySearcheRecordDao.class).clone();
        historySearcheRecordDaoConfig.initIdentityScope(type);

        historySearcheRecordDao = new HistorySearcheRecordDao(historySearcheRecordDaoConfig, this);

        // Registering by entity class lets the session's generic entity methods find this DAO.
        registerDao(HistorySearcheRecord.class, historySearcheRecordDao);
    }

    public HistorySearcheRecordDao getHistorySearcheRecordDao() {
        return historySearcheRecordDao;
    }

}
