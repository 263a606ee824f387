/*
 * Keeps one shared list of NewVCommentNotifyListener objects and hands each of them a count and a
 * boolean flag on dispatch. All list access is synchronized on the list. This stops concurrent
 * registration from interleaving with a dispatch, but callbacks must not modify the registration
 * themselves.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class NewVCommentNumChangeManager {
    private static NewVCommentNumChangeManager mInstance;

    private List<NewVCommentNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static NewVCommentNumChangeManager getInstance() {
        // Creates the shared instance on the first request and returns the same one afterwards.
        if (null == mInstance)
            mInstance = new NewVCommentNumChangeManager();
        return mInstance;
    }


    public void addNewVCommentStatusChangeListener(NewVCommentNotifyListener votingListener) {
        synchronized (mCarNotifyListener) {
            // Repeated registration of the same listener is ignored.
            if (mCarNotifyListener.contains(votingListener))
                return;
            mCarNotifyListener.add(votingListener);
        }
    }
    public void removeNewVCommentStatusChangeListener(NewVCommentNotifyListener votingListener) {
        synchronized (mCarNotifyListener) {
            // Unregistering a listener that is not present changes nothing.
            if (mCarNotifyListener.contains(votingListener))
                mCarNotifyListener.remove(votingListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int votingCount, boolean interXingState) {
        synchronized (mCarNotifyListener) {
            // The boolean argument reaches listeners as votingState; calls run in registration
            // order on the dispatching thread.
            for (NewVCommentNotifyListener votingListener : mCarNotifyListener)
                votingListener.onNewVCommentNotify(votingCount, interXingState);
        }
    }

    public interface NewVCommentNotifyListener {
        void onNewVCommentNotify(int votingCount, boolean votingState);
    }

}
