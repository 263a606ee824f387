/*
 * Sends a real POST through NetTask, NetController and BaseActivity.connection to a local HTTP
 * server that echoes the request, then checks what onProcessData receives. serve starts the server
 * with a chosen answer code. request builds the screen and task and runs the main looper until the
 * answer arrives. The tests check the bean class, the thread, the echoed body, path and token, and
 * the invalid-token and connection-failure answers.
 */
package com.brinetor.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** The request cycle: NetTask → NetController's interceptor → HttpRequest → server → onProcessData on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class RequestCycleTest {

    /**
     * The server puts the request body, path and token under data, so this map shows what was
     * actually sent.
     */
    public static class EchoBean extends OkResponse {
        public Map<String, String> data;
    }

    /**
     * Records what the request cycle delivers and on which thread, for the tests to assert after
     * the looper loop.
     */
    public static class Screen extends BaseActivity {
        int action;
        Response response;
        Thread thread;

        @Override
        public void onProcessData(int action, Response response) {
            this.action = action;
            this.response = response;
            this.thread = Thread.currentThread();
        }
    }

    private HttpServer server;

    private String serve(final String code) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The \A delimiter makes next() return the whole request body as one token.
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                JSONObject data = new JSONObject(body);
                data.put("path", exchange.getRequestURI().getPath());
                data.put("token", exchange.getRequestHeaders().getFirst("accessToken"));
                String answer = new JSONObject().put("code", code).put("msg", "登录已失效").put("data", data).toString();
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (org.json.JSONException e) {
                // The handler may only throw IOException, so the checked JSONException is wrapped.
                throw new RuntimeException(e);
            }
        });
        server.start();
        // The trailing slash makes host + "user/usernameLogin" reach the server as the path
        // /user/usernameLogin.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        if (server != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Built as NetApi builds a task: POST, params as the JSON body. */
    private Screen request(String host, Map<String, String> params) {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        NetController.getInstance().init(screen.getApplicationContext(), host);
        NetController.getInstance().setBody(new JSONObject(params));
        NetTask task = NetTask.createNetTask(host + "user/usernameLogin", EchoBean.class).setNetMethod(NetTask.NET_POST);
        task.addParams(params);
        screen.connection(7, task);
        long end = System.currentTimeMillis() + 10000;
        // The answer is posted to the main looper, so it reaches onProcessData only when idle runs
        // the queued main-thread tasks; after 10 seconds the loop gives up and leaves response
        // null.
        while (screen.response == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void answerComesBackOnTheMainThreadAsTheBeanClass() throws Exception {
        String host = serve("20200");
        // The stored token should come back as the accessToken header that the server echoes under
        // data.
        PreferencesUtils.setTokenLimits(org.robolectric.RuntimeEnvironment.getApplication(), "token-1");
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", "13800000000");
        Screen screen = request(host, params);

        assertEquals(7, screen.action);
        // onProcessData must run on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), screen.thread);
        assertTrue(screen.response instanceof EchoBean);
        assertTrue(screen.response.isSuccess());
        EchoBean bean = (EchoBean) screen.response;
        assertEquals("13800000000", bean.data.get("mobile"));
        assertEquals("/user/usernameLogin", bean.data.get("path"));
        assertEquals("token-1", bean.data.get("token"));
    }

    @Test
    public void errorPaths() throws Exception {
        // The test expects code 20106 to count as an invalid token, with the server's msg as the
        // error message.
        String host = serve("20106");
        Response invalid = request(host, new TreeMap<String, String>()).response;
        assertFalse(invalid.isSuccess());
        assertTrue(invalid.isInvalidToken());
        assertEquals("登录已失效", invalid.getErrorMessage());

        // With the server stopped, the same host refuses the connection, and the answer becomes an
        // ErrorResponse with the network error message.
        stop();
        Response down = request(host, new TreeMap<String, String>()).response;
        assertTrue(down instanceof ErrorResponse);
        assertTrue(down.isNetWorkError());
        assertEquals("网络连接异常，请检查您的网络!", down.getErrorMessage());
    }
}
