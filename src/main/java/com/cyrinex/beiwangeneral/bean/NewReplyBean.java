/*
 * Holds one page of replies under a news comment, reached through getData().getList(). Each reply
 * carries the author's userInfo and, separately, replyUserInfo for the user being answered, which
 * offers only a nickname.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Replies under a news comment (comment/commentReplyList). */
public class NewReplyBean extends OkResponse {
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
         * One reply. isTopReply is a string flag rather than a boolean, so compare its text.
         * replyUserInfo stays null when the response omits it, since nothing here gives it a
         * default.
         */
        public static class ListBean {
            private String id;
            private String comment;
            private String showTime;
            private String isTopReply;
            private UserInfoBean userInfo;
            private ReplyUserInfoBean replyUserInfo;

            public String getId() {
                return id;
            }

            public String getComment() {
                return comment;
            }

            public String getShowTime() {
                return showTime;
            }

            public String getIsTopReply() {
                return isTopReply;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public ReplyUserInfoBean getReplyUserInfo() {
                return replyUserInfo;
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

            /**
             * Only the nickname of the user replied to is kept, unlike the author, who also has a
             * face.
             */
            public static class ReplyUserInfoBean {
                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
