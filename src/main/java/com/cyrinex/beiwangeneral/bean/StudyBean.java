/*
 * Holds the user's progress in one course through getData(), as one flat object. Each grading part
 * (online study, exercises, exam) has both a rate and a score. These sit next to an overall score,
 * counts of lessons, plays and exercises, and a make-up exam score with isResitScoreShow. Every
 * value is a string, so callers parse before arithmetic and compare isResitScoreShow as text.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Progress in a course (userCenter/myCourseProgress). */
public class StudyBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nothing here combines the rates and scores, so score is taken as sent. Each field reads null
     * when the response omits it.
     */
    public static class DataBean {
        private String progress;
        private String playCount;
        private String studyLesson;
        private String onlineStudyRate;
        private String onlineStudyScore;
        private String doExercise;
        private String exerciseCount;
        private String exercisesRate;
        private String exercisesScore;
        private String examRate;
        private String examScore;
        private String score;
        private String extras;
        private String isResitScoreShow;
        private String makeUpExamScore;

        public String getProgress() {
            return progress;
        }

        public String getPlayCount() {
            return playCount;
        }

        public String getStudyLesson() {
            return studyLesson;
        }

        public String getOnlineStudyRate() {
            return onlineStudyRate;
        }

        public String getOnlineStudyScore() {
            return onlineStudyScore;
        }

        public String getDoExercise() {
            return doExercise;
        }

        public String getExerciseCount() {
            return exerciseCount;
        }

        public String getExercisesRate() {
            return exercisesRate;
        }

        public String getExercisesScore() {
            return exercisesScore;
        }

        public String getExamRate() {
            return examRate;
        }

        public String getExamScore() {
            return examScore;
        }

        public String getScore() {
            return score;
        }

        public String getExtras() {
            return extras;
        }

        public String getIsResitScoreShow() {
            return isResitScoreShow;
        }

        public String getMakeUpExamScore() {
            return makeUpExamScore;
        }
    }
}
