/*
 * Holds at most one listener and forwards an Intent to it on dispatch; when none is set, dispatch
 * does nothing.
 */
package com.cyrinex.beiwangeneral.manager;

import android.content.Intent;

public class WXPayManager {

    private static WXPayManager mInstance;

    public static WXPayManager getInstance() {
        if (mInstance == null) {
            mInstance = new WXPayManager();
        }
        return mInstance;
    }

    private WXPayListener mWXPayListener;
    /**
     * Inside this class, WXPayListener means the nested interface, not the top-level one. A new
     * call replaces the previous listener, and null turns dispatch off.
     */
    public void setWXPayListener(WXPayListener wxPayListener){
        mWXPayListener=wxPayListener;
    }

    //微信支付回调消息
    public void dispatchCartStatusChanage(Intent data) {
        if (mWXPayListener!=null){
            mWXPayListener.onReceive(data);
        }
    }

    public interface WXPayListener {
        void onReceive(Intent intent);
    }
}
