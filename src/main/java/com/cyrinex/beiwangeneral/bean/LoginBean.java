/*
 * Wraps one data object with a token and two id strings. Callers read getData() and then the
 * getter they need.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Token and user id from a login (user/usernameLogin, appWxLogin, bindWx, changeMobile). */
public class LoginBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * uid and userId are separate fields with no link between them in code, so each may be
         * null independently.
         */
        private String uid;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUserId() {
            return userId;
        }
    }
}
