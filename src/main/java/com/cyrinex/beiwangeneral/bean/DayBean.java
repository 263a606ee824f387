/*
 * Wraps one data object holding a single string count of study minutes, read through
 * getData().getStudyMinute().
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Today's study minutes (userStudy/statistics). */
public class DayBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String studyMinute;

        public String getStudyMinute() {
            return studyMinute;
        }
    }
}
