/*
 * Holds one feedback entry with its replies, read through getData(). The entry carries its type
 * and state as ready names, its content, a time already formatted as text and its attached
 * pictures as strings. replyList holds the answers and stays null when absent.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** A feedback entry with its replies (feedback/detail). */
public class ReturnDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String typeName;
        private String stateName;
        private String content;
        private String addTimeFormat;
        private List<String> picture;
        private List<Reply> replyList;

        public String getTypeName() {
            return typeName;
        }

        public String getStateName() {
            return stateName;
        }

        public String getContent() {
            return content;
        }

        public String getAddTimeFormat() {
            return addTimeFormat;
        }

        public List<String> getPicture() {
            return picture;
        }

        public List<Reply> getReplyList() {
            return replyList;
        }

        /**
         * One answer to the feedback, with its own formatted time kept as text.
         */
        public static class Reply {
            private String replyContent;
            private String addTimeFormat;

            public String getReplyContent() {
                return replyContent;
            }

            public String getAddTimeFormat() {
                return addTimeFormat;
            }
        }
    }
}
