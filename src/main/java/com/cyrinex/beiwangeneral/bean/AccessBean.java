/*
 * Response type with one DataBean under data describing exercise settings for a lesson: id and
 * name, attempt counts, full score, end time, time limit and question details. Fields are only
 * stored and returned; nothing is derived or checked.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

public class AccessBean extends OkResponse {

  /**
   * Null until setData runs, so readers check it first.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean implements Serializable {


    private int lessonId;
    private String lessonName;
    /**
     * maxExerciseNum is an int but surplusExerciseNum is a String, so comparing the two needs a
     * parse.
     */
    private int maxExerciseNum;
    private String fullScore;
    private String endTime;
    /**
     * exerciseTimeLimit and exerciseTimeLimitFormat are set independently; changing one does not
     * update the other.
     */
    private int exerciseTimeLimit;
    private String exerciseTimeLimitFormat;
    private String surplusExerciseNum;
    /**
     * questionType and questionTotal are Strings; questionTotal must be parsed before it can be
     * used as a count.
     */
    private String questionType;
    private String questionTotal;


    public int getLessonId() {
      return lessonId;
    }

    public void setLessonId(int lessonId) {
      this.lessonId = lessonId;
    }

    public String getLessonName() {
      return lessonName;
    }

    public void setLessonName(String lessonName) {
      this.lessonName = lessonName;
    }

    public int getMaxExerciseNum() {
      return maxExerciseNum;
    }

    public void setMaxExerciseNum(int maxExerciseNum) {
      this.maxExerciseNum = maxExerciseNum;
    }

    public String getFullScore() {
      return fullScore;
    }

    public void setFullScore(String fullScore) {
      this.fullScore = fullScore;
    }

    public String getEndTime() {
      return endTime;
    }

    public void setEndTime(String endTime) {
      this.endTime = endTime;
    }

    public int getExerciseTimeLimit() {
      return exerciseTimeLimit;
    }

    public void setExerciseTimeLimit(int exerciseTimeLimit) {
      this.exerciseTimeLimit = exerciseTimeLimit;
    }

    public String getExerciseTimeLimitFormat() {
      return exerciseTimeLimitFormat;
    }

    public void setExerciseTimeLimitFormat(String exerciseTimeLimitFormat) {
      this.exerciseTimeLimitFormat = exerciseTimeLimitFormat;
    }

    public String getSurplusExerciseNum() {
      return surplusExerciseNum;
    }

    public void setSurplusExerciseNum(String surplusExerciseNum) {
      this.surplusExerciseNum = surplusExerciseNum;
    }

    public String getQuestionType() {
      return questionType;
    }

    public void setQuestionType(String questionType) {
      this.questionType = questionType;
    }

    public String getQuestionTotal() {
      return questionTotal;
    }

    public void setQuestionTotal(String questionTotal) {
      this.questionTotal = questionTotal;
    }
  }
}
