/*
 * Broadcasts an integer score through a lazily created singleton. Listeners register and
 * unregister on a synchronized list, and dispatchGoodsStatusChanage hands the same value to each
 * of them in turn.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserScoreChangeManager {


    private static UserScoreChangeManager mInstance;

    public static UserScoreChangeManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserScoreChangeManager();
        }
        return mInstance;
    }

    private List<UserScoreNotifyListener> mCarNotifyListener = new ArrayList<>();


    /**
     * The contains check keeps each listener in the list at most once.
     */
    public void addUserScoreStatusChangeListener(UserScoreNotifyListener listener) {
        synchronized (mCarNotifyListener) {
            if (!mCarNotifyListener.contains(listener)) {
                mCarNotifyListener.add(listener);
            }
        }
    }


    public void removeUserScoreStatusChangeListener(UserScoreNotifyListener listener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(listener)) {
                mCarNotifyListener.remove(listener);
            }
        }
    }


    /**
     * Runs every callback synchronously on the caller's thread while holding the list lock, so a
     * callback must not register or unregister listeners.
     */
    public void dispatchGoodsStatusChanage(int score) {
        synchronized (mCarNotifyListener) {
            Iterator iterator = this.mCarNotifyListener.iterator();
            while (iterator.hasNext()) {
                UserScoreNotifyListener listener = (UserScoreNotifyListener) iterator.next();
                listener.onUserScoreNotify(score);
            }

        }
    }

    //我的是等级变更回调方法
    public interface UserScoreNotifyListener {

        void onUserScoreNotify(int score);

    }
}
