package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/** The backend replacement's state: seeded from seed.json at start, then changed by the requests (and by test code). */
public class State {
    public static final long DAY = 86400000L;

    public static class Item { public int id, days; public long time; }
    public static class Session { public String token, clientKey; public int userId; public long expires; }
    public static class Sms { String code; long expires; }
    public static class Progress { public int position, percent; public long time; }
    public static class Note extends Item { public int lessonId; public String content; }
    public static class Entry { public String text; public int delta, balance; public long time; }
    public static class User extends Item {
        public String mobile, pwd, nickname, face, openid;
        public int score;
        public long interactSeen;
        public Set<Integer> owned = new HashSet<>(), readMessages = new HashSet<>(), certified = new HashSet<>();
        public Map<Integer, Boolean> medals = new HashMap<>();           // medal id -> shown
        public List<Integer> favorites = new ArrayList<>();                // lesson ids, newest first
        public Set<String> likes = new HashSet<>();
        public TreeSet<String> activeDays = new TreeSet<>(), signDays = new TreeSet<>();
        public Map<Integer, Progress> progress = new HashMap<>();
        public Map<Integer, Note> notes = new HashMap<>();                // by lesson id
        public Map<String, Integer> studySeconds = new HashMap<>();       // by day
        public List<Entry> scoreLog = new ArrayList<>(), behavior = new ArrayList<>();
    }
    public static class Category extends Item { public String name; }
    public static class Teacher extends Item { public String realname, tags, face, content; }
    public static class Question { public int id; public String type, subject, analysis; public List<String> options; public List<Integer> correct; }
    public static class Paper extends Item { public int max, limit, startDays, endDays; public long start, end; public List<Question> questions; }
    public static class Course extends Item {
        public int categoryId, teacherId, onlineRate, exerciseRate, examRate, certPlay = 80;
        public String name, summary, score, price, picture, content;
        public boolean school;
        public Paper exam, resit;
    }
    public static class Lesson extends Item { public int courseId, free, limit, seconds; public String name, video, audio, text, read; public Paper exercise; }
    public static class News extends Item { public int type; public String title, from, img, url, summary, content; }
    public static class Banner { public String image, ad; }
    public static class Section { public String name; public List<Integer> courses = new ArrayList<>(), teachers = new ArrayList<>(); }
    public static class Faq { public String title, content; }
    public static class Message extends Item { public int type, userId; public String title, content, face; }
    public static class Medal extends Item { public String name; public List<Integer> courses; }
    public static class Level { public String name; public int score; }
    public static class Ask extends Item { public int userId, teacherId, answerDays; public String text, answer; public long answerTime; public List<String> images = new ArrayList<>(); }
    public static class Comment extends Item { public int kind, contentId, rootId, replyTo, userId, likes; public String text, exteriorUrl; }
    public static class Attempt extends Item { public int userId, score, correct, wrong, seconds; public String key; public Map<String, List<String>> answers; }
    public static class Order extends Item { public String orderId, price, state; public int userId, courseId; }
    public static class Feedback extends Item { public String owner, content, contact, reply; public int typeId, replyDays; public long replyTime; public List<String> pictures; }
    public static class Complaint extends Item { public int userId, commentId; public String content, modeType; }
    public static class Version { public String version, forceUpdate, file; }
    public static class Privacy { public String title, content; }
    public static class Stored { final String type; final byte[] bytes; Stored(String type, byte[] bytes) { this.type = type; this.bytes = bytes; } }

    public List<Category> categories;
    public List<Teacher> teachers;
    public List<Course> courses;
    public List<Lesson> lessons;
    public List<News> news;
    public List<Banner> banners;
    public List<Section> economic, tabs;
    public List<Faq> faq;
    public List<Message> messages;
    public List<Medal> medals;
    public List<Level> levels;
    public List<User> users;
    public List<Ask> asks;
    public List<Comment> comments;
    public Version version;
    public Privacy privacy;

