/*
 * Response wrapper whose data carries a total and a list of course entries, each with id, name,
 * thumbnail and lesson count as strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** A teacher's courses (course/teachCourse). */
public class TeacherClassBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is read separately from list, and nothing here keeps it equal to list.size(); an
         * unset total reads as 0.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String courseId;
            private String courseName;
            private String thumb;
            /**
             * allLesson is a string, not a number, so counting or comparing lessons needs parsing
             * first.
             */
            private String allLesson;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getThumb() {
                return thumb;
            }

            public String getAllLesson() {
                return allLesson;
            }
        }
    }
}
