/*
 * Holds course search results as getData().getList(), one flat course summary per item.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Course search results (search/course). */
public class SearchClassBean extends OkResponse {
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
         * One result. cid, score and updatetime are strings that need parsing for numeric or date
         * use. schoolFlag is a primitive boolean that reads false when the response omits it, so
         * absent and false cannot be told apart.
         */
        public static class ListBean {
            private String cid;
            private String courseName;
            private String summary;
            private String teachFace;
            private String updatetime;
            private String score;
            private boolean schoolFlag;

            public String getCid() {
                return cid;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSummary() {
                return summary;
            }

            public String getTeachFace() {
                return teachFace;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getScore() {
                return score;
            }

            public boolean isSchoolFlag() {
                return schoolFlag;
            }
        }
    }
}
