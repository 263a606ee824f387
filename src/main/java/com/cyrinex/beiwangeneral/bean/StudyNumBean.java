/*
 * Response wrapper whose data holds a list of day/value pairs, read only through getters.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Study minutes per day (reportCollect/sectionStudyTimeCollect). */
public class StudyNumBean extends OkResponse {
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
         * Both day and value are strings. A caller that charts the minutes must parse value itself
         * and handle a null or non-numeric entry.
         */
        public static class ListBean {
            private String day;
            private String value;

            public String getDay() {
                return day;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
