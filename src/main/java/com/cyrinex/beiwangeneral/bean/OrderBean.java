/*
 * Holds the id of a newly created order as getData().getOrderId(), a string that stays null when
 * the response omits it.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** New order (order/createOrder). */
public class OrderBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
