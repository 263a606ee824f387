/*
 * The order string sits in a nested data object; both getters return null when their field was
 * never set.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Alipay order string (order/pay). */
public class AliPayBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String paystr;

        public String getPaystr() {
            return paystr;
        }
    }
}
