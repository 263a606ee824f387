/*
 * Wraps one data object describing a course page. It carries the title, teacher, picture, lesson
 * count, price, progress, two status strings, a content text and a nested lessonInfo for one
 * lesson. A caller reads getData() and then either the scalar getters or getLessonInfo() and its
 * three getters. Every value is a string or object left null until filled.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Course page (course/detail). */
public class CourseBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String courseName;
        private String teacher;
        private String picture;
        /**
         * allLesson, price and courseProgress are strings. Computing a percentage such as progress
         * over allLesson needs both parsed, and the computation fails on null or non-numeric text.
         */
        private String allLesson;
        private String price;
        private String courseProgress;
        private String schoolCourse;
        /**
         * schoolCourse and needBuyState are plain strings whose values are not interpreted here.
         * Any branching on them lives in the caller.
         */
        private String needBuyState;
        private String content;
        /**
         * A single nested lesson, not a list. It may be null when the payload omits it, so
         * getLessonInfo() callers must check before reading its fields.
         */
        private LessonInfoBean lessonInfo;

        public String getCourseName() {
            return courseName;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getPicture() {
            return picture;
        }

        public String getAllLesson() {
            return allLesson;
        }

        public String getPrice() {
            return price;
        }

        public String getCourseProgress() {
            return courseProgress;
        }

        public String getSchoolCourse() {
            return schoolCourse;
        }

        public String getNeedBuyState() {
            return needBuyState;
        }

        public String getContent() {
            return content;
        }

        public LessonInfoBean getLessonInfo() {
            return lessonInfo;
        }

        public static class LessonInfoBean {
            private String lessonId;
            private String lessonName;
            /**
             * The study status is a string, like the other flags in this class.
             */
            private String studyStatus;

            public String getLessonId() {
                return lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public String getStudyStatus() {
                return studyStatus;
            }
        }
    }
}
