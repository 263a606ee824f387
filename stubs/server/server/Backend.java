package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's own backend (shared/gaps/api.md): a small HTTP server on 127.0.0.1 that does the real
 * work on its in-memory state, seeded from stubs/server/seed.json. Every answer is HTTP 200 with the envelope
 * {code, msg, sysTime, data}; code "20200" is success, "20106" an unknown or expired login.
 */
public class Backend {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A refused request: its code and the (Chinese) message the app shows. */
    public static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final State st;
    final HttpServer http;
    final String base;
    private static final int[] PALETTE = {0x5b8def, 0x43a047, 0xfb8c00, 0x8e24aa, 0x00897b, 0xe53935, 0x6d4c41};
    private final Map<String, byte[]> images = new HashMap<>();

    private Backend(int port, File seed) throws Exception {
        st = State.load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new AccountApi(this);
        new HomeApi(this);
        new CourseApi(this);
        new CommentApi(this);
        new ExamApi(this);
        new StudyApi(this);
        new MineApi(this);
        st.files.put(st.version.file, new State.Stored("application/vnd.android.package-archive", updatePackage()));
        for (File page : seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.endsWith(".html")))
            st.files.put(page.getName(), new State.Stored("text/html; charset=utf-8", Files.readAllBytes(page.toPath())));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the seed data of stubs/server. */
    public static Backend start(int port) throws Exception { return start(port, new File(DEFAULT_SEED)); }

    public static Backend start(int port, File seed) throws Exception { return new Backend(port, seed); }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The state, for test code that sets exam windows, versions and the like. */
    public State state() { return st; }

    /** The last SMS code sent to this mobile (the SMS gateway is not rebuilt: codes go to stdout and here). */
    public static String lastSmsCode(String mobile) { return lastCodes.get(mobile); }

    /** Runs the server at the port of app_host in the app's config.xml (argument 1, default src/main/res/values/config.xml). */
    public static void main(String[] args) throws Exception {
        String config = new String(Files.readAllBytes(new File(args.length > 0 ? args[0] : "src/main/res/values/config.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"app_host\"[^>]*>\\s*https?://[^:/<]+:(\\d+)").matcher(config);
        if (!m.find()) throw new IllegalArgumentException("no port in app_host");
        Backend b = start(Integer.parseInt(m.group(1)), new File(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("backend listening on " + b.base);
    }

    void on(String path, Handler h) { routes.put(path, h); }

    /** The absolute URL of a path the server serves; absolute URLs pass unchanged. */
    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("http") ? path : base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            State.Stored file = file(path);
            if (file != null) {
                send(ex, file.type, file.bytes);
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            Object data = null;
            String code = "20200", msg = "请求成功";
            Handler h = routes.get(path);
            try {
                if (h == null) throw new Fail("20100", "接口不存在");
                Req r = new Req(this, ex);
                synchronized (st) { data = h.handle(r); }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = "20103";
                msg = "系统开了一会儿小差，请稍后再试";
            }
            answer.put("code", code);
            answer.put("msg", msg);
            answer.put("sysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            answer.put("data", data);
            send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Files the server serves: uploads, certificates, the update package and the HTML pages beside the seed, a plain image per name, silent media. */
    private State.Stored file(String path) throws IOException {
        synchronized (st) {
            if (st.files.containsKey(path)) return st.files.get(path);
        }
        if (path.startsWith("img/")) return new State.Stored("image/png", image(path));
        if (path.startsWith("media/")) return new State.Stored("audio/wav", silence());
        return null;
    }

    /** A solid placeholder PNG whose colour follows its name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int size = 64, rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
            byte[] raw = new byte[size * (1 + size * 3)];
            for (int i = 0; i < raw.length; i++) {
                int column = i % (1 + size * 3);
                if (column > 0) raw[i] = (byte) (rgb >> (16 - 8 * ((column - 1) % 3)));
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(data)) { deflater.write(raw); }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", data.toByteArray());
            chunk(out, "IEND", new byte[0]);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Two seconds of silence as 8 kHz 8-bit mono WAV. */
    private static byte[] silence() {
        int n = 16000;
        byte[] wav = new byte[44 + n];
        Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        int[][] fields = {{4, 36 + n, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, n, 4}};
        System.arraycopy("RIFF".getBytes(), 0, wav, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, wav, 8, 8);
        System.arraycopy("data".getBytes(), 0, wav, 36, 4);
        for (int[] f : fields) for (int i = 0; i < f[2]; i++) wav[f[0] + i] = (byte) (f[1] >> (8 * i));
        return wav;
    }

    /** The update file that app/getLastVersion points at: an archive named after the seeded version. */
    private byte[] updatePackage() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(st.version.version.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
