/*
 * Response wrapper whose DataBean is Serializable while the wrapper is not declared so. Only the
 * data part can therefore be written with Java serialization.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/** The logged-in user (user/getUserInfo); its data is kept as the cached user. */
public class UserInfoBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String user_id;
        private String nickname;
        private String face;
        private String mobile;
        /**
         * isBindWX and score are primitives, so unset values read as false and 0. medalCount,
         * though a count, is a string. The getter for isBindWX is named getIsBindWX.
         */
        private boolean isBindWX;
        private int score;
        private String medalCount;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean getIsBindWX() {
            return isBindWX;
        }

        public int getScore() {
            return score;
        }

        public String getMedalCount() {
            return medalCount;
        }
    }
}
