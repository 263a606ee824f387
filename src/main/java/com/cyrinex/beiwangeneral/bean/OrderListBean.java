/*
 * Holds the user's orders as getData().getList(). Each entry copies the course details next to the
 * order's own addTime, coursePrice and state, so every entry is self-contained.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** The user's orders (userCenter/getOrderList). */
public class OrderListBean extends OkResponse {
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
         * One order. coursePrice and state are strings, so a price must be parsed before
         * arithmetic and state compared as text.
         */
        public static class ListBean {
            private String courseName;
            private String coursePicture;
            private String teacher;
            private String summary;
            private String addTime;
            private String coursePrice;
            private String state;

            public String getCourseName() {
                return courseName;
            }

            public String getCoursePicture() {
                return coursePicture;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getSummary() {
                return summary;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getCoursePrice() {
                return coursePrice;
            }

            public String getState() {
                return state;
            }
        }
    }
}
