/*
 * Holds a learner's totals in a DataBean under data: questions done, question accuracy, period
 * total, sustained days and course total. Every value is a String, as the sample shows quoted
 * numbers and an accuracy text ending in a percent sign, so callers parse them before using them
 * as numbers.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * 累计上课时间  做题总量 题目正确率  累计获得积分  累计获得签到天数
 */
public class StudyAlltimeBean extends OkResponse {


    /**
     * data : {"finishQuestionTotal":"0","finishQuestionAccuracy":"0.0%","periodTotal":"10","sustainDays":"0","courseTotal":"9"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean implements Serializable, and since every field is a String, the whole object can go
     * through Java serialization.
     */
    public static class DataBean implements Serializable {
        /**
         * finishQuestionTotal : 0
         * finishQuestionAccuracy : 0.0%
         * periodTotal : 10
         * sustainDays : 0
         * courseTotal : 9
         */

        private String finishQuestionTotal;
        /**
         * finishQuestionAccuracy carries text such as "0.0%", so the "%" must be stripped before
         * parsing. Float.parseFloat on the raw text throws NumberFormatException.
         */
        private String finishQuestionAccuracy;
        private String periodTotal;
        private String sustainDays;
        private String courseTotal;

        public String getFinishQuestionTotal() {
            return finishQuestionTotal;
        }

        public void setFinishQuestionTotal(String finishQuestionTotal) {
            this.finishQuestionTotal = finishQuestionTotal;
        }

        public String getFinishQuestionAccuracy() {
            return finishQuestionAccuracy;
        }

        public void setFinishQuestionAccuracy(String finishQuestionAccuracy) {
            this.finishQuestionAccuracy = finishQuestionAccuracy;
        }

        public String getPeriodTotal() {
            return periodTotal;
        }

        public void setPeriodTotal(String periodTotal) {
            this.periodTotal = periodTotal;
        }

        public String getSustainDays() {
            return sustainDays;
        }

        public void setSustainDays(String sustainDays) {
            this.sustainDays = sustainDays;
        }

        public String getCourseTotal() {
            return courseTotal;
        }

        public void setCourseTotal(String courseTotal) {
            this.courseTotal = courseTotal;
        }
    }
}
