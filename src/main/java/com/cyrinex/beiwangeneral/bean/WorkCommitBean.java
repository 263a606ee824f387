/*
 * Response wrapper whose DataBean and history entries are Serializable, so a graded attempt and
 * its history can travel together through Java serialization. The attempt's own score is an int,
 * while each history entry's score is a string.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/** Graded attempt with the attempt history (exam/lessonAnswer, courseAnswer, get*HistoryBest). */
public class WorkCommitBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int score;
        /**
         * correctTotal, errorTotal and surpassPercent are kept as strings, so totals and the
         * percentage need parsing before any arithmetic.
         */
        private String correctTotal;
        private String errorTotal;
        private String examUsedTimeFormat;
        private String surpassPercent;
        /**
         * surplusExerciseNum, score and maxScore are ints, so an unset value reads as 0, the same
         * as a real zero.
         */
        private int surplusExerciseNum;
        private int maxScore;
        private List<HistoryListBean> historyList;

        public int getScore() {
            return score;
        }

        public String getCorrectTotal() {
            return correctTotal;
        }

        public String getErrorTotal() {
            return errorTotal;
        }

        public String getExamUsedTimeFormat() {
            return examUsedTimeFormat;
        }

        public String getSurpassPercent() {
            return surpassPercent;
        }

        public int getSurplusExerciseNum() {
            return surplusExerciseNum;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public List<HistoryListBean> getHistoryList() {
            return historyList;
        }

        public static class HistoryListBean implements Serializable {
            /**
             * The history id is an int, while the ids elsewhere in these entry types are strings.
             */
            private int id;
            private String score;
            private String addTimeFormat;

            public int getId() {
                return id;
            }

            public String getScore() {
                return score;
            }

            public String getAddTimeFormat() {
                return addTimeFormat;
            }
        }
    }
}
