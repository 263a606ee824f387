package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;
import com.google.gson.annotations.SerializedName;

/** WeChat pay parameters (order/pay). */
public class PayWechatBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The fields WxPay.getWXPOJO copies by name into the WeChat pay request. */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
    }
}
