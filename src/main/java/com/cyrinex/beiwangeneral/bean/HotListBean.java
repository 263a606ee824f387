/*
 * HotListBean and its DataBean declare no members and only nest ListBean. Unlike the response
 * types, HotListBean does not extend OkResponse.
 */
package com.cyrinex.beiwangeneral.bean;

import java.util.List;

/** Hot topic item. */
public class HotListBean {

    public static class DataBean {

        public static class ListBean {
            private String title;
            private String content;
            private String likenum;
            private String comments;
            private String showTime;
            /**
             * picture is a list of strings, so an item may carry zero, one or several images, or
             * null when absent.
             */
            private List<String> picture;
            private String isFavorite;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLikenum() {
                return likenum;
            }

            public String getComments() {
                return comments;
            }

            public String getShowTime() {
                return showTime;
            }

            public List<String> getPicture() {
                return picture;
            }

            public String getIsFavorite() {
                return isFavorite;
            }

            /**
             * The favourite flag is the only settable field, and it is a string. A caller marking
             * an item must write the same string form that it later compares against.
             */
            public void setIsFavorite(String isFavorite) {
                this.isFavorite = isFavorite;
            }
        }
    }
}
