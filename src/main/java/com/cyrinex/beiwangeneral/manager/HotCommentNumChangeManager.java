/*
 * Keeps one list of listeners for the whole process and passes the count and state to each in the
 * order they registered. Duplicate adds and removes of absent listeners do nothing, and all three
 * operations lock the same list. Listeners are held strongly until removed.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Same listener pattern as InterXingNumChangeManager: fans out a like count and state to every
 * registered listener.
 */
public class HotCommentNumChangeManager {
    /**
     * Created on the first getInstance call and never cleared, so registrations last as long as
     * the process.
     */
    private static HotCommentNumChangeManager mInstance;

    private List<HotCommentNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static HotCommentNumChangeManager getInstance() {
        if (null == mInstance)
            mInstance = new HotCommentNumChangeManager();
        return mInstance;
    }


    public void addHotCommentStatusChangeListener(HotCommentNotifyListener hotCommentListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(hotCommentListener))
                return;
            mCarNotifyListener.add(hotCommentListener);
        }
    }
    public void removeHotCommentStatusChangeListener(HotCommentNotifyListener hotCommentListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(hotCommentListener))
                mCarNotifyListener.remove(hotCommentListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int hotCommentCount, boolean hotCommentState) {
        // Each listener runs on the caller's thread while the lock is held, so slow listener work
        // delays the rest and blocks add or remove calls from other threads.
        synchronized (mCarNotifyListener) {
            for (HotCommentNotifyListener hotCommentListener : mCarNotifyListener)
                hotCommentListener.onHotCommentNotify(hotCommentCount, hotCommentState);
        }
    }

    public interface HotCommentNotifyListener {
        void onHotCommentNotify(int hotCommentCount, boolean hotCommentState);
    }

}
