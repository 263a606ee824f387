/*
 * Holds a single shared listener list and forwards a count plus a boolean flag to every
 * NewACommentNotifyListener when dispatchGoodsStatusChanage runs. Add, remove and dispatch
 * synchronize on the list itself. Callbacks run on the dispatching thread and must not change the
 * registration while the loop is running.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class NewACommentNumChangeManager {
    private static NewACommentNumChangeManager mInstance;

    private List<NewACommentNotifyListener> mCarNotifyListener = new ArrayList<>();

    public static NewACommentNumChangeManager getInstance() {
        // The instance is built on the first call and reused afterwards, so every caller shares
        // the same listeners.
        if (null == mInstance)
            mInstance = new NewACommentNumChangeManager();
        return mInstance;
    }


    public void addNewACommentStatusChangeListener(NewACommentNotifyListener ACommentListener) {
        synchronized (mCarNotifyListener) {
            // A listener already present is not added again, which keeps it to one notification
            // per dispatch.
            if (mCarNotifyListener.contains(ACommentListener))
                return;
            mCarNotifyListener.add(ACommentListener);
        }
    }
    public void removeNewACommentStatusChangeListener(NewACommentNotifyListener ACommentListener) {
        synchronized (mCarNotifyListener) {
            // Removing an absent listener is a no-op.
            if (mCarNotifyListener.contains(ACommentListener))
                mCarNotifyListener.remove(ACommentListener);
        }
    }

    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(int ACommentCount, boolean interXingState) {
        synchronized (mCarNotifyListener) {
            // The second argument is passed through unchanged as ACommentState to each listener,
            // in registration order.
            for (NewACommentNotifyListener ACommentListener : mCarNotifyListener)
                ACommentListener.onNewACommentNotify(ACommentCount, interXingState);
        }
    }

    public interface NewACommentNotifyListener {
        void onNewACommentNotify(int ACommentCount, boolean ACommentState);
    }

}
