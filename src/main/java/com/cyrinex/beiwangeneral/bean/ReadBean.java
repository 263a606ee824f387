/*
 * Holds the privacy policy as getData() with a title and content, both plain strings that stay
 * null if the response lacks them.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Privacy policy text (PrivacyPolicy/detail). */
public class ReadBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
