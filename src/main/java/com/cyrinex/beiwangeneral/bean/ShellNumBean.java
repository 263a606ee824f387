/*
 * Holds the user's score response. Its DataBean declares no fields, so getData() exposes only an
 * empty holder.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** The user's score (user/getUserScore). */
public class ShellNumBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
