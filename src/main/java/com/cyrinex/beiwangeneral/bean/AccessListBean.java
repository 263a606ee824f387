/*
 * Response body whose data holds one list of course entries. Every value in an entry, the score
 * included, is typed as a String. Each getter returns its field as it stands, so it returns null
 * when that field was never set.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Courses with an assessment and their scores (userCenter/myCourseExamScore). */
public class AccessListBean extends OkResponse {
    /**
     * Null until set; check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Can be null as well as empty, and callers need to handle both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String courseId;
            private String courseName;
            private String pic;
            /**
             * A String, so numeric use needs parsing and a check for null.
             */
            private String examScore;
            private String schoolFlag;
            private String teacher;
            private String termName;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getPic() {
                return pic;
            }

            public String getExamScore() {
                return examScore;
            }

            public String getSchoolFlag() {
                return schoolFlag;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getTermName() {
                return termName;
            }
        }
    }
}
