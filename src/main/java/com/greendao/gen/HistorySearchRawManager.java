package com.greendao.gen;

import com.cyrinex.beiwangeneral.MyApplication;
import com.greendao.gen.HistorySearcheRecordDao.Properties;

import java.util.List;

/**
 * Reads and writes the HistorySearcheRecord table of the application's session, per user id and
 * type; the newest records come first.
 */
public class HistorySearchRawManager {

    private static HistorySearchRawManager mInstance;

    public static synchronized HistorySearchRawManager instance() {
        if (mInstance == null) {
            mInstance = new HistorySearchRawManager();
        }
        return mInstance;
    }

    public void insertIntoHistoryTable(HistorySearcheRecord record) {
        dao().insert(record);
    }

    /**
     * Whether this user already has a record of this type with this key.
     */
    public boolean checkSameKey(String uid, int type, String key) {
        return dao().queryBuilder()
                .where(Properties.Uid.eq(uid), Properties.Type.eq(type), Properties.Key.eq(key))
                .count() > 0;
    }

    /**
     * Whether any record of this type is stored under this uid, whatever its key.
     */
    public boolean checkSameUid(String uid, int type, String key) {
        return dao().queryBuilder()
                .where(Properties.Uid.eq(uid), Properties.Type.eq(type))
                .count() > 0;
    }

    public List<HistorySearcheRecord> getAllHistoryByUid(String uid, int type) {
        return dao().queryBuilder()
                .where(Properties.Uid.eq(uid), Properties.Type.eq(type))
                .orderDesc(Properties.Date)
                .list();
    }

    public void deleteHistoryByUid(String uid, int type) {
        dao().queryBuilder()
                .where(Properties.Uid.eq(uid), Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** The table of the running application's session. */
    private HistorySearcheRecordDao dao() {
        return MyApplication.getInstance().getHistoryDao();
    }
}
