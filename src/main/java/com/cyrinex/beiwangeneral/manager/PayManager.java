/*
 * Runs payment for an order. requestPayInfo posts the order id and pay method to "order/pay", and
 * the network callback passes the returned Alipay string or WeChat data to doAlipaySuccess or
 * doWechatSuccess. The outcome reaches the PayResultListener given to the constructor. Alipay runs
 * PayTask on a worker thread and posts its raw result to mHandler, which maps the status code to
 * success or failure. WeChat results come back through WxPay calling onWxPaySuccess or
 * onWxPayFail. The Context must be an Activity, because both the network layer and PayTask cast
 * it, and destory should be called when finished.
 */
package com.cyrinex.beiwangeneral.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cyrinex.beiwangeneral.bean.AliPayBean;
import com.cyrinex.beiwangeneral.bean.PayWechatBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.pay.PayResult;
import com.cyrinex.beiwangeneral.utils.pay.WXPayment;
import com.cyrinex.beiwangeneral.utils.pay.WxPay;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;

import java.util.Map;

public class PayManager implements WxPay.WxPaySuccessListener {
	/**支付宝支付*/
	public static final String PAY_TYPE_ALIPAY = "3";
	/**微信支付*/
	public static final String PAY_TYPE_WECHAT = "2";
	/**支付宝支付充值*/
	public static final String PAY_TYPE_ALIPAYTOPUP = "4";

	/**
	 * Has the same value, "1", as PAY_TYPE_BALANCE; requestPayInfo sends a request only for the
	 * Alipay "3" and WeChat "2" codes.
	 */
	public static final String PAY_TYPE_YUE = "1";
	/**余额支付*/
    private static final String PAY_TYPE_BALANCE = "1";
	/**微信支付充值*/
	private static final String PAY_TYPE_WECHAT_TOPUP = "4";
	/**支付宝支付充值*/
	private static final String PAY_TYPE_ALIPAY_TOPUP = "5";
	/** 请求支付宝支付参数 */
	private static final int ACTION_GET_ALIPAY_PAYINFO = 1;
	/** 请求微信支付参数 */
	private static final int ACTION_GET_WECHAT_PAYINFO = 2;
	/**请求余额支付参数*/
	private static final int ACTION_GET_BALANCE_PAYINFO = 111;

	private static final int ACTION_GET_ALIPAY_PAYINFO_TOPUP = 55;
	/** 请求微信支付参数 */
	private static final int ACTION_GET_WECHAT_PAYINFO_TOPUP = 44;

	private PayResultListener mPayResultListener;
	private NetImpl mNetImpl;
	private Context mContext;
	/** 微信支付 */
	private WxPay mWxPay;
	/**订单编号*/
	private String mOrderId;
	/** 支付宝支付回调 */
	private static final int ALIPAY_RESULT = 101;
	private double mTotalMoney;
	/**
	 * This object is passed to WxPay as its listener, so WeChat results arrive in onWxPaySuccess
	 * and onWxPayFail.
	 */
	public PayManager(Context context, PayResultListener payResultListener) {
		this.mContext = context;
		mPayResultListener = payResultListener;
		mWxPay = new WxPay(context, this);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds PayManager, so Alipay
	 * results and their Toasts run there; construct it on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ALIPAY_RESULT: {
					if (msg != null && msg.obj != null) {
						PayResult payResult = new PayResult((String) msg.obj);
						String resultInfo = payResult.getResult();
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为“9000”则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
							if (mPayResultListener != null)
								mPayResultListener.onPaySuccess(PayManager.PAY_TYPE_ALIPAY);
						} else {
							// 判断resultStatus 为非"9000"则代表可能支付失败
							// "8000"代表支付结果还在等待确认
							if (TextUtils.equals(resultStatus, "8000")) {
								Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
							}
							// A pending "8000" result is also reported to the listener as a
							// failure with mark "2", so the listener alone cannot tell pending
							// from failed.
							if (mPayResultListener != null)
								mPayResultListener.onPayFail(PayManager.PAY_TYPE_ALIPAY, "2", "");
						}
					}
				}

