/*
 * Carries message counts for three kinds of message in a DataBean under data. Each count is kept
 * as a String, as the quoted numbers in the sample show, so callers parse them before adding or
 * comparing.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * 消息消息个数
 */
public class MsgNumBean extends OkResponse {


    /**
     * data : {"systemTotal":"0","courseTotal":"3","lessonInteractTotal":"0"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * This DataBean does not implement Serializable. Its getters return the stored Strings, which
     * are null when a count is absent.
     */
    public static class DataBean {
        /**
         * systemTotal : 0 系统消息
         * courseTotal : 3 课程消息
         * lessonInteractTotal : 0 课程互动消息
         */

        private String systemTotal;
        private String courseTotal;
        private String lessonInteractTotal;

        public String getSystemTotal() {
            return systemTotal;
        }

        public void setSystemTotal(String systemTotal) {
            this.systemTotal = systemTotal;
        }

        public String getCourseTotal() {
            return courseTotal;
        }

        public void setCourseTotal(String courseTotal) {
            this.courseTotal = courseTotal;
        }

        public String getLessonInteractTotal() {
            return lessonInteractTotal;
        }

        public void setLessonInteractTotal(String lessonInteractTotal) {
            this.lessonInteractTotal = lessonInteractTotal;
        }
    }
}
