/*
 * Holds one lesson's detail reply. The outer object keeps an execTime string and a DataBean.
 * DataBean carries the lesson's ids, media links, counters, flags and two lists of playback
 * choices. Every member is a plain field whose getter and setter store and return the value
 * unchanged, with no checks. A value that is never set stays null for Strings and lists, 0 for
 * ints and false for booleans. DataBean and both nested list element types implement Serializable,
 * so a whole DataBean with its lists can go through Java serialization, provided the list objects
 * themselves can.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class LessDetailBean extends OkResponse {
    /**
     * execTime sits beside data at the top level rather than inside DataBean, so callers read it
     * from this object, not from getData().
     */
    private String execTime;
    private DataBean data;

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean implements Serializable and marks no field transient, so every field is written,
     * including playingStatus.
     */
    public static class DataBean implements Serializable {
        /**
         * lid is an int while cid, audioId and videoid are Strings, so comparing ids across these
         * fields needs a conversion first.
         */
        private int lid;
        private String cid;
        private String lessonName;
        private String fileUrl;
        private String audioUrl;
        private String textUrl;
        /**
         * isFree, exerciseIssueState, limitMediaPlay and needBuyState are int codes, not booleans.
         * The class defines no constants for them, so callers compare against the raw numbers the
         * data carries.
         */
        private int isFree;
        /**
         * audioTimes and videoTimes are plain ints, and no unit is set here. Further down,
         * playTimes and playTimesFormat pair a raw count with a ready-to-show String.
         */
        private int audioTimes;
        private int videoTimes;
        private String snacks;
        private String audioPic;
        private String audioId;
        private String videoid;
        private int likeNum;
        private int exerciseIssueState;
        private int limitMediaPlay;
        /**
         * teacherFace is a separate field from teachFace further down, and each has its own getter
         * and setter. Writing one leaves the other unchanged, so callers must pick the one the
         * data fills.
         */
        private String teacherFace;

        /**
         * playingStatus is a free String, not an enum, so any value can be stored; it stays null
         * until set.
         */
        private String playingStatus;//播放状态

        /**
         * setTeachFace and getTeachFace work only on teachFace, which is declared just below. Java
         * allows a field to be used before its declaration inside a class body.
         */
        public void setTeachFace(String teachFace) {
            this.teachFace = teachFace;
        }

        public String getTeachFace() {
            return teachFace;
        }

        private String teachFace;
        private int exerciseNum;

        /**
         * The getters for isFavorite and isGiveLike are named isIsFavorite and isIsGiveLike. Under
         * JavaBeans naming, stripping "is" from isIsFavorite leaves IsFavorite, which
         * decapitalizes to isFavorite, so the property names match the field names.
         */
        private boolean isFavorite;
        private boolean isGiveLike;
        private boolean takePartExam;

        public String getTeachCourseFace() {
            return teachCourseFace;
        }

        public void setTeachCourseFace(String teachCourseFace) {
            this.teachCourseFace = teachCourseFace;
        }

        private String teachCourseFace;
        private String courseName;
        private int playTimes;
        /**
         * playTimesFormat is stored next to playTimes but is not derived from it here, so changing
         * one does not update the other.
         */
        private String playTimesFormat;

        public String getPlayingStatus() {
            return playingStatus;
        }

        public void setPlayingStatus(String playingStatus) {
            this.playingStatus = playingStatus;
        }

        private int needBuyState;//题库是否已经购买
        /**
         * Both list fields stay null until set. The getters return the stored list itself, so a
         * change made to the returned list is seen through this bean as well.
         */
        private List<PlayerMultipleBean> playerMultiple;
        private List<PlayerVedioDefinitionBean> playerVedioDefinition;

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getTextUrl() {
            return textUrl;
        }

        public void setTextUrl(String textUrl) {
            this.textUrl = textUrl;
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

        public String getSnacks() {
            return snacks;
        }

        public void setSnacks(String snacks) {
            this.snacks = snacks;
        }

        public String getAudioPic() {
            return audioPic;
        }

        public void setAudioPic(String audioPic) {
            this.audioPic = audioPic;
        }

        /**
         * read is held as a String, so any number in it must be parsed by the caller. comments,
         * declared below, is an int and defaults to 0.
         */
        private String read;

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        private int comments;

        public String getAudioId() {
            return audioId;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getExerciseIssueState() {
            return exerciseIssueState;
        }

        public void setExerciseIssueState(int exerciseIssueState) {
            this.exerciseIssueState = exerciseIssueState;
        }

        public int getLimitMediaPlay() {
            return limitMediaPlay;
        }

        public void setLimitMediaPlay(int limitMediaPlay) {
            this.limitMediaPlay = limitMediaPlay;
        }

        public String getTeacherFace() {
            return teacherFace;
        }

        public void setTeacherFace(String teacherFace) {
            this.teacherFace = teacherFace;
        }

        public int getExerciseNum() {
            return exerciseNum;
        }

        public void setExerciseNum(int exerciseNum) {
            this.exerciseNum = exerciseNum;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isIsGiveLike() {
            return isGiveLike;
        }

        public void setIsGiveLike(boolean isGiveLike) {
            this.isGiveLike = isGiveLike;
        }

        /**
         * isTakePartExam uses a single is prefix, so its property name is takePartExam, unlike the
         * two isIs getters above.
         */
        public boolean isTakePartExam() {
            return takePartExam;
        }

        public void setTakePartExam(boolean takePartExam) {
            this.takePartExam = takePartExam;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public String getPlayTimesFormat() {
            return playTimesFormat;
        }

        public void setPlayTimesFormat(String playTimesFormat) {
            this.playTimesFormat = playTimesFormat;
        }

        public int getNeedBuyState() {
            return needBuyState;
        }

        public void setNeedBuyState(int needBuyState) {
            this.needBuyState = needBuyState;
        }

        public List<PlayerMultipleBean> getPlayerMultiple() {
            return playerMultiple;
        }

        public void setPlayerMultiple(List<PlayerMultipleBean> playerMultiple) {
            this.playerMultiple = playerMultiple;
        }

        public List<PlayerVedioDefinitionBean> getPlayerVedioDefinition() {
            return playerVedioDefinition;
        }

        public void setPlayerVedioDefinition(List<PlayerVedioDefinitionBean> playerVedioDefinition) {
            this.playerVedioDefinition = playerVedioDefinition;
        }

        /**
         * Holds one entry of playerMultiple as two Strings with no parsing. Any numeric rate must
         * be read out of them by the caller.
         */
        public static class PlayerMultipleBean implements Serializable {
            /**
             * name : 0.5X
             * multiple : 原速
             */

            private String name;
            private String multiple;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMultiple() {
                return multiple;
            }

            public void setMultiple(String multiple) {
                this.multiple = multiple;
            }
        }

        /**
         * Holds one entry of playerVedioDefinition: a display name, a resolution label, a
         * definition code kept as a String, and vedioUrl, which is the one field absent from the
         * sample comment below.
         */
        public static class PlayerVedioDefinitionBean implements Serializable {
            /**
             * definitionName : 超清
             * resolution : 1080P
             * definition : 2
             */

            private String definitionName;
            private String resolution;
            /**
             * definition is a String even though the sample shows a number, so sorting entries by
             * it needs parsing. Compared as text, "10" would come before "2".
             */
            private String definition;
            private String vedioUrl;

            public String getDefinitionName() {
                return definitionName;
            }

            public void setDefinitionName(String definitionName) {
                this.definitionName = definitionName;
            }

            public String getResolution() {
                return resolution;
            }

            public void setResolution(String resolution) {
                this.resolution = resolution;
            }

            public String getDefinition() {
                return definition;
            }

            public void setDefinition(String definition) {
                this.definition = definition;
            }

            public String getVedioUrl() {
                return vedioUrl;
            }

            public void setVedioUrl(String vedioUrl) {
                this.vedioUrl = vedioUrl;
            }
        }
    }
}
