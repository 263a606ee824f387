/*
 * Models a list of reply entries. Each entry has a comment id, its author, its text, a display
 * time, and the parent comment it answers, which holds that parent's own author and text. Callers
 * iterate getData().getList() and read getReplyParentComment() for the quoted parent. There are no
 * setters, so entries stay as filled.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Replies to the user's comments (comment/interactCommentList). */
public class MsgInterListBean extends OkResponse {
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
            private String commentId;
            private UserInfoBean userInfo;
            private String comment;
            private String showTime;
            /**
             * The parent comment is a nested object, not an id, and it may be null when the
             * payload omits it.
             */
            private ReplyParentCommentBean replyParentComment;

            public String getCommentId() {
                return commentId;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public String getComment() {
                return comment;
            }

            public String getShowTime() {
                return showTime;
            }

            public ReplyParentCommentBean getReplyParentComment() {
                return replyParentComment;
            }

            /**
             * This UserInfoBean is its own type, separate from the one of the same name in
             * InterBean or NewAskDetailBean.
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

            /**
             * Reuses ListBean.UserInfoBean for the parent's author, so the same two getters give
             * the face and nickname of either side.
             */
            public static class ReplyParentCommentBean {
                private UserInfoBean userInfo;
                private String comment;

                public UserInfoBean getUserInfo() {
                    return userInfo;
                }

                public String getComment() {
                    return comment;
                }
            }
        }
    }
}
