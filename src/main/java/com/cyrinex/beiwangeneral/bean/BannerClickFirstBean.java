/*
 * Holds a response whose data is a list of named sections, and each section carries its own list
 * of course cards. A caller reads getData(), then getName() and getList() on each section, then
 * the getters of each card. Nothing in these classes assigns a field. Every value and each list
 * therefore stays null until the object is filled reflectively, so callers must null-check before
 * iterating.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Themed course sections (index/economic). */
public class BannerClickFirstBean extends OkResponse {
    /**
     * Top-level data is a list of sections rather than a single object, so an empty payload gives
     * an empty or null list, not a section with empty fields.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<DataInnerBean> list;

        public String getName() {
            return name;
        }

        public List<DataInnerBean> getList() {
            return list;
        }
    }

    public static class DataInnerBean {
        private String courseId;
        private String picture;
        private String courseName;
        private String teacher;
        private String summary;
        /**
         * Lesson total, plays and price are all strings, so any sum, comparison or currency
         * formatting must parse them first and cope with null or non-numeric text.
         */
        private String lessonTotal;
        private String plays;
        private String price;

        public String getCourseId() {
            return courseId;
        }

        public String getPicture() {
            return picture;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getSummary() {
            return summary;
        }

        public String getLessonTotal() {
            return lessonTotal;
        }

        public String getPlays() {
            return plays;
        }

        public String getPrice() {
            return price;
        }
    }
}
