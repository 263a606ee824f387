/*
 * Response wrapper whose data gives one teacher's face, real name, tags and content, all as
 * read-only strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Teacher detail (teacher/detail). */
public class TeacherDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String face;
        private String realname;
        /**
         * tags is one string rather than a list, so any splitting into separate tags is left to
         * the caller.
         */
        private String tags;
        private String content;

        public String getFace() {
            return face;
        }

        public String getRealname() {
            return realname;
        }

        public String getTags() {
            return tags;
        }

        public String getContent() {
            return content;
        }
    }
}
