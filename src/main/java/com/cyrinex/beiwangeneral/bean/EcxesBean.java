/*
 * Models an exam paper: a data object with exam info, holding a formatted time limit, and a list
 * of questions. Each question has an id, subject, type, option set, and two answer slots that are
 * the only mutable state. singleanswer is replaced through its setter, while answers only grows
 * through setAnswers. Code reading a question's choices should pick the slot that matches how they
 * were stored.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.ArrayList;
import java.util.List;

/** Exercise or exam paper (exam/getLessonPaper, exam/getCoursePaper); the answers are the choices made on screen. */
public class EcxesBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ExamInfoBean examInfo;
        private List<PaperBean> paper;

        public ExamInfoBean getExamInfo() {
            return examInfo;
        }

        public List<PaperBean> getPaper() {
            return paper;
        }

        public static class ExamInfoBean {
            /**
             * The time limit arrives already formatted as text, so it cannot be used as a duration
             * without parsing.
             */
            private String examLimitTimeFormat;

            public String getExamLimitTimeFormat() {
                return examLimitTimeFormat;
            }
        }

        public static class PaperBean {
            private String id;
            private String subject;
            /**
             * The question type is a string. Choosing between singleanswer and answers depends on
             * the caller interpreting it.
             */
            private String questionType;
            private OptionItemBean optionItem;
            /**
             * Boxed Integer, so it is null until a choice is stored. Unboxing it into an int
             * before then throws NullPointerException.
             */
            private Integer singleanswer;
            /**
             * The initializer gives each instance built through its constructor an empty list.
             * getAnswers() then returns that list itself, so changes to the returned list change
             * the question.
             */
            private List<Integer> answers = new ArrayList<>();

            public String getId() {
                return id;
            }

            public String getSubject() {
                return subject;
            }

            public String getQuestionType() {
                return questionType;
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

            public List<Integer> getAnswers() {
                return answers;
            }

            /**
             * Appends instead of replacing, and never checks duplicates or removes anything. For
             * example, setAnswers(1) then setAnswers(3) leaves [1, 3], and calling setAnswers(1)
             * twice leaves [1, 1].
             */
            public void setAnswers(int answer) {
                answers.add(answer);
            }

            public static class OptionItemBean {
                private List<OptionsBean> options;

                public List<OptionsBean> getOptions() {
                    return options;
                }

                public static class OptionsBean {
                    /**
                     * The option id is a string, while the stored answers are ints. Matching a
                     * choice to its option therefore needs a conversion or a positional index.
                     */
                    private String id;
                    private String optionTitle;

                    public String getId() {
                        return id;
                    }

                    public String getOptionTitle() {
                        return optionTitle;
                    }
                }
            }
        }
    }
}
