package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinetor.app.net.NetController;
import com.brinetor.app.net.upload.UploadCenter;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.Backend;

/**
 * Base of the job tests: each test is a new start of the app against a new backend replacement at
 * the port of app_host, holding the seed data; screens open through Robolectric and wait on the main
 * looper for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Backend backend;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(Uri.parse(app().getString(R.string.app_host)).getPort());
    }

    /** The app keeps its user in a singleton bound to the application it first met; each test, and the class after, runs a new application, as a new process does. */
    @Before
    public void forgetTheLastApplicationsUser() throws Exception {
        Field instance = UserInfoManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Ends the screens a test opened, as the system would: they let go of the app's listeners. No answer is left to reach the next test. */
    @After
    public void closeScreens() throws Exception {
        try {
            idle();
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).close();
            }
            idle();
        } finally {
            screens.clear();
            backend.stop();
            forgetTheLastApplicationsUser();
        }
    }

    protected static Backend backend() {
        return backend;
    }

    protected static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Creates, starts and resumes the screen with this intent (null: a plain one). */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen the app asked to start last, with the app's intent. */
    protected static Activity openStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Runs the main looper until nothing is left to run and every request the app sent has been answered and handled. */
    protected static void idle() {
        long end = System.nanoTime() + 30_000_000_000L;
        for (int quiet = 0; quiet < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestsUnderWay() == 0 ? quiet + 1 : 0;
            if (quiet == 0) {
                assertTrue("requests still under way", System.nanoTime() < end);
                pause();
            }
        }
    }

    /** The requests sent and not yet answered by the app's three HTTP clients: its API calls, uploads and downloads. */
    private static int requestsUnderWay() {
        try {
            Field api = NetController.class.getDeclaredField("mClient"), uploads = UploadCenter.class.getDeclaredField("okHttpClient");
            api.setAccessible(true);
            uploads.setAccessible(true);
            int count = 0;
            for (Object client : new Object[]{api.get(NetController.getInstance()), uploads.get(null), OkHttpUtils.getInstance().getOkHttpClient()}) {
                Dispatcher dispatcher = ((OkHttpClient) client).dispatcher();
                count += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
            }
            return count;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            pause();
        }
    }

    /** Logs in through the app's login screen, as a user types and taps. */
    protected static void logIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pic)).setText(password);
        click(login.findViewById(R.id.btn_login));
        idleUntil(() -> login.isFinishing() && UserInfoManager.getInstance(app()).isLogin());
    }

    /** The first shown view under root whose text is this text, or null. */
    protected static View findByText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View findByText(Activity activity, String text) {
        return findByText(activity.getWindow().getDecorView(), text);
    }

    protected static void click(View view) {
        assertNotNull("no view to click", view);
        view.performClick();
        idle();
    }
}
