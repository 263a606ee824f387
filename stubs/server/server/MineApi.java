package server;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * The mine tab: orders, feedback and FAQ, daily check-in, points and medals, the version check and uploads
 * (api.md §4.14, §4.17 – §4.20). Billing is not rebuilt: orders stay unpaid and nothing here makes a course owned.
 */
class MineApi extends Area {
    private static final String[] FEEDBACK_TYPES = {"课程问题", "APP问题", "意见建议"};
    private static final int SIGN_SCORE = 5;

    MineApi(Backend b) {
        super(b);
        on("order/createOrder", r -> {
            State.User u = r.user();
            State.Course c = st.course(r.id("courseId"));
            if (st.owns(u, c)) throw fail("您已拥有该课程，无需购买");
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.userId = u.id;
            o.courseId = c.id;
            o.price = c.price;
            o.state = "待支付";
            o.time = System.currentTimeMillis();
            st.orders.add(o);
            return m("orderId", o.orderId);
        });
        on("order/pay", r -> {
            State.User u = r.user();
            State.Order o = null;
            for (State.Order x : st.orders) if (x.userId == u.id && x.orderId.equals(r.s("orderId"))) o = x;
            if (o == null) throw fail("订单不存在");
            if (st.owns(u, st.course(o.courseId))) throw fail("您已拥有该课程，无需支付");
            String nonce = State.md5(o.orderId + System.nanoTime()).substring(0, 16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            if ("2".equals(r.s("paymethod"))) {
                Map<String, Object> pay = m("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay" + o.orderId,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp);
                pay.put("sign", State.md5(pay.toString()).toUpperCase());
                return pay;
            }
            return m("paystr", "out_trade_no=" + o.orderId + "&total_amount=" + o.price + "&subject=course-" + o.courseId + "&timestamp=" + stamp + "&nonce=" + nonce);
        });
        on("userCenter/getOrderList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (o.userId != u.id) continue;
                State.Course c = st.course(o.courseId);
                items.add(0, m("orderId", o.orderId, "courseName", c.name, "coursePicture", url(c.picture), "teacher", st.teacherName(c),
                        "summary", c.summary, "addTime", time(o.time), "coursePrice", o.price, "state", o.state));
            }
            return list(page(items, r));
        });

        on("user/feedbackApp", r -> {
            State.Feedback f = new State.Feedback();
            f.typeId = Math.min(3, Math.max(1, r.i("typeId", 3)));
            f.content = r.text("content", "请填写反馈内容");
            f.contact = r.s("contact", "");
            f.pictures = new ArrayList<>();
            for (com.google.gson.JsonElement e : r.arr("picture")) if (e.isJsonPrimitive() && e.getAsString().startsWith("http")) f.pictures.add(e.getAsString());
            f.owner = r.visitor();
            f.id = st.nextId();
            f.time = System.currentTimeMillis();
            st.feedback.add(f);
            return null;
        });
        on("feedback/mineList", r -> {
            List<Object> items = new ArrayList<>();
            for (State.Feedback f : st.feedback) {
                if (f.owner.equals(r.visitor())) items.add(0, m("id", str(f.id), "typeName", FEEDBACK_TYPES[f.typeId - 1], "content", f.content, "addTimeFormat", time(f.time)));
            }
            return list(page(items, r));
        });
        on("feedback/detail", r -> {
            State.Feedback f = State.get(st.feedback, r.id("id"), "反馈不存在");
            if (!f.owner.equals(r.visitor())) throw fail("反馈不存在");
            List<Object> pictures = new ArrayList<>(), replies = new ArrayList<>();
            for (String p : f.pictures) pictures.add(url(p));
            if (f.reply != null) replies.add(m("replyContent", f.reply, "addTimeFormat", time(f.replyTime)));
            return m("typeName", FEEDBACK_TYPES[f.typeId - 1], "stateName", f.reply == null ? "待处理" : "已回复", "content", f.content,
                    "addTimeFormat", time(f.time), "picture", pictures, "replyList", replies);
        });
        on("feedback/faqList", r -> {
            List<Object> items = new ArrayList<>();
            for (State.Faq f : st.faq) items.add(m("title", f.title, "content", f.content));
            return list(page(items, r));
        });

        on("user/getSign", r -> sign(r.user(), 0));
        on("user/signIn", r -> {
            State.User u = r.user();
            String today = State.day(System.currentTimeMillis());
            if (u.signDays.contains(today)) throw fail("今天已经签到过了");
            u.signDays.add(today);
            st.addScore(u, "每日签到", SIGN_SCORE);
            st.log(u, "每日签到，获得" + SIGN_SCORE + "贝壳");
            return sign(u, SIGN_SCORE);
        });
        on("reportCollect/getUserScoreList", r -> {
            List<Object> items = new ArrayList<>();
            for (State.Entry e : r.user().scoreLog) {
                items.add(m("title", e.text, "scorePrefix", e.delta < 0 ? "-" : "+", "score", str(Math.abs(e.delta)),
                        "updateTimeFormat", time(e.time), "currentScore", e.balance));
            }
            return list(page(items, r));
        });
        on("userCenter/medalList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Medal medal : st.medals) {
                State.Course first = medal.courses.isEmpty() ? null : st.course(medal.courses.get(0));
                items.add(m("id", str(medal.id), "name", medal.name, "teacher", first == null ? "" : st.teacherName(first),
                        "isGet", flag(u.medals.containsKey(medal.id)), "getIcon", url("img/medal" + medal.id + ".png"), "noGetIcon", url("img/medal-locked.png")));
            }
            return items;
        });
        on("course/getMedalCourse", r -> {
            List<Object> items = new ArrayList<>();
            for (int id : State.get(st.medals, r.id("medal_id"), "勋章不存在").courses) items.add(m("course_name", st.course(id).name));
            return list(items);
        });
        on("user/getCourseMedalList", r -> {
            State.User u = r.user();
            int course = r.i("courseId", 0);
            List<Object> items = new ArrayList<>();
            for (State.Medal medal : st.medals) {
                if (!medal.courses.contains(course) || !Boolean.FALSE.equals(u.medals.get(medal.id))) continue;
                u.medals.put(medal.id, true);
                items.add(m("name", medal.name, "teachName", st.teacherName(st.course(course)), "getIcon", url("img/medal" + medal.id + ".png")));
            }
            return items;
        });

        on("app/getLastVersion", r -> m("versionInfo", m("version", st.version.version, "forceUpdate", st.version.forceUpdate,
                "updatePackUrl", url(st.version.file))));
        on("upload/images", r -> {
            if (r.files.isEmpty()) throw fail("请选择要上传的图片");
            Req.Part part = r.files.get(0);
            String name = part.name.replaceAll("[^A-Za-z0-9._-]", ""), path = "files/upload-" + st.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            st.files.put(path, new State.Stored(part.type, part.bytes));
            return m("face", url(path));
        });
    }

    private Map<String, Object> sign(State.User u, int integral) {
        List<Object> days = new ArrayList<>();
        for (String day : u.signDays) days.add(m("date", day));
        return m("signState", flag(u.signDays.contains(State.day(System.currentTimeMillis()))), "signDays", str(State.streak(u.signDays)),
                "signList", days, "integral", str(integral), "picture", url("img/shell.png"), "score", u.score);
    }
}
