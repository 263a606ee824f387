/*
 * Shares one instance that signals every registered NewsCommendMsgNotifyListener with a
 * parameterless callback. Listeners read any new state themselves. Add, remove and dispatch
 * synchronize on the same list. Callbacks must not add or remove listeners while the dispatch loop
 * runs.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class NewsCommendMsgChangeManager {
    private static NewsCommendMsgChangeManager mInstance;

    private List<NewsCommendMsgNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static NewsCommendMsgChangeManager getInstance() {
        // Lazily creates the single instance on the first call.
        if (null == mInstance)
            mInstance = new NewsCommendMsgChangeManager();
        return mInstance;
    }


    public void addNewsCommendMsgChangeListener(NewsCommendMsgNotifyListener requestListener) {
        synchronized (mCarNotifyListener) {
            // Ignores a listener already in the list, so each one is signalled once per dispatch.
            if (mCarNotifyListener.contains(requestListener))
                return;
            mCarNotifyListener.add(requestListener);
        }
    }
    public void removeNewsCommendMsgChangeListener(NewsCommendMsgNotifyListener requestListener) {
        synchronized (mCarNotifyListener) {
            // Removal of an unregistered listener is silently skipped.
            if (mCarNotifyListener.contains(requestListener))
                mCarNotifyListener.remove(requestListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage() {
        synchronized (mCarNotifyListener) {
            // Each listener is called in turn on the caller's thread with the lock held.
            for (NewsCommendMsgNotifyListener requestListener : mCarNotifyListener)
                requestListener.onNewsCommendMsgNotify();
        }
    }

    public interface NewsCommendMsgNotifyListener {
        void onNewsCommendMsgNotify();
    }

}
