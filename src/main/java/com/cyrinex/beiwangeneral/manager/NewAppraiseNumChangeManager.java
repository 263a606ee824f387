/*
 * Shares one instance that broadcasts a count and a boolean flag to every registered
 * NewAppraiseNotifyListener. Registration and dispatch lock the same list. Each call to
 * dispatchGoodsStatusChanage therefore reaches a consistent set of listeners. Listeners are called
 * synchronously and must not add or remove themselves inside the callback.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class NewAppraiseNumChangeManager {
    private static NewAppraiseNumChangeManager mInstance;

    private List<NewAppraiseNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static NewAppraiseNumChangeManager getInstance() {
        // Lazily creates the shared instance; every later call returns it.
        if (null == mInstance)
            mInstance = new NewAppraiseNumChangeManager();
        return mInstance;
    }


    public void addNewAppraiseStatusChangeListener(NewAppraiseNotifyListener AppraiseListener) {
        synchronized (mCarNotifyListener) {
            // Skips listeners that are already registered, so no listener is notified twice for
            // one dispatch.
            if (mCarNotifyListener.contains(AppraiseListener))
                return;
            mCarNotifyListener.add(AppraiseListener);
        }
    }
    public void removeNewAppraiseStatusChangeListener(NewAppraiseNotifyListener AppraiseListener) {
        synchronized (mCarNotifyListener) {
            // Only removes a listener that is present; unknown listeners are ignored.
            if (mCarNotifyListener.contains(AppraiseListener))
                mCarNotifyListener.remove(AppraiseListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int AppraiseCount, boolean AppraiseState) {
        synchronized (mCarNotifyListener) {
            // Notifies in the order listeners were added, holding the list lock for the whole
            // loop.
            for (NewAppraiseNotifyListener AppraiseListener : mCarNotifyListener)
                AppraiseListener.onNewAppraiseNotify(AppraiseCount, AppraiseState);
        }
    }

    public interface NewAppraiseNotifyListener {
        void onNewAppraiseNotify(int AppraiseCount, boolean AppraiseState);
    }

}