    public Map<String, Session> sessions = new HashMap<>();
    public Map<String, Sms> sms = new HashMap<>();
    public Map<String, Long> resetAllowed = new HashMap<>();
    public Map<String, LinkedHashMap<Integer, Long>> visits = new HashMap<>();
    public List<Attempt> attempts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    public Map<String, Stored> files = new HashMap<>();
    int nextId = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static State load(File seed) throws Exception {
        State st;
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            st = new Gson().fromJson(in, State.class);
        }
        long now = System.currentTimeMillis();
        List<Item> timed = new ArrayList<>();
        timed.addAll(st.courses); timed.addAll(st.news); timed.addAll(st.messages); timed.addAll(st.asks); timed.addAll(st.comments); timed.addAll(st.users);
        timed.addAll(st.feedback);
        for (Item i : timed) i.time = now + i.days * DAY;
        for (Ask a : st.asks) if (a.answer != null) a.answerTime = now + a.answerDays * DAY;
        for (Feedback f : st.feedback) if (f.reply != null) f.replyTime = now + f.replyDays * DAY;
        for (Course c : st.courses) for (Paper p : Arrays.asList(c.exam, c.resit)) if (p != null) {
            p.start = now + p.startDays * DAY;
            p.end = now + p.endDays * DAY;
        }
        return st;
    }

    int nextId() { return ++nextId; }

    static <T extends Item> T find(List<T> list, int id) {
        for (T t : list) if (t.id == id) return t;
        return null;
    }

    static <T extends Item> T get(List<T> list, int id, String missing) {
        T t = find(list, id);
        if (t == null) throw new Backend.Fail("20100", missing);
        return t;
    }

    Course course(int id) { return get(courses, id, "课程不存在"); }
    Lesson lesson(int id) { return get(lessons, id, "课时不存在"); }
    Teacher teacher(int id) { return get(teachers, id, "讲师不存在"); }
    News newsItem(int id) { return get(news, id, "资讯不存在"); }
    Comment comment(int id) { return get(comments, id, "评论不存在"); }

    User userByMobile(String mobile) {
        for (User u : users) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    String teacherName(Course c) { Teacher t = find(teachers, c.teacherId); return t == null ? "" : t.realname; }
    String teacherFace(Course c) { Teacher t = find(teachers, c.teacherId); return t == null ? "" : t.face; }

    List<Lesson> lessonsOf(Course c) {
        return lessons.stream().filter(l -> l.courseId == c.id).collect(Collectors.toList());
    }

    Session newSession(String clientKey, int userId) {
        Session s = new Session();
        s.token = hex(RANDOM.nextLong()) + hex(RANDOM.nextLong());
        s.clientKey = clientKey;
        s.userId = userId;
        s.expires = System.currentTimeMillis() + 7 * DAY;
        sessions.put(s.token, s);
        return s;
    }

    void revoke(int userId) { sessions.values().removeIf(s -> s.userId == userId); }

    static String hashPassword(String password) {
        String salt = hex(RANDOM.nextLong()).substring(0, 8);
        return salt + "$" + sha256(salt + password);
    }

    static boolean checkPassword(User u, String password) {
        if (u.pwd == null || password == null) return false;
        String salt = u.pwd.substring(0, u.pwd.indexOf('$'));
        return u.pwd.equals(salt + "$" + sha256(salt + password));
    }

    // ---- derived state shared by the areas ----

    boolean owns(User u, Course c) {
        return c.school || isFree(c.price) || (u != null && u.owned.contains(c.id));
    }

    static boolean isFree(String price) {
        try { return price == null || Double.parseDouble(price) <= 0; } catch (NumberFormatException e) { return false; }
    }

    boolean canPlay(User u, Lesson l) { return l.free == 1 || owns(u, course(l.courseId)); }

    Progress progress(User u, int lessonId) {
        Progress p = u == null ? null : u.progress.get(lessonId);
        return p == null ? new Progress() : p;
    }

    int coursePercent(User u, Course c) {
        List<Lesson> ls = lessonsOf(c);
        if (ls.isEmpty()) return 0;
        int sum = 0;
        for (Lesson l : ls) sum += progress(u, l.id).percent;
        return sum / ls.size();
    }

    Lesson lastLesson(User u, Course c) {
        Lesson last = null;
        long time = 0;
        for (Lesson l : lessonsOf(c)) {
            Progress p = progress(u, l.id);
            if (p.time > time) { time = p.time; last = l; }
        }
        return last;
    }

    boolean studying(User u, Course c) { return u != null && (u.owned.contains(c.id) || lastLesson(u, c) != null); }

    long likeCount(String key) { return users.stream().filter(u -> u.likes.contains(key)).count(); }

    long learners(Course c) { return users.stream().filter(u -> studying(u, c)).count(); }

    List<Attempt> attempts(User u, String key) {
        return attempts.stream().filter(a -> u != null && a.userId == u.id && a.key.equals(key)).collect(Collectors.toList());
    }

    int best(User u, String key) {
        int best = 0;
        for (Attempt a : attempts(u, key)) best = Math.max(best, a.score);
        return best;
    }

    /** Assessment status as DoAccessActivity reads it: 1 finished, 2 not started, 3 open, 4 missed. */
    int examStatus(User u, Paper p) {
        int used = attempts(u, "A" + p.id).size();
        long now = System.currentTimeMillis();
        if (used >= p.max) return 1;
        if (now < p.start) return 2;
        if (now > p.end) return used > 0 ? 1 : 4;
        return 3;
    }

    boolean resitAllowed(User u, Course c) {
        if (c.resit == null || c.exam == null) return false;
        int status = examStatus(u, c.exam);
        return (status == 1 || status == 4) && best(u, "A" + c.exam.id) < 60;
    }

    int examScore(User u, Course c) {
        if (c.exam == null) return 0;
        return Math.max(best(u, "A" + c.exam.id), c.resit == null ? 0 : best(u, "A" + c.resit.id));
    }

    int exerciseScore(User u, Course c) {
        int sum = 0, n = 0;
        for (Lesson l : lessonsOf(c)) if (l.exercise != null) { sum += best(u, "L" + l.id); n++; }
        return n == 0 ? 0 : sum / n;
    }

    /** The weighted parts of a school course's grade: online study, exercises, exam, and their sum. */
    int[] scores(User u, Course c) {
        int online = coursePercent(u, c) * c.onlineRate / 100, exercise = exerciseScore(u, c) * c.exerciseRate / 100, exam = examScore(u, c) * c.examRate / 100;
        return new int[]{online, exercise, exam, online + exercise + exam};
    }

    boolean certifiable(User u, Course c) {
        return coursePercent(u, c) >= c.certPlay && (c.exam == null || examScore(u, c) >= 60);
    }

    /** Replies by others to the user's comments, newest first. */
    List<Comment> interactions(User u) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) {
            Comment parent = c.replyTo == 0 ? null : find(comments, c.replyTo);
            if (parent != null && parent.userId == u.id && c.userId != u.id) found.add(c);
        }
        found.sort((x, y) -> Long.compare(y.time, x.time));
        return found;
    }

    int studySeconds(User u, String day) { Integer s = u.studySeconds.get(day); return s == null ? 0 : s; }

    void log(User u, String text) {
        Entry e = new Entry();
        e.text = text;
        e.time = System.currentTimeMillis();
        u.behavior.add(0, e);
    }

    void addScore(User u, String title, int delta) {
        u.score += delta;
        Entry e = new Entry();
        e.text = title;
        e.delta = delta;
        e.balance = u.score;
        e.time = System.currentTimeMillis();
        u.scoreLog.add(0, e);
    }

    /** Consecutive days in the set that end today (or yesterday, when today is not in it yet). */
    static int streak(TreeSet<String> days) {
        long t = System.currentTimeMillis();
        if (!days.contains(day(t))) t -= DAY;
        int n = 0;
        while (days.contains(day(t))) { n++; t -= DAY; }
        return n;
    }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    static String hex(long v) { return String.format("%016x", v); }

    static String sha256(String s) { return digest("SHA-256", s); }

    static String md5(String s) { return digest("MD5", s); }

    private static String digest(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
