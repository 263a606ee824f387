/*
 * Holds a course's certification standing: data gives a DataBean with course info, play and exam
 * progress, score texts, status flags and certifiRuler, a list of rules. Fields are stored and
 * returned unchanged by plain accessors. Most counts, speeds and scores are Strings; examScore is
 * the only int among them. DataBean and ListBean implement Serializable.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class StandDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * doCount, examCount, allLesson and the other number-like fields are Strings. Comparing
         * progress against a requirement needs parsing first, because as text "10" sorts before
         * "9".
         */
        private String doCount;
        private String courseName;
        private String addtime;
        private String allLesson;
        private String teacher;
        /**
         * examScore is an int that defaults to 0 when never set, while courseScore and
         * currentScore are Strings that default to null.
         */
        private int examScore;
        /**
         * nowExamSpeed pairs with needExamSpeed, and nowPlaySpeed with needPlaySpeed. The class
         * stores both halves of each pair but computes nothing from them.
         */
        private String nowExamSpeed;
        private String thumb;
        private String nowPlaySpeed;
        /**
         * isCertify is read through isCertify() and written through setIsCertify().
         * isAuthentication and isStudent are read through isIsAuthentication() and isIsStudent().
         */
        private boolean isCertify;
        private String examCount;
        private String courseScore;
        private boolean isAuthentication;
        private boolean isStudent;
        private String needPlaySpeed;
        private String currentScore;
        private String needExamSpeed;
        private String courseTotalTime;
        private String userPlayTimes;
        /**
         * certifiRuler is null until set and is returned as stored. Entries keep their given
         * order, and each title carries its own numbering text, as in the sample.
         */
        private List<ListBean> certifiRuler;

        public boolean isCertify() {
            return isCertify;
        }

        public void setIsCertify(boolean isCertify) {
            this.isCertify = isCertify;
        }

        public void setCertifiRuler(List<ListBean> certifiRuler) {
            this.certifiRuler = certifiRuler;
        }

        public List<ListBean> getCertifiRuler() {
            return certifiRuler;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAllLesson() {
            return allLesson;
        }

        public void setAllLesson(String allLesson) {
            this.allLesson = allLesson;
        }

        public String getCurrentScore() {
            return currentScore;
        }

        public void setCurrentScore(String currentScore) {
            this.currentScore = currentScore;
        }

        public boolean isIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(boolean isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public String getCourseTotalTime() {
            return courseTotalTime;
        }

        public void setCourseTotalTime(String courseTotalTime) {
            this.courseTotalTime = courseTotalTime;
        }

        public String getUserPlayTimes() {
            return userPlayTimes;
        }

        public void setUserPlayTimes(String userPlayTimes) {
            this.userPlayTimes = userPlayTimes;
        }

        public String getCourseScore() {
            return courseScore;
        }

        public void setCourseScore(String courseScore) {
            this.courseScore = courseScore;
        }
        public String getNowPlaySpeed() {
            return nowPlaySpeed;
        }

        public void setNowPlaySpeed(String nowPlaySpeed) {
            this.nowPlaySpeed = nowPlaySpeed;
        }

        public String getNeedPlaySpeed() {
            return needPlaySpeed;
        }

        public void setNeedPlaySpeed(String needPlaySpeed) {
            this.needPlaySpeed = needPlaySpeed;
        }

        public String getExamCount() {
            return examCount;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public String getDoCount() {
            return doCount;
        }

        public void setDoCount(String doCount) {
            this.doCount = doCount;
        }

        public int getExamScore() {
            return examScore;
        }

        public void setExamScore(int examScore) {
            this.examScore = examScore;
        }

        public String getNowExamSpeed() {
            return nowExamSpeed;
        }

        public void setNowExamSpeed(String nowExamSpeed) {
            this.nowExamSpeed = nowExamSpeed;
        }

        public String getNeedExamSpeed() {
            return needExamSpeed;
        }

        public void setNeedExamSpeed(String needExamSpeed) {
            this.needExamSpeed = needExamSpeed;
        }
        public boolean isIsStudent() {
            return isStudent;
        }

        /**
         * The parameter is named student, so the assignment to isStudent needs no this prefix.
         */
        public void setIsStudent(boolean student) {
            isStudent = student;
        }
        /**
         * Holds one certification rule as two display Strings, title and ruler, with no parsed
         * parts.
         */
        public static class ListBean implements Serializable {
            /**
             * ruler : 完成本课程的所有知识讲解，并每个知识点视频观看次数在3次以上
             * title : 1.上课
             */

            private String ruler;
            private String title;

            public String getRuler() {
                return ruler;
            }

            public void setRuler(String ruler) {
                this.ruler = ruler;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
