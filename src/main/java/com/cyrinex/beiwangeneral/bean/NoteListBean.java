/*
 * Holds the user's notes as getData().getList(), one entry per note. Each entry repeats the lesson
 * details found in NoteDetailBean and adds an id and updateTimeFormat, a time kept as text rather
 * than a date.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** The user's notes (course/lessonNoteList). */
public class NoteListBean extends OkResponse {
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
         * One note. id identifies the note itself, while lessonId points to its lesson. Both are
         * strings, so compare them with equals rather than ==.
         */
        public static class ListBean {
            private String id;
            private String lessonId;
            private String courseName;
            private String teacherName;
            private String lessonName;
            private String lessonPicture;
            private String content;
            private String updateTimeFormat;

            public String getId() {
                return id;
            }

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

            public String getUpdateTimeFormat() {
                return updateTimeFormat;
            }
        }
    }
}
