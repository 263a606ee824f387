/*
 * Holds a response whose data object wraps one list of message entries. Each entry has an id,
 * title, content, formatted time, read state and face image. Callers iterate getData().getList().
 * No setters exist, so a read-state change is not kept in these objects.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Class or system messages (message/mineList). */
public class MsgListBean extends OkResponse {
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
            private String title;
            private String content;
            /**
             * The time arrives already formatted, so sorting by it as a string will not follow
             * time order in general.
             */
            private String addTimeFormat;
            /**
             * readState is a string flag. Its values are not interpreted in this class.
             */
            private String readState;
            private String face;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddTimeFormat() {
                return addTimeFormat;
            }

            public String getReadState() {
                return readState;
            }

            public String getFace() {
                return face;
            }
        }
    }
}
