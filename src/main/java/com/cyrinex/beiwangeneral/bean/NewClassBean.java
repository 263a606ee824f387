/*
 * Holds the list of courses the user is studying, reached as getData().getList(). Every level is a
 * plain holder with getters only, so any level stays null when the response omits it, and callers
 * must check it before descending.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Courses being studied (userStudy/courseStudyList). */
public class NewClassBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One course row. All values, including lessonTotal and plays, are kept as text, so any
         * numeric use needs parsing by the caller.
         */
        public static class ListBean {
            private String cid;
            private String courseName;
            private String summary;
            private String picture;
            private String teacherName;
            private String lessonTotal;
            private String plays;

            public String getCid() {
                return cid;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSummary() {
                return summary;
            }

            public String getPicture() {
                return picture;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getLessonTotal() {
                return lessonTotal;
            }

            public String getPlays() {
                return plays;
            }
        }
    }
}
