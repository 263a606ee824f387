/*
 * Holds a response whose data is directly a list of medal entries, each with a name, a teacher
 * name and an icon.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Medals newly earned in a course (user/getCourseMedalList). */
public class LevelVideoBean extends OkResponse {
    /**
     * data is a list at the top level, so callers iterate getData() without an inner wrapper.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String teachName;
        /**
         * The field is called getIcon, so its getter reads getGetIcon(). The same naming occurs in
         * MyLevelListBean.
         */
        private String getIcon;

        public String getName() {
            return name;
        }

        public String getTeachName() {
            return teachName;
        }

        public String getGetIcon() {
            return getIcon;
        }
    }
}
