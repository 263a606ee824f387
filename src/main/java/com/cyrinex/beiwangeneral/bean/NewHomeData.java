/*
 * Holds the home page content in two parts: a carousel and course groups by category. Callers
 * descend getData(), then getCarousel() or getCourse(), and each course group in turn holds its
 * own getCourseList(). No field has a setter and none is given a default, so any list or object
 * the response lacks stays null.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Home page (index/appNew). */
public class NewHomeData extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CarouselBean> carousel;
        private List<CourseBean> course;

        public List<CarouselBean> getCarousel() {
            return carousel;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        /**
         * One carousel entry with its banner, adUrl and title, all kept as raw strings.
         */
        public static class CarouselBean {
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
         * A category heading paired with the courses under it. courseList stays null if the
         * response lacks it, so check it before iterating.
         */
        public static class CourseBean {
            private String categoryName;
            private List<CourseListBean> courseList;

            public String getCategoryName() {
                return categoryName;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }

            /**
             * One course card. courseId, lessonTotal and plays are strings, not numbers, so parse
             * them before any arithmetic or comparison.
             */
            public static class CourseListBean {
                private String courseId;
                private String picture;
                private String courseName;
                private String teacher;
                private String summary;
                private String lessonTotal;
                private String plays;

                public String getCourseId() {
                    return courseId;
                }

                public String getPicture() {
                    return picture;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getTeacher() {
                    return teacher;
                }

                public String getSummary() {
                    return summary;
                }

                public String getLessonTotal() {
                    return lessonTotal;
                }

                public String getPlays() {
                    return plays;
                }
            }
        }
    }
}
