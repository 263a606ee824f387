/*
 * Declares the shape of a news item with a favourite flag. The outer classes hold no fields and
 * this type does not extend OkResponse, so ListBean is the only part that carries data.
 */
package com.cyrinex.beiwangeneral.bean;

/** News item with favourite state. */
public class NewsDatasBean {

    public static class DataBean {

        public static class ListBean {
            private String title;
            private String coverImg;
            private String favoriteTotal;
            private String commentTotal;
            private String updatetime;
            private String isFavorite;

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getFavoriteTotal() {
                return favoriteTotal;
            }

            public String getCommentTotal() {
                return commentTotal;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getIsFavorite() {
                return isFavorite;
            }

            /**
             * The only setter here, letting a caller change isFavorite on an existing item in
             * place; every other field can only be read.
             */
            public void setIsFavorite(String isFavorite) {
                this.isFavorite = isFavorite;
            }
        }
    }
}
