package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its parameters merged from the query string, form or multipart fields and a JSON body, and its caller. */
public class Req {
    public static class Part { final String name, type; final byte[] bytes; Part(String name, String type, byte[] bytes) { this.name = name; this.type = type; this.bytes = bytes; } }

    final JsonObject p = new JsonObject();
    final List<Part> files = new ArrayList<>();
    final String token, uid;
    final State.Session session;
    private final State st;

    Req(Backend b, HttpExchange ex) throws IOException {
        st = b.st;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) multipart(body, type);
        else if (text.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
        else form(text);
        String t = ex.getRequestHeaders().getFirst("accessToken");
        if (t == null || t.isEmpty()) t = s("accessToken", s("access_token", ""));
        token = t;
        String u = ex.getRequestHeaders().getFirst("uid");
        uid = u == null || u.isEmpty() ? "0" : u;
        State.Session s = st.sessions.get(token);
        if (s != null && s.expires < System.currentTimeMillis()) {
            st.sessions.remove(token);
            s = null;
        }
        session = s;
    }

    /** The logged-in caller; anyone else gets 20106, which sends the app to its login screen. */
    State.User user() {
        State.User u = userOrNull();
        if (u == null) throw new Backend.Fail("20106", "登录已失效，请重新登录");
        return u;
    }

    /** The logged-in caller, or null for an anonymous one. */
    State.User userOrNull() {
        if (session == null || session.userId == 0) return null;
        if (!"0".equals(uid) && !uid.equals(String.valueOf(session.userId))) return null;
        return State.find(st.users, session.userId);
    }

    /** Whom per-visitor records belong to: the user, else the app token. */
    String visitor() {
        State.User u = userOrNull();
        return u != null ? "u" + u.id : "t" + token;
    }

    String s(String key) { return s(key, null); }

    String s(String key, String def) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) return def;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int i(String key, int def) {
        try { return Integer.parseInt(s(key, "").trim()); } catch (NumberFormatException e) { return def; }
    }

    /** A required id. */
    int id(String key) {
        int v = i(key, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw new Backend.Fail("20100", "参数错误");
        return v;
    }

    /** A required text, trimmed; refused with the message when empty. */
    String text(String key, String missing) {
        String v = s(key, "").trim();
        if (v.isEmpty() || v.equals("null")) throw new Backend.Fail("20100", missing);
        return v;
    }

    JsonArray arr(String key) {
        JsonElement e = p.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try { e = JsonParser.parseString(e.getAsString()); } catch (RuntimeException ignored) { return new JsonArray(); }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length + 2, next = indexOf(body, delimiter, from);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                if (file.find()) files.add(new Part(file.group(1), ct.find() ? ct.group(1) : "application/octet-stream", content));
                else if (name.find()) p.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
