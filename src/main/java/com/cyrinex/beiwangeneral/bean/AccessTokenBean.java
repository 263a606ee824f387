/*
 * The token sits in a nested data object; each getter returns null when its field was never set.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Anonymous access token (index/applyAccessToken). */
public class AccessTokenBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
