/*
 * Response wrapper for a list of comments. Each comment holds its ids, text, display time, like
 * count, whether it is liked, a reply total, a list of replies, and the author's face and
 * nickname. Only likeNum, isGiveLike and replyTotal have setters, so those three values can be
 * changed in place on a loaded entry; everything else is read-only.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** News comments (comment/commentList). */
public class VideoCommentBean extends OkResponse {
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
            private String commentId;
            private String comment;
            private String showTime;
            private int likeNum;
            private boolean isGiveLike;
            private int replyTotal;
            /**
             * replyList reuses InterBean's reply type. replyTotal is stored separately, so nothing
             * here keeps it equal to replyList.size().
             */
            private List<InterBean.DataBean.ListBean.Reply> replyList;
            private UserInfoBean userInfo;

            public String getId() {
                return id;
            }

            public String getCommentId() {
                return commentId;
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

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            /**
             * The doubled "Is" in this getter's name comes from the boolean field isGiveLike; the
             * matching setter is setIsGiveLike.
             */
            public boolean isIsGiveLike() {
                return isGiveLike;
            }

            public void setIsGiveLike(boolean isGiveLike) {
                this.isGiveLike = isGiveLike;
            }

            public int getReplyTotal() {
                return replyTotal;
            }

            public void setReplyTotal(int replyTotal) {
                this.replyTotal = replyTotal;
            }

            public List<InterBean.DataBean.ListBean.Reply> getReplyList() {
                return replyList;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            /**
             * Inside this class, this nested UserInfoBean hides the package's top-level
             * UserInfoBean. getUserInfo therefore returns this two-field face/nickname type, not
             * the full user record.
             */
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
}
