/*
 * Holds the user's feedback entries as getData().getList(). Each entry's id is a string, so
 * compare ids with equals. The time is kept as formatted text rather than a date, and any field
 * the response lacks stays null.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** The user's feedback (feedback/mineList). */
public class ReturnListBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String typeName;
            private String content;
            private String addTimeFormat;

            public String getId() {
                return id;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getContent() {
                return content;
            }

            public String getAddTimeFormat() {
                return addTimeFormat;
            }
        }
    }
}