				break;
				default:
					break;
			}

		}
	};

	private NetImpl getNetImpl() {
		if (null == mNetImpl) {
			// Built lazily, with the Activity class name passed as the last argument; a
			// non-Activity Context fails on the cast here.
			mNetImpl = new NetImpl(mContext, mINetworkResultListener, ((Activity) mContext).getClass().getName());
		}
		return mNetImpl;
	}
	/** 请求支付参数 */
	public void requestPayInfo(String payType, String orderId, boolean showProgress) {
		// The order id is stored before payType is checked, so getOrderNo returns it even when no
		// request is sent.
		this.mOrderId = orderId;
		if (TextUtils.isEmpty(payType)) {
			Toast.makeText(mContext, "小主，请选择支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = NetApi.getParams();
		// An empty order id is left out of the parameters rather than sent blank.
		if (!TextUtils.isEmpty(orderId))
			params.put("orderId", orderId);
		params.put("paymethod", payType);	//支付方式
		if (showProgress) {
			// Only "3" and "2" start a request; any other payType, such as "1", sends nothing and
			// notifies no listener.
			if (PAY_TYPE_ALIPAY.equals(payType))	//支付宝支付
				getNetImpl().connectionWithProgress(ACTION_GET_ALIPAY_PAYINFO, NetApi.getPostNetTask("order/pay", params, AliPayBean.class, true));
			else if (PAY_TYPE_WECHAT.equals(payType))	//微信支付
				getNetImpl().connectionWithProgress(ACTION_GET_WECHAT_PAYINFO, NetApi.getPostNetTask("order/pay", params, PayWechatBean.class, true));
		} else {
			if (PAY_TYPE_ALIPAY.equals(payType))	//支付宝支付
				getNetImpl().connection(ACTION_GET_ALIPAY_PAYINFO, NetApi.getPostNetTask("order/pay", params, AliPayBean.class, true));
			else if (PAY_TYPE_WECHAT.equals(payType))    //微信支付
				getNetImpl().connection(ACTION_GET_WECHAT_PAYINFO, NetApi.getPostNetTask("order/pay", params, PayWechatBean.class, true));
		}
	}

	private INetworkResultListener mINetworkResultListener = new INetworkResultListener() {
		@Override
		public void onNetworkResult(int action, Response response) {
			// Runs for every result, whether or not the request was started with a progress
			// dialog.
			getNetImpl().dismissLodingProgress();
			switch (action) {
				case ACTION_GET_ALIPAY_PAYINFO:	// 支付宝支付
					if (response.isSuccess()) {
						AliPayBean alipayinfo = (AliPayBean)response;
						// An empty pay string counts as failure with mark "3", the same mark used
						// when the request itself fails.
						if(!TextUtils.isEmpty(alipayinfo.getData().getPaystr())){
							doAlipaySuccess(alipayinfo.getData().getPaystr());
						} else {
							mPayResultListener.onPayFail(PayManager.PAY_TYPE_ALIPAY, "3", "");
						}
					} else {
						mPayResultListener.onPayFail(PayManager.PAY_TYPE_ALIPAY, "3", "");
						Toast.makeText(mContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case ACTION_GET_WECHAT_PAYINFO: // 微信支付
					if (response.isSuccess()) {
						PayWechatBean respons = (PayWechatBean) response;
						// Missing WeChat data is reported with mark "2", the same mark used for
						// every WeChat failure.
						if (respons != null && respons.getData() != null) {
							doWechatSuccess(respons.getData());
						} else {
							mPayResultListener.onPayFail(PayManager.PAY_TYPE_WECHAT, "2","");
						}
					} else {
						mPayResultListener.onPayFail(PayManager.PAY_TYPE_WECHAT, "2","");
						Toast.makeText(mContext, response.getErrorMessage(),Toast.LENGTH_SHORT).show();
					}

					break;
				default:
					break;
			}
		}
	};

	/** 支付宝支付成功，获得到参数 */
	public void doAlipaySuccess(final String payInfoV2_str) {

		// Public so a caller can pass an order string obtained elsewhere; an empty string fails
		// with mark "3".
		if (!TextUtils.isEmpty(payInfoV2_str)) {
			final String orderInfo = payInfoV2_str; //  订单的信息
			// 支付宝支付在子线程中执行，结果通过 mHandler 回到主线程
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// PayTask.pay blocks until the Alipay flow ends, which is why it runs on a new
					// thread rather than the caller's.
					PayTask alipay = new PayTask((Activity) mContext);
					String result = alipay.pay(orderInfo, true);
					// The raw result string is posted to mHandler, which parses it with PayResult
					// on the handler's thread.
					Message msg = new Message();
					msg.what = ALIPAY_RESULT;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			mPayResultListener.onPayFail(PayManager.PAY_TYPE_ALIPAY, "3","");
			Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 微信支付成功，获得到参数 */
	public void doWechatSuccess(PayWechatBean.DataBean wechatinfo) {
		// When WeChat is missing, only a Toast is shown; the listener is not called and no failure
		// is reported.
		if (!mWxPay.isWXAppInstalled()) {
			Toast.makeText(mContext, "您未安装微信，您更换支付方式！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (wechatinfo != null) {
			// A null WXPayment from the conversion is treated like missing data: failure "2" and a
			// Toast.
			WXPayment wxpayment = WxPay.getWXPOJO(wechatinfo);
			if (wxpayment != null)
				mWxPay.sendPayReq(wxpayment);
			else {
				mPayResultListener.onPayFail(PayManager.PAY_TYPE_WECHAT, "2","");
				Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
			}

		} else {
			mPayResultListener.onPayFail(PayManager.PAY_TYPE_WECHAT, "2","");
			Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onWxPaySuccess() {
		if (mPayResultListener != null)
			mPayResultListener.onPaySuccess(PayManager.PAY_TYPE_WECHAT);
	}

	@Override
	public void onWxPayFail() {
		if (mPayResultListener != null)
			mPayResultListener.onPayFail(PayManager.PAY_TYPE_WECHAT, "2","");
	}

	/**支付结果监听*/
	public interface PayResultListener {
		/**支付成功*/
		public void onPaySuccess(String payType);
		/**支付失败，回调该方法*/
		public void onPayFail(String payType, String markNum, String thirdPayType);

	}

	/**
	 * Releases the WxPay helper; call it when the owning screen is done with payments.
	 */
	public void destory() {
		if (mWxPay != null)
			mWxPay.destory();
	}

	/**
	 * Returns the last order id passed to requestPayInfo, or null before any call.
	 */
	public String getOrderNo() {
		return mOrderId;
	}

	public double getTotalMoney() {
		return mTotalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.mTotalMoney = totalMoney;
	}
}
