/*
 * Wraps a single data object describing sign-in status: the current state, a day count, the dates
 * signed, the points and a picture. It is read through getData() and then the getters of DataBean
 * and SignListBean. Nothing is assigned in code, so every field stays at its default until filled
 * reflectively.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Sign-in state and history (user/getSign, user/signIn). */
public class CallHisBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String signState;
        /**
         * The sign-day count is a string, not a number, so it must be parsed before any comparison
         * with signList.size().
         */
        private String signDays;
        private List<SignListBean> signList;
        private String integral;
        private String picture;
        /**
         * score is the only primitive here. When absent it reads 0, not null, so a missing score
         * cannot be told apart from a real zero.
         */
        private int score;

        public String getSignState() {
            return signState;
        }

        public String getSignDays() {
            return signDays;
        }

        public List<SignListBean> getSignList() {
            return signList;
        }

        public String getIntegral() {
            return integral;
        }

        public String getPicture() {
            return picture;
        }

        public int getScore() {
            return score;
        }

        public static class SignListBean {
            /**
             * Each entry holds just one date string. Its format is whatever the payload supplies,
             * and no parsing is done here.
             */
            private String date;

            public String getDate() {
                return date;
            }
        }
    }
}
