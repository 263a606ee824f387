package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Lesson exercises, course assessments and certificates (api.md §4.11, §4.12, §4.5). Papers are scored against their
 * correct options; attempts are counted and limited, assessment windows and resit permission are in force.
 * Attempts are keyed "L" + lesson id or "A" + assessment id.
 */
class ExamApi extends Area {
    ExamApi(Backend b) {
        super(b);
        on("exam/exerciseStartupPage", r -> {
            State.Lesson l = st.lesson(r.id("lessonId"));
            State.Paper p = exercise(l);
            State.User u = r.userOrNull();
            if (u == null) return null;
            Map<String, Object> start = start(u, p, "L" + l.id);
            start.putAll(m("lessonId", l.id, "lessonName", l.name, "endTime", ""));
            return start;
        });
        on("exam/getLessonPaper", r -> {
            State.Lesson l = playable(r);
            State.Paper p = exercise(l);
            if (left(r.user(), p, "L" + l.id) == 0) throw fail("答题次数已用完");
            return paper(p);
        });
        on("exam/lessonAnswer", r -> {
            State.Lesson l = playable(r);
            return grade(r, exercise(l), "L" + l.id);
        });
        on("exam/getLessonHistoryBest", r -> {
            State.Lesson l = st.lesson(r.id("lessonId"));
            return best(r.user(), exercise(l), "L" + l.id);
        });
        on("exam/getLessonExamHistoryPaper", r -> {
            State.Lesson l = st.lesson(r.id("lessonId"));
            return review(exercise(l), attempt(r, "L" + l.id));
        });
        on("userCenter/myCourseExamScore", r -> {
            State.User u = r.userOrNull();
            List<Object> items = new ArrayList<>();
            for (State.Course c : st.courses) {
                if (u == null || c.exam == null) continue;
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(c.exam.start);
                items.add(m("courseId", str(c.id), "courseName", c.name, "pic", url(c.picture), "teacher", st.teacherName(c),
                        "termName", start.get(Calendar.YEAR) + (start.get(Calendar.MONTH) < 6 ? "年春季学期" : "年秋季学期"),
                        "examScore", str(st.examScore(u, c)), "schoolFlag", flag(c.school)));
            }
            return list(page(items, r));
        });
        on("userCenter/courseExamDetail", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.User u = r.userOrNull();
            if (u == null) return null;
            if (c.exam == null) throw fail("该课程没有考核");
            State.Paper exam = c.exam, resit = c.resit;
            int[] s = st.scores(u, c);
            return m("score", str(s[3]), "onlineStudyScore", str(s[0]), "exercisesScore", str(s[1]), "extras", "0",
                    "examAssessId", str(exam.id), "examStartTime", time(exam.start), "examEndTime", time(exam.end),
                    "examStatus", st.examStatus(u, exam), "examScore", str(st.best(u, "A" + exam.id)),
                    "allowedResitExam", flag(st.resitAllowed(u, c)), "resitAssessId", resit == null ? "" : str(resit.id),
                    "resitExamStartTime", resit == null ? "" : time(resit.start), "resitExamEndTime", resit == null ? "" : time(resit.end),
                    "resitExamStatus", resit == null ? 2 : st.examStatus(u, resit), "makeUpExamScore", str(resit == null ? 0 : st.best(u, "A" + resit.id)),
                    "isAddMakeUpExam", resit == null ? 0 : 1);
        });
        on("exam/courseStartupPage", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.Paper p = assessment(c, r);
            State.User u = r.userOrNull();
            if (u == null) return null;
            open(u, c, p);
            Map<String, Object> start = start(u, p, "A" + p.id);
            start.putAll(m("courseId", c.id, "courseName", c.name, "closeTime", (int) Math.max(0, (p.end - System.currentTimeMillis()) / 1000),
                    "closeTimeFormat", time(p.end), "endTime", time(p.end)));
            return start;
        });
        on("exam/getCoursePaper", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.Paper p = assessment(c, r);
            open(r.user(), c, p);
            return paper(p);
        });
        on("exam/courseAnswer", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.Paper p = assessment(c, r);
            open(r.user(), c, p);
            return grade(r, p, "A" + p.id);
        });
        on("exam/getCourseHistoryBest", r -> {
            State.Paper p = assessment(st.course(r.id("courseId")), r);
            return best(r.user(), p, "A" + p.id);
        });
        on("exam/getCourseExamHistoryPaper", r -> {
            State.Paper p = assessment(st.course(r.id("courseId")), r);
            return review(p, attempt(r, "A" + p.id));
        });
        on("exam/getCoursePaperPreview", r -> {
            State.Paper p = assessment(st.course(r.id("courseId")), r);
            if (st.examStatus(r.user(), p) != 1) throw fail("考试结束后才能查看试卷");
            return review(p, null);
        });
        on("course/identificationList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Course c : st.courses) {
                if (!st.studying(u, c) && !u.certified.contains(c.id)) continue;
                items.add(m("courseId", str(c.id), "courseName", c.name, "coursePicture", url(c.picture), "teacher", st.teacherName(c),
                        "isSchoolCourse", c.school, "overTime", c.exam == null ? "" : time(c.exam.end), "isCertify", u.certified.contains(c.id)));
            }
            return page(items, r);
        });
        on("course/identification", r -> {
            State.User u = r.user();
            State.Course c = st.course(r.id("courseId"));
            int watched = 0, total = 0, tries = 0, max = 0;
            long started = 0;
            for (State.Lesson l : st.lessonsOf(c)) {
                State.Progress p = st.progress(u, l.id);
                watched += p.position;
                total += l.seconds;
                if (p.time > 0 && (started == 0 || p.time < started)) started = p.time;
            }
            for (State.Paper p : Arrays.asList(c.exam, c.resit)) if (p != null) {
                tries += st.attempts(u, "A" + p.id).size();
                max += p.max;
            }
            int exam = st.examScore(u, c), score = c.school ? st.scores(u, c)[3] : st.exerciseScore(u, c);
            boolean certified = u.certified.contains(c.id);
            List<Object> rules = new ArrayList<>();
            rules.add(m("title", "观看进度", "ruler", "课程观看进度达到" + c.certPlay + "%"));
            if (c.exam != null) rules.add(m("title", "考核成绩", "ruler", "课程考核成绩不低于60分"));
            return m("courseName", c.name, "teacher", st.teacherName(c), "addtime", started == 0 ? "" : State.day(started), "thumb", url(c.picture),
                    "allLesson", str(st.lessonsOf(c).size()), "userPlayTimes", str(watched / 60), "courseTotalTime", str(total / 60),
                    "nowPlaySpeed", str(st.coursePercent(u, c)), "needPlaySpeed", str(c.certPlay), "courseScore", str(score),
                    "doCount", str(tries), "examCount", str(max), "nowExamSpeed", str(exam), "needExamSpeed", c.exam == null ? "" : "60",
                    "examScore", exam, "currentScore", str(score), "isCertify", certified,
                    "isAuthentication", certified || st.certifiable(u, c), "isStudent", st.studying(u, c), "certifiRuler", rules);
        });
        on("course/certify", r -> {
            State.User u = r.user();
            State.Course c = st.course(r.id("courseId"));
            if (u.certified.contains(c.id)) return null;
            if (!st.certifiable(u, c)) throw fail("尚未达到认证标准");
            u.certified.add(c.id);
            st.files.put(certificate(u, c), new State.Stored("application/pdf", pdf("Certificate of Completion",
                    "No. BW-" + u.id + "-" + c.id, "Learner: " + u.mobile.substring(0, 3) + "****" + u.mobile.substring(7),
                    "Course No. " + c.id + " (" + st.lessonsOf(c).size() + " lessons)", "Issued " + State.day(System.currentTimeMillis()))));
            st.log(u, "获得《" + c.name + "》学习认证");
            return null;
        });
        on("course/getCertify", r -> {
            State.User u = r.user();
            State.Course c = st.course(r.id("courseId"));
            if (!u.certified.contains(c.id)) throw fail("尚未获得该课程的证书");
            return m("url", url(certificate(u, c)));
        });
    }

    private static String certificate(State.User u, State.Course c) { return "files/certificate-" + u.id + "-" + c.id + ".pdf"; }

    private State.Lesson playable(Req r) {
        State.Lesson l = st.lesson(r.id("lessonId"));
        if (!st.canPlay(r.user(), l)) throw fail("请先购买该课程");
        return l;
    }

    private static State.Paper exercise(State.Lesson l) {
        if (l.exercise == null) throw fail("本课时暂无作业");
        return l.exercise;
    }

    /** The course's assessment or resit named by assessId (the app's "lesson id" slot on exam screens). */
    private static State.Paper assessment(State.Course c, Req r) {
        int id = r.i("assessId", r.i("lessonId", 0));
        for (State.Paper p : Arrays.asList(c.exam, c.resit)) if (p != null && p.id == id) return p;
        throw fail("考核不存在");
    }

    /** Refuses an assessment outside its window, without attempts left, or a resit without permission. */
    private void open(State.User u, State.Course c, State.Paper p) {
        if (p == c.resit && !st.resitAllowed(u, c)) throw fail("未获得补考资格");
        switch (st.examStatus(u, p)) {
            case 1: throw fail(left(u, p, "A" + p.id) == 0 ? "考试次数已用完" : "考试已结束");
            case 2: throw fail("考试尚未开始");
            case 4: throw fail("考试已结束");
            default:
        }
    }

    private int left(State.User u, State.Paper p, String key) { return Math.max(0, p.max - st.attempts(u, key).size()); }

    private Map<String, Object> start(State.User u, State.Paper p, String key) {
        Set<String> types = new LinkedHashSet<>();
        for (State.Question q : p.questions) types.add("0".equals(q.type) ? "单选题" : "1".equals(q.type) ? "多选题" : "判断题");
        return m("questionType", String.join("、", types), "fullScore", "100", "questionTotal", str(p.questions.size()),
                "surplusExerciseNum", str(left(u, p, key)), "maxExerciseNum", p.max, "exerciseTimeLimit", p.limit,
                "exerciseTimeLimitFormat", p.limit / 60 + "分钟");
    }

    private static String optionId(State.Question q, int i) { return str(q.id * 10 + i + 1); }

    private static List<Object> options(State.Question q) {
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < q.options.size(); i++) options.add(m("id", optionId(q, i), "optionTitle", q.options.get(i)));
        return options;
    }

    private static boolean correct(State.Question q, List<String> chosen) {
        Set<String> right = new HashSet<>();
        for (int i : q.correct) right.add(optionId(q, i));
        return chosen != null && right.equals(new HashSet<>(chosen));
    }

    /** The paper without its answers. */
    private static Map<String, Object> paper(State.Paper p) {
        List<Object> questions = new ArrayList<>();
        for (State.Question q : p.questions) questions.add(m("id", str(q.id), "subject", q.subject, "questionType", q.type, "optionItem", m("options", options(q))));
        return m("examInfo", m("examLimitTimeFormat", minutes(p.limit)), "paper", questions);
    }

    private Map<String, Object> grade(Req r, State.Paper p, String key) throws Exception {
        State.User u = r.user();
        if (left(u, p, key) == 0) throw fail("答题次数已用完");
        State.Attempt a = new State.Attempt();
        a.answers = new HashMap<>();
        for (JsonElement e : r.arr("answerItem")) {
            JsonObject item = e.getAsJsonObject();
            List<String> chosen = new ArrayList<>();
            if (item.has("answerOption") && item.get("answerOption").isJsonArray()) for (JsonElement o : item.getAsJsonArray("answerOption")) chosen.add(o.getAsString());
            a.answers.put(item.get("questionId").getAsString(), chosen);
        }
        for (State.Question q : p.questions) if (correct(q, a.answers.get(str(q.id)))) a.correct++;
        a.id = st.nextId();
        a.userId = u.id;
        a.key = key;
        a.wrong = p.questions.size() - a.correct;
        a.score = p.questions.isEmpty() ? 0 : Math.round(100f * a.correct / p.questions.size());
        a.time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            a.seconds = (int) Math.max(0, (format.parse(r.s("answerEndTime")).getTime() - format.parse(r.s("answerStartTime")).getTime()) / 1000);
        } catch (Exception e) {
            a.seconds = 0;
        }
        st.attempts.add(a);
        st.log(u, "完成答题，得分" + a.score);
        return result(u, p, key, a);
    }

    private Map<String, Object> best(State.User u, State.Paper p, String key) {
        State.Attempt best = null;
        for (State.Attempt a : st.attempts(u, key)) if (best == null || a.score >= best.score) best = a;
        if (best == null) throw fail("暂无答题记录");
        return result(u, p, key, best);
    }

    private Map<String, Object> result(State.User u, State.Paper p, String key, State.Attempt a) {
        List<Object> history = new ArrayList<>();
        for (State.Attempt h : st.attempts(u, key)) history.add(0, m("id", h.id, "score", h.score, "addTimeFormat", time(h.time)));
        int others = 0, below = 0;
        for (State.User other : st.users) {
            if (other == u || st.attempts(other, key).isEmpty()) continue;
            others++;
            if (st.best(other, key) < a.score) below++;
        }
        return m("score", a.score, "correctTotal", str(a.correct), "errorTotal", str(a.wrong), "examUsedTimeFormat", minutes(a.seconds),
                "surpassPercent", str(others == 0 ? 100 : below * 100 / others), "surplusExerciseNum", left(u, p, key),
                "maxScore", st.best(u, key), "historyList", history);
    }

    private State.Attempt attempt(Req r, String key) {
        int id = r.id("answerId");
        for (State.Attempt a : st.attempts(r.user(), key)) if (a.id == id) return a;
        throw fail("答题记录不存在");
    }

    /** The paper with the correct options, the analysis and the attempt's answers (none for a preview). */
    private static Map<String, Object> review(State.Paper p, State.Attempt a) {
        List<Object> questions = new ArrayList<>();
        for (State.Question q : p.questions) {
            List<String> chosen = a == null ? new ArrayList<>() : a.answers.getOrDefault(str(q.id), new ArrayList<>()), letters = new ArrayList<>();
            for (int i : q.correct) letters.add(String.valueOf((char) ('A' + i)));
            questions.add(m("id", str(q.id), "subject", q.subject, "questionType", q.type, "isCorrect", flag(correct(q, chosen)), "analysis", q.analysis,
                    "answerOption", chosen, "optionItem", m("options", options(q), "correctOption", m("optionNumber", letters))));
        }
        return m("answerInfo", m("score", a == null ? 0 : a.score, "examUsedTimeFormat", minutes(a == null ? 0 : a.seconds)), "paper", questions);
    }

    /** A one-page PDF with the given lines (standard font, so plain ASCII). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 20 Tf 72 720 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[^\\x20-\\x7e]|[()\\\\]", "")).append(") Tj 0 -36 Td");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
