/*
 * HomeBean and its DataBean declare no members and exist only to nest TeacherBean. Unlike most
 * response types here, HomeBean does not extend OkResponse.
 */
package com.cyrinex.beiwangeneral.bean;

/** Teacher item of the teacher list. */
public class HomeBean {

    public static class DataBean {

        public static class TeacherBean {
            /**
             * All five fields, including the id and both image fields, are strings with no
             * setters, so a teacher entry is read-only after it is filled.
             */
            private String tid;
            private String realname;
            private String tags;
            private String teachCourseFace;
            private String face;

            public String getTid() {
                return tid;
            }

            public String getRealname() {
                return realname;
            }

            public String getTags() {
                return tags;
            }

            public String getTeachCourseFace() {
                return teachCourseFace;
            }

            public String getFace() {
                return face;
            }
        }
    }
}
