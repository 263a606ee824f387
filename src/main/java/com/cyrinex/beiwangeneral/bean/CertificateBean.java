/*
 * Wraps one data object whose only field is the certificate file's URL, read through
 * getData().getUrl() and null until filled.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Certificate PDF of a course (course/getCertify). */
public class CertificateBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
