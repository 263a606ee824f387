/*
 * Wraps one data object holding a list of level entries, read through getData().getLevelList().
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Level definitions (userCenter/scoreLevel). */
public class LevelBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LevelListBean> levelList;

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        /**
         * Declares no fields, so an element read into it keeps no values. Only the list's size
         * tells a caller anything.
         */
        public static class LevelListBean {
        }
    }
}
