package server;

import java.text.SimpleDateFormat;
import java.util.*;

/** Base of the backend's areas: each subclass registers the paths of one part of api.md. */
abstract class Area {
    final Backend b;
    final State st;

    Area(Backend b) {
        this.b = b;
        this.st = b.st;
    }

    void on(String path, Backend.Handler h) { b.on(path, h); }

    String url(String path) { return b.url(path); }

    static Backend.Fail fail(String msg) { return new Backend.Fail("20100", msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of a list, as the app asks for it with page/pageSize. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> list(List<?> items) { return m("list", items); }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    static String minutes(int seconds) { return String.format("%02d:%02d", seconds / 60, seconds % 60); }

    static String str(int v) { return String.valueOf(v); }

    static String flag(boolean v) { return v ? "1" : "0"; }

    /** Sets or clears the caller's like, by the operator the app sends ("add" or "cancel"). */
    static void like(State.User u, String key, Req r) {
        if ("cancel".equals(r.s("operator"))) u.likes.remove(key);
        else u.likes.add(key);
    }

    Map<String, Object> userInfo(int userId) {
        State.User u = State.find(st.users, userId);
        return m("face", url(u == null ? "img/face.png" : u.face), "nickname", u == null ? "匿名用户" : u.nickname);
    }
}
