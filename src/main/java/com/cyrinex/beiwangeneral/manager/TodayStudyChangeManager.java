package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared list of TodayStudyNotifyListener objects and passes a time string to each of
 * them on dispatch. RequestTimeNumberManager uses it to broadcast the study minutes it fetches.
 * List access is synchronized, and callbacks must not change the registration during dispatch.
 */
public class TodayStudyChangeManager {
    private static TodayStudyChangeManager mInstance;

    private List<TodayStudyNotifyListener> mCarNotifyListener = new ArrayList<>();

    /**
     * Lazily creates the shared instance on the first call and reuses it afterwards.
     */
    public static TodayStudyChangeManager getInstance() {
        if (null == mInstance)
            mInstance = new TodayStudyChangeManager();
        return mInstance;
    }


    public void addTodayStudyChangeListener(TodayStudyNotifyListener todayStudyListener) {
        synchronized (mCarNotifyListener) {
            // Listeners already registered are not added twice.
            if (mCarNotifyListener.contains(todayStudyListener))
                return;
            mCarNotifyListener.add(todayStudyListener);
        }
    }
    public void removeTodayStudyChangeListener(TodayStudyNotifyListener todayStudyListener) {
        synchronized (mCarNotifyListener) {
            if (mCarNotifyListener.contains(todayStudyListener))
                mCarNotifyListener.remove(todayStudyListener);
        }
    }


    /** 分发改变状态 */
    public void dispatchGoodsStatusChanage(String time) {
        synchronized (mCarNotifyListener) {
            // Each listener receives the same string in registration order, on the dispatching
            // thread.
            for (TodayStudyNotifyListener todayStudyListener : mCarNotifyListener)
                todayStudyListener.onTodayStudyNotify(time);
        }
    }

    public interface TodayStudyNotifyListener {
        void onTodayStudyNotify(String time);
    }

}
