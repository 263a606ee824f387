/*
 * Wraps one data object whose single face field holds the uploaded image's URL. It has the same
 * shape as HeadBean, but the two are separate types.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** URL of an uploaded image (upload/images). */
public class FileImgBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String face;

        public String getFace() {
            return face;
        }
    }
}
