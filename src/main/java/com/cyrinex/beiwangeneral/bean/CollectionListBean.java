/*
 * Holds a response whose data object wraps one list of favourite lesson entries. Each entry
 * carries a lesson id, the lesson and course names, the teacher and a thumbnail. Callers go
 * getData().getList() and then through the entries. There are no setters, so entries are read-only
 * once loaded.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Favourite lessons (userCenter/myLikeCourse). */
public class CollectionListBean extends OkResponse {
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
             * The id field is named lid and exposed as getLid(), so it names the lesson, not the
             * course.
             */
            private String lid;
            private String lessonName;
            private String courseName;
            private String teacher;
            private String thumb;

            public String getLid() {
                return lid;
            }

            public String getLessonName() {
                return lessonName;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
