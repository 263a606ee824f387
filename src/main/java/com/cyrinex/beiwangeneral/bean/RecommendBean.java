/*
 * Holds one category's courses as getData().getList(), each item a flat course summary.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Courses of a category (courseRecommend/courseList). */
public class RecommendBean extends OkResponse {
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
         * One course. Unlike most ids in these beans, courseId is an int, so an absent value reads
         * as 0 rather than null. score and updateTime stay strings that must be parsed before
         * numeric or date use.
         */
        public static class ListBean {
            private int courseId;
            private String teachFace;
            private String courseName;
            private String summary;
            private String score;
            private String updateTime;

            public int getCourseId() {
                return courseId;
            }

            public String getTeachFace() {
                return teachFace;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSummary() {
                return summary;
            }

            public String getScore() {
                return score;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
