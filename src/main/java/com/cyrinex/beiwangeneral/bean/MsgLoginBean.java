/*
 * Wraps one data object holding a token and uid. It has the same layout as LoginBean apart from
 * LoginBean's extra userId.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Token and user id from an SMS login (user/smsLogin). */
public class MsgLoginBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String uid;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }
    }
}
