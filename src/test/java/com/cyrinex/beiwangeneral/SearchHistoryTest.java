/*
 * Saves search keywords the way the search screens do, reads them back for one user and type, and
 * deletes them through HistorySearchRawManager in the app's database.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.greendao.gen.HistorySearchRawManager;
import com.greendao.gen.HistorySearcheRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search history in the app's own database (MyApplication.getHistoryDao), as the search screens store it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    /** As SearchContentView.saveSearchKey: a key already stored for the user is not stored again. */
    private void save(String uid, String key, long date) {
        // The duplicate check runs before the insert, so a repeated key keeps its first record and
        // that record's date.
        if (!HistorySearchRawManager.instance().checkSameKey(uid, 1, key)) {
            HistorySearcheRecord record = new HistorySearcheRecord();
            record.setDate(date);
            record.setKey(key);
            record.setUid(uid);
            record.setType(1);
            HistorySearchRawManager.instance().insertIntoHistoryTable(record);
        }
    }

    @Test
    public void keywordsComeBackNewestFirstOnceEachUntilCleared() {
        // The second "Java" save at 3000 is skipped, so "Java" keeps date 1000 and 设计 at 2000
        // comes back first in newest-first order.
        save("7", "Java", 1000L);
        save("7", "设计", 2000L);
        save("7", "Java", 3000L);

        List<HistorySearcheRecord> records = HistorySearchRawManager.instance().getAllHistoryByUid("7", 1);
        assertEquals(2, records.size());
        assertEquals("设计", records.get(0).getKey());
        assertEquals("Java", records.get(1).getKey());

        HistorySearchRawManager.instance().deleteHistoryByUid("7", 1);
        assertTrue(HistorySearchRawManager.instance().getAllHistoryByUid("7", 1).isEmpty());
    }
}
