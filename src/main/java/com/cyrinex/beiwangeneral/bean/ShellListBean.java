/*
 * Holds the score log as getData().getList(), one entry per logged item.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Score log (reportCollect/getUserScoreList). */
public class ShellListBean extends OkResponse {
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
         * One log entry. score and scorePrefix are kept apart as separate strings. currentScore is
         * a primitive int that reads 0 when the response lacks it, so absent and zero look the
         * same.
         */
        public static class ListBean {
            private String title;
            private String scorePrefix;
            private String score;
            private String updateTimeFormat;
            private int currentScore;

            public String getTitle() {
                return title;
            }

            public String getScorePrefix() {
                return scorePrefix;
            }

            public String getScore() {
                return score;
            }

            public String getUpdateTimeFormat() {
                return updateTimeFormat;
            }

            public int getCurrentScore() {
                return currentScore;
            }
        }
    }
}
