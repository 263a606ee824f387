/*
 * Follows the start of the app from the launcher intent through the splash screen to MainActivity,
 * then the version check and update flow, tab switching and recreation. startFromLauncher waits
 * for the splash to store a fresh token-expiry time, lets its two-second delay pass and opens
 * whatever it started. offered() sets the version the backend offers before Main opens, so the
 * update notice appears. notice() and text() find that dialog among the shown dialogs, and
 * installer() peeks for the install request the app hands to the system.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.State;

/** The start: the splash and its token, the new-version notice and the update, the tabs. */
public class StartJobsTest extends AppTest {

    private static Activity startFromLauncher() throws Exception {
        // Earlier launches are cleared so the peek below sees only what the splash starts.
        shadowOf(app()).clearNextStartedActivities();
        open(WelcomeActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The splash writes key_remindtokenvilidtime ahead of now once it has settled the token;
        // waiting on that value avoids racing the check.
        idleUntil(() -> (Long) HistoryRecordUtils.getHistoryData(app(), "key_remindtokenvilidtime") > System.currentTimeMillis());
        // The splash waits two seconds on the looper clock before it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return openStarted();
    }

    /** Opens Main while the server offers version 9.9.9, forced or not, and waits for the notice. */
    private static Activity offered(String force) {
        backend().state().version.version = "9.9.9";
        // A force value of "1" gives the forced notice and "0" the optional one, as the no-button
        // labels in the tests show.
        backend().state().version.forceUpdate = force;
        Activity main = open(MainActivity.class, null);
        idleUntil(() -> notice() != null);
        return main;
    }

    /** The update notice on show, or null. */
    private static Dialog notice() {
        // ShadowDialog returns dismissed dialogs too, so isShowing plus the update_swich view pick
        // out the live update notice.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_swich) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(int id) {
        return ((TextView) notice().findViewById(id)).getText().toString();
    }

    @Test
    public void aStartWithinTheTokensWeekKeepsTheSessionAndALaterOneStartsAnew() throws Exception {
        logIn("13800000001", "123456");
        String token = PreferencesUtils.getTokenLimits(app());
        // A start while the stored expiry is still ahead keeps the same token and the login.
        assertEquals(MainActivity.class, startFromLauncher().getClass());
        assertEquals(token, PreferencesUtils.getTokenLimits(app()));
        assertTrue(UserInfoManager.getInstance(app()).isLogin());

        // An expiry 1 ms in the past makes the next start renew: a new token, the user logged out,
        // and an expiry more than six days ahead.
        HistoryRecordUtils.saveAllHistoryList(app(), System.currentTimeMillis() - 1, "key_remindtokenvilidtime");
        assertEquals(MainActivity.class, startFromLauncher().getClass());
        assertNotEquals(token, PreferencesUtils.getTokenLimits(app()));
        assertFalse(UserInfoManager.getInstance(app()).isLogin());
        assertTrue((Long) HistoryRecordUtils.getHistoryData(app(), "key_remindtokenvilidtime") > System.currentTimeMillis() + 6 * State.DAY);

        // with the server out of reach the splash still leads on to Main
        backend().stop();
        // An expiry of 0 forces the renew path while the backend is stopped, so the splash has to
        // move on without a reply.
        HistoryRecordUtils.saveAllHistoryList(app(), 0L, "key_remindtokenvilidtime");
        shadowOf(app()).clearNextStartedActivities();
        open(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeclinedForcedUpdateClosesTheApp() {
        Activity main = offered("1");
        assertTrue(text(R.id.show_txt).contains("最新版本:9.9.9"));
        assertEquals("退出应用", text(R.id.app_no));
        // On a forced notice the no-button reads 退出应用 and finishes Main.
        click(notice().findViewById(R.id.app_no));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOptionalUpdateNotWantedForAWeekIsNotOfferedAgain() {
        Activity main = offered("0");
        assertEquals("暂不升级", text(R.id.app_no));
        // Ticking update_swich before declining stores the refusal; the notice closes and Main
        // stays open.
        click(notice().findViewById(R.id.update_swich));
        click(notice().findViewById(R.id.app_no));
        assertNull(notice());
        assertFalse(main.isFinishing());

        // Clearing the stored version and reopening Main reruns the check, which stores 9.9.9
        // again but shows no notice.
        PreferencesUtils.setVersionNum(app(), "");
        open(MainActivity.class, null);
        idleUntil(() -> PreferencesUtils.getVersionNum(app()).equals("9.9.9"));
        assertNull(notice());
    }

    @Test
    public void theUpdateIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        File download = new File(app().getExternalCacheDir(), "apk/lineway.apk");
        // the host's package manager reads no signatures: it is told what a device finds in the
        // downloaded file, this app signed with the installed key
        Signature key = new Signature("30820122");
        // The installed package and the downloaded archive are given the same signature, so the
        // app's comparison accepts the file.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{key};
        PackageInfo update = new PackageInfo();
        update.packageName = app().getPackageName();
        update.signatures = new Signature[]{key};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), update);

        offered("1");
        // Accepting the forced offer starts the download.
        click(notice().findViewById(R.id.app_yes));
        idleUntil(() -> installer() != null);
        Intent install = installer();
        // The install intent carries the APK MIME type and a content URI from the app's file
        // provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyrinex.beiwangeneral.provider", install.getData().getAuthority());
        // The file on disk must match, byte for byte, what the server serves at the stored
        // download URL.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(PreferencesUtils.getDownUrl(app())).build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(download.toPath()));
    }

    @Test
    public void anUpdateThatIsNotThisAppSignedAlikeIsNotInstalled() {
        offered("0");
        click(notice().findViewById(R.id.app_yes));
        // No archive info is registered here, so the signature check fails: the failure toast
        // shows and no install request is made.
        idleUntil(() -> app().getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(installer());
    }

    /** The install request the app handed to the system, or null. */
    private static Intent installer() {
        // peek leaves the intent queued, so the wait loop can call this repeatedly and the test
        // can then read it.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    @Test
    public void aLoggedInUserSwitchesBetweenTheTabs() {
        logIn("13800000001", "123456");
        Activity main = open(MainActivity.class, null);
        // Cleared so the last assert proves that switching tabs starts no activity.
        shadowOf(app()).clearNextStartedActivities();
        click(main.findViewById(R.id.rb_study));
        assertNotNull(findByText(main, "我的笔记"));
        click(main.findViewById(R.id.rb_mine));
        idleUntil(() -> findByText(main, "学习达人") != null);
        assertNull(findByText(main, "我的笔记"));
        click(main.findViewById(R.id.rb_home));
        assertNull(findByText(main, "学习达人"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aRecreatedMainTakesBackItsTabsInsteadOfAddingCopies() {
        logIn("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.rb_mine));
        idleUntil(() -> findByText(controller.get(), "学习达人") != null);
        // recreate destroys Main and builds it again from saved state; exactly two fragments
        // afterwards means the two tabs shown before were restored rather than added again.
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        click(main.findViewById(R.id.rb_home));
        assertNull(findByText(main, "学习达人"));
        // Driving the controller to destroy ends the activity's life before the test finishes.
        controller.pause().stop().destroy();
    }

    @Test
    public void aLoggedOutUserWhoLeavesTheLoginScreenIsBackOnHome() throws Exception {
        Activity main = open(MainActivity.class, null);
        // While logged out, the mine tab shows the placeholder name and starts the login screen.
        click(main.findViewById(R.id.rb_mine));
        assertNotNull(findByText(main, "你的名字"));
        Activity login = openStarted();
        // Back on the login screen starts Main again.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Main is single-task: the system hands it the login screen's intent and resumes it
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Delivering the new intent and then resuming replays what the system does for an existing
        // single-task activity.
        instrumentation.callActivityOnNewIntent(main, shadowOf(app()).getNextStartedActivity());
        instrumentation.callActivityOnResume(main);
        idle();
        // Main responds by checking the home tab, and the mine tab's content is gone.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertNull(findByText(main, "你的名字"));
    }
}
