/*
 * Response whose data holds a list of reply entries. Each entry carries the id of the comment it
 * belongs to, its text, time, like count and whether the user liked it. It also holds two nested
 * user objects: the author, with face and nickname, and the person replied to, with only a
 * nickname.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Replies under a comment (courseComment/commentReplyList). */
public class AskDetailBean extends OkResponse {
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
            private String updateTime;
            /**
             * Primitive, so a value that was never set reads as 0 rather than null.
             */
            private int likeNum;
            /**
             * Read through isIsGiveLike, named after the field; false when never set.
             */
            private boolean isGiveLike;
            private UserInfoBean userInfo;
            /**
             * A separate type holding only a nickname; getReplyUserInfo returns null when the
             * field was never set.
             */
            private ReplyUserInfoBean replyUserInfo;

            public String getId() {
                return id;
            }

            public String getCommentId() {
                return commentId;
            }

            public String getComment() {
                return comment;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public boolean isIsGiveLike() {
                return isGiveLike;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public ReplyUserInfoBean getReplyUserInfo() {
                return replyUserInfo;
            }

            /**
             * Author of the reply; the getters return null for fields that were never set.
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

            public static class ReplyUserInfoBean {
                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
