package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home, banner pages, search and news (api.md §4.3, §4.7). */
class HomeApi extends Area {
    HomeApi(Backend b) {
        super(b);
        on("index/appNew", r -> {
            List<Object> carousel = new ArrayList<>(), categories = new ArrayList<>();
            for (State.Banner banner : st.banners) carousel.add(m("banner", url(banner.image), "adUrl", banner.ad));
            for (State.Category c : st.categories) {
                List<Object> cards = new ArrayList<>();
                for (State.Course course : st.courses) if (course.categoryId == c.id) cards.add(card(course));
                if (!cards.isEmpty()) categories.add(m("categoryName", c.name, "courseList", cards));
            }
            return m("carousel", carousel, "course", categories);
        });
        on("index/economic", r -> {
            List<Object> sections = new ArrayList<>();
            for (State.Section s : st.economic) {
                List<Object> cards = new ArrayList<>();
                for (int id : s.courses) cards.add(card(st.course(id)));
                sections.add(m("name", s.name, "list", cards));
            }
            return sections;
        });
        on("index/detail", r -> {
            List<Object> tabs = new ArrayList<>();
            for (State.Section s : st.tabs) {
                List<Object> courses = new ArrayList<>(), teachers = new ArrayList<>();
                for (int id : s.courses) {
                    State.Course c = st.course(id);
                    courses.add(m("course_id", str(c.id), "course_name", c.name, "picture", url(c.picture), "teacher", st.teacherName(c),
                            "summary", c.summary, "lesson_total", st.lessonsOf(c).size(), "plays", st.learners(c), "price", c.price));
                }
                for (int id : s.teachers) {
                    State.Teacher t = st.teacher(id);
                    List<Object> taught = new ArrayList<>();
                    for (State.Course c : st.courses) if (c.teacherId == t.id) taught.add(m("course_id", str(c.id), "course_name", c.name));
                    teachers.add(m("face", url(t.face), "realname", t.realname, "content", t.content.replaceAll("<[^>]*>", ""), "courseList", taught));
                }
                tabs.add(m("courseTab", s.name, "courseList", courses, "teacherList", teachers));
            }
            return tabs;
        });
        on("search/course", r -> {
            String keyword = r.s("keyword", "").trim();
            List<Object> found = new ArrayList<>();
            for (State.Course c : st.courses) {
                if (!(c.name + c.summary + st.teacherName(c)).contains(keyword)) continue;
                found.add(m("cid", str(c.id), "courseName", c.name, "summary", c.summary, "teachFace", url(st.teacherFace(c)),
                        "updatetime", time(c.time), "score", c.score, "schoolFlag", c.school));
            }
            return list(page(found, r));
        });
        on("courseRecommend/courseList", r -> {
            int category = r.i("categoryId", 0);
            List<Object> found = new ArrayList<>();
            for (State.Course c : st.courses) {
                if (category != 0 && c.categoryId != category) continue;
                found.add(m("courseId", c.id, "teachFace", url(st.teacherFace(c)), "courseName", c.name, "summary", c.summary,
                        "score", c.score, "updateTime", time(c.time)));
            }
            return list(page(found, r));
        });
        on("index/newsDetail", r -> {
            State.News n = st.newsItem(r.id("newsId"));
            State.User u = r.userOrNull();
            String key = "news:" + n.id;
            long comments = st.comments.stream().filter(c -> c.kind == 3 && c.contentId == n.id).count();
            return m("id", str(n.id), "title", n.title, "from", n.from, "addTime", time(n.time), "content", n.content,
                    "url", url(n.url), "imgUrl", url(n.img), "likeNum", st.likeCount(key), "isGiveLike", u != null && u.likes.contains(key),
                    "commentsNum", comments, "type", str(n.type));
        });
        on("index/newsTextList", r -> list(page(articles(r, "", "addTime"), r)));
        on("search/news", r -> list(page(articles(r, r.s("keyword", "").trim(), "updateTime"), r)));
    }

    private Map<String, Object> card(State.Course c) {
        return m("courseId", str(c.id), "picture", url(c.picture), "courseName", c.name, "teacher", st.teacherName(c), "summary", c.summary,
                "lessonTotal", st.lessonsOf(c).size(), "plays", st.learners(c), "price", c.price);
    }

    /** The articles (news of type 1), newest first, that contain the keyword. */
    private List<Object> articles(Req r, String keyword, String timeKey) {
        List<Object> found = new ArrayList<>();
        List<State.News> news = new ArrayList<>(st.news);
        news.sort((x, y) -> Long.compare(y.time, x.time));
        for (State.News n : news) {
            if (n.type != 1 || !(n.title + n.summary + n.content).contains(keyword)) continue;
            int characters = n.content.replaceAll("<[^>]*>|\\s", "").length();
            found.add(m("id", str(n.id), "title", n.title, "summary", n.summary, "content", n.content, "contentCharacters", str(characters),
                    timeKey, time(n.time), "readMinutes", str(characters / 300 + 1), "summaryIcon", url(n.img)));
        }
        return found;
    }
}
