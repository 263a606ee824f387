package com.cyrinex.beiwangeneral.utils.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters of an order, as order/pay sends them.
 */
public class WXPayment {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
