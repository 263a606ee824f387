/*
 * Wraps one data object describing a news item. It has an id, title, source, time, body, two URLs,
 * a like count, a like flag and a comment count. Only the like count and like flag have setters,
 * so they are the only state a caller can change after loading.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** News detail (index/newsDetail). */
public class HomeDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String from;
        private String addTime;
        private String content;
        private String url;
        private String imgUrl;
        /**
         * likeNum and commentsNum are ints, so a missing value reads 0, unlike the string fields,
         * which read null.
         */
        private int likeNum;
        /**
         * Exposed as isIsGiveLike()/setIsGiveLike(), with the field's own "is" prefix doubled in
         * the getter.
         */
        private boolean isGiveLike;
        private int commentsNum;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFrom() {
            return from;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Count and flag are set independently. Toggling a like means updating both, for example
         * changing from false with 10 to true with 11, or the two will disagree.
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

        public int getCommentsNum() {
            return commentsNum;
        }
    }
}
