/*
 * Wraps one data object whose single face field holds the updated avatar URL. It has the same
 * layout as FileImgBean, but the two types are not interchangeable.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** New avatar URL (user/updateAppFace). */
public class HeadBean extends OkResponse {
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
