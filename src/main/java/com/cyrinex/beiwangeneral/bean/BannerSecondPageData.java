/*
 * Models a response whose data is a list of tabs. Each tab pairs a label with a list of course
 * cards and a list of teacher entries, and each teacher in turn nests a short list of that
 * teacher's courses. Control flows top-down: getData() gives the tabs, getCourseList() or
 * getTeacherList() gives a tab's items, and DataSecondOneBean.getCourseList() gives a teacher's
 * courses. No field is assigned here, so any level may be null.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Course and teacher tabs (index/detail). */
public class BannerSecondPageData extends OkResponse {
    private List<DataFirstBean> data;

    public List<DataFirstBean> getData() {
        return data;
    }

    /**
     * A tab holds both lists side by side. Nothing ties their lengths together, and either may be
     * missing for a given tab.
     */
    public static class DataFirstBean {
        private String courseTab;
        private List<DataSecondBean> courseList;
        private List<DataSecondOneBean> teacherList;

        public String getCourseTab() {
            return courseTab;
        }

        public List<DataSecondBean> getCourseList() {
            return courseList;
        }

        public List<DataSecondOneBean> getTeacherList() {
            return teacherList;
        }
    }

    /**
     * Uses underscored names such as course_id and lesson_total where
     * BannerClickFirstBean.DataInnerBean uses courseId and lessonTotal for the same kind of card,
     * so code written for one card type cannot read the other.
     */
    public static class DataSecondBean {
        private String course_id;
        private String course_name;
        private String picture;
        private String teacher;
        private String summary;
        private String lesson_total;
        private String plays;
        private String price;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getPicture() {
            return picture;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getSummary() {
            return summary;
        }

        public String getLesson_total() {
            return lesson_total;
        }

        public String getPlays() {
            return plays;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * A teacher entry has a photo, a name and a text, plus its own course list of type
     * DataThirdBean. That list differs from the tab's courseList of type DataSecondBean despite
     * sharing the getter name.
     */
    public static class DataSecondOneBean {
        private String face;
        private String realname;
        private String content;
        private List<DataThirdBean> courseList;

        public String getFace() {
            return face;
        }

        public String getRealname() {
            return realname;
        }

        public String getContent() {
            return content;
        }

        public List<DataThirdBean> getCourseList() {
            return courseList;
        }
    }

    /**
     * Carries only an id and a name, so showing a picture or price for a teacher's course needs
     * data from elsewhere.
     */
    public static class DataThirdBean {
        private String course_id;
        private String course_name;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }
    }
}
