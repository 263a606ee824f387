/*
 * Holds one note together with the lesson it belongs to, read through getData(). The object is
 * flat: the lesson, course and teacher names sit beside content, and lessonId is kept as a string.
 * Each field stays null when the response lacks it.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** A note with its lesson (course/getMineNoteDetail). */
public class NoteDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lessonId;
        private String courseName;
        private String teacherName;
        private String lessonName;
        private String lessonPicture;
        private String content;

        public String getLessonId() {
            return lessonId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getLessonPicture() {
            return lessonPicture;
        }

        public String getContent() {
            return content;
        }
    }
}
