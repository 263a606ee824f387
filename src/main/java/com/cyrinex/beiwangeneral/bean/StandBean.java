/*
 * Holds a course's grading weights and its study and exam windows through getData(). Every value
 * is a string, including the three rates, the four start and end times and score. Callers must
 * parse them before any weighted sum or time comparison, and an omitted field reads null.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Grading weights and time windows of a course (course/examSetAndCourseSet). */
public class StandBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String onlineStudyRate;
        private String exercisesRate;
        private String examRate;
        private String studyStartTime;
        private String studyEndTime;
        private String examStartTime;
        private String examEndTime;
        private String score;

        public String getOnlineStudyRate() {
            return onlineStudyRate;
        }

        public String getExercisesRate() {
            return exercisesRate;
        }

        public String getExamRate() {
            return examRate;
        }

        public String getStudyStartTime() {
            return studyStartTime;
        }

        public String getStudyEndTime() {
            return studyEndTime;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public String getScore() {
            return score;
        }
    }
}
