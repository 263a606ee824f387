/*
 * Holds the courses open to certification. Unlike most beans here, data is itself the list, so
 * callers iterate getData() directly rather than calling getList().
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/** Courses open to certification (course/identificationList). */
public class StandListBean extends OkResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, and its fields are only strings and booleans, so an item can go through Java
     * serialization whole. The two booleans read false when absent, and their getters carry a
     * doubled prefix: isIsSchoolCourse and isIsCertify.
     */
    public static class DataBean implements Serializable {
        private String courseId;
        private String courseName;
        private String coursePicture;
        private String teacher;
        private boolean isSchoolCourse;
        private String overTime;
        private boolean isCertify;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCoursePicture() {
            return coursePicture;
        }

        public String getTeacher() {
            return teacher;
        }

        public boolean isIsSchoolCourse() {
            return isSchoolCourse;
        }

        public String getOverTime() {
            return overTime;
        }

        public boolean isIsCertify() {
            return isCertify;
        }
    }
}
