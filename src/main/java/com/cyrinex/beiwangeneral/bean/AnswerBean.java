/*
 * Response whose data wraps a list of question entries, each holding an id, question text, answer
 * text and answer time as strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** A teacher's answered questions (teacher/answerList). */
public class AnswerBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when never set, which callers must handle as well as an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String ask;
            private String answer;
            /**
             * A String; nothing here parses it into a date.
             */
            private String answerTime;

            public String getId() {
                return id;
            }

            public String getAsk() {
                return ask;
            }

            public String getAnswer() {
                return answer;
            }

            public String getAnswerTime() {
                return answerTime;
            }
        }
    }
}
