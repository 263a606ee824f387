/*
 * Response type with one DataBean under data. Its fields match AccessBean.DataBean, except that it
 * is keyed by courseId and courseName and adds closeTime with a closeTimeFormat text. Values are
 * stored and returned without checks.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

public class AccessStartBean extends OkResponse {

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

    /**
     * courseId is an int and reads 0 if never set, which a reader cannot tell apart from a real id
     * of 0.
     */
    private int courseId;
    private String courseName;
    private int maxExerciseNum;
    private String fullScore;
    /**
     * closeTime and closeTimeFormat, like exerciseTimeLimit and its format below, are separate
     * fields; nothing keeps the number and its text in step.
     */
    private int closeTime;
    private String closeTimeFormat;
    private String endTime;
    private int exerciseTimeLimit;
    private String exerciseTimeLimitFormat;
    /**
     * The remaining count is a String while maxExerciseNum is an int, so any comparison between
     * them needs a parse.
     */
    private String surplusExerciseNum;
    private String questionType;
    private String questionTotal;

    public int getCourseId() {
      return courseId;
    }

    public void setCourseId(int courseId) {
      this.courseId = courseId;
    }

    public String getCourseName() {
      return courseName;
    }

    public void setCourseName(String courseName) {
      this.courseName = courseName;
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

    public int getCloseTime() {
      return closeTime;
    }

    public void setCloseTime(int closeTime) {
      this.closeTime = closeTime;
    }

    public String getCloseTimeFormat() {
      return closeTimeFormat;
    }

    public void setCloseTimeFormat(String closeTimeFormat) {
      this.closeTimeFormat = closeTimeFormat;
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
