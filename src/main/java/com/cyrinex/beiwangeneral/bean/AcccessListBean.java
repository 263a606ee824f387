/*
 * Response type carrying one DataBean under data, with everything else inherited from OkResponse.
 * DataBean holds scores, start and end times, and status codes for a main exam and a resit exam as
 * plain fields with getters and setters and no logic.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

public class AcccessListBean extends OkResponse {

  /**
   * Null until setData is called, so readers check it before use, as WelcomeActivity does for
   * AccessTokenBean.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Implements Serializable, so it can be passed wherever Serializable objects are accepted; every
   * field is a String or an int.
   */
  public static class DataBean implements Serializable {

    /**
     * Separate ids for the main exam and the resit, kept as Strings like all times and scores
     * below.
     */
    private String examAssessId;
    private String resitAssessId;
    /**
     * Start and end times for each exam are plain Strings; nothing here parses or orders them, so
     * an end before its start is not rejected.
     */
    private String examStartTime;
    private String examEndTime;
    private String resitExamStartTime;
    private String resitExamEndTime;
    /**
     * Score parts are Strings, so summing or comparing them needs a parse first; score is stored
     * on its own and is not computed from the others.
     */
    private String onlineStudyScore;
    private String exercisesScore;
    private String examScore;
    private String makeUpExamScore;
    private String extras;
    private String score;
    /**
     * The three int fields read 0 when never set, while the String fields read null.
     */
    private int isAddMakeUpExam;
    private int examStatus;
    private int resitExamStatus;
    private String allowedResitExam;

    /**
     * This accessor pair reads and writes allowedResitExam under the name AllowedResitExaml;
     * callers must use that spelling.
     */
    public void setAllowedResitExaml(String allowedResitExaml) {
      this.allowedResitExam = allowedResitExaml;
    }

    public String getAllowedResitExaml() {
      return allowedResitExam;
    }

    public String getExamAssessId() {
      return examAssessId;
    }

    public void setExamAssessId(String examAssessId) {
      this.examAssessId = examAssessId;
    }

    public String getResitAssessId() {
      return resitAssessId;
    }

    public void setResitAssessId(String resitAssessId) {
      this.resitAssessId = resitAssessId;
    }

    public String getExamStartTime() {
      return examStartTime;
    }

    public void setExamStartTime(String examStartTime) {
      this.examStartTime = examStartTime;
    }

    public String getExamEndTime() {
      return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
      this.examEndTime = examEndTime;
    }

    public String getResitExamStartTime() {
      return resitExamStartTime;
    }

    public void setResitExamStartTime(String resitExamStartTime) {
      this.resitExamStartTime = resitExamStartTime;
    }

    public String getResitExamEndTime() {
      return resitExamEndTime;
    }

    public void setResitExamEndTime(String resitExamEndTime) {
      this.resitExamEndTime = resitExamEndTime;
    }

    public String getOnlineStudyScore() {
      return onlineStudyScore;
    }

    public void setOnlineStudyScore(String onlineStudyScore) {
      this.onlineStudyScore = onlineStudyScore;
    }

    public String getExercisesScore() {
      return exercisesScore;
    }

    public void setExercisesScore(String exercisesScore) {
      this.exercisesScore = exercisesScore;
    }

    public String getExamScore() {
      return examScore;
    }

    public void setExamScore(String examScore) {
      this.examScore = examScore;
    }

    public String getMakeUpExamScore() {
      return makeUpExamScore;
    }

    public void setMakeUpExamScore(String makeUpExamScore) {
      this.makeUpExamScore = makeUpExamScore;
    }

    public int getIsAddMakeUpExam() {
      return isAddMakeUpExam;
    }

    public void setIsAddMakeUpExam(int isAddMakeUpExam) {
      this.isAddMakeUpExam = isAddMakeUpExam;
    }

    public String getScore() {
      return score;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public String getExtras() {
      return extras;
    }

    public void setExtras(String extras) {
      this.extras = extras;
    }

    public int getExamStatus() {
      return examStatus;
    }

    public void setExamStatus(int examStatus) {
      this.examStatus = examStatus;
    }

    public int getResitExamStatus() {
      return resitExamStatus;
    }

    public void setResitExamStatus(int resitExamStatus) {
      this.resitExamStatus = resitExamStatus;
    }
  }
}
