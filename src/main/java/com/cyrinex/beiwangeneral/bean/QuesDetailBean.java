/*
 * Holds one question put to a teacher and its answer, read through getData(). Besides the ask
 * text, askPicture lists the attached pictures as strings and teacherInfo carries the teacher's
 * face, realname and tags.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** A question to a teacher with its answer (teacher/askAnswerDetail). */
public class QuesDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * answer stays null when the response lacks it, and askPicture stays null rather than empty
     * when absent, so check both before use.
     */
    public static class DataBean {
        private String ask;
        private String answer;
        private List<String> askPicture;
        private TeacherInfoBean teacherInfo;

        public String getAsk() {
            return ask;
        }

        public String getAnswer() {
            return answer;
        }

        public List<String> getAskPicture() {
            return askPicture;
        }

        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        public static class TeacherInfoBean {
            private String face;
            private String realname;
            private String tags;

            public String getFace() {
                return face;
            }

            public String getRealname() {
                return realname;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
