/*
 * Holds an activity log in two levels. getData().getList() yields ListBeanX day groups, and each
 * group's getList() yields that day's ListBean entries of formatted time and content. The same
 * method name returns a different element type at each level, so check which list you hold.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Activity log grouped by day (userStudy/behaviorReport). */
public class StudyHisListBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            private String day;
            private List<ListBean> list;

            public String getDay() {
                return day;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String addTimeFormat;
                private String content;

                public String getAddTimeFormat() {
                    return addTimeFormat;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
