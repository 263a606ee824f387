/*
 * Holds a response whose data is directly a list of medals. Each medal carries its id, name,
 * teacher, an earned flag and two icon URLs, one for each state.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** All medals with the earned flag (userCenter/medalList). */
public class MyLevelListBean extends OkResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String teacher;
        /**
         * The earned flag is a string, so checking it means a string comparison, not a boolean
         * test.
         */
        private String isGet;
        /**
         * Two icons are stored side by side. A caller picks getGetIcon() or getNoGetIcon() based
         * on isGet, and either may be null.
         */
        private String getIcon;
        private String noGetIcon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getIsGet() {
            return isGet;
        }

        public String getGetIcon() {
            return getIcon;
        }

        public String getNoGetIcon() {
            return noGetIcon;
        }
    }
}
