package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** WeChat pay parameters (order/pay). */
public class PayWechatBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
