package server;

import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Course detail, lessons and the player: progress, likes, favourites and visits (api.md §4.4, §4.15, courseVisit/index). */
class CourseApi extends Area {
    CourseApi(Backend b) {
        super(b);
        on("course/detail", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.User u = r.userOrNull();
            visit(r, c);
            List<State.Lesson> lessons = st.lessonsOf(c);
            State.Lesson last = st.lastLesson(u, c), next = last != null ? last : lessons.isEmpty() ? null : lessons.get(0);
            Object info = next == null ? m("lessonId", "0", "lessonName", "", "studyStatus", "0")
                    : m("lessonId", str(next.id), "lessonName", next.name, "studyStatus", flag(last != null));
            return m("courseId", str(c.id), "courseName", c.name, "teacher", st.teacherName(c), "picture", url(c.picture),
                    "allLesson", str(lessons.size()), "price", c.price, "courseProgress", str(st.coursePercent(u, c)),
                    "schoolCourse", flag(c.school), "needBuyState", flag(!st.owns(u, c)), "content", c.content, "lessonInfo", info);
        });
        on("course/lessonList", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.User u = r.userOrNull();
            State.Lesson last = st.lastLesson(u, c);
            List<Object> items = new ArrayList<>();
            for (State.Lesson l : st.lessonsOf(c)) {
                State.Progress p = st.progress(u, l.id);
                State.Attempt best = null;
                for (State.Attempt a : st.attempts(u, "L" + l.id)) if (best == null || a.score > best.score) best = a;
                String length = minutes(l.seconds), played = minutes(p.position);
                items.add(m("lid", str(l.id), "lessonName", l.name, "isFree", l.free, "needBuyState", flag(!st.owns(u, c)), "limitMediaPlay", str(l.limit),
                        "videoTimes", l.video == null ? 0 : l.seconds, "audioTimes", l.audio == null ? 0 : l.seconds,
                        "videoTimeShowMinute", l.video == null ? "" : length, "audioTimeShowMinute", l.audio == null ? "" : length,
                        "vedioPlayerPercent", p.percent, "audioPlayerPercent", p.percent, "vedioPlayerTime", p.position, "audioPlayerTime", p.position,
                        "vedioPlayerTimeMinute", played, "audioPlayerTimeMinute", played,
                        "exerciseIssueState", flag(l.exercise != null), "exerciseJoinFlag", flag(best != null),
                        "exerciseMaxScore", str(best == null ? 0 : best.score), "exerciseQuestionTotal", str(l.exercise == null ? 0 : l.exercise.questions.size()),
                        "exerciselssueScore", "100", "exerciseMaxCorrectQuestion", str(best == null ? 0 : best.correct),
                        "videoid", str(l.id), "audioId", str(l.id), "lastPlayFlag", flag(l == last)));
            }
            return m("total", items.size(), "price", c.price, "list", page(items, r));
        });
        on("course/getLessonDetail", r -> {
            State.Lesson l = st.lesson(r.id("lessonId"));
            State.Course c = st.course(l.courseId);
            State.User u = r.userOrNull();
            if (!st.canPlay(u, l)) throw fail("请先购买该课程");
            visit(r, c);
            String key = State.md5(r.token + r.uid + "YOUR_KEY_SALT").substring(0, 16);
            String video = l.video == null ? null : encrypt(url(l.video), key), face = url(st.teacherFace(c));
            List<Object> definitions = new ArrayList<>(), speeds = new ArrayList<>();
            if (video != null) {
                definitions.add(m("definitionName", "标清", "resolution", "480P", "definition", "SD", "vedioUrl", encrypt(url(l.video) + "?definition=SD", key)));
                definitions.add(m("definitionName", "高清", "resolution", "720P", "definition", "HD", "vedioUrl", encrypt(url(l.video) + "?definition=HD", key)));
            }
            for (String speed : new String[]{"0.75", "1.0", "1.25", "1.5", "2.0"}) speeds.add(m("name", speed + "X", "multiple", speed));
            State.Progress p = st.progress(u, l.id);
            long comments = st.comments.stream().filter(x -> x.kind == 2 && x.contentId == l.id).count();
            return m("lid", l.id, "cid", str(c.id), "lessonName", l.name, "courseName", c.name,
                    "fileUrl", video, "audioUrl", l.audio == null ? null : encrypt(url(l.audio), key),
                    "playerVedioDefinition", definitions, "playerMultiple", speeds, "textUrl", l.text, "read", l.read,
                    "audioPic", url(c.picture), "teachFace", face, "teacherFace", face, "teachCourseFace", face, "snacks", c.summary,
                    "audioId", str(l.id), "videoid", str(l.id), "isFree", l.free, "audioTimes", l.audio == null ? 0 : l.seconds,
                    "videoTimes", l.video == null ? 0 : l.seconds, "likeNum", st.likeCount("lesson:" + l.id), "comments", comments,
                    "isFavorite", u != null && u.favorites.contains(l.id), "isGiveLike", u != null && u.likes.contains("lesson:" + l.id),
                    "takePartExam", !st.attempts(u, "L" + l.id).isEmpty(), "exerciseIssueState", l.exercise == null ? 0 : 1,
                    "exerciseNum", l.exercise == null ? 0 : l.exercise.questions.size(), "limitMediaPlay", l.limit, "needBuyState", st.owns(u, c) ? 0 : 1,
                    "playTimes", p.position, "playTimesFormat", minutes(p.position), "playingStatus", flag(p.percent >= 100));
        });
        on("course/addMediaPlayingProgress", r -> {
            State.User u = r.user();
            State.Lesson l = st.lesson(r.id("lessonId"));
            if (!st.canPlay(u, l)) throw fail("请先购买该课程");
            int played = Math.max(0, r.i("playTimes", 0));
            long now = System.currentTimeMillis();
            State.Progress p = u.progress.computeIfAbsent(l.id, k -> new State.Progress());
            int position = "1".equals(r.s("playType")) ? p.position + Math.max(0, r.i("resumeTimes", 0)) : played;
            p.position = Math.min(position, l.seconds);
            p.percent = Math.max(p.percent, l.seconds == 0 ? 100 : p.position * 100 / l.seconds);
            if (p.percent >= 95) p.percent = 100;
            p.time = now;
            u.studySeconds.merge(State.day(now), played, Integer::sum);
            u.activeDays.add(State.day(now));
            st.log(u, "学习了《" + l.name + "》");
            for (State.Medal medal : st.medals) {
                boolean earned = !medal.courses.isEmpty();
                for (int id : medal.courses) earned &= st.coursePercent(u, st.course(id)) == 100;
                if (earned && !u.medals.containsKey(medal.id)) {
                    u.medals.put(medal.id, false);
                    st.log(u, "获得勋章「" + medal.name + "」");
                }
            }
            return null;
        });
        on("course/giveLike", r -> {
            State.User u = r.user();
            like(u, "3".equals(r.s("likeType")) ? "comment:" + st.comment(r.id("contentId")).id : "lesson:" + st.lesson(r.id("lessonId")).id, r);
            return null;
        });
        on("userCenter/myCourseProgress", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.User u = r.userOrNull();
            if (u == null) return null;
            int started = 0, exercises = 0, done = 0;
            for (State.Lesson l : st.lessonsOf(c)) {
                State.Progress p = st.progress(u, l.id);
                if (p.time > 0) started++;
                if (l.exercise != null) exercises++;
                if (!st.attempts(u, "L" + l.id).isEmpty()) done++;
            }
            int[] s = st.scores(u, c);
            boolean resit = c.resit != null && !st.attempts(u, "A" + c.resit.id).isEmpty();
            return m("progress", str(st.coursePercent(u, c)), "playCount", str(started), "studyLesson", str(st.lessonsOf(c).size()),
                    "onlineStudyRate", str(c.onlineRate), "onlineStudyScore", str(s[0]), "doExercise", str(done), "exerciseCount", str(exercises),
                    "exercisesRate", str(c.exerciseRate), "exercisesScore", str(s[1]), "examRate", str(c.examRate), "examScore", str(s[2]),
                    "score", str(s[3]), "extras", "0", "isResitScoreShow", flag(resit), "makeUpExamScore", str(resit ? st.best(u, "A" + c.resit.id) : 0));
        });
        on("course/examSetAndCourseSet", r -> {
            State.Course c = st.course(r.id("courseId"));
            State.Paper exam = c.exam;
            return m("onlineStudyRate", str(c.onlineRate), "exercisesRate", str(c.exerciseRate), "examRate", str(c.examRate),
                    "studyStartTime", State.day(c.time), "studyEndTime", exam == null ? "" : State.day(exam.end),
                    "examStartTime", exam == null ? "" : time(exam.start), "examEndTime", exam == null ? "" : time(exam.end), "score", str(st.scores(r.userOrNull(), c)[3]));
        });
        on("course/favorite", r -> {
            State.User u = r.user();
            Integer id = st.lesson(r.id("contentId")).id;
            u.favorites.remove(id);
            u.favorites.add(0, id);
            return null;
        });
        on("course/unFavorite", r -> {
            r.user().favorites.remove(Integer.valueOf(r.id("contentId")));
            return null;
        });
        on("userCenter/myLikeCourse", r -> {
            List<Object> items = new ArrayList<>();
            for (int id : r.user().favorites) {
                State.Lesson l = st.lesson(id);
                State.Course c = st.course(l.courseId);
                items.add(m("lid", str(l.id), "lessonName", l.name, "courseName", c.name, "teacher", st.teacherName(c), "thumb", url(c.picture)));
            }
            return list(page(items, r));
        });
        on("courseVisit/index", r -> {
            List<Object> items = new ArrayList<>();
            List<Map.Entry<Integer, Long>> visits = new ArrayList<>(st.visits.getOrDefault(r.visitor(), new LinkedHashMap<>()).entrySet());
            Collections.reverse(visits);
            for (Map.Entry<Integer, Long> v : visits) {
                State.Course c = st.course(v.getKey());
                String face = url(st.teacherFace(c));
                items.add(m("courseId", c.id, "courseName", c.name, "summary", c.summary, "picture", url(c.picture), "teachFace", face,
                        "teachCourseFace", face, "teachId", c.teacherId, "teachName", st.teacherName(c), "score", c.score,
                        "visitTime", time(v.getValue()), "courseUpdateTime", time(c.time), "newTag", c.time > System.currentTimeMillis() - 7 * State.DAY ? 1 : 0));
            }
            return list(page(items, r));
        });
    }

    /** Records that the caller (user, else app token) looked at the course; the newest visit goes last. */
    private void visit(Req r, State.Course c) {
        LinkedHashMap<Integer, Long> visits = st.visits.computeIfAbsent(r.visitor(), k -> new LinkedHashMap<>());
        visits.remove(c.id);
        visits.put(c.id, System.currentTimeMillis());
    }

    /** The media URL scheme TentVideoPlayActivity decrypts: AES/ECB/PKCS5Padding, Base64, key = md5(token + uid + salt)[0..16). */
    static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
