/*
 * Holds the token and userId issued for a new account through getData(). Both are strings and stay
 * null if the response omits them.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Token and user id of a new account (user/appReg). */
public class RegisterBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
