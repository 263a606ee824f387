/*
 * Fetches the logged-in user's study statistics from "userStudy/statistics". It forwards the
 * study-minute string to every TodayStudyChangeManager listener. getCartNumberInfo sets the
 * context and sends the request, and the result callback does the broadcast. Unsuccessful
 * responses are dropped without notifying anyone.
 */
package com.cyrinex.beiwangeneral.manager;

import android.app.Activity;
import android.content.Context;

import com.cyrinex.beiwangeneral.bean.DayBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;

import java.util.Map;

public class RequestTimeNumberManager {
    /** 学习天数 */
    private static final int ACTION_STUDYDAY_DATA = 1;
    public static int mTotal;
    private NetImpl mNetImpl;
    private Context mContext;

    public INetworkResultListener mINetworkResultListener = new INetworkResultListener() {
        @Override
        public void onNetworkResult(int action, Response response) {
            switch (action) {
                case ACTION_STUDYDAY_DATA:
                    // Only a successful response is forwarded; failures produce no callback for
                    // listeners.
                    if (response.isSuccess()) {
                        DayBean dayBean = (DayBean) response;
                        String studyMinute = dayBean.getData().getStudyMinute();
                        TodayStudyChangeManager.getInstance().dispatchGoodsStatusChanage(studyMinute);

                    }
                    break;
            }
        }
    };

    /**
     * Returns a new object on every call rather than a shared one, so each caller gets its own
     * NetImpl and context.
     */
    public static RequestTimeNumberManager getInstance() {
        RequestTimeNumberManager cartNumberManager = new RequestTimeNumberManager();
        return cartNumberManager;
    }

    /**
     * Relies on mContext already being set by getCartNumberInfo; the cast means that context must
     * be an Activity.
     */
    private NetImpl getNetImpl() {
        if (null == mNetImpl) {
            mNetImpl = new NetImpl(mContext, mINetworkResultListener, ((Activity)mContext).getClass().getName());
        }
        return mNetImpl;
    }

    /** 请求学习统计数据 */
    public void getCartNumberInfo(Context context) {
        // The context is stored before the login check so getNetImpl can use it; when the user is
        // logged out, nothing is sent.
        mContext = context;
        if (!UserInfoManager.getInstance(context).isLogin())
            return;
        Map<String, String> params = NetApi.getParams();
        getNetImpl().connection(ACTION_STUDYDAY_DATA, NetApi.getPostNetTask("userStudy/statistics",
                params, DayBean.class, true));
    }
}
