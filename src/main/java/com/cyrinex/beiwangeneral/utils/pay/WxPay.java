package com.cyrinex.beiwangeneral.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrinex.beiwangeneral.bean.PayWechatBean;
import com.cyrinex.beiwangeneral.manager.WXPayManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay through the WeChat SDK: sends the order's pay request to the WeChat app and reports
 * its answer, which comes back through WXPayManager. Without WeChat (as on this host) the request
 * cannot be sent and the order stays unpaid.
 */
public class WxPay implements WXPayManager.WXPayListener, IWXAPIEventHandler {

    private final IWXAPI mWXAPI;
    private final WxPaySuccessListener mListener;

    public WxPay(Context context, WxPaySuccessListener listener) {
        mWXAPI = WXAPIFactory.createWXAPI(context, null);
        mListener = listener;
        WXPayManager.getInstance().setWXPayListener(this);
    }

    /** The pay parameters of the order/pay answer, or null when there is no prepay id. */
    public static WXPayment getWXPOJO(PayWechatBean.DataBean dataBean) {
        Gson gson = new Gson();
        WXPayment payment = gson.fromJson(gson.toJson(dataBean), WXPayment.class);
        return payment == null || TextUtils.isEmpty(payment.prepayid) ? null : payment;
    }

    public boolean isWXAppInstalled() {
        return mWXAPI.isWXAppInstalled();
    }

    public void sendPayReq(WXPayment payment) {
        PayReq req = new PayReq();
        req.appId = payment.appid;
        req.partnerId = payment.partnerid;
        req.prepayId = payment.prepayid;
        req.packageValue = payment.packageValue;
        req.nonceStr = payment.noncestr;
        req.timeStamp = payment.timestamp;
        req.sign = payment.sign;
        mWXAPI.registerApp(payment.appid);
        if (!mWXAPI.sendReq(req)) {
            mListener.onWxPayFail();
        }
    }

    /** The WeChat pay answer, handed on by the pay-result screen through WXPayManager. */
    @Override
    public void onReceive(Intent intent) {
        mWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mListener.onWxPaySuccess();
        } else {
            mListener.onWxPayFail();
        }
    }

    public void destory() {
        WXPayManager.getInstance().setWXPayListener(null);
        mWXAPI.detach();
    }

    public interface WxPaySuccessListener {
        void onWxPaySuccess();

        void onWxPayFail();
    }
}
