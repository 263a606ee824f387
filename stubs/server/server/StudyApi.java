package server;

import java.util.*;

/** The study tab and its statistics, notes, messages and the teachers with their questions (api.md §4.9, §4.10, §4.13, §4.16). */
class StudyApi extends Area {
    StudyApi(Backend b) {
        super(b);
        on("userStudy/courseStudyList", r -> {
            State.User u = r.userOrNull();
            List<State.Course> courses = new ArrayList<>();
            for (State.Course c : st.courses) if (st.studying(u, c) && (st.coursePercent(u, c) == 100) == "2".equals(r.s("type"))) courses.add(c);
            courses.sort(Comparator.comparingLong((State.Course c) -> { State.Lesson l = st.lastLesson(u, c); return l == null ? 0 : st.progress(u, l.id).time; }).reversed());
            List<Object> items = new ArrayList<>();
            for (State.Course c : courses) {
                items.add(m("cid", str(c.id), "courseId", str(c.id), "courseName", c.name, "summary", c.summary, "picture", url(c.picture),
                        "teacherName", st.teacherName(c), "teachFace", url(st.teacherFace(c)), "lessonTotal", st.lessonsOf(c).size(),
                        "plays", st.learners(c), "score", c.score, "addtime", time(c.time), "schoolFlag", c.school));
            }
            return list(page(items, r));
        });
        on("userStudy/behaviorReport", r -> {
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (State.Entry e : r.user().behavior) days.computeIfAbsent(State.day(e.time), k -> new ArrayList<>()).add(m("addTimeFormat", time(e.time), "content", e.text));
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> day : days.entrySet()) groups.add(m("day", day.getKey(), "list", day.getValue()));
            return list(page(groups, r));
        });
        on("userStudy/todayStudy", r -> {
            r.user().activeDays.add(State.day(System.currentTimeMillis()));
            return null;
        });
        on("userStudy/statistics", r -> m("studyMinute", str(st.studySeconds(r.user(), State.day(System.currentTimeMillis())) / 60)));
        on("reportCollect/sectionStudyTimeCollect", r -> {
            State.User u = r.user();
            List<Object> days = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                String day = State.day(System.currentTimeMillis() - i * State.DAY);
                days.add(m("day", day.substring(5), "value", str(st.studySeconds(u, day) / 60)));
            }
            return list(days);
        });
        on("reportCollect/studyCollect", r -> {
            State.User u = r.user();
            int seconds = 0, questions = 0, correct = 0, courses = 0;
            for (int s : u.studySeconds.values()) seconds += s;
            for (State.Attempt a : st.attempts) if (a.userId == u.id) { questions += a.correct + a.wrong; correct += a.correct; }
            for (State.Course c : st.courses) if (st.studying(u, c)) courses++;
            TreeSet<String> days = new TreeSet<>(u.activeDays);
            days.addAll(u.studySeconds.keySet());
            return m("periodTotal", str(seconds / 60), "sustainDays", str(State.streak(days)), "courseTotal", str(courses),
                    "finishQuestionTotal", str(questions), "finishQuestionAccuracy", String.format("%.1f%%", questions == 0 ? 0f : 100f * correct / questions));
        });

        on("course/classNotes", r -> {
            State.User u = r.user();
            State.Lesson l = st.lesson(r.id("lessonId"));
            String content = r.s("content", "").trim();
            if (content.isEmpty()) {
                if (u.notes.remove(l.id) == null) throw fail("笔记不存在");
                return null;
            }
            State.Note n = u.notes.get(l.id);
            if (n == null) {
                n = new State.Note();
                n.id = st.nextId();
                n.lessonId = l.id;
                u.notes.put(l.id, n);
            }
            n.content = content;
            n.time = System.currentTimeMillis();
            return null;
        });
        on("course/getClassNotes", r -> {
            State.Note n = r.user().notes.get(st.lesson(r.id("lessonId")).id);
            return m("content", n == null ? "" : n.content);
        });
        on("course/lessonNoteList", r -> {
            List<State.Note> notes = new ArrayList<>(r.user().notes.values());
            notes.sort((x, y) -> Long.compare(y.time, x.time));
            List<Object> items = new ArrayList<>();
            for (State.Note n : notes) {
                Map<String, Object> item = note(n);
                item.putAll(m("id", str(n.id), "updateTimeFormat", time(n.time)));
                items.add(item);
            }
            return list(page(items, r));
        });
        on("course/getMineNoteDetail", r -> {
            State.User u = r.user();
            int id = r.i("id", 0);
            State.Note found = u.notes.get(r.i("lessonId", 0));
            for (State.Note n : u.notes.values()) if (n.id == id) found = n;
            if (found == null) throw fail("笔记不存在");
            return note(found);
        });

        on("reportCollect/userNewMessage", r -> {
            State.User u = r.userOrNull();
            // Home's retry asks for the badge without checking the login: nothing is unread for a visitor.
            if (u == null) return m("systemTotal", "0", "courseTotal", "0", "lessonInteractTotal", "0");
            long interactions = st.interactions(u).stream().filter(c -> c.time > u.interactSeen).count();
            return m("systemTotal", String.valueOf(unread(u, 3)), "courseTotal", String.valueOf(unread(u, 2)), "lessonInteractTotal", String.valueOf(interactions));
        });
        on("message/mineList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Message msg : messages(u, r.i("type", 3))) {
                items.add(m("id", str(msg.id), "title", msg.title, "content", msg.content.replaceAll("<[^>]*>", ""), "addTimeFormat", time(msg.time),
                        "readState", flag(u.readMessages.contains(msg.id)), "face", url(msg.face)));
            }
            return list(page(items, r));
        });
        on("message/reader", r -> {
            State.User u = r.user();
            u.readMessages.add(message(u, r).id);
            return null;
        });
        on("message/messageDetail", r -> {
            State.User u = r.user();
            State.Message msg = message(u, r);
            u.readMessages.add(msg.id);
            return m("title", msg.title, "content", msg.content, "addTime", time(msg.time));
        });

        on("teacher/index", r -> {
            List<Object> items = new ArrayList<>();
            for (State.Teacher t : st.teachers) items.add(m("tid", str(t.id), "realname", t.realname, "tags", t.tags, "teachCourseFace", url(t.face)));
            return list(page(items, r));
        });
        on("teacher/detail", r -> {
            State.Teacher t = st.teacher(r.id("teacherId"));
            return m("face", url(t.face), "realname", t.realname, "tags", t.tags, "content", t.content);
        });
        on("course/teachCourse", r -> {
            State.Teacher t = st.teacher(r.id("teacherId"));
            List<Object> items = new ArrayList<>();
            for (State.Course c : st.courses) {
                if (c.teacherId != t.id) continue;
                items.add(m("courseId", str(c.id), "courseName", c.name, "thumb", url(c.picture), "allLesson", str(st.lessonsOf(c).size()),
                        "newTag", flag(c.time > System.currentTimeMillis() - 7 * State.DAY), "tags", Collections.singletonList(c.summary)));
            }
            return m("total", items.size(), "list", page(items, r));
        });
        on("teacher/ask", r -> {
            State.User u = r.user();
            State.Ask a = new State.Ask();
            a.teacherId = st.teacher(r.id("teacherId")).id;
            a.text = r.text("questions", "请输入问题内容");
            for (com.google.gson.JsonElement e : r.arr("images")) {
                String image = e.isJsonArray() ? (e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : "") : e.getAsString();
                if (image.startsWith("http")) a.images.add(image);
            }
            a.id = st.nextId();
            a.userId = u.id;
            a.time = System.currentTimeMillis();
            st.asks.add(a);
            return m("id", str(a.id));
        });
        on("teacher/mineAskList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Ask a : st.asks) {
                if (a.userId != u.id) continue;
                items.add(0, m("id", str(a.id), "teacher", st.teacher(a.teacherId).realname, "ask", a.text, "addTime", time(a.time),
                        "answer", a.answer == null ? "" : a.answer, "answerFlag", flag(a.answer != null)));
            }
            return list(page(items, r));
        });
        on("teacher/askAnswerDetail", r -> {
            State.User u = r.user();
            State.Ask a = State.get(st.asks, r.id("id"), "问题不存在");
            if (a.userId != u.id && a.answer == null) throw fail("问题不存在");
            State.Teacher t = st.teacher(a.teacherId);
            List<String> pictures = new ArrayList<>();
            for (String image : a.images) pictures.add(url(image));
            return m("ask", a.text, "answer", a.answer == null ? "" : a.answer, "askPicture", pictures,
                    "teacherInfo", m("face", url(t.face), "realname", t.realname, "tags", t.tags));
        });
        on("teacher/answerList", r -> {
            int teacher = r.i("teacherId", 0);
            List<Object> items = new ArrayList<>();
            for (State.Ask a : st.asks) {
                if (a.answer == null || (teacher != 0 && a.teacherId != teacher)) continue;
                items.add(0, m("id", str(a.id), "ask", a.text, "answer", a.answer, "answerTime", time(a.answerTime)));
            }
            return list(page(items, r));
        });
    }

    private Map<String, Object> note(State.Note n) {
        State.Lesson l = st.lesson(n.lessonId);
        State.Course c = st.course(l.courseId);
        return m("lessonId", str(l.id), "courseName", c.name, "teacherName", st.teacherName(c), "lessonName", l.name,
                "lessonPicture", url(c.picture), "content", n.content);
    }

    /** The messages of a type the user sees (sent to everyone or to the user), newest first. */
    private List<State.Message> messages(State.User u, int type) {
        List<State.Message> found = new ArrayList<>();
        for (State.Message msg : st.messages) if (msg.type == type && (msg.userId == 0 || msg.userId == u.id)) found.add(msg);
        found.sort((x, y) -> Long.compare(y.time, x.time));
        return found;
    }

    private long unread(State.User u, int type) { return messages(u, type).stream().filter(msg -> !u.readMessages.contains(msg.id)).count(); }

    private State.Message message(State.User u, Req r) {
        State.Message msg = State.get(st.messages, r.id("messageId"), "消息不存在");
        if (msg.userId != 0 && msg.userId != u.id) throw fail("消息不存在");
        return msg;
    }
}
