/*
 * Keeps one list of listeners for the whole process and calls each in registration order.
 * Duplicate adds and removes of absent listeners do nothing, and every operation locks the same
 * list.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Same listener pattern as NewsCommendMsgChangeManager: tells every registered listener that the
 * search history changed.
 */
public class HistoryAddNotifyManager {
    /**
     * Created on the first getInstance call and never cleared, so a listener stays registered, and
     * reachable, until it is removed.
     */
    private static HistoryAddNotifyManager mInstance;

    private List<HistoryAddNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static HistoryAddNotifyManager getInstance() {
        if (null == mInstance)
            mInstance = new HistoryAddNotifyManager();
        return mInstance;
    }


    public void addHistoryChangeListener(HistoryAddNotifyListener historyListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(historyListener))
                return;
            mCarNotifyListener.add(historyListener);
        }
    }
    public void removeHistoryChangeListener(HistoryAddNotifyListener historyListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(historyListener))
                mCarNotifyListener.remove(historyListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage() {
        // The notice carries no data, so each listener has to reread the history itself. Listeners
        // run on the caller's thread under the lock, one after another.
        synchronized (mCarNotifyListener) {
            for (HistoryAddNotifyListener historyListener : mCarNotifyListener)
                historyListener.onHistoryNotify();
        }
    }

    public interface HistoryAddNotifyListener {
        void onHistoryNotify();
    }

}
