/*
 * Holds a response whose data object wraps a list of course entries. Each entry has an id, name,
 * thumbnail, a single newTag string and a list of tag strings. Callers iterate
 * getData().getList(). No setters exist, so entries cannot be changed after loading.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** A teacher's courses with tags (course/teachCourse). */
public class HomeRecommendListBean extends OkResponse {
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
            private String courseId;
            private String courseName;
            private String thumb;
            /**
             * newTag is one string kept apart from the tags list. Showing both means reading two
             * fields, and either may be null.
             */
            private String newTag;
            private List<String> tags;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getThumb() {
                return thumb;
            }

            public String getNewTag() {
                return newTag;
            }

            public List<String> getTags() {
                return tags;
            }
        }
    }
}
