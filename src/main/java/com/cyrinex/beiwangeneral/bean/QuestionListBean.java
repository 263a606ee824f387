/*
 * Holds the user's questions to teachers as getData().getList(). Each entry is one question with
 * its answer state, and all of its values are strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** The user's questions to teachers (teacher/mineAskList). */
public class QuestionListBean extends OkResponse {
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
         * One question. answerFlag is a string, not a boolean, so it must be compared as text, and
         * answer stays null when the response omits it.
         */
        public static class ListBean {
            private String id;
            private String teacher;
            private String ask;
            private String addTime;
            private String answer;
            private String answerFlag;

            public String getId() {
                return id;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getAsk() {
                return ask;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getAnswer() {
                return answer;
            }

            public String getAnswerFlag() {
                return answerFlag;
            }
        }
    }
}
