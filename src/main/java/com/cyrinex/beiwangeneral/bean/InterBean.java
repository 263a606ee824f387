/*
 * Models a list of lesson comments in which each comment carries its text, time, like count, like
 * flag, reply total, a list of replies and the author's info. Each reply holds its own author and
 * the user it answers. Only the like count, like flag and reply total have setters, so these three
 * are what a caller can change after loading. The comment and nested types implement Serializable,
 * while the outer wrappers do not.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/** Lesson comments (courseComment/lessonCommentList). */
public class InterBean extends OkResponse {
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
         * Serializable, as are UserInfoBean, Reply and ReplyUserInfoBean, so a comment with its
         * replies and user info can go through Java serialization as one graph. DataBean and the
         * list wrapper do not implement it.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String comment;
            private String updateTime;
            private int likeNum;
            /**
             * Exposed as getIsGivelike()/setIsGivelike(), with a lower-case "l" unlike the
             * isIsGiveLike() accessors in HomeDetailBean and NewAskDetailBean.
             */
            private boolean isGivelike;
            /**
             * replyTotal is a separate counter from replyList. Nothing keeps it equal to
             * replyList.size(), and setReplyTotal changes only the counter.
             */
            private int replyTotal;
            /**
             * Reply is nested inside ListBean, so its full name is
             * InterBean.DataBean.ListBean.Reply.
             */
            private List<Reply> replyList;
            private UserInfoBean userInfo;

            public String getId() {
                return id;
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

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public boolean getIsGivelike() {
                return isGivelike;
            }

            public void setIsGivelike(boolean isGivelike) {
                this.isGivelike = isGivelike;
            }

            public int getReplyTotal() {
                return replyTotal;
            }

            public void setReplyTotal(int replyTotal) {
                this.replyTotal = replyTotal;
            }

            public List<Reply> getReplyList() {
                return replyList;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public static class UserInfoBean implements Serializable {
                private String face;
                private String nickname;

                public String getFace() {
                    return face;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class Reply implements Serializable {
                /**
                 * A reply's id is an int, while the top-level comment's id is a string. Code that
                 * handles both must convert one of them.
                 */
                private int id;
                private String comment;
                private UserInfoBean userInfo;
                /**
                 * The replied-to user carries only a nickname, unlike the reply's own author, who
                 * also has a face.
                 */
                private ReplyUserInfoBean replyUserInfo;

                public int getId() {
                    return id;
                }

                public String getComment() {
                    return comment;
                }

                public UserInfoBean getUserInfo() {
                    return userInfo;
                }

                public ReplyUserInfoBean getReplyUserInfo() {
                    return replyUserInfo;
                }

                public static class ReplyUserInfoBean implements Serializable {
                    private String nickname;

                    public String getNickname() {
                        return nickname;
                    }
                }
            }
        }
    }
}
