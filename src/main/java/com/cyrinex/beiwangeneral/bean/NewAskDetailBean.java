/*
 * Wraps one data object for a single comment. It holds id, text, display time, like count and like
 * flag, the author, and type, content id, news type and outside-link fields. Only the like count
 * and like flag have setters, so they are the only fields meant to change after loading.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** A comment with where it was written (comment/detail). */
public class NewAskDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String comment;
        private String showTime;
        /**
         * likeNum and type are ints and read 0 when absent. The other scalar fields are strings
         * and read null.
         */
        private int likeNum;
        private boolean isGiveLike;
        private UserInfoBean userInfo;
        /**
         * type, contentId, newsType and exteriorUrl are plain values. Which screen they lead to is
         * decided by the caller, not here.
         */
        private int type;
        private String contentId;
        private String newsType;
        private String exteriorUrl;

        public String getId() {
            return id;
        }

        public String getComment() {
            return comment;
        }

        public String getShowTime() {
            return showTime;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Count and flag are independent setters. A like toggle must change both together, for
         * example from false with 4 to true with 5.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public boolean isIsGiveLike() {
            return isGiveLike;
        }

        public void setIsGiveLike(boolean isGiveLike) {
            this.isGiveLike = isGiveLike;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public int getType() {
            return type;
        }

        public String getContentId() {
            return contentId;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getExteriorUrl() {
            return exteriorUrl;
        }

        public static class UserInfoBean {
            private String face;
            private String nickname;

            public String getFace() {
                return face;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
