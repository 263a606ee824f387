/*
 * Groups the entry types of the home page as static classes nested in DataBean. Neither
 * ThridHomeBean nor DataBean has a field, so they act only as namespaces, and nothing here ties
 * the entries into one response. Every entry is read through getters alone. Several banner types
 * repeat the same link fields (adType, adUrl, courseId, lessonId, courseNewsType, courseNewsId),
 * but the meaning of the type codes is not defined here. CourseCategoryBean is the only one
 * declared Serializable.
 */
package com.cyrinex.beiwangeneral.bean;

import java.io.Serializable;

/** Home page parts: banners, course categories, news and teachers. */
public class ThridHomeBean {

    public static class DataBean {

        /**
         * Bottom banner entry: a picture and title plus the full set of link fields. adType and
         * courseNewsType are ints, so if they are never set they read as 0, while the id fields
         * are strings and read as null.
         */
        public static class BannerBottomBean {
            private String banner;
            private String title;
            private int adType;
            private String adUrl;
            private String courseId;
            private String lessonId;
            private int courseNewsType;
            private String courseNewsId;

            public String getBanner() {
                return banner;
            }

            public String getTitle() {
                return title;
            }

            public int getAdType() {
                return adType;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getLessonId() {
                return lessonId;
            }

            public int getCourseNewsType() {
                return courseNewsType;
            }

            public String getCourseNewsId() {
                return courseNewsId;
            }
        }

        /**
         * Holds only a picture, a link address and a title. BannerTeacherBean has exactly the same
         * fields but is a separate type, so a list of one cannot be passed where the other is
         * expected.
         */
        public static class BannerExamBean {
            private String banner;
            private String adUrl;
            private String title;

            public String getBanner() {
                return banner;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Same fields as BannerExamBean, with no code shared between them, so a change to one does
         * not reach the other.
         */
        public static class BannerTeacherBean {
            private String banner;
            private String adUrl;
            private String title;

            public String getBanner() {
                return banner;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * The only entry with update times, held as two separate strings, updateTime and
         * updateTimeHour. Nothing here parses them or relates one to the other. It also has the
         * full set of link fields.
         */
        public static class BannerTextBean {
            private String title;
            private String updateTime;
            private String updateTimeHour;
            private String banner;
            private int adType;
            private String adUrl;
            private String courseId;
            private String lessonId;
            private int courseNewsType;
            private String courseNewsId;

            public String getTitle() {
                return title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdateTimeHour() {
                return updateTimeHour;
            }

            public String getBanner() {
                return banner;
            }

            public int getAdType() {
                return adType;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getLessonId() {
                return lessonId;
            }

            public int getCourseNewsType() {
                return courseNewsType;
            }

            public String getCourseNewsId() {
                return courseNewsId;
            }
        }

        /**
         * Has the title and link fields of the other banners but no banner picture field.
         */
        public static class BannerTodayRecommendBean {
            private String title;
            private int adType;
            private String adUrl;
            private String courseId;
            private String lessonId;
            private int courseNewsType;
            private String courseNewsId;

            public String getTitle() {
                return title;
            }

            public int getAdType() {
                return adType;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getLessonId() {
                return lessonId;
            }

            public int getCourseNewsType() {
                return courseNewsType;
            }

            public String getCourseNewsId() {
                return courseNewsId;
            }
        }

        /**
         * Serializable with no serialVersionUID declared. Java therefore derives the id from the
         * class structure, and adding or removing a field changes it, so earlier serialized forms
         * can no longer be read.
         */
        public static class CourseCategoryBean implements Serializable {
            private String categoryId;
            private String categoryName;

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }

        /**
         * Every field is a string, including readMinutes and contentCharacters, which sound like
         * counts. Any arithmetic on them needs parsing, with null and non-numeric text handled by
         * the caller.
         */
        public static class NewsBean {
            private String id;
            private String summary;
            private String content;
            private String contentCharacters;
            private String addTime;
            private String readMinutes;
            private String summaryIcon;

            public String getId() {
                return id;
            }

            public String getSummary() {
                return summary;
            }

            public String getContent() {
                return content;
            }

            public String getContentCharacters() {
                return contentCharacters;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getReadMinutes() {
                return readMinutes;
            }

            public String getSummaryIcon() {
                return summaryIcon;
            }
        }

        /**
         * A slim teacher entry holding only an id and a face, both strings.
         */
        public static class TeachListBean {
            private String teachId;
            private String face;

            public String getTeachId() {
                return teachId;
            }

            public String getFace() {
                return face;
            }
        }
    }
}
