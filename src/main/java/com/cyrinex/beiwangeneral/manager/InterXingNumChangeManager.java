/*
 * Keeps one shared instance holding a list of listeners, and pushes a count and a boolean flag to
 * every registered listener when dispatchGoodsStatusChanage is called. Adding, removing and
 * dispatching all lock the same list, so the list is never changed by one thread while another
 * dispatches. Listeners must not add or remove themselves from inside onInterXingNotify, because
 * the list is still being iterated then.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class InterXingNumChangeManager {
    private static InterXingNumChangeManager mInstance;

    private List<InterXingNotifyListener> mCarNotifyListener = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one listener list.
     */
    public static InterXingNumChangeManager getInstance() {
        if (null == mInstance)
            mInstance = new InterXingNumChangeManager();
        return mInstance;
    }


    public void addInterXingStatusChangeListener(InterXingNotifyListener interXingListener) {
        synchronized (mCarNotifyListener) {
            // A listener already in the list is ignored, so each listener is called at most once
            // per dispatch.
            if (mCarNotifyListener.contains(interXingListener))
                return;
            mCarNotifyListener.add(interXingListener);
        }
    }
    public void removeInterXingStatusChangeListener(InterXingNotifyListener interXingListener) {
        synchronized (mCarNotifyListener) {
            // Removing a listener that was never added does nothing.
            if (mCarNotifyListener.contains(interXingListener))
                mCarNotifyListener.remove(interXingListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int interXingCount, boolean interXingState) {
        synchronized (mCarNotifyListener) {
            // Calls listeners in the order they were added, on the caller's thread, while the list
            // lock is held.
            for (InterXingNotifyListener interXingListener : mCarNotifyListener)
                interXingListener.onInterXingNotify(interXingCount, interXingState);
        }
    }

    public interface InterXingNotifyListener {
        void onInterXingNotify(int interXingCount, boolean interXingState);
    }

}
