/*
 * Starts the app's Application under Robolectric and a test backend on the port of the app_host
 * string resource. It sends real NetApi POST tasks through NetImpl and checks that the answers
 * come back as typed response beans. The main looper is idled until the callback stores a Response
 * or ten seconds pass. The checks are a successful FAQ list and a refused password login with the
 * server's error text.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.cyrinex.beiwangeneral.bean.LoginBean;
import com.cyrinex.beiwangeneral.bean.ProblemListBean;
import com.cyrinex.beiwangeneral.net.NetApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Backend;

/** The application starts, and a NetApi task reaches the backend at the shipped setting app_host. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Set only by the test once the port is known; stop() checks for null so that a test that
     * fails before starting it still tears down.
     */
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private Response request(String method, Map<String, String> params, Class<?> resultType) {
        // A one-element array lets the anonymous listener store the response that this method then
        // returns.
        final Response[] answer = new Response[1];
        new NetImpl(MyApplication.getInstance(), new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                answer[0] = response;
            }
        }, "AppStartTest").connection(1, NetApi.getPostNetTask(method, params, resultType, true));
        // Idles the main looper until the answer arrives or 10000 ms pass; on timeout, null is
        // returned and the caller's first use of it fails.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void answersOfTheConfiguredHostBecomeBeans() throws Exception {
        // Starts the backend on the port of the shipped app_host, so the app's own configured
        // address reaches it.
        backend = Backend.start(Uri.parse(MyApplication.getInstance().getString(R.string.app_host)).getPort());

        Response faq = request("feedback/faqList", NetApi.getParams(), ProblemListBean.class);
        assertTrue(faq.isSuccess());
        assertEquals("如何购买课程？", ((ProblemListBean) faq).getData().getList().get(0).getTitle());

        Map<String, String> params = NetApi.getParams();
        params.put("mobile", "13800000001");
        params.put("password", "wrong-password");
        // A wrong password must come back as an unsuccessful Response that carries the server's
        // message.
        Response refused = request("user/usernameLogin", params, LoginBean.class);
        assertFalse(refused.isSuccess());
        assertEquals("账号或密码错误", refused.getErrorMessage());
    }
}
