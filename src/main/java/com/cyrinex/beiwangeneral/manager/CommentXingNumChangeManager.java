/*
 * Keeps one list of listeners for the whole process and passes the count and state to each of them
 * in the order they registered. Adding a listener already present does nothing, and removing one
 * not present does nothing. All three operations lock the same list, and listeners are held
 * strongly until removed.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Same listener pattern as InterXingNumChangeManager: fans out a like count and state to every
 * registered listener.
 */
public class CommentXingNumChangeManager {
    /**
     * Created on the first getInstance call and never cleared, so registrations last as long as
     * the process.
     */
    private static CommentXingNumChangeManager mInstance;

    private List<CommentXingNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static CommentXingNumChangeManager getInstance() {
        if (null == mInstance)
            mInstance = new CommentXingNumChangeManager();
        return mInstance;
    }


    public void addCommentXingStatusChangeListener(CommentXingNotifyListener commentXingListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(commentXingListener))
                return;
            mCarNotifyListener.add(commentXingListener);
        }
    }
    public void removeCommentXingStatusChangeListener(CommentXingNotifyListener commentXingListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(commentXingListener))
                mCarNotifyListener.remove(commentXingListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int commentXingCount, boolean commentXingState) {
        // Each listener runs on the caller's thread while the lock is held, so slow listener work
        // delays the rest and blocks add or remove calls from other threads.
        synchronized (mCarNotifyListener) {
            for (CommentXingNotifyListener commentXingListener : mCarNotifyListener)
                commentXingListener.onCommentXingNotify(commentXingCount, commentXingState);
        }
    }

    public interface CommentXingNotifyListener {
        void onCommentXingNotify(int commentXingCount, boolean commentXingState);
    }

}
