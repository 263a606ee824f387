package com.greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored search keyword (or, with type 1 in the exercise screen, a question's chosen answers),
 * per user id and type, with the time it was stored.
 */
@Entity
public class HistorySearcheRecord {

    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String uid;
    private int type;
    private long date;

    public HistorySearcheRecord(Long id, String key, String uid, int type, long date) {
        this.id = id;
        this.key = key;
        this.uid = uid;
        this.type = type;
        this.date = date;
    }

    public HistorySearcheRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
