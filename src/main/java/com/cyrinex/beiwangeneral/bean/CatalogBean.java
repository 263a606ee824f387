/*
 * Response type whose DataBean holds a total, a price and a list of ListBean rows. Each ListBean
 * carries a lesson's id and name, audio and video lengths and playback progress, exercise results,
 * and several state flags, all as plain fields with getters and setters. Nothing here computes or
 * validates values, and total is set on its own rather than taken from the list size.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class CatalogBean extends OkResponse {

  /**
   * Null until setData runs, so readers check it before reaching total or list.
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
     * total is independent of list; a reply can carry total 20 with a list of 10 rows, so code
     * must not use one in place of the other.
     */
    private int total;
    /**
     * Null until setList is called, so readers may see either null or an empty list.
     */
    private List<ListBean> list;

    /**
     * price is a String, so any arithmetic on it needs a parse first.
     */
    private String price;

    public void setPrice(String price){
      this.price = price;
    }

    public String getPrice(){
      return price;
    }

    public int getTotal() {
      return total;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public List<ListBean> getList() {
      return list;
    }

    public void setList(List<ListBean> list) {
      this.list = list;
    }

    public static class ListBean implements Serializable {

      /**
       * lid is a String id, unlike the int ids in AccessBean and AccessStartBean.
       */
      private String lid;
      private String lessonName;
      /**
       * isFree is an int while the state fields further down are Strings, so checks on it compare
       * numbers and checks on them compare text.
       */
      private int isFree;
      /**
       * Media length comes in two forms per medium: an int total and a separate ShowMinute String.
       * They are not linked, so setting one leaves the other unchanged.
       */
      private int videoTimes;
      private int audioTimes;
      private String audioTimeShowMinute;
      private String videoTimeShowMinute;
      /**
       * Playback progress per medium is kept as an int percent, an int time and a TimeMinute
       * String; the video fields are spelled vedio and their accessors follow that spelling.
       */
      private int audioPlayerPercent;
      private int vedioPlayerPercent;
      private int audioPlayerTime;
      private int vedioPlayerTime;
      private String vedioPlayerTimeMinute;
      private String audioPlayerTimeMinute;

      /**
       * Exercise results are all Strings; exerciselssueScore is spelled with a lowercase l, and
       * its accessors use the same spelling.
       */
      private String exerciseQuestionTotal;
      private String exerciselssueScore;
      private String exerciseMaxCorrectQuestion;
      /**
       * Accessor names follow field casing exactly: getVideoid for videoid, but getAudioId for
       * audioId.
       */
      private String videoid;
      private String audioId;

      /**
       * These state fields are Strings with no fixed set of values defined here, so they are
       * compared as text.
       */
      private String exerciseIssueState;

      private String exerciseMaxScore;
      private String exerciseJoinFlag;

      /**
       * lastPlayFlag, limitMediaPlay and needBuyState read null until set, so text comparisons on
       * them should allow for null.
       */
      private String lastPlayFlag;

      private String limitMediaPlay;

      private String needBuyState;

      public String getNeedBuyState() {
        return needBuyState;
      }

      public void setNeedBuyState(String needBuyState) {
        this.needBuyState = needBuyState;
      }

      public String getLimitMediaPlay() {
        return limitMediaPlay;
      }

      public void setLimitMediaPlay(String limitMediaPlay) {
        this.limitMediaPlay = limitMediaPlay;
      }

      public String getLastPlayFlag() {
        return lastPlayFlag;
      }

      public void setLastPlayFlag(String lastPlayFlag) {
        this.lastPlayFlag = lastPlayFlag;
      }

      public void setExerciseJoinFlag(String exerciseJoinFlag) {
        this.exerciseJoinFlag = exerciseJoinFlag;
      }

      public String getExerciseJoinFlag() {
        return exerciseJoinFlag;
      }

      public void setExerciseMaxScore(String exerciseMaxScore) {
        this.exerciseMaxScore = exerciseMaxScore;
      }

      public String getExerciseMaxScore() {
        return exerciseMaxScore;
      }

      public String getExerciseIssueState() {
        return exerciseIssueState;
      }

      public void setExerciseIssueState(String exerciseIssueState) {
        this.exerciseIssueState = exerciseIssueState;
      }

      public void setAudioId(String audioId){
        this.audioId = audioId;
      }
      public String getAudioId(){
        return audioId;
      }

      public void setVideoid(String videoid) {
        this.videoid = videoid;
      }

      public String getVideoid() {
        return videoid;
      }

      public String getExerciseMaxCorrectQuestion() {
        return exerciseMaxCorrectQuestion;
      }

      public void setExerciseMaxCorrectQuestion(String exerciseMaxCorrectQuestion) {
        this.exerciseMaxCorrectQuestion = exerciseMaxCorrectQuestion;
      }

      public String getExerciselssueScore() {
        return exerciselssueScore;
      }

      public void setExerciselssueScore(String exerciselssueScore) {
        this.exerciselssueScore = exerciselssueScore;
      }

      public String getExerciseQuestionTotal() {
        return exerciseQuestionTotal;
      }

      public void setExerciseQuestionTotal(String exerciseQuestionTotal) {
        this.exerciseQuestionTotal = exerciseQuestionTotal;
      }

      public String getLid() {
        return lid;
      }

      public void setLid(String lid) {
        this.lid = lid;
      }

      public String getLessonName() {
        return lessonName;
      }

      public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
      }

      public int getIsFree() {
        return isFree;
      }

      public void setIsFree(int isFree) {
        this.isFree = isFree;
      }

      public int getAudioTimes() {
        return audioTimes;
      }

      public void setAudioTimes(int audioTimes) {
        this.audioTimes = audioTimes;
      }

      public int getVideoTimes() {
        return videoTimes;
      }

      public void setVideoTimes(int videoTimes) {
        this.videoTimes = videoTimes;
      }

      public String getAudioTimeShowMinute() {
        return audioTimeShowMinute;
      }

      public void setAudioTimeShowMinute(String audioTimeShowMinute) {
        this.audioTimeShowMinute = audioTimeShowMinute;
      }

      public String getVideoTimeShowMinute() {
        return videoTimeShowMinute;
      }

      public void setVideoTimeShowMinute(String videoTimeShowMinute) {
        this.videoTimeShowMinute = videoTimeShowMinute;
      }

      public int getAudioPlayerPercent() {
        return audioPlayerPercent;
      }

      public void setAudioPlayerPercent(int audioPlayerPercent) {
        this.audioPlayerPercent = audioPlayerPercent;
      }

      public int getVedioPlayerPercent() {
        return vedioPlayerPercent;
      }

      public void setVedioPlayerPercent(int vedioPlayerPercent) {
        this.vedioPlayerPercent = vedioPlayerPercent;
      }

      public int getAudioPlayerTime() {
        return audioPlayerTime;
      }

      public void setAudioPlayerTime(int audioPlayerTime) {
        this.audioPlayerTime = audioPlayerTime;
      }

      public int getVedioPlayerTime() {
        return vedioPlayerTime;
      }

      public void setVedioPlayerTime(int vedioPlayerTime) {
        this.vedioPlayerTime = vedioPlayerTime;
      }

      public String getVedioPlayerTimeMinute() {
        return vedioPlayerTimeMinute;
      }

      public void setVedioPlayerTimeMinute(String vedioPlayerTimeMinute) {
        this.vedioPlayerTimeMinute = vedioPlayerTimeMinute;
      }

      public String getAudioPlayerTimeMinute() {
        return audioPlayerTimeMinute;
      }

      public void setAudioPlayerTimeMinute(String audioPlayerTimeMinute) {
        this.audioPlayerTimeMinute = audioPlayerTimeMinute;
      }
    }
  }
}
