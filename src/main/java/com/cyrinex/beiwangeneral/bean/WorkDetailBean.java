/*
 * Response wrapper for a past attempt: answerInfo gives its score and time used, and paper lists
 * the questions, each with subject, type, correctness flag, analysis, options and correct option
 * numbers. Each question also keeps state set on the client: singleanswer for one choice, and
 * answers, a set that setAnswers adds to. Every nested type is Serializable, so the whole paper,
 * including those marks, can be passed through Java serialization.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A past attempt with the correct answers (exam/get*ExamHistoryPaper); the answers are the marked choices. */
public class WorkDetailBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private AnswerInfoBean answerInfo;
        private List<PaperBean> paper;

        public AnswerInfoBean getAnswerInfo() {
            return answerInfo;
        }

        public List<PaperBean> getPaper() {
            return paper;
        }

        public static class AnswerInfoBean implements Serializable {
            private String score;
            private String examUsedTimeFormat;

            public String getScore() {
                return score;
            }

            public String getExamUsedTimeFormat() {
                return examUsedTimeFormat;
            }
        }

        public static class PaperBean implements Serializable {
            private String subject;
            private String questionType;
            /**
             * isCorrect is a string flag, not a boolean, so callers compare its text.
             */
            private String isCorrect;
            private String analysis;
            private List<String> answerOption;
            private OptionItemBean optionItem;
            /**
             * An Integer, so null means no single choice has been set. setSingleanswer replaces it
             * outright, unlike answers.
             */
            private Integer singleanswer;
            /**
             * Starts empty and has no clear method, so marks build up for as long as this
             * PaperBean is kept.
             */
            private Set<Integer> answers = new HashSet<>();

            public String getSubject() {
                return subject;
            }

            public String getQuestionType() {
                return questionType;
            }

            public String getIsCorrect() {
                return isCorrect;
            }

            public String getAnalysis() {
                return analysis;
            }

            public List<String> getAnswerOption() {
                return answerOption;
            }

            public OptionItemBean getOptionItem() {
                return optionItem;
            }

            public Integer getSingleanswer() {
                return singleanswer;
            }

            public void setSingleanswer(Integer singleanswer) {
                this.singleanswer = singleanswer;
            }

            /**
             * Returns the field itself, not a copy, so changes made through the returned set
             * change this question's marks.
             */
            public Set<Integer> getAnswers() {
                return answers;
            }

            /**
             * Despite its setter-like name, this adds one choice, and a repeat is ignored by the
             * HashSet. For example, calls with 2, 0 and 2 leave the set {0, 2}. Nothing here
             * removes a choice.
             */
            public void setAnswers(int answer) {
                answers.add(answer);
            }

            public static class OptionItemBean implements Serializable {
                private List<OptionsBean> options;
                private CorrectOptionBean correctOption;

                public List<OptionsBean> getOptions() {
                    return options;
                }

                public CorrectOptionBean getCorrectOption() {
                    return correctOption;
                }

                public static class OptionsBean implements Serializable {
                    private String id;
                    private String optionTitle;

                    public String getId() {
                        return id;
                    }

                    public String getOptionTitle() {
                        return optionTitle;
                    }
                }

                public static class CorrectOptionBean implements Serializable {
                    /**
                     * Correct option numbers are strings while marked choices are ints, so
                     * comparing marks with the correct answers needs a conversion.
                     */
                    private List<String> optionNumber;

                    public List<String> getOptionNumber() {
                        return optionNumber;
                    }
                }
            }
        }
    }
}
