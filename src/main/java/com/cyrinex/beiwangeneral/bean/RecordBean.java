/*
 * Holds a browsing history reply: data wraps a DataBean whose list has one ListBean per visited
 * course, with course, teacher and visit details. All members are plain fields with getters and
 * setters that store values unchanged. DataBean and ListBean implement Serializable, so a DataBean
 * with its list can pass through Java serialization, provided the list object can.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 浏览记录
 */
public class RecordBean extends OkResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * list is null until set and is returned as stored. Entries keep the order they were given
         * in; nothing here sorts them by visitTime.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * courseId and teachId are ints. visitTime and courseUpdateTime are Strings, so
             * ordering by time needs parsing, and score is a String as well.
             */
            private int courseId;
            private String visitTime;
            private int teachId;
            private String courseName;
            private String picture;
            /**
             * newTag is an int code, not a boolean, and no constants are defined for its values
             * here.
             */
            private int newTag;
            private String score;
            private String courseUpdateTime;
            private String summary;
            private String teachName;
            private String teachFace;
            private String teachCourseFace;//课程头像

            /**
             * teachCourseFace is separate from teachFace, so setting one leaves the other as it
             * was.
             */
            public void setTeachCourseFace(String teachCourseFace) {
                this.teachCourseFace = teachCourseFace;
            }

            public String getTeachCourseFace() {
                return teachCourseFace;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(String visitTime) {
                this.visitTime = visitTime;
            }

            public int getTeachId() {
                return teachId;
            }

            public void setTeachId(int teachId) {
                this.teachId = teachId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getNewTag() {
                return newTag;
            }

            public void setNewTag(int newTag) {
                this.newTag = newTag;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCourseUpdateTime() {
                return courseUpdateTime;
            }

            public void setCourseUpdateTime(String courseUpdateTime) {
                this.courseUpdateTime = courseUpdateTime;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getTeachName() {
                return teachName;
            }

            public void setTeachName(String teachName) {
                this.teachName = teachName;
            }

            public String getTeachFace() {
                return teachFace;
            }

            public void setTeachFace(String teachFace) {
                this.teachFace = teachFace;
            }
        }
    }
}
