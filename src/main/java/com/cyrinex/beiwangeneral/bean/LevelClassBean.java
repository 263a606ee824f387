/*
 * Holds a response whose data object wraps a list of entries that each carry only a course name.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Courses that award a medal (course/getMedalCourse). */
public class LevelClassBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The field is underscored, while the other course types in this package use
             * courseName, so the getter is getCourse_name().
             */
            private String course_name;

            public String getCourse_name() {
                return course_name;
            }
        }
    }
}
